/*
 * Keeps one factory per configuration file name and, inside each factory, one BatchController per
 * batch name. createBatchProcessFactory returns the shared factory for a file.
 * createBatchController parses that XML file on first use, looks up the named Batch and builds a
 * controller with its own executor and thread pool, picking the database-backed classes when the
 * batch enables database support. The static queries gather batch names, running job ids and
 * remote handlers across every factory.
 */
package com.prisaza.common.batch;

import com.prisaza.common.batch.config.Batch;
import com.prisaza.common.batch.config.BatchProcess;
import com.prisaza.common.batch.config.ObjectFactory;
import com.prisaza.common.batch.controller.BatchController;
import com.prisaza.common.batch.controller.DBSupportBatchController;
import com.prisaza.common.batch.controller.DefaultBatchController;
import com.prisaza.common.batch.executor.BatchExecutor;
import com.prisaza.common.batch.executor.BatchJobExecutionListener;
import com.prisaza.common.batch.executor.BatchRemoteHandler;
import com.prisaza.common.batch.executor.DefaultBatchExecutor;
import com.prisaza.common.batch.executor.ExecutionEvent;
import com.prisaza.common.batch.executor.LoopThroughDBSupportExecutor;
import com.prisaza.common.batch.persist.IBatchJobDataDao;
import com.prisaza.common.resource.ResourceUtils;
import com.prisaza.common.thread.GeneralThreadPool;
import com.prisaza.common.xml.JAXBXmlObjecter;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * 
 * This class manages BatchController objects within the boundary of a factory
 * instance that is unique typically within the same classloader. Each factory
 * instance manages the executing BatchController objects which may be existing
 * in its ClassLoader.
 * 
 */
public class BatchProcessFactory {
	// --------------------- static ----------------------

	private static final ConcurrentHashMap<String, BatchProcessFactory> factories = new ConcurrentHashMap<String, BatchProcessFactory>();

	/**
	 * Serializes creation of new factories for all file names; lookups outside it read the
	 * concurrent map directly.
	 */
	private static final Lock getInstanceLock = new ReentrantLock();

	/**
	 * Per-factory lock for building controllers, so factories for different files never wait on
	 * each other.
	 */
	private Lock batchControllerLock = new ReentrantLock();

	private BatchProcess batchProcess;

	// -------------------------- other-----------------

	private String configFileName;

	/**
	 * Controllers by batch name; DoneExecutionListener removes entries using the event id as the
	 * key.
	 */
	private Map<String, BatchController> controllers = new ConcurrentHashMap<String, BatchController>();

	private BatchProcessFactory(String configFileName) {
		this.configFileName = configFileName;
	}

	/**
	 * This method thread safe.
	 * 
	 * @param configFileName
	 */
	public static BatchProcessFactory createBatchProcessFactory(
			String configFileName) {
		// Double-checked creation: two threads asking for the same file may both miss here, but
		// only the first to take the lock puts a factory, the second finds it in the inner check,
		// and both return the same instance.
		if (!factories.containsKey(configFileName)) {
			getInstanceLock.lock();
			try {
				if (!factories.containsKey(configFileName)) {
					factories.put(configFileName, new BatchProcessFactory(
							configFileName));
				}
			} finally {
				getInstanceLock.unlock();
			}
		}
		return factories.get(configFileName);
	}

	/**
	 * This method must be called before any jobs can be added.
	 * 
	 * @param name
	 * @throws IllegalStateException
	 *             when the batch cannot be found in the batch process
	 *             configuration file, xml.
	 */
	public BatchController createBatchController(final String name) {
		// The same double-checked pattern, per batch name; the configuration is parsed only when a
		// missing name is first requested.
		if (!controllers.containsKey(name)) {
			batchControllerLock.lock();
			try {
				if (!controllers.containsKey(name)) {
					BatchProcess processes = getConfig();
					Batch b = processes.get(name);
					if (b == null) {
						throw new IllegalStateException(
								"could not find batch '"
										+ name
										+ "', check if '"
										+ configFileName
										+ "' is available in classpath or its content is valid. "
										+ "This problem also occurs when two config file with the same name being found in classpath while only one config file is loading.");
					}
					// The Batch flag picks both the controller class and the executor class.
					if (b.isDbSupport()) {
						BatchExecutor e = getBatchExecutor(b, true);
						controllers.put(name, new DBSupportBatchController(e, b));
					} else {
						BatchExecutor e = getBatchExecutor(b, false);
						controllers
								.put(name, new DefaultBatchController(e, b));
					}
				}
			} finally {
				batchControllerLock.unlock();
			}
		}
		return controllers.get(name);
	}

