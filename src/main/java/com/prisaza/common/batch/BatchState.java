package com.prisaza.common.batch;

/**
 * Lifecycle of a batch execution. STARTING and STOPPING come before STARTED and STOPPED.
 */
public enum BatchState {
    STARTING,

	STARTED,

	/**
	 * Indicates that the execution was unsuccessful, and failed to complete
	 * its processing normally.
	 */
	FAILED,

	/**
	 * Indicates that the execution successfully completed its work.
	 */
	COMPLETED,

	STOPPING,

	STOPPED,

	/**
	 * A constant indicating that the final status of the execution is
	 * indeterminate.
	 */
	UNKNOWN
}
