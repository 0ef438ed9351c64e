/*
 * JAXB response element GetLogNoResponse wrapping the string result of GetLogNo.
 */
package com.sf.module.custom.fotilewebservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access and an anonymous type mean JAXB binds the field below directly and inlines the type
 * in the root element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"getLogNoResult"})
@XmlRootElement(name = "GetLogNoResponse")
public class GetLogNoResponse {

    // Serialized under the capitalised name GetLogNoResult.
    @XmlElement(name = "GetLogNoResult")
    protected String getLogNoResult;

    /**
     * 获取getLogNoResult属性的值。
     */
    public String getGetLogNoResult() {
        return getLogNoResult;
    }

    /**
     * 设置getLogNoResult属性的值。
     */
    public void setGetLogNoResult(String value) {
        this.getLogNoResult = value;
    }

}
