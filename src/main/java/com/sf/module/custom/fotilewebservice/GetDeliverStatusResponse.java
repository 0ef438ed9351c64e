/*
 * JAXB response element getDeliverStatusResponse holding the string returned by getDeliverStatus.
 */
package com.sf.module.custom.fotilewebservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Anonymous type inlined in its root element, with propOrder holding one entry, the field name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"getDeliverStatusResult"})
@XmlRootElement(name = "getDeliverStatusResponse")
public class GetDeliverStatusResponse {

    // There is no XmlElement override, so the element name is the field name
    // getDeliverStatusResult.
    protected String getDeliverStatusResult;

    /**
     * 获取getDeliverStatusResult属性的值。
     */
    public String getGetDeliverStatusResult() {
        return getDeliverStatusResult;
    }

    /**
     * 设置getDeliverStatusResult属性的值。
     */
    public void setGetDeliverStatusResult(String value) {
        this.getDeliverStatusResult = value;
    }

}
