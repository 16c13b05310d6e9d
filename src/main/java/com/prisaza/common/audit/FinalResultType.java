/*
 * Outcome recorded for an audited operation: none, succeeded or failed.
 */
package com.prisaza.common.audit;

public enum FinalResultType {
	NO_RESULT,
	SUCCEEDED,
	FAILED
}
