/*
 * Creates each missing parent context of a slash-separated name, then binds the object under the
 * full name.
 */
package com.prisaza.common;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

/**
 * Binds objects in the in-memory naming of the tests, creating the parent contexts of a name as a
 * container's naming has them.
 */
public class TestNaming {

	public static void bind(String name, Object object) throws NamingException {
		Context context = new InitialContext();
		String[] parts = name.split("/");
		String path = "";
		// Stops before the last segment, so for batch/recordDao only batch is created.
		for (int i = 0; i < parts.length - 1; i++) {
			path += (i == 0 ? "" : "/") + parts[i];
			try {
				context.lookup(path);
			} catch (NameNotFoundException e) {
				// Only a name that is not found gets a new subcontext; other naming errors
				// propagate to the caller.
				context.createSubcontext(path);
			}
		}
		// rebind replaces an existing binding, so binding the same name again does not fail.
		context.rebind(name, object);
	}
}
