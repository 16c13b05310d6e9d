/*
 * Class marker that both event aspects require; marked classes under com packages receive
 * ObservableInterface.
 */
package com.prisaza.common.events.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Observable {
}
