/*
 * JAXB root element of the service-config document, bound through its fields rather than its
 * getters. It holds the list of configured service items and the name of a property file, both
 * exposed unchanged through plain getters and setters.
 */
package com.prisaza.common.locator.agent;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlType(name = "service-config")
@XmlRootElement(name = "service-config")
public class ServiceConfig {

    /**
     * The items sit inside a wrapper element: service-config contains a services element, which
     * holds one service-item element per item.
     */
    @XmlElementWrapper(name = "services")
    @XmlElement(name = "service-item")
    private List<ServiceItem> serviceItems;

    /**
     * Declared as a required attribute of the root element.
     */
    @XmlAttribute(name = "propertyFile", required = true)
    private String propertyFile;

    public List<ServiceItem> getServiceItems() {
        return serviceItems;
    }

    public void setServiceItems(List<ServiceItem> serviceItems) {
        this.serviceItems = serviceItems;
    }

    public String getPropertyFile() {
        return propertyFile;
    }

    public void setPropertyFile(String propertyFile) {
        this.propertyFile = propertyFile;
    }

}
