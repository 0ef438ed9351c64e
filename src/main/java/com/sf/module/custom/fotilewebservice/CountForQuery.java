/*
 * JAXB request element CountForQuery carrying one json string, read and written directly through
 * the field.
 */
package com.sf.module.custom.fotilewebservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"json"})
@XmlRootElement(name = "CountForQuery")
public class CountForQuery {

    // Serialized as the child element json, and leaving it null drops that element.
    protected String json;

    /**
     * 获取json属性的值。
     */
    public String getJson() {
        return json;
    }

    /**
     * 设置json属性的值。
     */
    public void setJson(String value) {
        this.json = value;
    }

}
