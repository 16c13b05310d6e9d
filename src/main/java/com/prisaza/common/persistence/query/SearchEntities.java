/*
 * Runtime class annotation grouping several SearchEntity settings under one shared extra where
 * clause.
 */
package com.prisaza.common.persistence.query;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface SearchEntities {

    SearchEntity[] entities();

    String extraWhereClause() default "";

}
