/*
 * Exercises the batch framework through batch-test.cfg.xml: controllers built by batch name, jobs
 * run on a DefaultBatchExecutor over a GeneralThreadPool, results and failures read through
 * BatchRemoteHandler, and the BatchMonitoring registry of running jobs. StoppableJob.started is a
 * static latch, so each test that runs StoppableJob replaces it first and waits on it before
 * stopping or inspecting the job. A job that throws keeps its exception in the checked or
 * unchecked list of its handler. After a stop, monitoring drops a job only some time after its
 * reply returns, so the monitoring test polls for that.
 */
package com.prisaza.common.batch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.prisaza.common.batch.controller.BatchController;
import com.prisaza.common.batch.controller.ControllerNotFoundException;
import com.prisaza.common.batch.executor.BatchExecutionContext;
import com.prisaza.common.batch.executor.BatchMonitoring;
import com.prisaza.common.batch.executor.BatchRemoteHandler;
import com.prisaza.common.batch.executor.DefaultBatchExecutor;
import com.prisaza.common.batch.reader.CollectionSupportDataReader;
import com.prisaza.common.batch.reader.DataReadException;
import com.prisaza.common.batch.stat.JobStatusReport;
import com.prisaza.common.resource.MultiResourceHandler;
import com.prisaza.common.thread.GeneralThreadPool;

public class BatchTest {

	/**
	 * Built from the configuration file, which must define the sum and slow batches and must not
	 * define missing.
	 */
	private final BatchProcessFactory factory = BatchProcessFactory.createBatchProcessFactory("batch-test.cfg.xml");

	@Test
	public void runsAConfiguredBatchInChunks() {
		// 10 is the batch parameter the partitioner receives.
		Replies<Integer> replies = factory.createBatchController("sum").startBatch(Integer.class, 10);
		// 1..10 in chunks of 3 is four jobs; each number counts twice
		assertEquals(4, replies.size());
		int total = 0;
		for (Integer sum : replies.toList()) {
			total += sum;
		}
		// 2 * (1 + 2 + ... + 10) = 2 * 55 = 110.
		assertEquals(110, total);
		// done is true only after every reply has its result, which toList above waited for.
		assertTrue(replies.done());
		try {
			factory.createBatchController("missing");
			fail();
		} catch (IllegalStateException e) {
			// An unknown batch name fails when the controller is created, and the message names
			// the batch.
			assertTrue(e.getMessage().contains("could not find batch 'missing'"));
		}
	}

	@Test
	public void startsAndStopsOneJob() throws Exception {
		// Replaced because a run in an earlier test may already have counted the old latch down.
		StoppableJob.started = new CountDownLatch(1);
		StoppableJob job = new StoppableJob();
		job.setUniqueId("job-1");
		// execute returns a handler at once while the job runs on the pool.
		BatchRemoteHandler<Integer> handler = new DefaultBatchExecutor(new GeneralThreadPool()).execute(job);
		assertTrue(StoppableJob.started.await(5, TimeUnit.SECONDS));
		// The job keeps looping until it is stopped or reaches 1000 rounds, so it is still running
		// here.
		assertFalse(handler.isDone());
		handler.stop();
		// getResult returns the number of rounds the job made before it saw the stop signal.
		assertNotNull(handler.getResult());
		assertTrue(handler.isDone());
		assertEquals(BatchState.STOPPED, handler.getState());

		BatchController controller = factory.createBatchController("sum");
		// Factor 1 over the reader 4, 5 gives 9.
		SumJob sum = new SumJob(1);
		sum.setUniqueId("job-2");
		sum.setDataReader(new CollectionSupportDataReader<Integer>(Arrays.asList(4, 5)));
		assertEquals(Integer.valueOf(9), controller.start(sum).get());
		// Once the result has been read, the controller no longer lists the job as running.
		assertFalse(controller.isRunning("job-2"));
	}

