/*
 * Field annotation kept at run time, so reflection can read its required name and its profile,
 * which defaults to "$LOCAL$".
 */
package com.prisaza.common.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface EJBInject {
	String name();
	String profile() default "$LOCAL$";
}
