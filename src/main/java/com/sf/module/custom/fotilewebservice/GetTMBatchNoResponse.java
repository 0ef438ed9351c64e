/*
 * Response wrapper for GetTMBatchNo, carrying the operation's result as one string element.
 */
package com.sf.module.custom.fotilewebservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "getTMBatchNoResult" })
@XmlRootElement(name = "GetTMBatchNoResponse")
public class GetTMBatchNoResponse {

    // Maps the capitalized GetTMBatchNoResult element onto the lowercase field; the field stays
    // null if the reply omits the element.
    @XmlElement(name = "GetTMBatchNoResult")
    protected String getTMBatchNoResult;

    public String getGetTMBatchNoResult() {
        return getTMBatchNoResult;
    }

    public void setGetTMBatchNoResult(String value) {
        this.getTMBatchNoResult = value;
    }

}
