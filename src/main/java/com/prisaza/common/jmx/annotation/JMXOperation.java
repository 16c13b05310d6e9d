/*
 * Marks a method for export as a JMX operation; ConfigurationManager uses desc, which has no
 * default, as the operation description.
 */
package com.prisaza.common.jmx.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JMXOperation {

    String displayName() default "";

    String desc();
}