	@Test
	public void reportsRecordsAndCheckedExceptionsThroughTheHandler() {
		DefaultBatchExecutor executor = new DefaultBatchExecutor(new GeneralThreadPool());
		SumJob sum = new SumJob(1);
		sum.setDataReader(new CollectionSupportDataReader<Integer>(Arrays.asList(4, 5, 6)));
		BatchRemoteHandler<Integer> finished = executor.execute(sum);
		assertEquals(Integer.valueOf(15), finished.getResult());
		// Factor 1: 4 + 5 + 6 = 15, and incRecordCount ran once per number, giving 3.
		assertEquals(3, finished.getRecordCount());

		// Loads the application-messages resources first, as TrackedBatchTest also does before
		// running jobs that throw BatchJobException.
		MultiResourceHandler.getInstance("com.prisaza.common.resource.application-messages");
		final BatchJobException failure = new BatchJobException("broken", "-1");
		BatchRemoteHandler<Integer> failed = executor.execute(new GeneralBatchJob<Integer>() {
			public Integer execute(BatchExecutionContext context) throws BatchJobException {
				throw failure;
			}
		});
		assertNull(failed.getResult());
		assertEquals(BatchState.FAILED, failed.getState());
		// A checked failure leaves a null result and FAILED state, and the handler keeps the very
		// exception instance.
		assertEquals(Arrays.asList(failure), failed.getCheckedExceptions());

		final IllegalStateException crash = new IllegalStateException("crashed");
		BatchRemoteHandler<Integer> crashed = executor.execute(new GeneralBatchJob<Integer>() {
			public Integer execute(BatchExecutionContext context) {
				throw crash;
			}
		});
		assertNull(crashed.getResult());
		assertEquals(BatchState.FAILED, crashed.getState());
		assertTrue(crashed.isDone());
		// An unchecked failure is kept in a separate list from checked ones, and the handler still
		// reports done.
		assertEquals(Arrays.asList(crash), crashed.getUncheckedExceptions());
		// an executor that no controller listens to
		executor.release();
	}

	@Test
	public void loopsAnInnerJobOverTheEntries() {
		// The loop and the inner job share one reader: the loop runs the inner job per entry and
		// the inner job consumes that entry.
		final CollectionSupportDataReader<Integer> entries = new CollectionSupportDataReader<Integer>(Arrays.asList(4, 5));
		LoopThroughBatchJob loop = new LoopThroughBatchJob();
		loop.setDataReader(entries);
		loop.setJob(new GeneralBatchJob<Integer>() {
			public Integer execute(BatchExecutionContext context) throws BatchJobException {
				try {
					return 2 * entries.readNext();
				} catch (DataReadException e) {
					throw new BatchJobException(e.getMessage(), "read");
				}
			}
		});
		// The results follow entry order, 4 * 2 = 8 then 5 * 2 = 10, showing each inner run read
		// exactly one entry.
		assertEquals(Arrays.asList(8, 10), new DefaultBatchExecutor(new GeneralThreadPool()).execute(loop).getResult());
	}

	@Test
	public void monitorsTheRunningBatch() throws Exception {
		// New latch, so the wait below sees this run start, not an earlier one.
		StoppableJob.started = new CountDownLatch(1);
		BatchController controller = factory.createBatchController("slow");
		// The raw Replies is indexed directly, so each reply is cast.
		Replies replies = controller.startBatch(1);
		// The reply's id is the job id under which monitoring registers the job.
		String id = ((Reply) replies.get(0)).getID();
		// Waits until the job really runs, so monitoring has entries for it.
		assertTrue(StoppableJob.started.await(5, TimeUnit.SECONDS));
		assertTrue(BatchMonitoring.getRunningBatches().contains("slow"));
		assertEquals(id, BatchMonitoring.getJobIds("slow").iterator().next());
		assertNotNull(BatchMonitoring.getRemoteHandler("slow", id));
		assertTrue(controller.isRunning(id));
		List<JobStatusReport> reports = BatchMonitoring.getRunningJobsReport("slow");
		assertEquals(1, reports.size());
		assertEquals(id, reports.get(0).getJobUUID());
		assertEquals("slow", reports.get(0).getBacthName());
		// The report shows STARTING even while the job is in its loop.
		assertEquals(BatchState.STARTING, reports.get(0).getBatchState());
		// The create time is never after the start time.
		assertFalse(reports.get(0).getCreateTime().after(reports.get(0).getStartTime()));

		controller.stopAll();
		((Reply) replies.get(0)).get();
		// The job leaves monitoring some time after its reply returns, so this polls up to 100
		// times 20 ms, about two seconds.
		for (int i = 0; i < 100 && !BatchMonitoring.getJobIds("slow").isEmpty(); i++) {
			Thread.sleep(20);
		}
		assertTrue(BatchMonitoring.getJobIds("slow").isEmpty());
		try {
			// Looking up a job that monitoring has dropped throws ControllerNotFoundException
			// rather than returning null.
			BatchMonitoring.getRemoteHandler("slow", id);
			fail();
		} catch (ControllerNotFoundException e) {
		}
	}
}
