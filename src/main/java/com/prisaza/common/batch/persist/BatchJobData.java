package com.prisaza.common.batch.persist;

import com.prisaza.common.batch.RecordState;
import com.prisaza.common.persistence.dao.ext.Entity;

import java.util.Date;

/**
 * Per-record state row keyed by BatchJobPK. The executor wrapper writes its state, start, end and
 * duration through the dao.
 */
public interface BatchJobData extends Entity<BatchJobPK> {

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
	 * Sets the UNIQUE ID for this job
	 * @param jobId
	 */
	public void setJobId(String jobId);
	
	/**
	 * Get the UNIQUE ID for this job
	 * @return
	 */
	public String getJobId();
	
	/**
	 * Sets the foreign key for this state
	 * @param foreignKey
	 */
	public void setForeignKey(String foreignKey);
	
	/**
	 * Get the foreign key of this state
	 * @return
	 */
	public String getForeignKey();
	
	/**
	 * Sets the state of this record
	 * @param recordState
	 */
	public void setRecordState(RecordState recordState);
	
	/**
	 * Get the state of this record
	 * @return
	 */
	public RecordState getRecordState();
	
	/**
	 * Sets the description of this record
	 * @param description
	 */
	public void setDescription(String description);
	
	/**
	 * Get the description of this record
	 * @return
	 */
	public String getDescription();
	
	/**
	 * Sets the start execution date of this record
	 * @param startDate
	 */
	public void setStartDate(Date startDate);
	
	/**
	 * Get the start execution date of this record
	 * @return
	 */
	public Date getStartDate();
	
	/**
	 * Set both when a record completes and when it fails.
	 */
	public void setEndDate(Date endDate);
	
	public Date getEndDate();
	
	/**
	 * Milliseconds, taken as a difference of System.currentTimeMillis values.
	 */
	public void setDuration(long duration);
	
	public long getDuration();
}
