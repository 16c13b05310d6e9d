/*
 * Mutable holder for a single batch id string passed as a parameter.
 */
package com.prisaza.common.batch;

public class BatchParameter {
	private String batchId;

	public void setBatchID(String batchId) {
		this.batchId = batchId;
	}

	public String getBatchID() {
		return batchId;
	}
}
