/*
 * JAXB wrapper for the <fields> element, so the repeated <field> children sit inside it.
 */
package com.prisaza.common.io.conf;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The fields of a template item, in record order.
 */
@XmlAccessorType ( XmlAccessType.FIELD)
@XmlType ( name = "fields")
public class Fields {

	// Null when the wrapper has no <field> child, as nothing here creates the list.
	@XmlElement (name = "field")
	private List<Field> fields;

	public List<Field> getFields() {
		return fields;
	}
}
