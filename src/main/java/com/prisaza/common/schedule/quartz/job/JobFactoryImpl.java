/*
 * Quartz JobFactory that resolves each fired trigger to a Task registered through addJob, keyed by
 * the trigger's job name, and hands Quartz a new ReportJob wrapping that task. Registration must
 * happen before triggers fire, since any lookup failure becomes a SchedulerException.
 */
package com.prisaza.common.schedule.quartz.job;

import com.prisaza.common.log.LogFactory;
import com.prisaza.common.log.Logger;
import com.prisaza.common.schedule.Task;

import java.util.HashMap;
import java.util.Map;

import org.quartz.Job;
import org.quartz.SchedulerException;
import org.quartz.spi.JobFactory;
import org.quartz.spi.TriggerFiredBundle;

public class JobFactoryImpl implements JobFactory {
	private Logger logger = LogFactory.getLogger(JobFactoryImpl.class.getName());
	private Map<String, Task> tasks;
	
	public Job newJob(TriggerFiredBundle triggerBundle) throws SchedulerException {

		//get task name from the trigger
		logger.info("trigger '" + triggerBundle.getTrigger().getJobName() + "' has been fired");
		logger.info("going to load appropriate job...");
		String tname = triggerBundle.getTrigger().getJobName();
		

		//find the registered task for this name
		try {
			// Exact match on the job name; if addJob was never called the map is still null, and
			// the resulting NullPointerException is caught below just like a missing task.
			Task task = tasks.get(tname);
			if (task == null) {
				logger.info("task names: " + tasks.keySet().toString());
				throw new Exception("Task is not defined!");
			}
			return new ReportJob(task);
		}
		catch (Exception e) {
			logger.error("exception in laoding indexer, the job won't execute properly");
			e.printStackTrace();
			throw new SchedulerException("Could not create job for trigger '" + tname + "'.");
		}
	}
	
	public void addJob(String name, Task task) {
		if (tasks == null) {
			tasks = new HashMap<String, Task>();
		}
		// A repeated name replaces the earlier task.
		tasks.put(name, task);
	}
	
}
