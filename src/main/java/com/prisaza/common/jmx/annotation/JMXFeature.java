/*
 * Marks a field for export as a JMX attribute: ConfigurationManager uses name as the attribute
 * name, displayName in its descriptor, and desc for the attribute and its accessor operations.
 */
package com.prisaza.common.jmx.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <tt>JMXFeature</tt>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JMXFeature {

    String name();

    String desc() default "";

    String displayName() default "";

}
