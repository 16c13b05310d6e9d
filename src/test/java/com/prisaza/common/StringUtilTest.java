/*
 * Checks StringUtil's hex output, single-line Base64 with padding, Iranian mobile number checks
 * and normalising to the +98 form, and the shape of accepted e-mail addresses.
 */
package com.prisaza.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilTest {

	@Test
	public void hexBase64MobileAndEmail() {
		// Bytes print as unpadded lowercase hex joined by colons: 1 gives 1, -1 gives ff, 10 gives
		// a.
		assertEquals("1:ff:a", StringUtil.getHexStringOutput(new byte[] { 1, -1, 10 }));

		byte[] text = "a longer text that would need more than one line of Base64 output, 76 characters".getBytes();
		byte[] encoded = StringUtil.encodeBase64(text);
		// The text is longer than 76 characters, yet the encoded output has no line breaks.
		assertFalse(new String(encoded).contains("\n"));
		assertArrayEquals(text, StringUtil.decodeBase64(encoded));
		assertEquals("aGk=", new String(StringUtil.encodeBase64("hi".getBytes())));

		// Surrounding spaces are ignored.
		assertTrue(StringUtil.isMobile(" 09121234567 "));
		assertTrue(StringUtil.isMobile("+989121234567"));
		// A number one digit short is rejected.
		assertFalse(StringUtil.isMobile("0912123456"));
		assertEquals("+989121234567", StringUtil.parseMobile("09121234567"));
		// Both the leading 0 and the leading 00 forms become +98 followed by the subscriber
		// digits.
		assertEquals("+989121234567", StringUtil.parseMobile("00989121234567"));

		assertTrue(StringUtil.isEmail("ali.rezaei@example.co"));
		assertFalse(StringUtil.isEmail("ali@example"));
		// A two-letter final label passes while the seven-letter one is rejected.
		assertFalse(StringUtil.isEmail("ali@example.company"));
	}
}
