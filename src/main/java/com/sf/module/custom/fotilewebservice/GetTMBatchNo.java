/*
 * Request wrapper for the GetTMBatchNo operation; JAXB reads and writes its two fields directly,
 * in the order companyid then dt, under a GetTMBatchNo root element.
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
@XmlType(name = "", propOrder = { "companyid", "dt" })
@XmlRootElement(name = "GetTMBatchNo")
public class GetTMBatchNo {

    // With no annotation, the element name is the field name companyid as written.
    protected String companyid;
    // Typed as xsd:dateTime and marked required in the schema, while the HttpGet port passes dt as
    // a plain string.
    @XmlElement(required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dt;

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String value) {
        this.companyid = value;
    }

    public XMLGregorianCalendar getDt() {
        return dt;
    }

    public void setDt(XMLGregorianCalendar value) {
        this.dt = value;
    }

}
