package com.prisaza.common.audit;

/**
 * Supplies trackers to TrackerPool, which calls getTracker once for each TrackerPool.getTracker
 * call.
 */
public interface TrackerFactory {
	/**
	 * Returns a tracker to start a track.
	 */
	Tracker getTracker();
}
