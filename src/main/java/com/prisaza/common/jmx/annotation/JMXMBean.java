package com.prisaza.common.jmx.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The general information of this {@link JMXMBean}.
 * <p/>
 * The naming of {@link JMXMBean} will happen in the following format:
 * domain:type=type,group=group.
 * <p/>Where if group is null or empty, the part belonging to group will be neglected.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JMXMBean {

    /**
     * Every member except group is required, so an annotated class must give a display name,
     * domain, type and description. displayName becomes the descriptor's displayName, and desc
     * becomes the MBean description.
     */
    String displayName();

    /**
     * The domain of this {@link JMXMBean} which will represent in JMX console.
     *
     * @return The domain of this {@link JMXMBean}.
     */
    String domain();

    /**
     * The type of this {@link JMXMBean} which will represent in JMX console.
     *
     * @return The type of this {@link JMXMBean}.
     */
    String type();

    /**
     * The description of this {@link JMXMBean} which will represent in JMX console.
     *
     * @return The description of this {@link JMXMBean}.
     */
    String desc();

    /**
     * The name of grouping of this {@link JMXMBean} which will represent in JMX console.
     * <p/>Where if group is null or empty, the part belonging to group will be neglected.
     *
     * @return The name grouping of this {@link JMXMBean}.
     */
    String group() default "";

}
