/*
 * Response wrapper for logisticsRICreate, holding one string result.
 */
package com.sf.module.custom.fotilewebservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "logisticsRICreateResult" })
@XmlRootElement(name = "logisticsRICreateResponse")
public class LogisticsRICreateResponse {

    // Without an XmlElement name, the element is logisticsRICreateResult in lowercase, unlike the
    // capitalized result elements in QueryDataResponse and GetTMBatchNoResponse.
    protected String logisticsRICreateResult;

    public String getLogisticsRICreateResult() {
        return logisticsRICreateResult;
    }

    public void setLogisticsRICreateResult(String value) {
        this.logisticsRICreateResult = value;
    }

}
