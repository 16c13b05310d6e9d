/*
 * JAXB-bound service-impl element that describes one implementation: its type, its implementing
 * class, its default and local flags, and a list of name-value properties. The properties are also
 * offered as a map that is built on first access.
 */
package com.prisaza.common.locator.agent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlType(name = "service-impl")
public class ServiceImpl {
    @XmlAttribute(name = "type", required = true)
    private ServiceType serviceType;

    @XmlElementWrapper(name = "properties")
    @XmlElement(name = "property")
    private List<Property> properties;

    @XmlAttribute(name = "class")
    private Class implClass;

    /**
     * When the default and isLocal attributes are absent, these flags stay false.
     */
    @XmlAttribute(name = "default")
    private boolean isDefault = false;

    @XmlAttribute(name = "isLocal")
    private boolean isLocal = false;

    /**
     * Lazy cache of the properties, not bound to XML; it is built once, so a later setProperties
     * does not change what getProperty or getPropertiesAsMap return.
     */
    @XmlTransient
    private Map<String, String> attributeMap;

    public ServiceType getServiceType() {
        return serviceType;
    }

    public void setServiceType(ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public Class getImplClass() {
        return implClass;
    }

    public void setImplClass(Class implClass) {
        this.implClass = implClass;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public List<Property> getProperties() {
        return properties;
    }

    public void setProperties(List<Property> properties) {
        this.properties = properties;
    }

    /**
     * Builds the cache if needed; for a duplicate name the last property with that name wins, and
     * a missing name gives null.
     */
    public String getProperty(String name) {
        if (attributeMap == null) {
            attributeMap = new HashMap<String, String>();
            if (properties != null) {
                for (Property property : properties) {
                    attributeMap.put(property.getName(), property.getValue());
                }
            }
        }
        return attributeMap.get(name);
    }

    /**
     * Shares the cache with getProperty and returns it directly, so changes made to the returned
     * map are seen by later getProperty calls.
     */
    public Map<String, String> getPropertiesAsMap() {
        if (attributeMap == null) {
            attributeMap = new HashMap<String, String>();
            if (properties != null) {
                for (Property property : properties) {
                    attributeMap.put(property.getName(), property.getValue());
                }
            }
        }
        return attributeMap;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }
}
