/*
 * Request wrapper for QueryDataForDeleted, shaped like QueryData: a single json string element
 * under a differently named root element.
 */
package com.sf.module.custom.fotilewebservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "json" })
@XmlRootElement(name = "QueryDataForDeleted")
public class QueryDataForDeleted {

    protected String json;

    public String getJson() {
        return json;
    }

    public void setJson(String value) {
        this.json = value;
    }

}
