/*
 * JAXB binding of one <init> element: the type attribute is required and read as a Class, while
 * value may be absent and then stays null.
 */
package com.prisaza.common.batch.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * One constructor argument of a batch job: its declared type and its value as text, e.g.
 * &lt;init type="java.lang.Integer" value="100"/&gt;.
 */
@XmlType(name = "init")
@XmlAccessorType(XmlAccessType.FIELD)
public class InitParam {

    @XmlAttribute(name = "type", required = true)
    private Class type;
    /**
     * Text as written in the XML; nothing here converts it to the declared type.
     */
    @XmlAttribute(name = "value")
    private String value;

    public Class getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
