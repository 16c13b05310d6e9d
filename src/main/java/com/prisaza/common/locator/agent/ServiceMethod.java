/*
 * Runtime-visible annotation for methods, carrying a managedException flag that defaults to true
 * when not given.
 */
package com.prisaza.common.locator.agent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value= {ElementType.METHOD})
@Retention(value= RetentionPolicy.RUNTIME)
public @interface ServiceMethod {
	boolean managedException() default true;
}
