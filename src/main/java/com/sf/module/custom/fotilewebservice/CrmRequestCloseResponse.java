/*
 * JAXB response element CrmRequestCloseResponse holding the string result of the CrmRequestClose
 * operation.
 */
package com.sf.module.custom.fotilewebservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access binds the field directly, so the getter and setter play no part in marshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"crmRequestCloseResult"})
@XmlRootElement(name = "CrmRequestCloseResponse")
public class CrmRequestCloseResponse {

    // The element name is CrmRequestCloseResult with a capital C, and null omits the element.
    @XmlElement(name = "CrmRequestCloseResult")
    protected String crmRequestCloseResult;

    /**
     * 获取crmRequestCloseResult属性的值。
     */
    public String getCrmRequestCloseResult() {
        return crmRequestCloseResult;
    }

    /**
     * 设置crmRequestCloseResult属性的值。
     */
    public void setCrmRequestCloseResult(String value) {
        this.crmRequestCloseResult = value;
    }

}
