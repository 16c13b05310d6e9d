/*
 * A unit of work run by the scheduler: each firing calls execute with a ScheduleContext carrying
 * the current, previous and next fire times. The Quartz job factories look a task up by the name
 * it was registered under and wrap it in a ReportJob, so one task object serves every firing.
 * Group name, unique id and parameters are left to implementations.
 */
package com.prisaza.common.schedule;

public interface Task {
	
	/**
	 * Executes the task.
	 * 
	 * @param context		schedule context of this execution.
	 */	
	void execute(ScheduleContext context) throws Exception;
	
	/**
	 * Gets the group name.
	 * 
	 * @return			group name.
	 */	
	String getGroupName();
	
	/**
	 * Sets the group name.
	 * 
	 * @param gname		group name.
	 */	
	void setGroupName(String gname);
	
	/**
	 * Gets the task unique id.
	 * 
	 * @return			unique id.
	 */	
	String getUniqueTaskId();
	
	/**
	 * Sets the task unique id.
	 * 
	 * @param tname		unique id.
	 */	
	void setUniqueTaskId(String tname);
	
	/**
	 * Sets a task parameter, for internal use.
	 * 
	 * @param key	parameter name.
	 * @param value	parameter value.
	 */	
	void setParam(String key, Object value);
	
	/**
	 * Gets the task parameters, for internal use.
	 * 
	 * @param key		parameter name.
	 * @return			parameter.
	 */	
	Object getParam(String key);
	
	/**
	 * Removes the task parameters, for internal use.
	 * 
	 * @param key		parameter name.
	 */	
	void removeParam(String key);
}
