/*
 * Checks that TrackerPool hands out the factory's tracker itself while run-as-thread is off, and a
 * ConcurrentTracker when it is on. ListTracker keeps each record with the thread that wrote it, so
 * the test can see which thread did the work. The concurrent wrapper still returns the tracker's
 * own boolean, and records arrive in call order. The pool is a shared singleton, so the test puts
 * run-as-thread back to false at the end.
 */
package com.prisaza.common.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TrackerPoolTest {

	/** An application's tracker: it keeps each record and the thread that wrote it. */
	static class ListTracker implements Tracker {
		/**
		 * Parallel lists: index i of threads is the thread that wrote index i of records.
		 */
		final List<String> records = new ArrayList<String>();
		final List<Thread> threads = new ArrayList<Thread>();

		private boolean add(String record) {
			records.add(record);
			threads.add(Thread.currentThread());
			// Returns false for any record containing fail, so the test can see the tracker's
			// result come back through the concurrent wrapper.
			return !record.contains("fail");
		}

		public boolean record(String username, FinalResultType result, OperationType operation, String change) {
			return add(username + " " + result + " " + operation + " " + change);
		}

		public boolean record(String username, String result, String operation, String change) {
			return add(username + " " + result + " " + operation + " " + change);
		}

		public boolean record(String username, FinalResultType result, OperationType operation, GeneralAuditable auditable) {
			return add(username + " " + result + " " + operation + " " + auditable.toTrack());
		}

		public boolean record(String username, String result, String operation, GeneralAuditable auditable) {
			return add(username + " " + result + " " + operation + " " + auditable.toTrack());
		}

		public boolean record(String username, String result, String operation, Object auditable) {
			return add(username + " " + result + " " + operation + " " + auditable);
		}
	}

	@Test
	public void recordsInlineAndOnAPoolThread() {
		final ListTracker tracker = new ListTracker();
		TrackerPool.getInstance().setTrackerFactory(new TrackerFactory() {
			public Tracker getTracker() {
				return tracker;
			}
		}).setRunAsThread(false).init();
		assertTrue(TrackerPool.getTracker().record("ali", FinalResultType.SUCCEEDED, OperationType.CREATE, "account 7"));
		// With run-as-thread off, the record was written on the calling thread.
		assertSame(Thread.currentThread(), tracker.threads.get(0));

		// Changing the mode after init affects the trackers that getTracker hands out from then
		// on.
		TrackerPool.getInstance().setRunAsThread(true);
		Tracker concurrent = TrackerPool.getTracker();
		assertTrue(concurrent instanceof ConcurrentTracker);
		assertTrue(concurrent.record("ali", "ok", "modify", new GeneralAuditable() {
			public String toTrack() {
				return "account 8";
			}
		}));
		// False here shows the concurrent record returned the tracker's own result for the fail
		// record, not a value of its own.
		assertFalse(concurrent.record("ali", "fail", "remove", (Object) 9));
		assertEquals("ali SUCCEEDED CREATE account 7", tracker.records.get(0));
		assertEquals("ali ok modify account 8", tracker.records.get(1));
		assertEquals("ali fail remove 9", tracker.records.get(2));
		// The modify record was written on a different thread from the caller.
		assertNotSame(Thread.currentThread(), tracker.threads.get(1));
		// Puts the shared singleton back to inline mode for any later use.
		TrackerPool.getInstance().setRunAsThread(false);
	}
}
