package com.prisaza.common.batch.persist;

import com.prisaza.common.persistence.dao.ext.Entity;

import java.util.Date;

/**
 * Entity for saving execution batch job data
 *
 */
public interface BatchJobExecutionData extends Entity<Long> {
		
	/**
	 * Sets the identification of the ExecutionData
	 * @param executionId
	 */
	public void setExecutionId(Long executionId);
	
	/**
	 * Get the ExecutionId of this entity
	 * @return
	 */
	public Long getExecutionId();
	
	/**
	 * Set the name of the Batch Job
	 * @param name
	 */
	public void setName(String name);
	
	/**
	 * Get the name of the Batch Job
	 * @return
	 */
	public String getName();
	
	/**
	 * Set the group of the Batch Job
	 * @param group
	 */
	public void setGroup(String group);
	
	/**
	 * Get the group of the Batch Job 
	 * @return
	 */
	public String getGroup();
	
	/**
	 * Set the Execution Date 
	 * @param executionDate
	 */
	public void setExecutionDate(Date executionDate);
	
	/**
	 * Get the Execution Date
	 * @return
	 */
	public Date getExecutionDate();
}
