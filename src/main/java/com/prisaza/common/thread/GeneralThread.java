/*
 * Wraps a Runnable in a thread whose name carries a worker and group label, and counts the threads
 * currently inside run in one shared static counter.
 */
package com.prisaza.common.thread;

import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Logger;

/**
 * A wrapper for the thread class.
 *
 */
public class GeneralThread extends Thread {
	private final static AtomicLong alive = new AtomicLong(0);
	private static volatile boolean verbos = false;
	private Logger logger = Logger.getLogger(GeneralThread.class.getName());

	public GeneralThread(Runnable runnable, String name, String group) {
		super(runnable);
		setName("[w:" + name + ", g:" + group + "]");
	}

	public GeneralThread(Runnable runnable) {
		super(runnable);
		// The number is the live count at construction, so names can repeat: two threads built
		// while three are running are both named T3.
		setName("[w:T" + alive.get() + ", g:_DEFAULT_GROUP_]");
	}

	/** {@inheritDoc} */
	@Override
	public void run() {
		// This snapshot keeps the entry and exit logs paired even if setVerbos changes while the
		// thread runs.
		boolean _verbos = verbos;
		if (_verbos) logger.fine("running thread " + getName());
		try {
			alive.incrementAndGet();
			super.run();
		} finally {
			alive.decrementAndGet();
			if (_verbos) {
				logger.fine("exiting thread " + getName());
				logger.fine("alive thread(s) " + alive.get());
			}
		}
	}

	public static void setVerbos(boolean verbos) {
		GeneralThread.verbos = verbos;
	}

	public static long getAliveThread() {
		return alive.get();
	}
	
	public static boolean isVerbos() {
		return verbos;
	}
}
