/*
 * Response wrapper for QueryDataForDeleted, holding the service's reply as one string.
 */
package com.sf.module.custom.fotilewebservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "queryDataForDeletedResult" })
@XmlRootElement(name = "QueryDataForDeletedResponse")
public class QueryDataForDeletedResponse {

    // The explicit name maps the capitalized QueryDataForDeletedResult element to the lowercase
    // field; the field stays null when the reply has no such element.
    @XmlElement(name = "QueryDataForDeletedResult")
    protected String queryDataForDeletedResult;

    public String getQueryDataForDeletedResult() {
        return queryDataForDeletedResult;
    }

    public void setQueryDataForDeletedResult(String value) {
        this.queryDataForDeletedResult = value;
    }

}
