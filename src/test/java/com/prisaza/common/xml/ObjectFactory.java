/*
 * JAXB registry for the test package, naming Person for the unmarshaller's context.
 */
package com.prisaza.common.xml;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {
	public Person createPerson() {
		return new Person();
	}
}
