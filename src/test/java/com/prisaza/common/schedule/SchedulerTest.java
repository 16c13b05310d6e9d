/*
 * Drives the Quartz-backed Scheduler with a task that queues the context of each run. This lets
 * the test wait for runs with bounded poll timeouts and measure the gap between fire times. One
 * task is followed through start, pause, resume, reschedule and removal, while a weekly task stays
 * scheduled and must never run.
 */
package com.prisaza.common.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.prisaza.common.schedule.quartz.QuartzTriggerEvent;
import com.prisaza.common.schedule.util.SchedulerFactory;

public class SchedulerTest {

	/** A caller's task: keeps the context of each run. */
	static class Tick implements Task {
		/**
		 * A blocking queue lets the test thread wait in poll while scheduler threads add contexts.
		 */
		final BlockingQueue<ScheduleContext> runs = new LinkedBlockingQueue<ScheduleContext>();
		private final Map<String, Object> params = new HashMap<String, Object>();
		private String group;
		private String id;

		public void execute(ScheduleContext context) {
			runs.add(context);
		}

		public String getGroupName() {
			return group;
		}

		public void setGroupName(String gname) {
			group = gname;
		}

		public String getUniqueTaskId() {
			return id;
		}

		public void setUniqueTaskId(String tname) {
			id = tname;
		}

		public void setParam(String key, Object value) {
			params.put(key, value);
		}

		public Object getParam(String key) {
			return params.get(key);
		}

		public void removeParam(String key) {
			params.remove(key);
		}
	}

	/**
	 * Milliseconds from this run's fire time to its next scheduled fire time; for the every-second
	 * cron this is greater than 0 and at most 1000.
	 */
	private static long period(ScheduleContext context) {
		return context.getNextFireTime().getTime() - context.getFireTime().getTime();
	}

	@Test
	public void runsPausesReschedulesAndRemovesATask() throws Exception {
		Scheduler scheduler = SchedulerFactory.createQuartzScheduler("tests");
		Tick tick = new Tick();
		tick.setUniqueTaskId("tick");
		tick.setGroupName("tests");
		scheduler.addJob(tick, QuartzTriggerEvent.makeCronExpressionEvent("* * * * * ?"));
		Tick daily = new Tick();
		daily.setUniqueTaskId("daily");
		// The final check that daily.runs is empty shows that this trigger never fires during the
		// test.
		scheduler.addJob(daily, QuartzTriggerEvent.makeWeeklyEvent(Event.DayOfWeek.MON, 3, 30));
		scheduler.start();

		// The first run is discarded, and the second must have a previous fire time and a period
		// of at most one second.
		assertNotNull(tick.runs.poll(5, TimeUnit.SECONDS));
		ScheduleContext run = tick.runs.poll(5, TimeUnit.SECONDS);
		assertTrue(period(run) > 0 && period(run) <= 1000);
		assertNotNull(run.getPrevFireTime());
		scheduler.pause();
		// Clearing after the pause drops runs that came in earlier; 1.5 seconds with no run shows
		// that the pause holds.
		tick.runs.clear();
		assertNull(tick.runs.poll(1500, TimeUnit.MILLISECONDS));
		scheduler.go();
		assertNotNull(tick.runs.poll(5, TimeUnit.SECONDS));

		scheduler.rescheduleJob(tick, QuartzTriggerEvent.makeCronExpressionEvent("0/2 * * * * ?"));
		// Clearing drops runs from the old trigger; under the every-two-seconds cron a gap must be
		// above 1000 and at most 2000 ms.
		tick.runs.clear();
		run = tick.runs.poll(5, TimeUnit.SECONDS);
		assertTrue(period(run) > 1000 && period(run) <= 2000);

		scheduler.removeJob(tick);
		tick.runs.clear();
		// Waiting 2.5 seconds, longer than the two-second period, with no run shows that the job
		// is gone.
		assertNull(tick.runs.poll(2500, TimeUnit.MILLISECONDS));
		assertEquals(0, daily.runs.size());
		scheduler.shutdown();
	}
}
