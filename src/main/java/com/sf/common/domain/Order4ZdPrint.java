/*
 * Extends Order with a parent mail number, a download time and the child orders as one JSON
 * string. All three are plain get/set fields with no checks or conversion.
 */
package com.sf.common.domain;

import java.util.Date;

/**
 * 按母单打印（子母件）保存在本地的主单记录
 */
public class Order4ZdPrint extends Order {

    private static final long serialVersionUID = 1L;

    private String parentMailNo;
    private Date downloadTm;
    /**
     * Child orders are kept as text, so callers serialize and parse them. Nothing here checks that
     * the string is valid JSON.
     */
    private String childOrdersJson;

    public String getParentMailNo() {
        return parentMailNo;
    }

    public void setParentMailNo(String parentMailNo) {
        this.parentMailNo = parentMailNo;
    }

    public Date getDownloadTm() {
        return downloadTm;
    }

    public void setDownloadTm(Date downloadTm) {
        this.downloadTm = downloadTm;
    }

    public String getChildOrdersJson() {
        return childOrdersJson;
    }

    public void setChildOrdersJson(String childOrdersJson) {
        this.childOrdersJson = childOrdersJson;
    }
}
