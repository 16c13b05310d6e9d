/*
 * Hands out one QuartzScheduler per name from a static cache; the synchronized method makes check,
 * init and insert atomic, so callers asking for the same name get the same instance.
 */
package com.prisaza.common.schedule.util;

import com.prisaza.common.schedule.Scheduler;
import com.prisaza.common.schedule.quartz.QuartzScheduler;

import java.util.HashMap;
import java.util.Map;

public class SchedulerFactory {
	private final static Map<String, QuartzScheduler> schedulers = new HashMap<String, QuartzScheduler>();

	@Deprecated
	public static Scheduler createQuartzScheduler() {
		return createQuartzScheduler("_TOSAN_DefaultQuartzScheduler");
	}
	
	public static synchronized Scheduler createQuartzScheduler(String name) {
		if (schedulers.containsKey(name))
			return schedulers.get(name);
		
		QuartzScheduler qs = new QuartzScheduler();
		try {
			qs.init(name);
			schedulers.put(name, qs);
			
			return qs;
		}
		catch (Exception e) {
			e.printStackTrace();
			
			// On init failure nothing is cached and null is returned, so a later call with that
			// name tries again.
			return null;
		}
	}
}
