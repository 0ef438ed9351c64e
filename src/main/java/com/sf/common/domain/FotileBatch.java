/*
 * Serializable bean for one locally kept batch, with plain getters and setters. It keeps two
 * creation times: createTime as text, and createTm as a Date set when the object is built.
 */
package com.sf.common.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * 方太批次（本地保存）
 */
public class FotileBatch implements Serializable {

    private static final long serialVersionUID = 1L;

    private String batchNo;
    /**
     * Text time as received; nothing here parses or checks its format.
     */
    private String createTime;
    /** 下载（建立）时间：批次列表按它倒序，Dom4jUtils 不填，取对象建立的时刻 */
    private Date createTm = new Date();
    /**
     * Counts and status are all Strings, so sorting or summing them needs parsing first.
     */
    private String orderlineNum;
    private String createdByName;
    private String orderStatus;
    private String downOrderNum;
    private String businessType;

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Date getCreateTm() {
        return createTm;
    }

    public void setCreateTm(Date createTm) {
        this.createTm = createTm;
    }

    public String getOrderlineNum() {
        return orderlineNum;
    }

    public void setOrderlineNum(String orderlineNum) {
        this.orderlineNum = orderlineNum;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getDownOrderNum() {
        return downOrderNum;
    }

    public void setDownOrderNum(String downOrderNum) {
        this.downOrderNum = downOrderNum;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }
}
