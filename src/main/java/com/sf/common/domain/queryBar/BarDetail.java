/*
 * Plain record of one scan: waybill number, scan time and place, status, and signer and signing
 * time. BarDetailFX carries the same fields as JavaFX properties plus a selection flag.
 */
package com.sf.common.domain.queryBar;

import java.util.Date;

/**
 * 路由明细（一条巴枪扫描记录）
 */
public class BarDetail {

    private String mailno;
    /**
     * java.util.Date is mutable and returned as held, so a caller that changes it changes this
     * record.
     */
    private Date barTm;
    private String location;
    private String status;
    private String signatory;
    private Date signaTm;

    public String getMailno() {
        return mailno;
    }

    public void setMailno(String mailno) {
        this.mailno = mailno;
    }

    public Date getBarTm() {
        return barTm;
    }

    public void setBarTm(Date barTm) {
        this.barTm = barTm;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSignatory() {
        return signatory;
    }

    public void setSignatory(String signatory) {
        this.signatory = signatory;
    }

    public Date getSignaTm() {
        return signaTm;
    }

    public void setSignaTm(Date signaTm) {
        this.signaTm = signaTm;
    }
}
