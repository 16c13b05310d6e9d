/*
 * Runs a wrapped batch job once for each record its data reader yields, and keeps each record's
 * state in the database through the DAO. The constructor finds the job's annotated callbacks by
 * reflection. execute marks the context as started, tells listeners, and calls the
 * before-callback. It then loops over the records: it stores each record in the context, marks it
 * IN_PROGRESS, runs the job, and marks it COMPLETED or FAILED. Finally it calls the after-callback
 * and tells listeners again. All other methods pass straight through to the wrapped job.
 */
package com.prisaza.common.batch.executor;

import com.prisaza.common.batch.BatchJob;
import com.prisaza.common.batch.BatchJobCallbackInvocationException;
import com.prisaza.common.batch.BatchJobException;
import com.prisaza.common.batch.DataWriter;
import com.prisaza.common.batch.ExitState;
import com.prisaza.common.batch.RecordState;
import com.prisaza.common.batch.RecordStateListener;
import com.prisaza.common.batch.annotation.AfterExecute;
import com.prisaza.common.batch.annotation.BeforeExecute;
import com.prisaza.common.batch.persist.BatchJobData;
import com.prisaza.common.batch.persist.IBatchJobDataDao;
import com.prisaza.common.batch.reader.DataReadException;
import com.prisaza.common.batch.reader.DataReader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;

/**
 * A convenient wrapper for BatchJob.
 *
 * <li> Wrapper notifies the Job about preparation (BeforeExecute) and end (AfterExecute)
 * 
 * @param <T> the type this Job will ultimate produce
 */
public class LoopThroughBatchJobWrapper<T> implements BatchJob<T> {
	
	/**
	 * The real batch job
	 */
	private BatchJob<T> job;

	/**
	 * List of listeners interested 
	 */
	private List<BatchJobExecutionListener> listeners;
	
	/**
	 * Cached Method which is target
	 */
	private Method beforeExecute;

	/**
	 * Cached Method which is target
	 */
	private Method afterExecute;
	
	/**
	 * The dao to submit the job status into database
	 */
	private IBatchJobDataDao dao;

	/**
	 * Constructor.
	 *
	 * @param dao Dao to save job status into DB
	 * @param job the real job
	 * @param listeners the set of interested listeners
	 */
	public LoopThroughBatchJobWrapper(IBatchJobDataDao dao, BatchJob<T> job, List<BatchJobExecutionListener> listeners){
		this.job = job;
		this.listeners = listeners;
		this.dao = dao;
		
		// Only methods declared on the job's own class are scanned, not inherited ones. If several
		// carry the same annotation, the last one seen wins, and getDeclaredMethods returns them
		// in no fixed order. setAccessible lets private callbacks be called.
		Class klass = job.getClass();
		for(Method m : klass.getDeclaredMethods()){
			if(m.isAnnotationPresent(BeforeExecute.class)){
				beforeExecute = m;
				beforeExecute.setAccessible(true);
			}
			if(m.isAnnotationPresent(AfterExecute.class)){
				afterExecute = m;
				afterExecute.setAccessible(true);
			}
		}
	}
	
	public void addRecordStateListener(RecordStateListener listener) {
		this.job.addRecordStateListener(listener);
	}
	
