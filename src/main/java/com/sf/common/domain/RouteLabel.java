/*
 * Serves as both the request and the reply body, so which fields are filled depends on the
 * direction. The class stores values without any checks, so any field may be null when a side
 * leaves it out.
 */
package com.sf.common.domain;

/**
 * 路由标签（/loginmgmt/loadByRybq 的请求与应答）
 */
public class RouteLabel {

    private String waybillNo;
    private String hint;
    /**
     * Destination codes are strings, so leading zeros or letters pass through unchanged.
     */
    private String destDeptCode;
    private String destCityCode;
    private String destTransCode;
    private String destTeamId;

    public String getWaybillNo() {
        return waybillNo;
    }

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getDestDeptCode() {
        return destDeptCode;
    }

    public void setDestDeptCode(String destDeptCode) {
        this.destDeptCode = destDeptCode;
    }

    public String getDestCityCode() {
        return destCityCode;
    }

    public void setDestCityCode(String destCityCode) {
        this.destCityCode = destCityCode;
    }

    public String getDestTransCode() {
        return destTransCode;
    }

    public void setDestTransCode(String destTransCode) {
        this.destTransCode = destTransCode;
    }

    public String getDestTeamId() {
        return destTeamId;
    }

    public void setDestTeamId(String destTeamId) {
        this.destTeamId = destTeamId;
    }
}
