/*
 * Constructor annotation kept at run time, carrying a desc string that defaults to "Default
 * constructor".
 */
package com.prisaza.common.jmx.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.CONSTRUCTOR)
public @interface JMXConstructor {

    String desc() default "Default constructor";
}
