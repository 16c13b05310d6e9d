/*
 * Starts the batch jobs for one configured Batch and keeps each running job's handler under its
 * batch ID, so the job can be stopped, queried or released. startBatch builds one job, or one job
 * per partition when the Batch has a partitioner, and hands each job to start. start submits the
 * job to the BatchExecutor and records the handler it returns. A DoneExecutionListener, registered
 * with the executor in the constructor, removes an entry when its job finishes or throws. The
 * stop, isRunning and release methods all act on that map, and they ignore ids they cannot find in
 * it.
 */
package com.prisaza.common.batch.controller;

import com.prisaza.common.batch.BatchJob;
import com.prisaza.common.batch.BatchPartitioner;
import com.prisaza.common.batch.Replies;
import com.prisaza.common.batch.Reply;
import com.prisaza.common.batch.config.Batch;
import com.prisaza.common.batch.config.BatchProcess;
import com.prisaza.common.batch.config.InitParam;
import com.prisaza.common.batch.config.Partitioner;
import com.prisaza.common.batch.executor.BatchExecutor;
import com.prisaza.common.batch.executor.BatchJobExecutionListener;
import com.prisaza.common.batch.executor.BatchRemoteHandler;
import com.prisaza.common.batch.executor.ExecutionEvent;
import com.prisaza.common.util.ReflectionUtil;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DefaultBatchController implements BatchController {
	/**
	 * Keyed by BatchRemoteHandler.getBatchID. With DefaultBatchExecutor that is the job's unique
	 * id, which is also the id the listener gets from ExecutionEvent.getId, so the listener
	 * removes the right entry. The map is concurrent because the listener removes entries on the
	 * pool thread while callers read and add entries.
	 */
	private Map<String, BatchRemoteHandler> attachedJobsByID;
	private BatchExecutor executor;

	private String name;
	private DoneExecutionListener listener;
	private BatchProcess batchProcess;

	private Batch batch;

	/**
	 * The lock is static, so every controller instance shares it: batch starts are serialized
	 * across all controllers, not just within one.
	 */
	private static final Lock lock = new ReentrantLock();

	/**
	 * Static nested listener that holds its controller explicitly and detaches finished jobs from
	 * that controller's map.
	 */
	private static class DoneExecutionListener implements
			BatchJobExecutionListener {
		private DefaultBatchController controllerInstance;

		private DoneExecutionListener(DefaultBatchController instance) {
			this.controllerInstance = instance;
		}

		public void postExecute(final ExecutionEvent e) {
			BatchJob job = (BatchJob) e.getSource();
			String id = e.getId();
			// This runs on the pool thread after the job returns normally, and onException does
			// the same for a job that threw, so a job leaves the map either way.
			controllerInstance.attachedJobsByID.remove(id);
			System.out.println("Batch job '" + id + "' has been done "
					+ "and removed from the context: full name:"
					+ job.getName() + "@" + job.getGroup() + " - unique id: "
					+ job.getUniqueId());
		}

		public void preExecute(final ExecutionEvent e) {

		}

		public void onException(final ExecutionEvent e) {
			String id = e.getId();
			controllerInstance.attachedJobsByID.remove(id);
		}
	}

	// Constructor
	public DefaultBatchController(final BatchExecutor batchExecutor,
			final Batch batch) {
		attachedJobsByID = new ConcurrentHashMap<String, BatchRemoteHandler>();
		this.executor = batchExecutor;
		this.listener = new DoneExecutionListener(this);
		// The listener hears every job this executor runs. Removing an id that this controller
		// never stored does nothing.
		this.executor.addExecutionListener(listener);
		this.batch = batch;
	}

	// Popular getters and setters
	public BatchExecutor getExecutor() {
		return executor;
	}

	public void setExecutor(final BatchExecutor executor) {
		this.executor = executor;
	}

	public void setTablePrefix(final String prefix) {

	}

	/*
	 * Start a single batch with given parameters.
	 */
	public <T> Reply<T> start(final BatchJob<T> job) {
		// execute returns a handle at once while the job runs on the executor's pool. The handle
		// is stored under its batch ID so that stop and isRunning can reach it.
		BatchRemoteHandler<T> result = executor.execute(job);
		attachedJobsByID.put(result.getBatchID(), result);
		// a job that ended before it was put here has already missed the listener
		if (result.isDone()) {
			attachedJobsByID.remove(result.getBatchID());
		}
		return new Reply<T>(result);
	}

	/*
	 * Start a batch executor with given parameters. This will create multiple
	 * jobs based on the parameters given
	 * 
	 * @see
	 * com.prisaza.common.batch.controller.BatchController#startBatch(java.
	 * lang.Object)
	 */
	public Replies startBatch(final Object parameter) {
		lock.lock();
		try {
			return startBatchForType(Object.class, parameter);
		} finally {
			lock.unlock();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.prisaza.common.batch.controller.BatchController#startBatch(java
	 * .lang.Class, java.lang.Object)
	 */
	public <T> Replies<T> startBatch(final Class<T> returnType,
			final Object parameter) {
		lock.lock();
		try {
			return startBatchForType(returnType, parameter);
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Builds and starts the jobs for one call and returns one Reply per job started. With a
	 * partitioner the count is whatever getNumberOfBatchJobs returns, so a count of zero gives an
	 * empty Replies. Both public callers hold the static lock while this runs.
	 */
	@SuppressWarnings("unchecked")
	private <T> Replies<T> startBatchForType(final Class<T> returnType,
			final Object parameter) {
		Replies<T> replies = new Replies<T>();
		Class implClass = batch.getImplClass();

		if (batch.getPartitioner() != null) {
			Partitioner partitioner = batch.getPartitioner();
			Class<? extends BatchPartitioner> partitionerClass = partitioner
					.getImplClass();
			// The partitioner class needs an accessible no-arg constructor. Otherwise
			// createNewInstance throws IllegalStateException before any job is started.
			BatchPartitioner partitionerInstance = (BatchPartitioner) createNewInstance(partitionerClass);

			// check the various methods
			if (partitioner.getMaximumNumberOfBatch() != null) {
				partitionerInstance.setMaximumNumberOfBatchJobs(partitioner
						.getMaximumNumberOfBatch());
			}
			if (partitioner.getChunkSize() != null) {
				partitionerInstance.setChunkSize(partitioner.getChunkSize());
			}

			// setUp runs after the optional limits are applied, so it sees them, and before the
			// job count is read. A null limit leaves the partitioner's own value.
			partitionerInstance.setUp(parameter);

			// calculate the number of jobs
			int numberOfJobs = partitionerInstance.getNumberOfBatchJobs();
			for (int i = 0; i < numberOfJobs; i++) {
				String uid = createUUID();
				BatchJob<T> job = createBatchJob(returnType, implClass,
						batch.getParameters());
				job.setUniqueId(uid);
				job.setExecutionParameter(parameter);
				// Each job gets its own reader, created by the partitioner from that job's uid.
				job.setDataReader(partitionerInstance.createDataReader(uid));
				job.setCommitInterval(batch.getCommitInterval());
				job.setGroup(batch.getGroup());
				job.setName(batch.getName());
				// The serial number is the current map size plus one. With two jobs still
				// attached, the new job gets 3. Finished jobs have already been removed, so only
				// jobs attached at this moment are counted.
				job.setId(attachedJobsByID.size() + 1);

				Reply<T> reply = start(job);
				replies.add(reply);
			}
		} else {
			// Without a partitioner a single job is started, and the controller sets no data
			// reader on it.
			String uid = createUUID();
			BatchJob<T> job = createBatchJob(returnType, implClass,
					batch.getParameters());

			job.setUniqueId(uid);
			job.setCommitInterval(batch.getCommitInterval());
			job.setExecutionParameter(parameter);
			job.setGroup(batch.getGroup());
			job.setName(batch.getName());
			job.setId(attachedJobsByID.size() + 1);

			Reply<T> reply = start(job);
			replies.add(reply);
		}
		return replies;
	}

	private String createUUID() {
		return UUID.randomUUID().toString();
	}

	/**
	 * Instantiates the configured job class. With no InitParams it uses the no-arg constructor.
	 * Otherwise it picks a constructor by the params' declared types in list order, and each value
	 * goes through ReflectionUtil.getValueOf with its type. For example, params typed String then
	 * Integer give cparams {String.class, Integer.class}, with the values in the same order. ret
	 * only fixes T.
	 */
	@SuppressWarnings("unchecked")
	private <T> BatchJob<T> createBatchJob(final Class<T> ret,
			final Class implClass, final List<InitParam> params) {
		BatchJob<T> job;
		if (params == null || params.isEmpty()) {
			job = (BatchJob<T>) ReflectionUtil.newInstance(implClass);
		} else {
			// create new instance from the list of provided parameters
			Class[] cparams = new Class[params.size()];
			Object[] cvalues = new Object[params.size()];
			int j = 0;
			for (InitParam p : params) {
				cparams[j] = p.getType();
				cvalues[j] = ReflectionUtil.getValueOf(p.getType(), p
						.getValue());
				j++;
			}
			job = (BatchJob<T>) ReflectionUtil.newInstance(implClass, cparams,
					cvalues);
		}
		return job;
	}

	/**
	 * Uses Class.newInstance. Both checked reflection failures are printed and rethrown as
	 * IllegalStateException, so callers see one unchecked type.
	 */
	@SuppressWarnings("unchecked")
	private Object createNewInstance(final Class klass) {
		try {
			return klass.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
			throw new IllegalStateException("could not instantiate class '"
					+ klass + "'!", e);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new IllegalStateException("no-arg constructor for class '"
					+ klass + "' is not either specified or visible", e);
		}
	}

	/**
	 * Stopping only sets a flag: the handler moves the context to STOPPING, and the job can see
	 * this through signalStop. The thread is not interrupted. Ids that are not attached, including
	 * those of finished jobs, are ignored.
	 */
	public void stop(final BatchJob job) {
		if (attachedJobsByID.containsKey(job.getUniqueId())) {
			attachedJobsByID.get(job.getUniqueId()).stop();
		}
	}

	public void stop(final String batchID) {
		if (attachedJobsByID.containsKey(batchID)) {
			attachedJobsByID.get(batchID).stop();
		}
	}

	public void stopAll() {
		for (BatchRemoteHandler result : attachedJobsByID.values()) {
			result.stop();
		}
	}

	/**
	 * Returns false both for ids that are not attached and for attached handlers that are already
	 * done.
	 */
	public boolean isRunning(final BatchJob job) {
		if (attachedJobsByID.containsKey(job.getUniqueId())) {
			return !attachedJobsByID.get(job.getUniqueId()).isDone();
		}
		return false;
	}

	public boolean isRunning(final String jobId) {
		if (attachedJobsByID.containsKey(jobId)) {
			return !attachedJobsByID.get(jobId).isDone();
		}
		return false;
	}

	/**
	 * Stops every attached job before clearing the map, whereas destroyAll clears without
	 * stopping. In both cases the executor, and with it the thread pool, is released.
	 */
	public void release() {
		stopAll();
		synchronized (this) {
			attachedJobsByID.clear();
			listener = null;
			executor.release();
		}
	}

	public void destroyAll() {
		synchronized (this) {
			attachedJobsByID.clear();
			listener = null;
			executor.release();
		}
	}

	/**
	 * Returns the live map, not a copy, so callers see and can change this controller's own
	 * entries.
	 */
	public Map<String, BatchRemoteHandler> getAttachedJobs() {
		return attachedJobsByID;
	}

	/**
	 * A live key view of the same map, which shrinks as jobs finish.
	 */
	public Set<String> getRunningJobIds() {
		return attachedJobsByID.keySet();
	}
}
