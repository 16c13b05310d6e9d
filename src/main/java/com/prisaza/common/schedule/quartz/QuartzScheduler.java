/*
 * Wraps one Quartz scheduler built by init, which must run before any other method, since the
 * scheduler field is null until then. addJob first registers the task with the job factory under
 * its unique id, then schedules a ReportJob detail with a trigger from makeTrigger. That trigger
 * is named TRG_ plus the same id in the task's group, which is the name rescheduleJob relies on.
 * Pausing and resuming map to the Quartz calls pauseAll, resumeAll and start.
 */
package com.prisaza.common.schedule.quartz;

import com.prisaza.common.schedule.Event;
import com.prisaza.common.schedule.Scheduler;
import com.prisaza.common.schedule.Task;
import com.prisaza.common.schedule.quartz.job.JobFactoryImpl;
import com.prisaza.common.schedule.quartz.job.ReportJob;

import java.util.Properties;

import org.quartz.CronTrigger;
import org.quartz.JobDetail;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerUtils;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.simpl.RAMJobStore;

/**
 * A Scheduler over a Quartz scheduler with an in-memory job store. Each task runs as a ReportJob
 * that the job factory finds by the job name of the firing trigger, the task's unique id.
 */
public class QuartzScheduler implements Scheduler {

	private static final String TRIGGER_PREFIX = "TRG_";

	private org.quartz.Scheduler scheduler;

	private final JobFactoryImpl jobFactory = new JobFactoryImpl();

	public void init() throws Exception {
		init(QuartzScheduler.class.getName());
	}

	public void init(String name) throws Exception {
		Properties properties = new Properties();
		properties.setProperty(StdSchedulerFactory.PROP_SCHED_INSTANCE_NAME, name);
		properties.setProperty(StdSchedulerFactory.PROP_JOB_STORE_CLASS, RAMJobStore.class.getName());
		properties.setProperty(StdSchedulerFactory.PROP_THREAD_POOL_CLASS, "org.quartz.simpl.SimpleThreadPool");
		// At most five jobs run at the same time.
		properties.setProperty("org.quartz.threadPool.threadCount", "5");
		properties.setProperty("org.quartz.scheduler.skipUpdateCheck", "true");
		scheduler = new StdSchedulerFactory(properties).getScheduler();
		// Installs the factory that holds the tasks, so fired triggers get the tasks added through
		// addJob.
		scheduler.setJobFactory(jobFactory);
	}

	public void start() throws Exception {
		scheduler.start();
	}

	public void shutdown() throws Exception {
		scheduler.shutdown();
	}

	public void pause() throws Exception {
		scheduler.pauseAll();
	}

	public void go() throws Exception {
		scheduler.resumeAll();
	}

	public void resume() throws Exception {
		scheduler.start();
	}

	public void addJob(Task task, Event event) throws Exception {
		// Registered before scheduling, so the factory already knows the task if the trigger fires
		// at once.
		jobFactory.addJob(task.getUniqueTaskId(), task);
		JobDetail job = new JobDetail(task.getUniqueTaskId(), task.getGroupName(), ReportJob.class);
		scheduler.scheduleJob(job, makeTrigger(task, event));
	}

	public void removeJob(Task task) {
		try {
			scheduler.deleteJob(task.getUniqueTaskId(), task.getGroupName());
		} catch (SchedulerException e) {
			// Wrapped in an unchecked exception because this method declares no checked ones.
			throw new IllegalStateException("could not remove task '" + task.getUniqueTaskId() + "'", e);
		}
	}

	public void rescheduleJob(Task task, Event event) throws Exception {
		// Finds the old trigger by the same TRG_ name that makeTrigger gives, so the task must
		// have been added first.
		scheduler.rescheduleJob(TRIGGER_PREFIX + task.getUniqueTaskId(), task.getGroupName(), makeTrigger(task, event));
	}

	public void release() throws Exception {
		// Unlike shutdown(), passing true makes Quartz wait for running jobs to finish.
		scheduler.shutdown(true);
	}

	private Trigger makeTrigger(Task task, Event event) throws Exception {
		Trigger trigger;
		switch (event.getOccurrence()) {
		case EVERY_MINUTE:
			trigger = TriggerUtils.makeMinutelyTrigger();
			break;
		case DAILY:
			trigger = TriggerUtils.makeDailyTrigger(event.getHour(), event.getMinute());
			break;
		case WEEKLY:
			// SUN is 1 in Quartz, as in java.util.Calendar
			trigger = TriggerUtils.makeWeeklyTrigger(event.getDayOfWeek().ordinal() + 1, event.getHour(), event.getMinute());
			break;
		case MONTHLY:
			trigger = TriggerUtils.makeMonthlyTrigger(event.getDayOfMonth(), event.getHour(), event.getMinute());
			break;
		default:
			// Any other occurrence takes its cron pattern as is; a bad pattern makes
			// setCronExpression throw.
			trigger = new CronTrigger();
			((CronTrigger) trigger).setCronExpression(event.getPattern());
		}
		// Names are set after the switch, so every kind of trigger gets the same name, group and
		// job link.
		trigger.setName(TRIGGER_PREFIX + task.getUniqueTaskId());
		trigger.setGroup(task.getGroupName());
		trigger.setJobName(task.getUniqueTaskId());
		trigger.setJobGroup(task.getGroupName());
		return trigger;
	}
}
