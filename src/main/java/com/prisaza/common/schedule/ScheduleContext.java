/*
 * Mutable bean of three fire times and a free-text comment, set and read through plain accessors;
 * nothing checks the order of the times.
 */
package com.prisaza.common.schedule;

import java.util.Date;

/**
 * What a task learns of the execution it runs in: this fire time, the previous and the next one.
 */
public class ScheduleContext {

	/**
	 * The Date objects are stored as given, so changing one afterwards changes this context too.
	 */
	private Date fireTime;
	private Date nextFireTime;
	private Date prevFireTime;
	/**
	 * Free text with no link to the fire times.
	 */
	private String comment;

	public Date getFireTime() {
		return fireTime;
	}

	public void setFireTime(Date fireTime) {
		this.fireTime = fireTime;
	}

	public Date getNextFireTime() {
		return nextFireTime;
	}

	public void setNextFireTime(Date nextFireTime) {
		this.nextFireTime = nextFireTime;
	}

	public Date getPrevFireTime() {
		return prevFireTime;
	}

	public void setPrevFireTime(Date prevFireTime) {
		this.prevFireTime = prevFireTime;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
