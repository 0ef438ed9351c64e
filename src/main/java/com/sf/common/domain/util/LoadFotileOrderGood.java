/*
 * Criteria for a paged goods lookup: who is asking (userId, custCode), which page, and optional
 * name and code filters; a plain holder with no checks.
 */
package com.sf.common.domain.util;

/**
 * 方太商品查询条件
 */
public class LoadFotileOrderGood {

    private String userId;
    private String custCode;
    /**
     * Primitive int, so an unset page reads as 0; the receiver decides whether pages start at 0 or
     * 1.
     */
    private int currentPage;
    private String goodName;
    private String goodCode;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCustCode() {
        return custCode;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public String getGoodCode() {
        return goodCode;
    }

    public void setGoodCode(String goodCode) {
        this.goodCode = goodCode;
    }
}
