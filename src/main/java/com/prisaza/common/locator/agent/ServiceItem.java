/*
 * Maps one service entry of the locator's XML configuration through JAXB field binding: a name, an
 * interface class, a type that defaults to POJO, a JNDI name, name/value attributes and a list of
 * implementations. Lookups by attribute name or by ServiceType go through HashMaps. Each map is
 * built from its bound list on first use and then kept, so the lists should be fully set before
 * any lookup. ServiceLocator reads getName and getServiceImpls while loading, and picks
 * implementations through getServiceImpl.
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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "service-item")
public class ServiceItem {

    @XmlElement(required = false)
    private String description;
    @XmlAttribute(name = "name", required = false)
    private String name;
    @XmlAttribute(name = "class", required = false)
    private Class<? extends AgentService> interfaceClass;
    @XmlElementWrapper(name = "attributes")
    @XmlElement(name = "attribute")
    private List<Attribute> attribites;

    @XmlAttribute(name = "type")
    private AgentServiceType agentServiceType = AgentServiceType.POJO;

    @XmlAttribute(name = "jndiName")
    private String jndiName;

    @XmlElement(name = "service-impl")
    private List<ServiceImpl> serviceImpls;

    /**
     * Lazy index of attribites by name, shared by getAttribute and getAttributesAsMap; marked
     * transient so it is never bound to XML.
     */
    @XmlTransient
    private Map<String, String> attributeMap;
    /**
     * Lazy index of serviceImpls by their ServiceType, filled by getServiceImpl.
     */
    @XmlTransient
    private Map<ServiceType, ServiceImpl> serviceMap;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Class<? extends AgentService> getInterfaceClass() {
        return interfaceClass;
    }

    public void setInterfaceClass(Class<? extends AgentService> implClass) {
        this.interfaceClass = implClass;
    }

    public List<Attribute> getAttribites() {
        return attribites;
    }

    public void setAttribites(List<Attribute> attribites) {
        this.attribites = attribites;
    }

    public List<ServiceImpl> getServiceImpls() {
        return serviceImpls;
    }

    public void setServiceImpls(List<ServiceImpl> serviceImpls) {
        this.serviceImpls = serviceImpls;
    }

    /**
     * Builds attributeMap on the first call only, so a list replaced later through setAttribites
     * is not seen. With repeated names the last attribute wins, and an unknown name gives null.
     */
    public String getAttribute(String name) {
        if (attributeMap == null) {
            attributeMap = new HashMap<String, String>();
            // an item without an attributes section has none
            if (attribites != null) {
                for (Attribute a : attribites) {
                    attributeMap.put(a.getName(), a.getValue());
                }
            }
        }
        return attributeMap.get(name);
    }

    /**
     * Returns the cached map itself rather than a copy, so changes made by the caller show up in
     * later getAttribute calls.
     */
    public Map<String, String> getAttributesAsMap() {
        if (attributeMap == null) {
            attributeMap = new HashMap<String, String>();
            // an item without an attributes section has none
            if (attribites != null) {
                for (Attribute a : attribites) {
                    attributeMap.put(a.getName(), a.getValue());
                }
            }
        }
        return attributeMap;
    }

    /**
     * Indexes implementations by service type on the first call. With two implementations of the
     * same type the later one stays in the map, and a type with no implementation yields null.
     */
    public ServiceImpl getServiceImpl(ServiceType type) {
        if (serviceMap == null) {
            serviceMap = new HashMap<ServiceType, ServiceImpl>();
            if (serviceImpls != null) {
                for (ServiceImpl s : serviceImpls) {
                    serviceMap.put(s.getServiceType(), s);
                }
            }
        }
        return serviceMap.get(type);
    }

    public AgentServiceType getAgentServiceType() {
        return agentServiceType;
    }

    public void setAgentServiceType(AgentServiceType agentServiceType) {
        this.agentServiceType = agentServiceType;
    }

    public String getJndiName() {
        return jndiName;
    }

    public void setJndiName(String jndiName) {
        this.jndiName = jndiName;
    }

    @Override
    public String toString() {
        return "ServiceItem{" +
               "description='" + description + '\'' +
               ", name='" + name + '\'' +
               ", attribites=" + attribites +
               ", interfaceClass=" + interfaceClass +
               ", serviceImpls=" + serviceImpls +
               ", attributeMap=" + attributeMap +
               ", serviceMap=" + serviceMap +
               '}';
    }
}
