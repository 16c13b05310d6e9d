package com.prisaza.common.audit;

/**
 * To trace an object being audited, user needs to implement this interface.
 * 
 * By default, tracker implementation gets hash code from Object.hashCode()
 * method.
 * 
 */
public interface GeneralAuditable {
	/**
	 * 
	 * @return The string for the tracker implementation to track.
	 */
	String toTrack();
}
