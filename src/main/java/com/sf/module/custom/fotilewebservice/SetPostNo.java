/*
 * Request body for the SetPostNo SOAP operation, carrying one string that JAXB binds through the
 * field.
 */
package com.sf.module.custom.fotilewebservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"postNoString"})
@XmlRootElement(name = "SetPostNo")
public class SetPostNo {
    // The explicit name keeps the capitalised PostNoString element name in the XML.
    @XmlElement(name = "PostNoString")
    protected String postNoString;

    public String getPostNoString() {
        return postNoString;
    }

    public void setPostNoString(String value) {
        this.postNoString = value;
    }

}
