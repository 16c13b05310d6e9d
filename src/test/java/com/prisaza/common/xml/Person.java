/*
 * XML root element person, carrying name and age as attributes, used by the round-trip test.
 */
package com.prisaza.common.xml;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "person")
public class Person {
	@XmlAttribute
	public String name;
	@XmlAttribute
	public int age;
}
