/*
 * Writes a Person with a Persian name through the persian template, which encodes it in the Iran
 * System code page, and reads the record back. It then checks that the list serializer drops only
 * the record whose name the code page cannot encode.
 */
package com.prisaza.common.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.Charset;
import java.util.Arrays;

import org.junit.Test;

/** Runs in a JVM whose default charset is ISO-8859-1, as Iran System templates need. */
public class IranSystemTest {

	@Test
	public void writesAndReadsPersianTextInIranSystem() throws Exception {
		assertEquals("ISO-8859-1", Charset.defaultCharset().name());
		ParserHelper helper = ParserFactory.createParserHelper("parser-templates.xml", "persian");
		Person ali = new Person(7L, "\u0639\u0644\u06CC \u0622\u0628", null, null, null);
		byte[] record = helper.singleObjSerializer(ali);
		// ain and lam join the next letter, yeh ends its word; alef with madda, then a final beh
		assertArrayEquals(new byte[] { '0', '0', '0', '7', (byte) 0xE4, (byte) 0xF3, (byte) 0xFD, ' ', (byte) 0x8D, (byte) 0x92, ' ', ' ', ' ', ' ' }, record);
		Person read = (Person) helper.singleObjDeserializer(record);
		assertEquals(Long.valueOf(7), read.getId());
		// Reading keeps the padding, hence the trim.
		assertEquals(ali.getName(), read.getName().trim());

		// a char the code page cannot hold marks only its own record as bad
		Person euro = new Person(8L, "\u20AC", null, null, null);
		InterpretedData data = helper.listSerializer(Arrays.asList(ali, euro));
		assertEquals(Arrays.asList(8L), data.getIncorrectIds());
		// With one good record, the correct bytes equal the single-object record, with no
		// separator added.
		assertArrayEquals(record, data.getCorrectBytes());
	}
}
