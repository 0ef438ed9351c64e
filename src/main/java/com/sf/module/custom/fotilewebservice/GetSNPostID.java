/*
 * JAXB request element GetSNPostID carrying two strings, phone then notesettleno, bound by field
 * access.
 */
package com.sf.module.custom.fotilewebservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The empty type name makes the type anonymous, defined inline in the GetSNPostID root element,
 * with propOrder fixing the child order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"phone", "notesettleno"})
@XmlRootElement(name = "GetSNPostID")
public class GetSNPostID {

    // Element names match the field names, and null values are omitted.
    protected String phone;
    protected String notesettleno;

    /**
     * 获取phone属性的值。
     */
    public String getPhone() {
        return phone;
    }

    /**
     * 设置phone属性的值。
     */
    public void setPhone(String value) {
        this.phone = value;
    }

    /**
     * 获取notesettleno属性的值。
     */
    public String getNotesettleno() {
        return notesettleno;
    }

    /**
     * 设置notesettleno属性的值。
     */
    public void setNotesettleno(String value) {
        this.notesettleno = value;
    }

}
