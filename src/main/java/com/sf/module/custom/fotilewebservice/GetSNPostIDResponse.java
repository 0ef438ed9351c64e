/*
 * JAXB-bound response wrapper for the GetSNPostID operation, holding the single string result the
 * service returns.
 */
package com.sf.module.custom.fotilewebservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "getSNPostIDResult" })
@XmlRootElement(name = "GetSNPostIDResponse")
public class GetSNPostIDResponse {

    // The explicit element name keeps the capitalized GetSNPostIDResult tag in the XML while the
    // Java field starts lowercase; the field stays null when the reply omits the element.
    @XmlElement(name = "GetSNPostIDResult")
    protected String getSNPostIDResult;

    public String getGetSNPostIDResult() {
        return getSNPostIDResult;
    }

    public void setGetSNPostIDResult(String value) {
        this.getSNPostIDResult = value;
    }

}
