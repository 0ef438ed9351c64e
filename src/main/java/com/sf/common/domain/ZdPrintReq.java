/*
 * Plain holder for a print-by-parent request; both values are strings, so a caller must parse
 * childWaybillCount before using it as a number.
 */
package com.sf.common.domain;

/**
 * 按母单打印的请求：母单号与子单数
 */
public class ZdPrintReq {

    private String parentWaybillNo;
    /**
     * Text, not int: an empty or non-numeric value is stored as is and fails only where it is
     * parsed.
     */
    private String childWaybillCount;

    public String getParentWaybillNo() {
        return parentWaybillNo;
    }

    public void setParentWaybillNo(String parentWaybillNo) {
        this.parentWaybillNo = parentWaybillNo;
    }

    public String getChildWaybillCount() {
        return childWaybillCount;
    }

    public void setChildWaybillCount(String childWaybillCount) {
        this.childWaybillCount = childWaybillCount;
    }
}
