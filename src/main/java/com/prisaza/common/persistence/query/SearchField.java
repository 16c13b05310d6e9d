/*
 * Marks a filter field as a where condition: alias and name form alias.name, compared by operator,
 * which defaults to equals.
 */
package com.prisaza.common.persistence.query;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface SearchField {
      
   String name();
   String alias();
   String operator() default "=";

}
