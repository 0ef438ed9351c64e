/*
 * JAXB response element comfirmReceiptGoodsResponse holding the single string result of the
 * comfirmReceiptGoods operation.
 */
package com.sf.module.custom.fotilewebservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The empty XmlType name keeps the type anonymous inside its root element, and propOrder lists the
 * Java field name rather than an XML name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"comfirmReceiptGoodsResult"})
@XmlRootElement(name = "comfirmReceiptGoodsResponse")
public class ComfirmReceiptGoodsResponse {

    // With no XmlElement override, the child element keeps the lowercase field name
    // comfirmReceiptGoodsResult.
    protected String comfirmReceiptGoodsResult;

    /**
     * 获取comfirmReceiptGoodsResult属性的值。
     */
    public String getComfirmReceiptGoodsResult() {
        return comfirmReceiptGoodsResult;
    }

    /**
     * 设置comfirmReceiptGoodsResult属性的值。
     */
    public void setComfirmReceiptGoodsResult(String value) {
        this.comfirmReceiptGoodsResult = value;
    }

}
