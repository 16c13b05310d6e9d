/*
 * Checks that EJBInjectionHelper fills private EJBInject fields from naming and keeps what it
 * injected, by name.
 */
package com.prisaza.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.prisaza.common.TestNaming;

public class EJBInjectionHelperTest {

	static class Client {
		@EJBInject(name = "ejb/greeter")
		private CharSequence greeter;
		@EJBInject(name = "ejb/unknown")
		private CharSequence missing = "kept";
	}

	@Test
	public void injectsFromNamingAndLeavesUnknownNames() throws Exception {
		TestNaming.bind("ejb/greeter", "hello");
		Client client = new Client();
		EJBInjectionHelper helper = new EJBInjectionHelper();
		helper.injectResources(client);
		assertEquals("hello", client.greeter);
		// Nothing is bound under ejb/unknown, so the field keeps its initial value and the lookup
		// below gives null.
		assertEquals("kept", client.missing);
		assertSame(client.greeter, helper.getLocalResource("ejb/greeter"));
		assertNull(helper.getLocalResource("ejb/unknown"));
	}
}
