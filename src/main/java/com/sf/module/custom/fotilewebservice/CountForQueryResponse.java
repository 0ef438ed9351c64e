/*
 * JAXB response element CountForQueryResponse carrying the string returned by the CountForQuery
 * operation.
 */
package com.sf.module.custom.fotilewebservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"countForQueryResult"})
@XmlRootElement(name = "CountForQueryResponse")
public class CountForQueryResponse {

    // The XML name starts with a capital C while the Java field does not. propOrder keeps naming
    // the field, so renaming the field means updating both this annotation's target and propOrder.
    @XmlElement(name = "CountForQueryResult")
    protected String countForQueryResult;

    /**
     * 获取countForQueryResult属性的值。
     */
    public String getCountForQueryResult() {
        return countForQueryResult;
    }

    /**
     * 设置countForQueryResult属性的值。
     */
    public void setCountForQueryResult(String value) {
        this.countForQueryResult = value;
    }

}
