/*
 * Root JAXB object for the template descriptor XML; TemplatesManager unmarshals it and reads its
 * list of template items to build its lookup cache.
 */
package com.prisaza.common.io.conf;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType ( XmlAccessType.FIELD)
@XmlType ( name = "template-config")
@XmlRootElement ( name = "template-config")
public class TemplateConfig {

	// Filled from template-item elements nested in a templates wrapper element. The list may be
	// null or empty, and initCache checks for both.
	@XmlElementWrapper (name = "templates")
	@XmlElement (name = "template-item")
	private List<TemplateItem> templateItems;

	/**
	 * @return the templateItems
	 */
	public List<TemplateItem> getTemplateItems() {
		return templateItems;
	}

	/**
	 * @param templateItems the templateItems to set
	 */
	public void setTemplateItems(List<TemplateItem> templateItems) {
		this.templateItems = templateItems;
	}
}
