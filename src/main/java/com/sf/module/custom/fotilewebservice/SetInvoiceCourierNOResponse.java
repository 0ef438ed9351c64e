/*
 * Response body of the SetInvoiceCourierNO SOAP operation; JAXB reads its single result string
 * straight into the field.
 */
package com.sf.module.custom.fotilewebservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"setInvoiceCourierNOResult"})
@XmlRootElement(name = "SetInvoiceCourierNOResponse")
public class SetInvoiceCourierNOResponse {
    // Maps the capitalised SetInvoiceCourierNOResult element; without the explicit name, JAXB
    // would expect the field's lower-case spelling.
    @XmlElement(name = "SetInvoiceCourierNOResult")
    protected String setInvoiceCourierNOResult;

    public String getSetInvoiceCourierNOResult() {
        return setInvoiceCourierNOResult;
    }

    public void setSetInvoiceCourierNOResult(String value) {
        this.setInvoiceCourierNOResult = value;
    }

}
