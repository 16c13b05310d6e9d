/*
 * Kind of operation given to a tracker record, including an unspecified one.
 */
package com.prisaza.common.audit;

public enum OperationType {
	CREATE,
	REMOVE,
	MODIFY,
	ACCESS,
	UNSPECIFIED
}
