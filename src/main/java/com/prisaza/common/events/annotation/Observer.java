/*
 * Runtime-visible annotation with no target limit that names events and a JNDI name.
 */
package com.prisaza.common.events.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Observer {
	String[] events();
	String jndiName();
}
