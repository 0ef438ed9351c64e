/*
 * JAXB request element comfirmReceiptGoods whose only content is a json string, bound through the
 * field rather than through the accessors.
 */
package com.sf.module.custom.fotilewebservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"json"})
@XmlRootElement(name = "comfirmReceiptGoods")
public class ComfirmReceiptGoods {

    // Marshalled as the child element json, and a null value is left out of the XML.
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
