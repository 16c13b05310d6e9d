package com.prisaza.common.batch.executor;

import com.prisaza.common.batch.BatchJob;
import com.prisaza.common.batch.BatchJobIdAssigner;
import com.prisaza.common.batch.persist.IBatchJobDataDao;
import com.prisaza.common.thread.GeneralThread;
import com.prisaza.common.thread.GeneralThreadPool;
import com.prisaza.common.thread.ThreadPool;
import com.prisaza.common.util.EJBInjectionHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * A simple implementation for {@link BatchExecutor}
 *
 * <li>Wrap BatchJob with {@link LoopThroughBatchJobWrapper}
 *
 * <li>Cache BeforeExecute and AfterExecute Method for {@link LoopThroughBatchJobWrapper}
 *
 * <li>Support Listener (preExecute, postExecute, onException)
 * 
 * <li>Support Batch job state save to DB
 *
 */
public class LoopThroughDBSupportExecutor implements BatchExecutor {

	/**
	 * Pool to use for executing batchjob.
	 */
	private ThreadPool pool;

	/**
	 * Use for assigning batchjob id. 
	 * Not really necessary but make sense
	 */
	private BatchJobIdAssigner idAssigner;

	/**
	 * Use to create new thread.
	 */
	private ThreadFactory threadFactory;
	
	/**
	 * List of listeners interested 
	 */
	private ArrayList<BatchJobExecutionListener> listeners;
	
	/**
	 * The dao to submit the job status into database
	 */
	private IBatchJobDataDao dao;


	/**
	 * Thread factory to create new thread
	 */
	private static class BatchThreadFactory implements ThreadFactory {
		
		/**
		 * Defaults used until setName is first called.
		 */
		private String name = "b";
		
		private String group = "BatchProcess";

		public void setName(String name, String group) {
			this.name = name;
			this.group = group;
		}
		
		@Override
		public Thread newThread(Runnable r) {
			return new GeneralThread(r, name, group);
		}
	}

	/**
	 * Constructor.
	 * @param dao
	 * @param pool
	 */
	public LoopThroughDBSupportExecutor(IBatchJobDataDao dao, ThreadPool pool) {
		this.dao = dao;
		this.pool = pool;
		this.threadFactory = new BatchThreadFactory();
		// Only a GeneralThreadPool gets this factory; other pools keep their own thread naming.
		if (pool instanceof GeneralThreadPool) {
			((GeneralThreadPool)this.pool).setThreadFactory(threadFactory);
		}
	}

	@Override
	public <T> BatchRemoteHandler<T> execute(final BatchJob<T> job) {
		
		final BatchExecutionContext context = new BatchExecutionContext();		
		context.setCreateTime(new Date());
		context.setJobName(job.getName());
		context.setJobGroup(job.getGroup());
		context.setJobSerialNumber(job.getId());
		context.setJobUUID(job.getUniqueId());
		
		// Resources are injected on the caller's thread, before the job is submitted.
		EJBInjectionHelper helper = new EJBInjectionHelper();
		helper.injectResources(job);
		
		((BatchThreadFactory) this.threadFactory).setName(job.getName() == null ? "b" : job.getName() + job.getId(),   
					job.getGroup() == null ? "BatchProcess" : job.getGroup());
		
		// The shared factory was just renamed: job "imp" with id 7 gives threads named "imp7", a
		// null name gives "b". It affects only threads created after this call.
		Future<T> future = pool.submit(new Callable<T>() {

			@Override
			public T call() throws Exception {
				// The listeners field is read when the task runs, not at submit time. The callback
				// scan also happens on the pool thread.
				LoopThroughBatchJobWrapper<T> interceptedJob = 
						new LoopThroughBatchJobWrapper<T>(dao, job, listeners);
				return interceptedJob.execute(context);
			}
		});		
		
		// Returns at once; the job runs asynchronously in the pool.
		return new BatchRemoteHandler<T>(future, context, job.getUniqueId());
	}

	@Override
	public void setBatchJobIDAssigner(BatchJobIdAssigner assigner) {
		this.idAssigner = assigner;
	}

	public int getActiveJobs() {
		return pool.getActiveTasks();
	}

	public long getCompletedJobs() {
		return pool.getCompletedTasks();
	}
	
	public void addExecutionListener(BatchJobExecutionListener listener){
		if(this.listeners == null)
			this.listeners = new ArrayList<BatchJobExecutionListener>();
		this.listeners.add(listener);
	}

	/**
	 * The thread factory is cleared here, so execute fails with a NullPointerException if called
	 * after release.
	 */
	public void release(){
		if(this.listeners != null)
			this.listeners.clear();
		this.idAssigner = null;
		this.threadFactory = null;
		this.pool.release();
	}
}
