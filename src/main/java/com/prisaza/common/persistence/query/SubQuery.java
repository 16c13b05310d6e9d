package com.prisaza.common.persistence.query;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.FIELD, ElementType.METHOD })
/**
 * 
 * @query : attached query
 * @logicalReleation : logical "AND" or "OR" relation
 * @operator : Operator with which this query has to be evaluated against the parameter
 *
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface SubQuery {

    // Text inserted into the WHERE clause as written.
    public String query() default "";
    public String logicalReleation() default " AND ";
    // Empty means the query is used as a whole condition, not compared with the parameter.
    public String operator() default "";

}
