/*
 * Holds the live state of one job run: lifecycle state, start and end times, progress counters,
 * the stop flag and the exceptions raised. DefaultBatchExecutor fills in the job's name, group,
 * UUID and serial number before it submits the job. BatchJobWrapper moves the state through
 * executionStarting and then to failed or completed. BatchRemoteHandler reads the state and
 * forwards stop requests.
 */
package com.prisaza.common.batch.executor;

import com.prisaza.common.batch.BatchState;
import com.prisaza.common.batch.ExitState;
import com.prisaza.common.batch.persist.BatchJobData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class BatchExecutionContext {
	/**
	 * Times are milliseconds from System.currentTimeMillis. Both stay 0 until executionStarting or
	 * a terminal transition sets them.
	 */
	private long startTime;
	private long endTime;
	private Date createTime;
	private ExitState exitState;
	/**
	 * The state is UNKNOWN until executionStarting runs. COMPLETED, FAILED and STOPPED are the
	 * three states isDone treats as finished.
	 */
	private BatchState batchState = BatchState.UNKNOWN;
	private int progressInPercent = 0;
	private int recordCount = 0;

	private boolean stopping;

	private List<Exception> checkedExceptions;
	private List<RuntimeException> uncheckedExceptions;

	private String jobName;
	private String jobGroup;
	private String jobUUID;
	private int jobSerialNumber;

	private BatchJobData batchJobDetailData;

	protected final void executionStarting() {
		// Replaces the creation time set by the executor at submission with the time the run
		// begins.
		this.createTime = new Date();
		this.startTime = System.currentTimeMillis();
		this.batchState = BatchState.STARTING;
	}

	public final void executionStarted() {
		this.batchState = BatchState.STARTED;
	}

	public final void executionStopping() {
		this.batchState = BatchState.STOPPING;
	}

	public final void executionStopped() {
		this.endTime = System.currentTimeMillis();
		this.batchState = BatchState.STOPPED;
	}

	public final void executionFailed() {
		this.endTime = System.currentTimeMillis();
		this.batchState = BatchState.FAILED;
	}

	public final void executionCompleted() {
		this.endTime = System.currentTimeMillis();
		this.batchState = BatchState.COMPLETED;
	}

	public long getStartTime() {
		return this.startTime;
	}

	public long getEndTime() {
		return this.endTime;
	}

	public BatchState getBatchState() {
		return this.batchState;
	}

	/**
	 * Adds to the running total without any bound: two calls with 30 give 60, and nothing caps the
	 * total at 100.
	 */
	public void incPercentageBy(final int percentage) {
		this.progressInPercent += percentage;
	}

	public int getPercentageDone() {
		return this.progressInPercent;
	}

	public int getRecordsDone() {
		return this.recordCount;
	}

	public void incRecordCount() {
		recordCount++;
	}

	public boolean isDone() {
		return (BatchState.COMPLETED.equals(getBatchState())
				|| BatchState.FAILED.equals(getBatchState()) || BatchState.STOPPED
				.equals(getBatchState()));
	}
 
	/**
	 * Sets STOPPING and the flag together. The flag is never cleared, so signalStop stays true for
	 * the rest of the run. Reaching STOPPED requires a separate call to executionStopped.
	 */
	protected void stop() {
		this.executionStopping();
		this.stopping = true;
	}

	public boolean signalStop() {
		return this.stopping;
	}

	/**
	 * pause and resume do nothing, and their signal methods always return false.
	 */
	protected void pause() {
	}

	public boolean signalPause() {
		return false;
	}

	protected void resume() {
	}

	public boolean signalResume() {
		return false;
	}

	/**
	 * Each list is created on its first add, so its getter returns null, not an empty list, until
	 * an exception is recorded.
	 */
	public void addCheckedException(final Exception ex) {
		if (checkedExceptions == null)
			checkedExceptions = new ArrayList<Exception>();
		checkedExceptions.add(ex);
	}

	public void addUncheckedException(final RuntimeException ex) {
		if (uncheckedExceptions == null)
			uncheckedExceptions = new ArrayList<RuntimeException>();
		uncheckedExceptions.add(ex);
	}

	protected List<Exception> getCheckedExceptions() {
		return checkedExceptions;
	}

	protected List<RuntimeException> getUncheckedExceptions() {
		return uncheckedExceptions;
	}

	public Date getCreateTime() {
		return createTime;
	}

	void setCreateTime(final Date createTime) {
		this.createTime = createTime;
	}

	public String getJobName() {
		return jobName;
	}

	protected void setJobName(final String jobName) {
		this.jobName = jobName;
	}

	public String getJobGroup() {
		return jobGroup;
	}

	protected void setJobGroup(final String jobGroup) {
		this.jobGroup = jobGroup;
	}

	public String getJobUUID() {
		return jobUUID;
	}

	protected void setJobUUID(final String jobUUID) {
		this.jobUUID = jobUUID;
	}

	public int getJobSerialNumber() {
		return jobSerialNumber;
	}

	protected void setJobSerialNumber(final int id) {
		this.jobSerialNumber = id;
	}

	public void setBatchJobDetailData(final BatchJobData data) {
		this.batchJobDetailData = data;
	}

	public BatchJobData getBatchJobDetailData() {
		return this.batchJobDetailData;
	}

	public void setExitState(final ExitState state) {
		this.exitState = state;
	}
}
