/*
 * JAXB binding of one <property> element whose value, unlike that of Attribute, can be replaced
 * after it is read.
 */
package com.prisaza.common.locator.agent;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * One property of a service impl, e.g. &lt;property name="timer.interval" value="${interval}"/&gt;;
 * ServiceLocator replaces the ${alias} parts of the value.
 */
@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlType(name = "property")
public class Property {

    @XmlAttribute(name = "name", required = true)
    private String name;

    @XmlAttribute(name = "value")
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /**
     * The only setter, used to store the value once its aliases are replaced; the name stays as
     * read.
     */
    public void setValue(String value) {
        this.value = value;
    }
}
