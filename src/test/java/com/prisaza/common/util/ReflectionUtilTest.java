/*
 * Builds a Bean through ReflectionUtil and reads and writes its properties, one of which has no
 * setter.
 */
package com.prisaza.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.prisaza.common.PrisazaException;

public class ReflectionUtilTest {

	/**
	 * Public and static so that ReflectionUtil can build it by class name without an enclosing
	 * instance.
	 */
	public static class Bean {
		private String name;
		private Integer size;

		/**
		 * Needed by the newInstance call by class name further down.
		 */
		public Bean() {
		}

		public Bean(String name, Integer size) {
			this.name = name;
			this.size = size;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public Integer getSize() {
			return size;
		}
	}

	@Test
	public void createsAndAccessesBeans() throws Exception {
		Bean bean = (Bean) ReflectionUtil.newInstance(Bean.class, new Class[] { String.class, Integer.class },
				new Object[] { "a", ReflectionUtil.getValueOf(Integer.class, "4") });
		assertEquals(Integer.valueOf(4), ReflectionUtil.getFieldValue(bean, "size"));
		ReflectionUtil.setFieldValue(bean, "name", "b");
		assertEquals("b", ReflectionUtil.getFieldValue(bean, "name"));
		ReflectionUtil.setFieldValue(bean, "name", null);
		assertNull(ReflectionUtil.getFieldValue(bean, "name"));
		// No constructor takes a single Integer, so newInstance gives null instead of throwing.
		assertNull(ReflectionUtil.newInstance(Bean.class, new Class[] { Integer.class }, new Object[] { 1 }));
		assertEquals(TimeUnit.DAYS, ReflectionUtil.getValueOf(TimeUnit.class, "DAYS"));
		assertEquals(Bean.class, ReflectionUtil.newInstance(Bean.class.getName()).getClass());
		try {
			// setFieldValue writes through a setter named set plus the capitalised field name, and
			// Bean has only getSize for size.
			ReflectionUtil.setFieldValue(bean, "size", 5);
			fail();
		} catch (PrisazaException e) {
			assertEquals("could not find method 'setSize'", e.getMessage());
		}
	}
}
