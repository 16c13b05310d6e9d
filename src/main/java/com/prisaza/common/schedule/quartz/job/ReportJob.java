/*
 * Adapts a Task to Quartz's Job interface: on each run it copies the fire, next and previous fire
 * times from Quartz's context into a fresh ScheduleContext with an empty comment and calls the
 * task.
 */
package com.prisaza.common.schedule.quartz.job;

import com.prisaza.common.log.LogFactory;
import com.prisaza.common.log.Logger;
import com.prisaza.common.schedule.ScheduleContext;
import com.prisaza.common.schedule.Task;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class ReportJob implements Job {

	private Task task;
	private Logger logger = LogFactory.getLogger(ReportJob.class.getName());
	
	public ReportJob(Task task) {
		this.task = task;
	}
	
	public void execute(JobExecutionContext context) throws JobExecutionException {

		logger.info("Quartz job is about to start...");
		ScheduleContext ctx = new ScheduleContext();
		ctx.setFireTime(context.getFireTime());
		ctx.setNextFireTime(context.getNextFireTime());
		ctx.setPrevFireTime(context.getPreviousFireTime());
		ctx.setComment("");
		
		try {
			task.execute(ctx);
		}
		catch (Exception e) {
			logger.error("failed to execute the task, please see the exception message.");
			e.printStackTrace();
			// Any task exception becomes a JobExecutionException without the original attached;
			// the detail survives only in the printed stack trace.
			throw new JobExecutionException("Could not execute the task");
		}
	}

}
