/*
 * Exercises ConvertUtil's static registry of source-to-target converters, covering both the
 * built-in pairs and pairs a caller adds.
 */
package com.prisaza.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.RoundingMode;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ConvertUtilTest {

	@Test
	public void convertsByRegisteredPairs() {
		assertEquals(Integer.valueOf(5), ConvertUtil.convert(Integer.class, "5"));
		assertEquals(Integer.valueOf(5), ConvertUtil.convert(int.class, "5"));
		assertEquals(Long.valueOf(7), ConvertUtil.convert(long.class, 7));
		assertEquals("SECONDS", ConvertUtil.convert(String.class, TimeUnit.SECONDS));
		// An enum converts to its ordinal: SECONDS comes after NANOSECONDS, MICROSECONDS and
		// MILLISECONDS, so the result is 3.
		assertEquals(Integer.valueOf(TimeUnit.SECONDS.ordinal()), ConvertUtil.convert(Integer.class, TimeUnit.SECONDS));
		assertEquals(Integer.valueOf(1), ConvertUtil.convert(Integer.class, Boolean.TRUE));
		try {
			ConvertUtil.convert(StringBuilder.class, "x");
			fail();
		} catch (com.isnetworks.asn1.UnsupportedOperationException e) {
		}
		// The first class is the source and the second the target; the registration is static and
		// outlives this test.
		ConvertUtil.addConvertable(StringBuilder.class, String.class, new Convertable<StringBuilder, String>() {
			public String convert(StringBuilder value) {
				return value.reverse().toString();
			}
		});
		assertEquals("cba", ConvertUtil.convert(String.class, new StringBuilder("abc")));
	}

	@Test
	public void prefersACallersConvertersForEnumsAndPrimitiveTargets() {
		ConvertUtil.addConvertable(RoundingMode.class, String.class, new Convertable<RoundingMode, String>() {
			public String convert(RoundingMode value) {
				return value.name().toLowerCase();
			}
		});
		assertEquals("half_up", ConvertUtil.convert(String.class, RoundingMode.HALF_UP));
		// This converter is registered against primitive boolean.class and found again by that
		// same class. Its target differs from the other test's StringBuilder pair, so the run
		// order of the two tests does not matter.
		ConvertUtil.addConvertable(StringBuilder.class, boolean.class, new Convertable<StringBuilder, Boolean>() {
			public Boolean convert(StringBuilder value) {
				return value.length() > 0;
			}
		});
		assertEquals(Boolean.TRUE, ConvertUtil.convert(boolean.class, new StringBuilder("x")));
	}
}
