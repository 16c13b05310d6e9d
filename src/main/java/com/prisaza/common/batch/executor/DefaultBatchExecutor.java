/*
 * Runs each BatchJob on a ThreadPool. execute copies the job's name, group, id and UUID into a
 * fresh BatchExecutionContext, injects resources into the job, names the next pool thread after
 * the job, and submits a task. That task wraps the job in BatchJobWrapper with the registered
 * listeners and runs it. The returned BatchRemoteHandler carries the job's unique id as its batch
 * ID.
 */
package com.prisaza.common.batch.executor;

import com.prisaza.common.batch.BatchJob;
import com.prisaza.common.batch.BatchJobIdAssigner;
import com.prisaza.common.thread.GeneralThread;
import com.prisaza.common.thread.GeneralThreadPool;
import com.prisaza.common.thread.ThreadPool;
import com.prisaza.common.util.EJBInjectionHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public class DefaultBatchExecutor implements BatchExecutor {
	private ThreadPool pool;
	private BatchJobIdAssigner idAssigner;
	private ThreadFactory threadFactory;
	private ArrayList<BatchJobExecutionListener> listeners;

	/**
	 * A thread factory with a mutable name and group. It only names threads when the pool is a
	 * GeneralThreadPool, since that is the only case where the constructor installs it.
	 */
	private static class BatchThreadFactory implements ThreadFactory {
		private String name = "b";
		private String group = "BatchProcess";

		public void setName(final String name, final String group) {
			this.name = name;
			this.group = group;
		}

		public Thread newThread(final Runnable r) {
			return new GeneralThread(r, this.name, this.group);
		}
	}

	public DefaultBatchExecutor(final ThreadPool pool) {
		this.pool = pool;
		// Register ourself as a thread factory
		this.threadFactory = new BatchThreadFactory();
		if (pool instanceof GeneralThreadPool) {
			((GeneralThreadPool) pool).setThreadFactory(threadFactory);
		}
	}

	public <T> BatchRemoteHandler<T> execute(final BatchJob<T> job) {
		final BatchExecutionContext context = new BatchExecutionContext();

		context.setCreateTime(new Date());
		context.setJobName(job.getName());
		context.setJobGroup(job.getGroup());
		context.setJobSerialNumber(job.getId());
		context.setJobUUID(job.getUniqueId());

		// Do the injections using the EJBInjectionHelper class
	    EJBInjectionHelper helper = new EJBInjectionHelper();
	    helper.injectResources(job);
		
		((BatchThreadFactory) threadFactory).setName(job.getName() == null ? "b"
				: job.getName() + job.getId(),
				job.getGroup() == null ? "BatchProcess" : job.getGroup());

		// The name set just above applies only to threads the pool creates after that point. A
		// reused thread keeps its old name. For example, job "load" with id 3 and a null group
		// gives thread "load3" in group "BatchProcess", and a null name gives "b".
		Future<T> future = this.pool.submit(new Callable<T>() {
			public T call() throws Exception {
				BatchJobWrapper<T> interceptedJob = new BatchJobWrapper<T>(
						job, listeners);
				return interceptedJob.execute(context);
			}
		});
		return new BatchRemoteHandler<T>(future, context, job.getUniqueId());
	}

	public void setBatchJobIDAssigner(final BatchJobIdAssigner assigner) {
		this.idAssigner = assigner;
	}

	public int getActiveJobs() {
		return this.pool.getActiveTasks();
	}

	public long getCompletedJobs() {
		return this.pool.getCompletedTasks();
	}

	public void addExecutionListener(final BatchJobExecutionListener listener) {
		if (this.listeners == null)
			this.listeners = new ArrayList<BatchJobExecutionListener>();
		this.listeners.add(listener);
	}

	/**
	 * Clears the listener list, which is shared with any wrapper still running, and then releases
	 * the pool.
	 */
	public void release() {
		if (this.listeners != null)
			this.listeners.clear();
		this.idAssigner = null;
		this.threadFactory = null;
		this.pool.release();
	}
}