	/**
	 * A NamingException is printed and null is returned, so the database executor may receive a
	 * null DAO.
	 */
	private IBatchJobDataDao lookup(String daoJndiName) {
		try {
			Context c = new InitialContext();
			return (IBatchJobDataDao) c.lookup(daoJndiName);
		} catch (NamingException e) {
			e.printStackTrace();
		}
		return null;
	}

	private BatchExecutor getBatchExecutor(Batch b, boolean dbExecutor) {
		// just a thread pool
		GeneralThreadPool gp = new GeneralThreadPool();
		// Maximum threads come from the partitioner setting, or 100 when it is absent, while the
		// core size is fixed at 30; a batch with no maximum gets 30 core and 100 maximum threads.
		Integer threads = b.getPartitioner().getMaximumNumberOfBatch();
		if (threads == null) {
			threads = 100;
		}
		gp.setCorePoolSize(30);
		gp.setMaxPoolSize(threads);
		gp.init();

		BatchExecutor executor;
		if (dbExecutor) {
			IBatchJobDataDao dao = lookup(b.getDaoJndiName());
			executor = new LoopThroughDBSupportExecutor(dao, gp);
		} else {
			executor = new DefaultBatchExecutor(gp);
		}
		return executor;
	}

	private BatchProcess getConfig() {
		if (batchProcess == null) {
			loadConfigFile();
		}
		return batchProcess;
	}

	@SuppressWarnings("unchecked")
	private void loadConfigFile() {
		// Reads the file through this class's class loader and unmarshals it with JAXB using the
		// config ObjectFactory; any exception becomes an IllegalStateException naming the file.
		try {
			InputStream is = ResourceUtils.findResourceAsStream(this.getClass()
					.getClassLoader(), configFileName);
			JAXBXmlObjecter<BatchProcess> objecter = new JAXBXmlObjecter<BatchProcess>();
			objecter.setDescriptorStream(is);
			objecter.setObjectFactoryClass(ObjectFactory.class);
			batchProcess = objecter.unmarshal();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalStateException("either '" + configFileName
					+ "' is not available in classpath or its content is invalid");
		}
	}

	// ------------------------- inner class ---------------------------

	/**
	 * For done batch job, it will be removed automatically.
	 * 
	 */
	private static class DoneExecutionListener implements BatchJobExecutionListener {
		private BatchProcessFactory factory;

		private DoneExecutionListener(BatchProcessFactory instance) {
			this.factory = instance;
		}

		/**
		 * Removes the controller stored under the event id and logs the job's name, group and
		 * unique id.
		 */
		public void postExecute(ExecutionEvent e) {
			BatchJob job = (BatchJob) e.getSource();
			String id = e.getId();
			factory.controllers.remove(id);
			System.out.println("Batch job '" + id
					+ "' has been done and removed from the context: full name:"
					+ job.getName() + "@" + job.getGroup() + " - unique id: "
					+ job.getUniqueId());
		}

		public void preExecute(ExecutionEvent e) {
		}

		/**
		 * After a failure the name is freed too, so the next createBatchController call builds a
		 * fresh controller.
		 */
		public void onException(ExecutionEvent e) {
			String id = e.getId();
			factory.controllers.remove(id);
		}
	}

	// ------------------------ static method ------------------------
	
	public static synchronized Set<String> getAllRunningBatches() {
		// Union of batch names with a live controller in any factory; a name used in two factories
		// appears once.
		Set<String> running = new HashSet<String>();
		for (BatchProcessFactory f : factories.values()) {
			running.addAll(f.controllers.keySet());
		}
		return running;
	}

	public static synchronized Set<String> getRunningBatchJobIds(String name) {
		Set<String> running = new HashSet<String>();
		for (BatchProcessFactory f : factories.values()) {
			if (f.controllers.get(name) != null) {
				// Ids are merged from every factory that holds a controller under this name, each
				// treated as a DefaultBatchController.
				running.addAll(((DefaultBatchController) f.controllers.get(name))
						.getRunningJobIds());
			}
		}
		return running;
	}

	static synchronized Set<String> getAllRunningBatchJobIds() {
		Set<String> running = new HashSet<String>();
		for (BatchProcessFactory f : factories.values()) {
			for (BatchController c : f.controllers.values()) {
				running.addAll(((DefaultBatchController) c).getRunningJobIds());
			}
		}
		return running;
	}
	
	public static synchronized BatchRemoteHandler getBatchRemoteHandler(
			String name, String jobId) {
		// Only the first factory holding this name is searched; the result is null when no factory
		// has the name or when its attached jobs lack jobId.
		for (BatchProcessFactory f : factories.values()) {
			if (f.controllers.get(name) != null) {
				return f.controllers.get(name).getAttachedJobs().get(jobId);
			}
		}
		return null;
	}

}
