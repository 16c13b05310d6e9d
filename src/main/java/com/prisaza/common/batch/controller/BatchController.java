package com.prisaza.common.batch.controller;

import com.prisaza.common.batch.BatchJob;
import com.prisaza.common.batch.Replies;
import com.prisaza.common.batch.Reply;
import com.prisaza.common.batch.executor.BatchExecutor;
import com.prisaza.common.batch.executor.BatchRemoteHandler;

import java.util.Map;

/**
 * <p>The responsible entity that is used to trigger, stop, release and destroy the batch jobs.
 * It hides the executor that wraps the job executing mechanism</p>
 */
public interface BatchController {

    /**
     * Starts the configured batch with the given parameter and returns one reply for each job
     * started. The parameter is also handed to the partitioner and to each job.
     */
    Replies startBatch(Object parameter);

    <T> Replies<T> startBatch(Class<T> returnType, Object parameter);

    /**
     * <p>Hands the given <code>BatchJob</code> instance to the executor and returns its reply</p>
     * @param <T>
     * @param job
     */
    <T> Reply<T> start(BatchJob<T> job);

    /**
     * Stops all the attached jobs
     */
    void stopAll();
    
    /**
     * <p>Stops the given job if it is attached to this controller</p>
     * @param job the job to be cancelled
     */
    <T> void stop(BatchJob<T> job);

    /**
     * Stops the job attached under the given batch id. The DB support controller ignores ids it
     * does not hold.
     */
    void stop(String batchID);

    /**
     * @param executor the executor to set
     */
    public void setExecutor(BatchExecutor executor);

    /**
     * @return the executor
     */
    public BatchExecutor getExecutor();

    void setTablePrefix(String prefix);

    /**
     * Return false if the attached job has been done or cancelled or failed !!!
     * @param job to check
     * @return true if job is running
     */
    @Deprecated
    public boolean isRunning(BatchJob job);

    /**
     * Return false if the corresponding job has been done or cancelled or failed!!!
     * @param jobId
     * @return true if job is running
     */
    @Deprecated
    boolean isRunning(String jobId);

    /**
     * Frees up the resources used by this instant. Called by the client after he/she finished working with the controller.
     */
    void release();
    
    /**
     * Clears the attached jobs and releases the executor. Unlike release, the DB support
     * controller does not stop the jobs first.
     */
    void destroyAll();

    /**
     * The DB support controller returns its own live map, not a copy.
     */
    Map<String,BatchRemoteHandler> getAttachedJobs();

}
