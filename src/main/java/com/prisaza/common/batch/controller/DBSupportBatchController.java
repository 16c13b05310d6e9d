/*
 * Starts one configured batch as many jobs and tracks them until they end. A startBatch call first
 * saves an execution record through a DAO looked up by name. It then sets up a partitioner keyed
 * by that record's id and asks it for data readers one by one, building, configuring and
 * submitting one job per reader. The executor runs the jobs and returns handlers, which are kept
 * in a map by batch ID. A listener registered in the constructor removes an entry when its job
 * ends or fails, and stop, isRunning and release all act on whatever is still in that map.
 */
package com.prisaza.common.batch.controller;

import com.prisaza.common.batch.BatchJob;
import com.prisaza.common.batch.BatchPartitioner;
import com.prisaza.common.batch.DBSupportPartitioner;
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
import com.prisaza.common.batch.persist.BatchJobExecutionData;
import com.prisaza.common.batch.persist.IBatchJobDataDao;
import com.prisaza.common.batch.reader.DataReader;
import com.prisaza.common.util.EJBInjectionHelper;
import com.prisaza.common.util.ReflectionUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * <p> Provides mechanism to control the jobs of a configured batch. Each controller uses an executor to execute
 * the submitted jobs and keeps track of the attached ones until they are done</p>
 */
public class DBSupportBatchController implements BatchController {

    /**
     * Changed both by controller calls and by listener callbacks, so removals can happen while
     * other methods iterate or look up entries.
     */
    private Map<String, BatchRemoteHandler> attachedJobsByID = new ConcurrentHashMap<String, BatchRemoteHandler>();
    private BatchExecutor executor;
    private String name;
    private DoneExecutionListener listener;
    private BatchProcess batchProcess;
    private Batch batch;
    /**
     * Static, so it is shared by every controller instance: startBatch calls on different
     * controllers also wait for each other.
     */
    private static final Lock lock = new ReentrantLock();

    /**
     * Holds an explicit controller reference because a static nested class has no enclosing
     * instance.
     */
    private static class DoneExecutionListener implements BatchJobExecutionListener {

        private DBSupportBatchController controllerInstance;

        private DoneExecutionListener(DBSupportBatchController instance) {
            this.controllerInstance = instance;
        }

        public void postExecute(ExecutionEvent e) {
            BatchJob job = (BatchJob) e.getSource();
            String id = e.getId();
            controllerInstance.attachedJobsByID.remove(id);
            System.out.println("Batch job '" + id + "' has been done and removed from the context: full name:" + job.getName() + "@" + job.getGroup() + " - unique id: " + job.getUniqueId());
        }

        public void preExecute(ExecutionEvent e) {
        }

        /**
         * Failed jobs are detached as well, so isRunning and stopAll skip them afterwards.
         */
        public void onException(ExecutionEvent e) {
            String id = e.getId();
            controllerInstance.attachedJobsByID.remove(id);
        }
    }

    /**
     * The listener is registered only on the executor passed here; setExecutor does not register
     * it on a replacement executor.
     */
    public DBSupportBatchController(BatchExecutor e, Batch b) {
        this.executor = e;
        this.listener = new DoneExecutionListener(this);
        e.addExecutionListener(this.listener);
        batch = b;
    }

    public BatchExecutor getExecutor() {
        return executor;
    }

    public void setExecutor(BatchExecutor executor) {
        this.executor = executor;
    }

    /**
     * Accepts and ignores the prefix; nothing in this class reads one.
     */
    public void setTablePrefix(String prefix) {
    }

    public <T> Reply<T> start(BatchJob<T> job) {
        BatchRemoteHandler<T> result = executor.execute(job);
        attachedJobsByID.put(result.getBatchID(), result);
        // a job that ended before it was put here has already missed the listener
        if (result.isDone()) {
            attachedJobsByID.remove(result.getBatchID());
        }
        return new Reply<T>(result);
    }

    /**
     * Runs with Object.class as the result type, so the replies carry no narrower type.
     */
    public Replies startBatch(Object parameter) {
        lock.lock();
        try {
            return startBatchForType(Object.class, parameter);
        } finally {
            lock.unlock();
        }
    }

    public <T> Replies<T> startBatch(Class<T> returnType, Object parameter) {
        lock.lock();
        try {
            return startBatchForType(returnType, parameter);
        } finally {
            lock.unlock();
        }
    }

