/*
 * JAXB request element CrmRequestClose whose single child, TransGuid, carries one string value.
 */
package com.sf.module.custom.fotilewebservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"transGuid"})
@XmlRootElement(name = "CrmRequestClose")
public class CrmRequestClose {

    // Maps the lowercase field to the capitalised element TransGuid. propOrder refers to the field
    // name transGuid, so the two must change together if the field is renamed.
    @XmlElement(name = "TransGuid")
    protected String transGuid;

    /**
     * 获取transGuid属性的值。
     */
    public String getTransGuid() {
        return transGuid;
    }

    /**
     * 设置transGuid属性的值。
     */
    public void setTransGuid(String value) {
        this.transGuid = value;
    }

}
