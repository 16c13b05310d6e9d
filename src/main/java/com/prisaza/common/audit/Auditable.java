/*
 * Declares an empty annotation with no members, targets or declared retention.
 */
package com.prisaza.common.audit;

public @interface Auditable{
	
}
