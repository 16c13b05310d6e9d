/*
 * Wraps a BatchJob so that running it also drives its BatchExecutionContext, notifies the
 * execution listeners and calls the job's annotated callbacks. The constructor finds the callback
 * methods once, by reflection. execute then runs in this order: starting state, preExecute
 * listeners, the BeforeExecute method, the job itself, the AfterExecute method, and then either
 * the postExecute listeners or, on failure, the onException listeners. Every other BatchJob method
 * forwards to the wrapped job.
 */
package com.prisaza.common.batch.executor;

import com.prisaza.common.batch.BatchJob;
import com.prisaza.common.batch.BatchJobCallbackInvocationException;
import com.prisaza.common.batch.BatchJobException;
import com.prisaza.common.batch.DataWriter;
import com.prisaza.common.batch.RecordStateListener;
import com.prisaza.common.batch.annotation.AfterExecute;
import com.prisaza.common.batch.annotation.BeforeExecute;
import com.prisaza.common.batch.reader.DataReader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * <code>BatchJobWrapper</code> class is used to implement the call back feature
 * within a <code>BatchExecutor</code>.
 */
public class BatchJobWrapper<T> implements BatchJob<T> {
	private BatchJob<T> job;
	/**
	 * This is the executor's own list, passed in as is. A null list means no listener is called.
	 */
	private List<BatchJobExecutionListener> listeners;
	private Method beforeExecute;
	private Method afterExecute;

	public BatchJobWrapper(final BatchJob<T> job,
			final List<BatchJobExecutionListener> listeners) {
		this.job = job;
		this.listeners = listeners;

		Class klass = job.getClass();
		// getDeclaredMethods sees only methods declared on the job's own class, not inherited
		// ones. If several methods carry the same annotation, the last one visited wins.
		// setAccessible allows private callbacks to be invoked.
		for (Method m : klass.getDeclaredMethods()) {
			if (m.isAnnotationPresent(BeforeExecute.class)) {
				beforeExecute = m;
				beforeExecute.setAccessible(true);
			}
			if (m.isAnnotationPresent(AfterExecute.class)) {
				afterExecute = m;
				afterExecute.setAccessible(true);
			}
		}
	}

	public void addRecordStateListener(final RecordStateListener listener) {
		this.job.addRecordStateListener(listener);
	}

	public T execute(final BatchExecutionContext context)
			throws BatchJobException {
		// Marks STARTING and records the start time before any listener or callback runs.
		context.executionStarting();
		if (listeners != null) {
			// The preExecute and postExecute events carry the job as source and its unique id as
			// id, which is the key DefaultBatchController removes.
			ExecutionEvent event = new ExecutionEvent(job, job.getUniqueId());
			for (BatchJobExecutionListener listener : listeners) {
				listener.preExecute(event);
			}
		}
		if (beforeExecute != null) {
			invokeWithNullParam(job, beforeExecute);
		}

		T ret;
		try {
			ret = job.execute(context);
			if (afterExecute != null) {
				invokeWithNullParam(job, afterExecute);
			}
		} catch (Exception e) {
			// An unchecked failure of the job or of its AfterExecute callback ends the job too.
			context.executionFailed();
			// job.execute declares only BatchJobException, and invokeWithNullParam declares
			// nothing, so any other exception caught here is unchecked and the cast holds.
			if (e instanceof BatchJobException)
				context.addCheckedException(e);
			else
				context.addUncheckedException((RuntimeException) e);
			if (listeners != null) {
				ExecutionEvent event = new ExecutionEvent(e, job, job
						.getUniqueId());
				for (BatchJobExecutionListener listener : listeners) {
					listener.onException(event);
				}
			}
			// Rethrowing the Exception variable compiles because Java's precise rethrow narrows it
			// to those same kinds. The exception then completes the pool's Future.
			throw e;
		}
		if (listeners != null) {
			ExecutionEvent event = new ExecutionEvent(job, job.getUniqueId());
			for (BatchJobExecutionListener listener : listeners) {
				listener.postExecute(event);
			}
		}
		// Set after the postExecute listeners run, so those listeners still see the job as not
		// done. A job that stopped or failed in its run keeps that state.
		if (!context.isDone())
			context.executionCompleted();
		return ret;
	}

	/**
	 * Invokes a no-argument callback. Each reflective failure, including an exception thrown by
	 * the callback itself, is printed and rethrown as BatchJobCallbackInvocationException.
	 */
	private void invokeWithNullParam(Object obj, Method m) {
		try {
			m.invoke(obj, (Object[]) null);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw new BatchJobCallbackInvocationException(e);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new BatchJobCallbackInvocationException(e);
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			throw new BatchJobCallbackInvocationException(e);
		}
	}

	public String getGroup() {
		return this.job.getGroup();
	}

	public int getId() {
		return this.job.getId();
	}

	public String getName() {
		return this.job.getName();
	}

	public void setCommitInterval(final int interval) {
		this.job.setCommitInterval(interval);
	}

	public void setDataReader(final DataReader reader) {
		this.job.setDataReader(reader);
	}

	public void setDataWriter(final DataWriter writer) {
		this.job.setDataWriter(writer);
	}

	public void setGroup(final String group) {
		this.job.setGroup(group);
	}

	public void setId(final int id) {
		this.job.setId(id);
	}

	public void setName(final String name) {
		this.job.setName(name);
	}

	public String getUniqueId() {
		return this.job.getUniqueId();
	}

	public void setUniqueId(final String uid) {
		this.job.setUniqueId(uid);
	}

	public void setExecutionParameter(final Object parameter) {
		this.job.setExecutionParameter(parameter);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("BatchJob [").append(job.getName()).append("(").append(
				job.getId()).append(")").append("@").append(job.getGroup())
				.append(":").append(job.getUniqueId()).append("]");

		return sb.toString();
	}

	public DataReader getDataReader() {
		return this.job.getDataReader();
	}
}
