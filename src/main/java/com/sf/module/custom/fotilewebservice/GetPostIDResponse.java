/*
 * JAXB response element GetPostIDResponse carrying the single string result of GetPostID.
 */
package com.sf.module.custom.fotilewebservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"getPostIDResult"})
@XmlRootElement(name = "GetPostIDResponse")
public class GetPostIDResponse {

    // The element is named GetPostIDResult with a capital G, differing from the field only in the
    // case of the first letter.
    @XmlElement(name = "GetPostIDResult")
    protected String getPostIDResult;

    /**
     * 获取getPostIDResult属性的值。
     */
    public String getGetPostIDResult() {
        return getPostIDResult;
    }

    /**
     * 设置getPostIDResult属性的值。
     */
    public void setGetPostIDResult(String value) {
        this.getPostIDResult = value;
    }

}
