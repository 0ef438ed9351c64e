/*
 * JAXB response element deliverGoodsInfoResponse wrapping the single string returned by
 * deliverGoodsInfo.
 */
package com.sf.module.custom.fotilewebservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An empty XmlType name makes the type anonymous, defined inline in its root element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"deliverGoodsInfoResult"})
@XmlRootElement(name = "deliverGoodsInfoResponse")
public class DeliverGoodsInfoResponse {

    // Without an XmlElement annotation, the child element is named deliverGoodsInfoResult,
    // matching the field exactly.
    protected String deliverGoodsInfoResult;

    /**
     * 获取deliverGoodsInfoResult属性的值。
     */
    public String getDeliverGoodsInfoResult() {
        return deliverGoodsInfoResult;
    }

    /**
     * 设置deliverGoodsInfoResult属性的值。
     */
    public void setDeliverGoodsInfoResult(String value) {
        this.deliverGoodsInfoResult = value;
    }

}
