/*
 * JAXB request element GetLogNo carrying two strings, branchGuid followed by branchID, in
 * propOrder sequence.
 */
package com.sf.module.custom.fotilewebservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"branchGuid", "branchID"})
@XmlRootElement(name = "GetLogNo")
public class GetLogNo {

    // Both element names equal the field names with their mixed case kept. An unset field stays
    // null and its element is not marshalled.
    protected String branchGuid;
    protected String branchID;

    /**
     * 获取branchGuid属性的值。
     */
    public String getBranchGuid() {
        return branchGuid;
    }

    /**
     * 设置branchGuid属性的值。
     */
    public void setBranchGuid(String value) {
        this.branchGuid = value;
    }

    /**
     * 获取branchID属性的值。
     */
    public String getBranchID() {
        return branchID;
    }

    /**
     * 设置branchID属性的值。
     */
    public void setBranchID(String value) {
        this.branchID = value;
    }

}
