/*
 * JAXB request element GetCustomerInfo with two string children, companyid then batchno, in the
 * order that propOrder fixes.
 */
package com.sf.module.custom.fotilewebservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"companyid", "batchno"})
@XmlRootElement(name = "GetCustomerInfo")
public class GetCustomerInfo {

    // Element names follow the field names exactly, all lowercase, since no XmlElement renames
    // them, and a null field is left out of the XML.
    protected String companyid;
    protected String batchno;

    /**
     * 获取companyid属性的值。
     */
    public String getCompanyid() {
        return companyid;
    }

    /**
     * 设置companyid属性的值。
     */
    public void setCompanyid(String value) {
        this.companyid = value;
    }

    /**
     * 获取batchno属性的值。
     */
    public String getBatchno() {
        return batchno;
    }

    /**
     * 设置batchno属性的值。
     */
    public void setBatchno(String value) {
        this.batchno = value;
    }

}
