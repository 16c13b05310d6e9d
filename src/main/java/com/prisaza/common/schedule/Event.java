/*
 * Holds when a task should fire: QuartzTriggerEvent's factories set hour and minute for DAILY, add
 * day of week for WEEKLY or day of month for MONTHLY, and set only the pattern for PATTERN.
 */
package com.prisaza.common.schedule;

public interface Event {
	static enum Occurrence { EVERY_MINUTE, DAILY, WEEKLY, MONTHLY, PATTERN }
	static enum DayOfWeek { SUN, MON, TUE, WED, THU, FRI, SAT }
	
	public void setOccurrence(Occurrence occ);
	public Occurrence getOccurrence();
	
	public void setHour(int hour);
	public int getHour();
	public void setMinute(int min);
	public int getMinute();
	public void setDayOfWeek(DayOfWeek day);
	public DayOfWeek getDayOfWeek();
	public void setDayOfMonth(int day);
	public int getDayOfMonth();
	
	public String getPattern();
	public void setPattern(String pattern);
	
	public Object getCustomEventObject();
}
