/*
 * Runtime-visible method marker; EventBasedDispatcherAspect notifies listeners after marked
 * methods of Observable classes run.
 */
package com.prisaza.common.events.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Event {
	String[] value();
}
