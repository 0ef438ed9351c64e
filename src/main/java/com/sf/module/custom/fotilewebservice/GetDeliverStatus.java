/*
 * JAXB request element getDeliverStatus, lowercase as declared, whose only content is a json
 * string.
 */
package com.sf.module.custom.fotilewebservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"json"})
@XmlRootElement(name = "getDeliverStatus")
public class GetDeliverStatus {

    // Written as the child element json through field access, and null drops the element.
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
