/*
 * JAXB binding of one <listener>: a required JNDI name and the repeated <event> names it is wired
 * to, so one listener may take several events.
 */
package com.prisaza.common.events.cfg;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name="listener")
@XmlAccessorType(XmlAccessType.FIELD)
public class Listener {

	////::ATTRIBUTES::
	@XmlAttribute(name="jndiName", required = true)
	private String jndiName;
	
	/**
	 * Each <event> element adds one name here, in document order.
	 */
	@XmlElement(name="event", required = true)
	private List<String> events;
	//::METHODS::
	public String getJndiName() {
		return jndiName;
	}
	public List<String> getEvents() {
		return events;
	}
	
}
