/*
 * JAXB registry that tells the binding context how to create each element class of the service
 * configuration XML.
 */
package com.prisaza.common.locator.agent;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ServiceConfig createServiceConfig() {
        return new ServiceConfig();
    }

    public ServiceItem createServiceItem() {
        return new ServiceItem();
    }

    public Property createProperty() {
        return new Property();
    }

    public Attribute createAttribute() {
        return new Attribute();
    }

    public ServiceImpl createServiceImpl() {
        return new ServiceImpl();
    }
}
