/*
 * Request body for the SetInvoiceCourierNO SOAP operation, bound by JAXB through its field rather
 * than its accessors.
 */
package com.sf.module.custom.fotilewebservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"invoiceCourierNOString"})
@XmlRootElement(name = "SetInvoiceCourierNO")
public class SetInvoiceCourierNO {
    // The explicit name keeps the capitalised InvoiceCourierNOString element; JAXB would otherwise
    // use the lower-case field name.
    @XmlElement(name = "InvoiceCourierNOString")
    protected String invoiceCourierNOString;

    public String getInvoiceCourierNOString() {
        return invoiceCourierNOString;
    }

    public void setInvoiceCourierNOString(String value) {
        this.invoiceCourierNOString = value;
    }

}
