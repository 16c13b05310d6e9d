/*
 * Round-trips Person lists through the people template's fixed-width records. A record that fails
 * validation is reported by id while the rest are still written, and unreadable input records are
 * reported by position while the readable ones become objects.
 */
package com.prisaza.common.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;

public class ParserHelperTest {

	@Test
	public void writesAndReadsFixedWidthRecords() throws Exception {
		ParserHelper helper = ParserFactory.createParserHelper("parser-templates.xml", "people");
		Person ali = new Person(1L, "Ali", 30, Level.HIGH, new GregorianCalendar(2021, 2, 21).getTime());
		Person nameless = new Person(2L, null, 40, Level.LOW, new GregorianCalendar(2000, 0, 1).getTime());
		Person sara = new Person(3L, "Sara", 25, Level.MIDDLE, new GregorianCalendar(2021, 2, 20).getTime());
		InterpretedData written = helper.listSerializer(Arrays.asList(ali, nameless, sara));
		// Each record is a five-digit id, a nine-character padded name, two digits of age, the
		// level's position, a space and the birth date in the Persian calendar as yyyy/MM/dd, so
		// adjacent Gregorian days fall on either side of a Persian new year; records are joined by
		// a newline.
		assertEquals("00001Ali      302 1400/01/01\n00003Sara     251 1399/12/30", new String(written.getCorrectBytes(), "UTF-8"));
		assertEquals(Arrays.asList(2L), written.getIncorrectIds());
		// The error names the object by its toString, which is the id and the name, hence "2
		// null".
		assertTrue(new String(written.getIncorrectBytes()).startsWith("Error in 2 null: required value for the field 'name'"));

		byte[] records = (new String(written.getCorrectBytes(), "UTF-8") + "\n0000xBad        1 1399/12/30\n00004Short").getBytes("UTF-8");
		InterpretedData read = helper.listDeserializer(records);
		List<Person> people = read.getCorrectObjs();
		assertEquals(2, people.size());
		for (int i = 0; i < 2; i++) {
			Person expected = i == 0 ? ali : sara;
			assertEquals(expected.getId(), people.get(i).getId());
			assertEquals(expected.getName(), people.get(i).getName().trim());
			assertEquals(expected.getLevel(), people.get(i).getLevel());
			assertEquals(expected.getBirthDate(), people.get(i).getBirthDate());
		}
		assertEquals(Integer.valueOf(30), people.get(0).getAge());
		// Errors number records from 1 across the whole input, good records included, and are
		// joined by a newline.
		assertEquals("Error in record #3: number format is not valid for field 'id'\nError in record #4: record is too short for the field 'name'",
				new String(read.getIncorrectBytes()));

		// a number written to a text field
		assertEquals("1    ", new String(ParserFactory.createParserHelper("parser-templates.xml", "labels").singleObjSerializer(ali), "UTF-8"));
	}
}
