/*
 * JAXB request element GetBatchNo carrying a company, a warehouse and a date-time, marshalled in
 * that fixed order. The dt value is an XMLGregorianCalendar of the kind long2Gregorian in
 * FotileWebServiceClient produces.
 */
package com.sf.module.custom.fotilewebservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"companyid", "warehouseid", "dt"})
@XmlRootElement(name = "GetBatchNo")
public class GetBatchNo {

    // The two identifiers are optional strings, and null omits their elements.
    protected String companyid;
    protected String warehouseid;
    // dt is marked required and typed as xs:dateTime, so it is written in lexical dateTime form,
    // including the calendar's time zone offset when one is set.
    @XmlElement(required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dt;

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
     * 获取warehouseid属性的值。
     */
    public String getWarehouseid() {
        return warehouseid;
    }

    /**
     * 设置warehouseid属性的值。
     */
    public void setWarehouseid(String value) {
        this.warehouseid = value;
    }

    /**
     * 获取dt属性的值。
     */
    public XMLGregorianCalendar getDt() {
        return dt;
    }

    /**
     * 设置dt属性的值。
     */
    public void setDt(XMLGregorianCalendar value) {
        this.dt = value;
    }

}
