/*
 * JAXB root of the listener wiring file, holding the repeated <listener> and <dispatcher> elements
 * as two lists.
 */
package com.prisaza.common.events.cfg;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root of session-bean-listeners.cfg.xml: the listeners of each event and the dispatchers.
 */
@XmlRootElement(name="session-bean-listeners")
@XmlType(name="session-bean-listeners")
@XmlAccessorType(XmlAccessType.FIELD)
public class EventListenerWiring {

	////::ATTRIBUTES::
	@XmlElement(name="listener")
	private List<Listener> listeners;
	
	/**
	 * Neither list is set in code, so each is null until JAXB fills it from the XML.
	 */
	@XmlElement(name="dispatcher")
	private List<Dispatcher> dispatchers;
	//::METHODS::
	public List<Listener> getListeners() {
		return listeners;
	}
	public List<Dispatcher> getDispatchers() {
		return dispatchers;
	}
	
}
