package com.prisaza.common.audit;

/**
 * Tracker will manage the track of auditable objects. Track is own implemented
 * data view.
 * 
 * 
 */
public interface Tracker {

	/**
	 * Overloads differ in typed or free-text result and operation, and in what is audited: a
	 * change string, a GeneralAuditable or any object.
	 */
	boolean record(String username, FinalResultType result,
			OperationType operation, final String change);

	boolean record(String username, String result, String operation,
			final String change);

	boolean record(String username, final FinalResultType result,
			OperationType operation, final GeneralAuditable auditable);

	boolean record(String username, String result, String operation,
			final GeneralAuditable auditable);

	boolean record(String username, String result, String operation,
			final Object auditable);

}
