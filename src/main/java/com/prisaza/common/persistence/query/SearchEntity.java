/*
 * Runtime class annotation on a filter class; SearchFilter.buildFinalQuery reads it to build the
 * select, from, extra where and order by parts around the field conditions.
 */
package com.prisaza.common.persistence.query;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface SearchEntity {
   
   Class entity();   
   
   boolean isDistinct()default false;
      
   String alias() default "";

   String extraFromClause() default "";

   String extraWhereClause() default "";
   
   String selectClause() default "";
   
   String orderBy() default "";
   
}
