package com.prisaza.common.batch.executor;

import java.util.EventObject;

/**
 * Event handed to BatchJobExecutionListener callbacks. It carries the job's unique id, and a
 * throwable only when built with the three-argument constructor.
 */
public class ExecutionEvent extends EventObject {
	
	/**
	 * The unique id identifying the Batch Job
	 */
	private String id;
	
	/**
	 * Exception cause (if any).
	 */
	private Throwable ex;

	/**
	 * Construct a new instance
	 * @param source the source of this event 
	 * @param id the unique id for this event 
	 */
	public ExecutionEvent(Object source, String id) {
		super(source);
		this.id = id;
	}
	
	/**
	 * Construct a new instance
	 * @param ex the exception occurred
	 * @param source the source of this event 
	 * @param id the unique id for this event
	 */
	public ExecutionEvent(Throwable ex, Object source, String id) {
		super(source);
		this.id = id;
		this.ex = ex;
	}
	
	/**
	 * Obtain the id
	 * @return the batch job id
	 */
	public String getId() {
		return id;
	}
	
	/**
	 * Get the exception cause
	 * @return the throwable
	 */
	public Throwable getThrowable() {
		// Null unless the event came from the exception constructor.
		return ex;
	}
}
