/*
 * JAXB response element GetCustomerInfoResponse carrying the single string result of
 * GetCustomerInfo.
 */
package com.sf.module.custom.fotilewebservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access applies, so JAXB reads the field directly and the accessor pair below serves Java
 * callers only.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"getCustomerInfoResult"})
@XmlRootElement(name = "GetCustomerInfoResponse")
public class GetCustomerInfoResponse {

    // Renamed to the capitalised element GetCustomerInfoResult, and null omits it.
    @XmlElement(name = "GetCustomerInfoResult")
    protected String getCustomerInfoResult;

    /**
     * 获取getCustomerInfoResult属性的值。
     */
    public String getGetCustomerInfoResult() {
        return getCustomerInfoResult;
    }

    /**
     * 设置getCustomerInfoResult属性的值。
     */
    public void setGetCustomerInfoResult(String value) {
        this.getCustomerInfoResult = value;
    }

}
