/*
 * Counts down the shared latch, then polls signalStop every 5 ms for at most 1000 rounds, about
 * five seconds. It reports executionStopped and returns the number of rounds it made.
 */
package com.prisaza.common.batch;

import java.util.concurrent.CountDownLatch;

import com.prisaza.common.batch.executor.BatchExecutionContext;

/** A caller's job that works until it is asked to stop. */
public class StoppableJob extends GeneralBatchJob<Integer> {

	/**
	 * Public and static, so tests replace it before each run and await it.
	 */
	public static CountDownLatch started = new CountDownLatch(1);

	public Integer execute(BatchExecutionContext context) throws BatchJobException {
		started.countDown();
		int rounds = 0;
		while (!context.signalStop() && rounds < 1000) {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				// An interrupt also ends the loop, with the rounds made so far.
				break;
			}
			rounds++;
		}
		// Reported on every exit, including the round limit and an interrupt.
		context.executionStopped();
		return rounds;
	}
}
