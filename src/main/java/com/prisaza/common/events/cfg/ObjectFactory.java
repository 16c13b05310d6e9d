/*
 * JAXB registry that ListenerFactory hands to the unmarshaller so it can create the wiring,
 * listener and dispatcher objects.
 */
package com.prisaza.common.events.cfg;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

	public EventListenerWiring createEventListenerWiring() {
		return new EventListenerWiring();
	}
	
	public Listener createListener() {
		return new Listener();
	}
	
	public Dispatcher createDispatcher() {
		return new Dispatcher();
	}
	
	
}
