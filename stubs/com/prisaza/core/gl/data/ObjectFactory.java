/*
 * Stand-in for the JAXB registry of com.prisaza.core.gl.data, the data package of another module
 * that cannot be had here. The JMS receivers unmarshal each message with this package's context.
 */
package com.prisaza.core.gl.data;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public GlDocument createGlDocument() {
        return new GlDocument();
    }
}