    /**
     * The order of steps matters: the execution record is saved first so that its id can be passed
     * to the partitioner, and setUp runs before the first createDataReader call.
     */
    private <T> Replies<T> startBatchForType(Class<T> returnType, Object parameter) {
        Replies<T> replies = new Replies<T>();

        Class implClass = batch.getImplClass();
        if (batch.getPartitioner() != null) {
            EJBInjectionHelper helper = new EJBInjectionHelper();
            IBatchJobDataDao dao = (IBatchJobDataDao) helper.getLocalResource(batch.getDaoJndiName());
            BatchJobExecutionData executionData = (BatchJobExecutionData) ReflectionUtil.newInstance(batch.getBatchJobExecutionDataClass());
            if (batch.isManualId()) {
                executionData.setExecutionId(dao.getNextExecutionId(batch.getBatchJobExecutionDataClass()));
            }
            executionData.setExecutionDate(new Date());
            executionData.setName(batch.getName());
            executionData.setGroup(batch.getGroup());
            // The partitioner below is built with whatever execution id the record holds after
            // this save.
            dao.saveBatchJobExecutionData(executionData);

            Partitioner partitioner = batch.getPartitioner();
            BatchPartitioner partitionerInstance = new DBSupportPartitioner(executionData.getExecutionId(), partitioner.getUniqueKeySelection(), partitioner.getTargetEntityName(), batch.getDaoJndiName(), batch.getBatchJobDataClass());

            if (partitioner.getMaximumNumberOfBatch() != null) {
                partitionerInstance.setMaximumNumberOfBatchJobs(partitioner.getMaximumNumberOfBatch());
            }
            if (partitioner.getChunkSize() != null) {
                partitionerInstance.setChunkSize(partitioner.getChunkSize());
            }

            // Receives the same caller parameter that each job later gets as its execution
            // parameter.
            partitionerInstance.setUp(parameter);

            // one job per data reader, until the partitioner has no more data
            String uid = createUUID();
            DataReader dr = partitionerInstance.createDataReader(uid);
            while (dr != null) {
                BatchJob<T> job = createBatchJob(returnType, implClass, batch.getParameters());
                // The job's unique id is the same string that was used to create its reader.
                job.setUniqueId(uid);
                job.setExecutionParameter(parameter);
                job.setDataReader(dr);
                job.setCommitInterval(batch.getCommitInterval());
                job.setGroup(batch.getGroup());
                job.setName(batch.getName());
                // Numbered from the jobs still attached: with two jobs still running the next gets
                // 3, and with none attached it gets 1.
                job.setId(attachedJobsByID.size() + 1);
                // Each job is submitted and registered before the next reader is requested, so
                // jobs can be running while the loop continues.
                Reply<T> reply = start(job);
                replies.add(reply);
                uid = createUUID();
                dr = partitionerInstance.createDataReader(uid);
            }
            return replies;
        } else {
            throw new RuntimeException("No partitioner!!!");
        }
    }

    private String createUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * Without init params the no-arg path is used. Otherwise each param gives one constructor type
     * and one value, converted by ReflectionUtil.getValueOf for that type. For example, two params
     * yield two-element type and value arrays, and the constructor is chosen by those two types in
     * list order.
     */
    private <T> BatchJob<T> createBatchJob(Class<T> ret, Class implClass, List<InitParam> params) {
        BatchJob<T> job;
        if (params == null || params.isEmpty()) {
            job = (BatchJob) ReflectionUtil.newInstance(implClass);
        } else {
            Class[] cparams = new Class[params.size()];
            Object[] cvalues = new Object[params.size()];
            int j = 0;
            for (InitParam p : params) {
                cparams[j] = p.getType();
                cvalues[j] = ReflectionUtil.getValueOf(p.getType(), p.getValue());
                j++;
            }
            job = (BatchJob) ReflectionUtil.newInstance(implClass, cparams, cvalues);
        }
        return job;
    }

    /**
     * Wraps both reflective failures in an IllegalStateException that names the class and keeps
     * the cause.
     */
    private Object createNewInstance(Class klass) {
        try {
            return klass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
            throw new IllegalStateException("could not instantiate class '" + klass + "'!", e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new IllegalStateException("no-arg constructor for class '" + klass + "' is not either specified or visible", e);
        }
    }

    /**
     * Looks the job up by its unique id; an id that is not attached is ignored without error.
     */
    public void stop(BatchJob job) {
        if (attachedJobsByID.containsKey(job.getUniqueId())) {
            attachedJobsByID.get(job.getUniqueId()).stop();
        }
    }

    public void stop(String batchID) {
        if (attachedJobsByID.containsKey(batchID)) {
            attachedJobsByID.get(batchID).stop();
        }
    }

    /**
     * Iteration over the concurrent map's values does not throw if the listener removes entries
     * meanwhile.
     */
    public void stopAll() {
        for (BatchRemoteHandler result : attachedJobsByID.values()) {
            result.stop();
        }
    }

    /**
     * Returns false both for jobs that were never attached and for jobs the listener has already
     * removed.
     */
    public boolean isRunning(BatchJob job) {
        if (attachedJobsByID.containsKey(job.getUniqueId())) {
            return !attachedJobsByID.get(job.getUniqueId()).isDone();
        }
        return false;
    }

    public boolean isRunning(String jobId) {
        if (attachedJobsByID.containsKey(jobId)) {
            return !attachedJobsByID.get(jobId).isDone();
        }
        return false;
    }

    /**
     * Stops the running jobs before clearing the map, whereas destroyAll only clears and releases
     * the executor without stopping anything.
     */
    public void release() {
        stopAll();
        synchronized (this) {
            attachedJobsByID.clear();
            this.listener = null;
            this.executor.release();
        }
    }

    public void destroyAll() {
        synchronized (this) {
            attachedJobsByID.clear();
            this.listener = null;
            this.executor.release();
        }
    }

    /**
     * Returns the live key view, so later removals by the listener show up in it.
     */
    Set<String> getRunningJobIds() {
        return this.attachedJobsByID.keySet();
    }

    /**
     * Returns the internal map itself, not a copy, so callers see removals and can change what
     * this controller tracks.
     */
    public Map<String, BatchRemoteHandler> getAttachedJobs() {
        return attachedJobsByID;
    }
}
