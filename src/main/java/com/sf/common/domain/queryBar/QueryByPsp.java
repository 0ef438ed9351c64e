/*
 * Criteria for a route query by customer, time range and send status, with a number range for
 * paging. The Integer fields can be null, meaning not given, while beginNum and endNum are
 * primitives that default to 0.
 */
package com.sf.common.domain.queryBar;

import java.util.Date;

/**
 * 按日期与签收状态查询路由的条件
 */
public class QueryByPsp {

    private String custCode;
    private Date beginTm;
    private Date endTm;
    /**
     * Boxed, so null is distinct from every code; what each value means is set by the receiver.
     */
    private Integer sendStatus;
    private Integer searchType;
    /**
     * An Integer flag rather than a boolean, so it has three states: null, and any value the
     * receiver assigns a meaning to.
     */
    private Integer isReturnTotalSize;
    /**
     * Whether the bounds are inclusive is not defined here; both default to 0 when unset.
     */
    private long beginNum;
    private long endNum;

    public String getCustCode() {
        return custCode;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    public Date getBeginTm() {
        return beginTm;
    }

    public void setBeginTm(Date beginTm) {
        this.beginTm = beginTm;
    }

    public Date getEndTm() {
        return endTm;
    }

    public void setEndTm(Date endTm) {
        this.endTm = endTm;
    }

    public Integer getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(Integer sendStatus) {
        this.sendStatus = sendStatus;
    }

    public Integer getSearchType() {
        return searchType;
    }

    public void setSearchType(Integer searchType) {
        this.searchType = searchType;
    }

    public Integer getIsReturnTotalSize() {
        return isReturnTotalSize;
    }

    public void setIsReturnTotalSize(Integer isReturnTotalSize) {
        this.isReturnTotalSize = isReturnTotalSize;
    }

    public long getBeginNum() {
        return beginNum;
    }

    public void setBeginNum(long beginNum) {
        this.beginNum = beginNum;
    }

    public long getEndNum() {
        return endNum;
    }

    public void setEndNum(long endNum) {
        this.endNum = endNum;
    }
}
