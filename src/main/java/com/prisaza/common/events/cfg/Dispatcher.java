/*
 * JAXB-bound dispatcher element whose required class attribute names a dispatcher type;
 * ListenerFactory collects these classes from its config and DispatcherFactory creates one
 * instance of each.
 */
package com.prisaza.common.events.cfg;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlType(name="dispatcher")
@XmlAccessorType(XmlAccessType.FIELD)
public class Dispatcher {

	////::ATTRIBUTES::
	@XmlAttribute(name="class", required = true)
	private Class dispatcherClass;
	//::METHODS::
	public Class getDispatcherClass() {
		return dispatcherClass;
	}
	public void setDispatcherClass(Class dispatcherClass) {
		this.dispatcherClass = dispatcherClass;
	}
	
}
