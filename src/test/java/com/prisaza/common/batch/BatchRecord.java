/*
 * JPA entity for one record a batch job handles, keyed by execution id, job id and foreign key
 * through BatchJobPK. It carries the record's state, a description, its start and end times and a
 * duration. Unlike BatchExecution, whether it is new depends on its state, not on its key.
 */
package com.prisaza.common.batch;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import com.prisaza.common.batch.persist.BatchJobData;
import com.prisaza.common.batch.persist.BatchJobPK;

/** A caller's record row of a database-tracked batch. */
@Entity
@IdClass(BatchJobPK.class)
public class BatchRecord implements BatchJobData {

	@Id
	private Long executionId;
	@Id
	private String jobId;
	@Id
	private String foreignKey;
	/**
	 * Stored as the constant's name, so reordering RecordState does not change stored values.
	 */
	@Enumerated(EnumType.STRING)
	private RecordState recordState;
	private String description;
	@Temporal(TemporalType.TIMESTAMP)
	private Date startDate;
	@Temporal(TemporalType.TIMESTAMP)
	private Date endDate;
	/**
	 * A primitive, so a row that has never been timed holds 0, not null.
	 */
	private long duration;

	/**
	 * Builds a new key object on every call from the three fields; any that are unset stay null in
	 * the key.
	 */
	public BatchJobPK getId() {
		BatchJobPK pk = new BatchJobPK();
		pk.setExecutionId(executionId);
		pk.setJobId(jobId);
		pk.setForeignKey(foreignKey);
		return pk;
	}

	/**
	 * New only while recordState is null, whatever the key fields hold; TrackedBatchTest sets a
	 * state on every record before saving it.
	 */
	public boolean isNew() {
		return recordState == null;
	}

	public void setExecutionId(Long executionId) {
		this.executionId = executionId;
	}

	public Long getExecutionId() {
		return executionId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public String getJobId() {
		return jobId;
	}

	public void setForeignKey(String foreignKey) {
		this.foreignKey = foreignKey;
	}

	public String getForeignKey() {
		return foreignKey;
	}

	public void setRecordState(RecordState recordState) {
		this.recordState = recordState;
	}

	public RecordState getRecordState() {
		return recordState;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public long getDuration() {
		return duration;
	}
}
