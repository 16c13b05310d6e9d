/*
 * Scheduler contract that pairs a Task with the Event deciding when it runs, and exposes lifecycle
 * calls to initialise, start, pause, continue, resume, shut down and release the scheduler.
 * SchedulerFactory calls init(name) before handing an instance out, so schedulers taken from that
 * factory are already initialised. Every method except removeJob declares a checked exception.
 */
package com.prisaza.common.schedule;

public interface Scheduler {
	
	/**
	 * Initializes schedulers.
	 * 
	 */
	void init() throws Exception;
	
	/**
	 * Initializes the scheduler with the given name.
	 * 
	 * @param name		scheduler name
	 */	
	void init(String name) throws Exception;
	
	/**
	 * Starts scheduler.
	 * 
	 */
	void start() throws Exception;
	
	/**
	 * Shuts down scheduler.
	 * 
	 */
	void shutdown() throws Exception;
	
	/**
	 * Pauses all jobs.
	 * 
	 */
	void pause() throws Exception;
	
	/**
	 * Continues paused jobs.
	 * 
	 */
	void go() throws Exception;
	
	/**
	 * Resumes scheduler.
	 * 
	 */
	void resume() throws Exception;
	
	/**
	 * Adds a job to the scheduler. The job and event objects must be unique.
	 * 
	 * @param task			task.
	 * @param event		trigger event.
	 */	
	void addJob(Task task, Event event) throws Exception;
	
	/**
	 * Removes a job from the scheduler. The job object must be unique.
	 * 
	 * @param task		task.
	 */	
	void removeJob(Task task);

	/**
	 * Reschedules a job in the scheduler. The job and event objects must be unique.
	 * 
	 * @param task			task.
	 * @param event		the new trigger event.
	 */	
	void rescheduleJob(Task task, Event event) throws Exception;
	
	void release() throws Exception;
}
