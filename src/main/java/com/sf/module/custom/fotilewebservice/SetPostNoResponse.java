/*
 * Response body of the SetPostNo SOAP operation, holding the one result string that JAXB fills
 * from the reply.
 */
package com.sf.module.custom.fotilewebservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"setPostNoResult"})
@XmlRootElement(name = "SetPostNoResponse")
public class SetPostNoResponse {
    // Binds the capitalised SetPostNoResult element; the field name alone would map to a
    // lower-case element.
    @XmlElement(name = "SetPostNoResult")
    protected String setPostNoResult;

    public String getSetPostNoResult() {
        return setPostNoResult;
    }

    public void setSetPostNoResult(String value) {
        this.setPostNoResult = value;
    }

}
