/*
 * JAXB response element GetBatchNoResponse holding the string result of the GetBatchNo operation.
 */
package com.sf.module.custom.fotilewebservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"getBatchNoResult"})
@XmlRootElement(name = "GetBatchNoResponse")
public class GetBatchNoResponse {

    // The XML element is GetBatchNoResult with a capital G, while propOrder names the lowercase
    // field; the getter is getGetBatchNoResult.
    @XmlElement(name = "GetBatchNoResult")
    protected String getBatchNoResult;

    /**
     * 获取getBatchNoResult属性的值。
     */
    public String getGetBatchNoResult() {
        return getBatchNoResult;
    }

    /**
     * 设置getBatchNoResult属性的值。
     */
    public void setGetBatchNoResult(String value) {
        this.getBatchNoResult = value;
    }

}
