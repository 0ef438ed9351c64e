/*
 * Mutable bean carrying the conditions of a history-order search, with a getter and setter for
 * each field. List fields hold several values for one condition, and the boxed and String fields
 * can be null.
 */
package com.sf.common.domain;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 历史订单查询条件
 */
public class LoadOrders {

    private String userid;
    /**
     * A primitive int, so it is 0 when never set; this class does not say whether pages count from
     * 0 or 1.
     */
    private int currentPage;
    /**
     * The setter stores the given map, not a copy.
     */
    private Map<String, String> orderBy;
    /**
     * Date range bounds; nothing here checks that createFrom is not after createTo.
     */
    private Date createFrom;
    private Date createTo;
    /**
     * Each list condition holds several values, and each setter keeps the caller's list as is.
     */
    private List<String> waybillNo;
    private List<String> orderid;
    private List<String> dMobile;
    private List<String> employee;
    private List<String> dContact;
    private List<String> dCompany;
    private List<String> dTel;
    /**
     * Boxed Long, so it can be null, unlike the primitive currentPage.
     */
    private Long printStatus;
    private String isShield;
    /**
     * Text, like isShield and mergeOrder, so these conditions are string codes rather than
     * booleans.
     */
    private String isReceipted;
    private String mergeOrder;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public Map<String, String> getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(Map<String, String> orderBy) {
        this.orderBy = orderBy;
    }

    public Date getCreateFrom() {
        return createFrom;
    }

    public void setCreateFrom(Date createFrom) {
        this.createFrom = createFrom;
    }

    public Date getCreateTo() {
        return createTo;
    }

    public void setCreateTo(Date createTo) {
        this.createTo = createTo;
    }

    public List<String> getWaybillNo() {
        return waybillNo;
    }

    public void setWaybillNo(List<String> waybillNo) {
        this.waybillNo = waybillNo;
    }

    public List<String> getOrderid() {
        return orderid;
    }

    public void setOrderid(List<String> orderid) {
        this.orderid = orderid;
    }

    public List<String> getDMobile() {
        return dMobile;
    }

    public void setDMobile(List<String> dMobile) {
        this.dMobile = dMobile;
    }

    public List<String> getEmployee() {
        return employee;
    }

    public void setEmployee(List<String> employee) {
        this.employee = employee;
    }

    public List<String> getDContact() {
        return dContact;
    }

    public void setdContact(List<String> dContact) {
        this.dContact = dContact;
    }

    public List<String> getDCompany() {
        return dCompany;
    }

    public void setdCompany(List<String> dCompany) {
        this.dCompany = dCompany;
    }

    public List<String> getDTel() {
        return dTel;
    }

    public void setdTel(List<String> dTel) {
        this.dTel = dTel;
    }

    public Long getPrintStatus() {
        return printStatus;
    }

    public void setPrintStatus(Long printStatus) {
        this.printStatus = printStatus;
    }

    public String getIsShield() {
        return isShield;
    }

    public void setIsShield(String isShield) {
        this.isShield = isShield;
    }

    public String getIsReceipted() {
        return isReceipted;
    }

    public void setIsReceipted(String isReceipted) {
        this.isReceipted = isReceipted;
    }

    public String getMergeOrder() {
        return mergeOrder;
    }

    /**
     * Stores the text as given, with no check on its content.
     */
    public void setMergeOrder(String mergeOrder) {
        this.mergeOrder = mergeOrder;
    }
}
