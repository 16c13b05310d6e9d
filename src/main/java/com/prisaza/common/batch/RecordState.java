/*
 * Processing state of one record, starting at NOT_STARTED.
 */
package com.prisaza.common.batch;

public enum RecordState {
	NOT_STARTED,
	COMPLETED,
	FAILED,
	IN_PROGRESS;
}
