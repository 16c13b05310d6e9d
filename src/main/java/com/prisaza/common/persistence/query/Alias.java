/*
 * Runtime-retained field annotation, so query-building code can read the parameter name by
 * reflection.
 */
package com.prisaza.common.persistence.query;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the parameter through which a @SubQuery text reads this field's value, e.g. ":owner".
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Alias {

    String value();

}
