/*
 * JAXB binding of one <field> element. Name, size and valueType are required attributes and the
 * rest are optional; every value is read only through getters.
 */
package com.prisaza.common.io.conf;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * One fixed-width field of a record: the bean property, its width and type, and the
 * String.format pattern (without width) or date pattern it is written with.
 */
@XmlAccessorType ( XmlAccessType.FIELD)
@XmlType ( name = "field")
public class Field {

	@XmlAttribute (name = "name", required = true)
	private String name;

	@XmlAttribute (name = "size", required = true)
	private int size;

	// An absent attribute leaves the primitive default, false, so a field is optional unless
	// marked; shamsi and persian behave the same way.
	@XmlAttribute (name = "required")
	private boolean required;

	@XmlAttribute (name = "valueType", required = true)
	private Class valueType;

	// May be null. It is kept without a width, as the width comes from size.
	@XmlAttribute (name = "pattern")
	private String pattern;

	@XmlAttribute (name = "shamsi")
	private boolean shamsi;

	@XmlAttribute (name = "persian")
	private boolean persian;

	public String getName() {
		return name;
	}

	public int getSize() {
		return size;
	}

	public boolean isRequired() {
		return required;
	}

	public Class getValueType() {
		return valueType;
	}

	public String getPattern() {
		return pattern;
	}

	public boolean isShamsi() {
		return shamsi;
	}

	public boolean isPersian() {
		return persian;
	}
}
