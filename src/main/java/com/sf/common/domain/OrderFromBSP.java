/*
 * Extends Order with four extra values kept with an order downloaded from BSP: a template code,
 * child numbers, child orders as text and a handling time. It is a plain holder with no logic, so
 * callers set and read each field directly.
 */
package com.sf.common.domain;

import java.util.Date;

/**
 * 从 BSP 下载的订单（本地保存，子单以 JSON 保存在 childOrdersJosn）
 */
public class OrderFromBSP extends Order {

    private static final long serialVersionUID = 1L;

    private String templateCode;
    /**
     * Kept as one string; how several numbers are joined is decided by the code that sets it.
     */
    private String childrenNos;
    private String childOrdersJosn;
    /**
     * java.util.Date is mutable and returned as held, so a caller that changes it changes this
     * order.
     */
    private Date dealTm;

    public String getTemplateCode() {
        return templateCode;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public String getChildrenNos() {
        return childrenNos;
    }

    public void setChildrenNos(String childrenNos) {
        this.childrenNos = childrenNos;
    }

    public String getChildOrdersJosn() {
        return childOrdersJosn;
    }

    public void setChildOrdersJosn(String childOrdersJosn) {
        this.childOrdersJosn = childOrdersJosn;
    }

    public Date getDealTm() {
        return dealTm;
    }

    public void setDealTm(Date dealTm) {
        this.dealTm = dealTm;
    }
}
