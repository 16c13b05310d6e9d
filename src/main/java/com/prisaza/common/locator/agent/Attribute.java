/*
 * JAXB binding of one <attribute> element: a required name and a value that stays null when
 * absent; both are read-only.
 */
package com.prisaza.common.locator.agent;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * One attribute of a service item, e.g. &lt;attribute name="owner" value="accounting"/&gt;.
 */
@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlType(name = "attribute")
public class Attribute {

    @XmlAttribute(name = "name", required = true)
    private String name;

    /**
     * Kept as text; nothing here resolves placeholders in it.
     */
    @XmlAttribute(name = "value")
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
