/*
 * Marshals a Person to XML in memory and reads it back through the test package's ObjectFactory.
 */
package com.prisaza.common.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class JAXBRoundTripTest {

	@Test
	public void marshalsAndUnmarshals() throws Exception {
		Person person = new Person();
		person.name = "Sara";
		person.age = 31;
		ByteArrayOutputStream xml = (ByteArrayOutputStream) new JAXBObjectXmler<Person>().marshal(person);
		assertTrue(xml.toString().contains("<person"));
		// The registry class and the input stream are set before unmarshal; each setter returns
		// the objecter, so the calls chain.
		Person read = new JAXBXmlObjecter<Person>().setObjectFactoryClass(ObjectFactory.class)
				.setDescriptorStream(new ByteArrayInputStream(xml.toByteArray())).unmarshal();
		assertEquals("Sara", read.name);
		assertEquals(31, read.age);
	}
}
