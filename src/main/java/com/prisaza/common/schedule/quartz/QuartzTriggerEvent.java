/*
 * Simple value holder implementing Event, built only through static factories that set the
 * occurrence together with the fields that kind of schedule needs. Fields left unset keep Java
 * defaults, so a daily event has day of month 0 and a null day of week, and any non-pattern event
 * has a null pattern.
 */
package com.prisaza.common.schedule.quartz;

import com.prisaza.common.schedule.Event;

public class QuartzTriggerEvent implements Event {
	
	private int hour;
	private int minute;
	private DayOfWeek dayOfWeek;
	private int dayOfMonth;
	private Occurrence occurrence;
	private String cronExpression;
	
	/**
	 * Private so events come only from the factories, which pair each occurrence with its fields;
	 * the public setters can still change them afterwards.
	 */
	private QuartzTriggerEvent() {
		
	}
	
	/**
	 * Make a quartz task execution event that triggers every minute
	 * 
	 * @return				the event
	 */	
	@Deprecated
	public static Event makeMinutelyEvent() {
		// Only the occurrence is set; hour, minute and both day fields stay at their defaults.
		QuartzTriggerEvent e = new QuartzTriggerEvent();
		e.setOccurrence(Occurrence.EVERY_MINUTE);
		
		return e;
	}
	
	/**
	 * Make a quartz task execution event that triggers every day
	 * 
	 * @param hour			hour
	 * @param min			minute
	 * @return				the event
	 */	
	public static Event makeDailyEvent(int hour, int min) {
		// No range checks: hour, minute and day are stored exactly as passed, including negative
		// or too-large values.
		QuartzTriggerEvent e = new QuartzTriggerEvent();
		e.setHour(hour);
		e.setMinute(min);
		e.setOccurrence(Occurrence.DAILY);
		
		return e;
	}
	
	/**
	 * Make a quartz task execution event that triggers every month
	 * 
	 * @param day			day of month : [1-31]
	 * @param hour			hour
	 * @param min			minute
	 * @return				the event
	 */	
	public static Event makeMonthlyEvent(int day, int hour, int min) {
		QuartzTriggerEvent e = new QuartzTriggerEvent();
		e.setHour(hour);
		e.setMinute(min);
		e.setDayOfMonth(day);
		e.setOccurrence(Occurrence.MONTHLY);
		
		return e;
	}
	
	/**
	 * Make a quartz task execution event that triggers every week
	 * 
	 * @param day			day of week
	 * @param hour			hour
	 * @param min			minute
	 * @return				the event
	 */		
	public static Event makeWeeklyEvent(DayOfWeek day, int hour, int min) {
		QuartzTriggerEvent e = new QuartzTriggerEvent();
		e.setHour(hour);
		e.setMinute(min);
		e.setDayOfWeek(day);
		e.setOccurrence(Occurrence.WEEKLY);
		
		return e;
	}
	
	/**
	 * Make a quartz task execution event with specified cron like expression. See more information in the quartz scheduler doc.
	 * 
	 * @param pattern		cron like expression
	 * @return				the event
	 */			
	public static Event makeCronExpressionEvent(String pattern) {
		// The pattern string is stored unchecked, including null or empty input.
		QuartzTriggerEvent e = new QuartzTriggerEvent();
		e.setPattern(pattern);
		e.setOccurrence(Occurrence.PATTERN);
		
		return e;
	}
		
	public int getDayOfMonth() {
		return dayOfMonth;
	}
	
	public DayOfWeek getDayOfWeek() {
		return dayOfWeek;
	}
	
	public int getHour() {
		return hour;
	}
	
	public int getMinute() {
		return minute;
	}
	
	public Occurrence getOccurrence() {
		return occurrence;
	}
	
	public void setDayOfMonth(int day) {
		dayOfMonth = day;
	}
	
	public void setDayOfWeek(DayOfWeek day) {
		dayOfWeek = day;
	}
	
	public void setHour(int hour) {
		this.hour = hour;
	}
	
	public void setMinute(int min) {
		minute = min;
	}
	
	public void setOccurrence(Occurrence occ) {
		occurrence = occ;
	}

	@Override
	public Object getCustomEventObject() {
		// Always null here; this implementation carries no custom object.
		return null;
	}

	@Override
	public String getPattern() {
		return cronExpression;
	}

	@Override
	public void setPattern(String pattern) {
		cronExpression = pattern;
	}

}
