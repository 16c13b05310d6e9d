/*
 * Batch-job failure that hands its message, fault code and optional message parameters straight to
 * PrisazaCodeBasedException.
 */
package com.prisaza.common.batch;

import com.prisaza.common.PrisazaCodeBasedException;

/**
 * Thrown by a batch job whose run, or one of whose records, failed; carries a fault code.
 */
public class BatchJobException extends PrisazaCodeBasedException {

	public BatchJobException(String message, String faultCode, Object... params) {
		super(message, faultCode, params);
	}
}
