/*
 * Response wrapper for QueryData, with a single string result.
 */
package com.sf.module.custom.fotilewebservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "queryDataResult" })
@XmlRootElement(name = "QueryDataResponse")
public class QueryDataResponse {

    // Maps the capitalized QueryDataResult element; because field access is selected, JAXB writes
    // straight to the field.
    @XmlElement(name = "QueryDataResult")
    protected String queryDataResult;

    public String getQueryDataResult() {
        return queryDataResult;
    }

    public void setQueryDataResult(String value) {
        this.queryDataResult = value;
    }

}
