/*
 * Request wrapper for logisticsRICreate, whose root element name starts lowercase to match the
 * operation name the HttpGet port derives from its Java method.
 */
package com.sf.module.custom.fotilewebservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "companyid", "rIstring" })
@XmlRootElement(name = "logisticsRICreate")
public class LogisticsRICreate {

    protected String companyid;
    // Binds the RIstring element, keeping its mixed case, to the rIstring field; the getter and
    // setter use RIstring.
    @XmlElement(name = "RIstring")
    protected String rIstring;

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String value) {
        this.companyid = value;
    }

    public String getRIstring() {
        return rIstring;
    }

    public void setRIstring(String value) {
        this.rIstring = value;
    }

}
