/*
 * Carries the status of one batch job in plain mutable fields that are set and read through
 * getters and setters; nothing here computes or checks the values.
 */
package com.prisaza.common.batch.stat;

import com.prisaza.common.batch.BatchState;
import com.prisaza.common.batch.ExitState;

import java.util.Date;

public class JobStatusReport{
	private int jobId;
	private String jobUUID;
	private String jobName;
	private String jobGroup;
	private String bacthName;
	private Date startTime;
	private Date createTime;
	private ExitState exitState;
	/**
	 * A new report reads as UNKNOWN state, 0 percent progress and 0 records until a setter changes
	 * them; exitState and both dates start null.
	 */
	private BatchState batchState = BatchState.UNKNOWN;
	private int progressInPercent = 0;
	private int recordCount = 0;
	
	public int getJobId() {
		return jobId;
	}
	public void setJobId(int jobId) {
		this.jobId = jobId;
	}
	public String getJobName() {
		return jobName;
	}
	public void setJobName(String jobName) {
		this.jobName = jobName;
	}
	public String getJobGroup() {
		return jobGroup;
	}
	public void setJobGroup(String jobGroup) {
		this.jobGroup = jobGroup;
	}
	public Date getStartTime() {
		return startTime;
	}
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public ExitState getExitState() {
		return exitState;
	}
	public void setExitState(ExitState exitState) {
		this.exitState = exitState;
	}
	public BatchState getBatchState() {
		return batchState;
	}
	public void setBatchState(BatchState batchState) {
		this.batchState = batchState;
	}
	public int getProgressInPercent() {
		return progressInPercent;
	}
	/**
	 * The value is stored as given and is not clamped to 0 to 100.
	 */
	public void setProgressInPercent(int progressInPercent) {
		this.progressInPercent = progressInPercent;
	}
	public int getRecordCount() {
		return recordCount;
	}
	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}
	public String getJobUUID() {
		return jobUUID;
	}
	public void setJobUUID(String jobUUID) {
		this.jobUUID = jobUUID;
	}
	public String getBacthName() {
		return bacthName;
	}
	public void setBacthName(String bacthName) {
		this.bacthName = bacthName;
	}
	@Override
	public String toString() {
		return new StringBuilder().append("BatchJobReport [").append(jobName)
				.append("(").append(jobId).append(")").append("@")
				.append(jobGroup).append(":").append(jobUUID).append("]")
				.toString();
	}
	
	
}
