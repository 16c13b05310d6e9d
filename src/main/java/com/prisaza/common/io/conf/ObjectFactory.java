/*
 * Lets JAXB create the template configuration classes, TemplateConfig, TemplateItem, Fields and
 * Field, when TemplatesManager unmarshals the descriptor XML through this registry.
 */
package com.prisaza.common.io.conf;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {
	
	public ObjectFactory() {
		
	}
	
	public TemplateConfig createTemplateConfig() {
        return new TemplateConfig();
    }
	
	public TemplateItem createTemplateItem() {
        return new TemplateItem();
    }
	
	public Fields createFields() {
        return new Fields();
    }
	
	public Field createField() {
        return new Field();
    }
}
