/*
 * Static read-only view of running batches for monitoring, looked up through BatchProcessFactory
 * by controller name and job id. getRunningJobsReport turns the execution context of each running
 * job into a JobStatusReport.
 */
package com.prisaza.common.batch.executor;

import com.prisaza.common.batch.BatchProcessFactory;
import com.prisaza.common.batch.controller.ControllerNotFoundException;
import com.prisaza.common.batch.stat.JobStatusReport;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class BatchMonitoring {
	public static Set<String> getRunningBatches() {
		return BatchProcessFactory.getAllRunningBatches();
	}

	public static Set<String> getJobIds(final String controller) {
		return BatchProcessFactory.getRunningBatchJobIds(controller);
	}

	public static BatchRemoteHandler getRemoteHandler(
			final String controller, final String jobId)
			throws ControllerNotFoundException {
		BatchRemoteHandler h = BatchProcessFactory.getBatchRemoteHandler(
				controller, jobId);
		// Any null from the factory is treated the same way, so a missing job and a missing
		// controller both raise ControllerNotFoundException.
		if (h == null) {
			throw new ControllerNotFoundException();
		}
		return h;
	}

	/**
	 * Does the same lookup, but a miss returns null instead of throwing.
	 */
	public static BatchRemoteHandler getRemoteHandlerIfAvailable(
			final String controller, final String jobId) {
		try {
			return getRemoteHandler(controller, jobId);
		} catch (ControllerNotFoundException e) {
			// do nothing
		}
		return null;
	}

	public static List<JobStatusReport> getRunningJobsReport(
			final String controller) {
		List<JobStatusReport> reports = new ArrayList<JobStatusReport>();

		Set<String> ids = getJobIds(controller);
		if (ids != null) {
			for (String id : ids) {
				JobStatusReport report = new JobStatusReport();

				BatchRemoteHandler h;
				try {
					h = getRemoteHandler(controller, id);
				} catch (ControllerNotFoundException e) {
					// An id with no handler is left out of the report instead of failing the whole
					// report.
					continue;
				}
				// getExecutionContext is package-private, so this class has to stay in the
				// executor package.
				report.setBatchState(h.getExecutionContext().getBatchState());
				report.setCreateTime(h.getExecutionContext().getCreateTime());
				// The start time is kept as milliseconds, so a job that has not started yet
				// reports new Date(0), the epoch.
				report.setStartTime(new Date(h.getExecutionContext()
						.getStartTime()));
				report.setJobGroup(h.getExecutionContext().getJobGroup());
				report
						.setJobId(h.getExecutionContext()
								.getJobSerialNumber());
				report.setJobName(h.getExecutionContext().getJobName());
				report.setJobUUID(h.getExecutionContext().getJobUUID());
				report.setProgressInPercent(h.getExecutionContext()
						.getPercentageDone());
				report.setRecordCount(h.getExecutionContext().getRecordsDone());
				// The controller name is recorded as the batch name.
				report.setBacthName(controller);

				reports.add(report);
			}
		}
		return reports;
	}
}
