/*
 * JAXB binding of one <template-item>. The target class, parser class name and id field name are
 * required; the name, file name and charset are optional. The field list is reached through a
 * <fields> wrapper element.
 */
package com.prisaza.common.io.conf;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A record template: the bean class it maps, the parser that reads and writes it, the charset
 * (a Java charset name, or "Iransystem") and its fields.
 */
@XmlAccessorType ( XmlAccessType.FIELD)
@XmlType ( name = "template-item")
public class TemplateItem {

	@XmlAttribute (name = "name")
	private String name;

	@XmlAttribute (name = "targetClass", required = true)
	private Class targetClass;

	@XmlAttribute (name = "fileName")
	private String fileName;

	// Kept as a class-name string, unlike targetClass, so nothing here loads the parser class.
	@XmlAttribute (name = "parserClassName", required = true)
	private String parserClassName;

	@XmlAttribute (name = "idFieldName", required = true)
	private String idFieldName;

	@XmlAttribute (name = "characterEncoding")
	private String characterEncoding;

	@XmlElement (name = "fields")
	private Fields fields;

	public String getName() {
		return name;
	}

	public Class getTargetClass() {
		return targetClass;
	}

	public String getFileName() {
		return fileName;
	}

	public String getParserClassName() {
		return parserClassName;
	}

	public String getIdFieldName() {
		return idFieldName;
	}

	public String getCharacterEncoding() {
		return characterEncoding;
	}

	// Hides the wrapper, and gives null rather than an empty list when <fields> is absent.
	public List<Field> getFieldsList() {
		return fields == null ? null : fields.getFields();
	}

	@Override
	public String toString() {
		// Prints targetClass through Class.toString, e.g. "class com.a.Bean", and prints 0 fields
		// when the list is missing.
		return "TemplateItem [" + name + ": " + targetClass + " in '" + fileName + "' by " + parserClassName + ", id '" + idFieldName + "', "
				+ characterEncoding + ", " + (getFieldsList() == null ? 0 : getFieldsList().size()) + " fields]";
	}
}
