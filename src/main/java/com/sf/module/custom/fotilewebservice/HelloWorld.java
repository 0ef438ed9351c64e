/*
 * Empty request wrapper for the parameterless HelloWorld operation; it marshals to a bare
 * HelloWorld element with no children.
 */
package com.sf.module.custom.fotilewebservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "HelloWorld")
public class HelloWorld {

}
