/*
 * JAXB mapping of the HelloWorldResponse element, whose single child HelloWorldResult carries a
 * string. Field access is declared, so JAXB reads and writes the field directly and the accessors
 * serve Java callers only.
 */
package com.sf.module.custom.fotilewebservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * HelloWorld 操作的响应包装元素，HelloWorldResult 为返回的字符串。
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"helloWorldResult"})
@XmlRootElement(name = "HelloWorldResponse")
public class HelloWorldResponse {

    // The XML element name starts with a capital letter while the field does not, so this explicit
    // name is what makes the mapping match.
    @XmlElement(name = "HelloWorldResult")
    protected String helloWorldResult;

    /**
     * 获取helloWorldResult属性的值。
     */
    public String getHelloWorldResult() {
        return helloWorldResult;
    }

    /**
     * 设置helloWorldResult属性的值。
     */
    public void setHelloWorldResult(String value) {
        this.helloWorldResult = value;
    }

}