	/**
	 * The wrapped job's execute runs once per record, not once per run, and the current record
	 * reaches it through the context.
	 */
	@Override
	public T execute(BatchExecutionContext context) throws BatchJobException {

		context.executionStarting();

		if(listeners != null){
			ExecutionEvent event = new ExecutionEvent(job, job.getUniqueId());
			for(BatchJobExecutionListener listener : listeners)
				listener.preExecute(event);
		}
		
		if(beforeExecute != null)
			invokeWithNullParam(job, beforeExecute);
		
		// A failed record does not end the loop; the next record is still read. Only an exhausted
		// reader, a stop signal or a read error ends it.
		while(job.getDataReader().hasNext()) {
			
			BatchJobData r = null;
			// A read failure throws out of execute at once, so neither the after-callback nor
			// postExecute runs for this run.
			try {
				r = (BatchJobData) job.getDataReader().readNext();
			} catch(DataReadException e1) {
				// cannot read next data from reader
				throw new BatchJobException(e1.getMessage(), ""); 
			}
			// save temporary reader
			context.setBatchJobDetailData(r);

			long duration, start = 0;
			try {
				// The stop signal is checked only between records, so a record already running
				// finishes first and the loop then breaks.
				if(!context.signalStop()) {

					r.setRecordState(RecordState.IN_PROGRESS);
					r.setStartDate(new Date());
					// The IN_PROGRESS state is committed in its own transaction before the job
					// runs, so it persists even if the job then fails.
					dao.updateBatchJobData(r);
					
					start = System.currentTimeMillis();

					job.execute(context);
					
					// The duration is in milliseconds from just before the job call to just after
					// it returns; for example, start 1000 and end 1250 give 250.
					duration = System.currentTimeMillis() - start;
					
					r.setRecordState(RecordState.COMPLETED);
					r.setEndDate(new Date());
					r.setDuration(duration);
					dao.updateBatchJobData(r);
					
				} else {
					context.setExitState(ExitState.STOPPED);
					context.executionStopped();
					break; // exit while loop
				}
			} catch (Exception e) {
				
				// get whatever possible; an unchecked failure of the job fails its record too
				r.setRecordState(RecordState.FAILED);
				r.setEndDate(new Date());
				r.setDuration(System.currentTimeMillis() - start);
				dao.updateBatchJobData(r);
				
				// The failure is kept in the context: a BatchJobException goes to the checked
				// list, and any other exception to the unchecked list.
				context.executionFailed();
				if (e instanceof BatchJobException)
					context.addCheckedException(e);
				else
					context.addUncheckedException((RuntimeException) e);
				context.setExitState(ExitState.FAILED);
				
				// onException fires once per failed record, and each event carries that record's
				// exception.
				if(listeners != null){
					ExecutionEvent event = new ExecutionEvent(e, job, job.getUniqueId());
					for(BatchJobExecutionListener listener : listeners)
						listener.onException(event);
				}
			}
		}// end of while loop
		
		// The after-callback runs whether records failed or the run was stopped.
		if(afterExecute != null)
			invokeWithNullParam(job, afterExecute);
		
		if(listeners != null){
			ExecutionEvent event = new ExecutionEvent(job, job.getUniqueId());
			for(BatchJobExecutionListener listener : listeners)
				listener.postExecute(event);
		}
		
		// A run that stopped, or had a failed record, keeps that state.
		if(!context.isDone())
			context.executionCompleted();
		// The wrapped job's own results are discarded, so callers always get null.
		return null;
	}
	
	/**
	 * The callback is called with no arguments, so it must take no parameters. Any reflection
	 * failure is printed and rethrown wrapped in BatchJobCallbackInvocationException. Thrown from
	 * the before-callback, this skips the whole record loop.
	 */
	private void invokeWithNullParam(Object obj, Method m){
		try {
			m.invoke(obj, (Object[])null);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw new BatchJobCallbackInvocationException(e);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new BatchJobCallbackInvocationException(e);
		} catch (InvocationTargetException e){
			e.printStackTrace();
			throw new BatchJobCallbackInvocationException(e);
		}
	}

	@Override
	public String getGroup() {
		return job.getGroup();
	}

	@Override
	public int getId() {
		return job.getId();
	}

	@Override
	public String getName() {
		return job.getName();
	}

	@Override
	public void setCommitInterval(int interval) {
		job.setCommitInterval(interval);
	}

	@Override
	public void setDataReader(DataReader reader) {
		job.setDataReader(reader);
	}

	@Override
	public void setDataWriter(DataWriter writer) {
		job.setDataWriter(writer);
	}

	@Override
	public void setGroup(String group) {
		job.setGroup(group);
	}

	@Override
	public void setId(int id) {
		job.setId(id);
	}

	@Override
	public void setName(String name) {
		job.setName(name);		
	}

	@Override
	public String getUniqueId() {
		return job.getUniqueId();
	}

	@Override
	public void setUniqueId(String uid) {
		job.setUniqueId(uid);
	}

	@Override
	public void setExecutionParameter(Object parameter) {
		job.setExecutionParameter(parameter);
	}
	
	@Override
	public String toString(){
		return new StringBuilder("LoopThroughBatchJob ")
				   .append("[")
				   .append(job.getName())
				   .append("(")
				   .append(job.getId())
				   .append(")")
				   .append("@")
				   .append(job.getGroup())
				   .append(":")
				   .append(job.getUniqueId())
				   .append("]")
				   .toString();
	}	

	@Override
	public DataReader getDataReader() {
		return job.getDataReader();
	}
}
