/*
 * Stand-in for a root element of com.prisaza.core.gl.data, the data package of another module
 * that cannot be had here: a plain document with an id.
 */
package com.prisaza.core.gl.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "gl-document")
@XmlAccessorType(XmlAccessType.FIELD)
public class GlDocument {

    @XmlAttribute
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
