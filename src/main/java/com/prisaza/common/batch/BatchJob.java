package com.prisaza.common.batch;

import com.prisaza.common.batch.executor.BatchExecutionContext;
import com.prisaza.common.batch.reader.DataReader;

/**
 * This interface provides a template for implementing batch job. The batch job
 * identifier is a group name and a name.
 * 
 * @param <T>
 */
public interface BatchJob<T> {
	/**
	 * String unique id, kept apart from the numeric id and from the descriptive name and group.
	 */
	void setUniqueId(String id);

	String getUniqueId();

	void setId(int id);

	int getId();

	/**
	 * This is an descriptive name and unique in a few hundreds, typically.
	 * However it could be unique within this class loader.
	 * 
	 * @param name
	 */
	void setName(String name);

	/**
	 * used to set the batch job group.
	 * 
	 * @param group
	 */
	void setGroup(String group);


	/**
	 * Gets the name, the one that descriptive.
	 */
	String getName();

	/**
	 * Gets name of the group of this batch.
	 */
	String getGroup();

	/**
	 * Raw DataWriter type, so element types are not checked at compile time.
	 */
	@SuppressWarnings("unchecked")
	void setDataWriter(DataWriter dataWriter);

	/**
	 * Source of the entries execute works through; LoopThroughBatchJob loops while the reader has
	 * more.
	 */
	void setDataReader(DataReader reader);

	DataReader getDataReader();

	/**
	 * Sets the frequency of commiting after processing a data entry.
	 * 
	 * @param intervalIndex
	 *            The occurrence of executing for processing a data entry.
	 */
	void setCommitInterval(int intervalIndex);

	/**
	 * Executes the whole jobs.
	 * 
	 * @return job result if the job eventually ends, or null if stops
	 *         normally.
	 */
	T execute(BatchExecutionContext context) throws BatchJobException;

	void addRecordStateListener(RecordStateListener listener);

	/**
	 * Sets the parameter that will be passed to all batch job jobs under this
	 * batch job in the execution.
	 * @param param 
	 */
	void setExecutionParameter(Object param);

}
