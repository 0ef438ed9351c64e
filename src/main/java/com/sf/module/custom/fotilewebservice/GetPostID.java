/*
 * JAXB request element GetPostID with three string children written in the order shopno,
 * notesettleno, itemno.
 */
package com.sf.module.custom.fotilewebservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder must list every bound field exactly once by its Java name. Adding or renaming a field
 * without updating it makes JAXB reject the class when building its context.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"shopno", "notesettleno", "itemno"})
@XmlRootElement(name = "GetPostID")
public class GetPostID {

    // None of the three is required, and each null field is omitted.
    protected String shopno;
    protected String notesettleno;
    protected String itemno;

    /**
     * 获取shopno属性的值。
     */
    public String getShopno() {
        return shopno;
    }

    /**
     * 设置shopno属性的值。
     */
    public void setShopno(String value) {
        this.shopno = value;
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

    /**
     * 获取itemno属性的值。
     */
    public String getItemno() {
        return itemno;
    }

    /**
     * 设置itemno属性的值。
     */
    public void setItemno(String value) {
        this.itemno = value;
    }

}
