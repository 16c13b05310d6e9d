/*
 * JAXB-bound fire element that names a class and one of its methods through the required class and
 * method attributes, and carries a required list of event names.
 */
package com.prisaza.common.events.cfg;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(name="fire")
@XmlAccessorType(XmlAccessType.FIELD)
public class Fire {
	
	////::ATTRIBUTES::
	@XmlAttribute(name="class", required = true)
	private Class clazz;
	
	@XmlAttribute(name="method", required = true)
	private String methodName;
	
	/**
	 * Each repeated event child element adds one string to this list, in document order.
	 */
	@XmlElement(name="event", required = true)
	private List<String> events;
	//::METHODS::
	
	public Class getFiringClass() {
		return clazz;
	}
	public void setFiringClass(Class clazz) {
		this.clazz = clazz;
	}
	public List<String> getEvents() {
		return events;
	}
	public void setEvents(List<String> events) {
		this.events = events;
	}
	public String getMethodName() {
		return methodName;
	}
	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}
	
}
