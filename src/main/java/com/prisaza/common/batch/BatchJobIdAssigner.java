package com.prisaza.common.batch;

/**
 * Training batch job used for assigning partition id by calling assign method.
 * 
 *  
 */
public interface BatchJobIdAssigner {
	/**
	 * Assigns the specified id to the corresponding partitions by update the
	 * existing records.
	 * 
	 * @param partitionId
	 * @return true - The true is returned if the record(s) has been inserted or
	 *         updated; false otherwise.
	 * @throws AssignIDException
	 *             Throws a exception indicating that partition id cannot be
	 *             inserted into the records.
	 */
	boolean assign(String partitionId);
}
