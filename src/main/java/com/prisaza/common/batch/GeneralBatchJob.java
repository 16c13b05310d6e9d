/*
 * Base class that stores the configuration a BatchJob receives through its setters: identity,
 * group and name, reader, writer, commit interval, execution parameter and record state listeners.
 * The fields are protected, so subclasses read them directly in their execute method, which this
 * class leaves abstract.
 */
package com.prisaza.common.batch;

import com.prisaza.common.batch.reader.DataReader;

import java.util.ArrayList;
import java.util.List;

public abstract class GeneralBatchJob<T> implements BatchJob<T> {
	/**
	 * Null until the first listener is added; subclasses must allow for a null list when no
	 * listener was registered.
	 */
	protected List<RecordStateListener> stateListeners;
	protected String group;
	protected String name;
	/**
	 * Numeric id, separate from the string unique id held in uid.
	 */
	protected int id;
	/**
	 * Only stored here; this class never reads it, so any commit behaviour is left to subclasses.
	 */
	protected int commitInterval;
	protected DataReader reader;
	@SuppressWarnings("unchecked")
	protected DataWriter writer;
	protected String uid;
	/**
	 * Opaque parameter set by the caller before execution; its type is not checked here.
	 */
	protected Object executionParam;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.prisaza.common.batch.BatchJob#addRecordStateListener(com.prisaza.common.batch
	 * .RecordStateListener)
	 */
	public void addRecordStateListener(RecordStateListener listener) {
		if (stateListeners == null) {
			this.stateListeners = new ArrayList<RecordStateListener>();
		}
		stateListeners.add(listener);
	}

	public String getGroup() {
		return group;
	}

	public int getId() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.prisaza.common.batch.BatchJob#setCommitInterval(int)
	 */
	public void setCommitInterval(int interval) {
		this.commitInterval = interval;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.prisaza.common.batch.BatchJob#setDataReader(com.prisaza.common.batch.reader.DataReader)
	 */
	public void setDataReader(DataReader reader) {
		this.reader = reader;
	}

	public DataReader getDataReader() {
		return this.reader;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.prisaza.common.batch.BatchJob#setDataWriter(com.prisaza.common.batch.DataWriter)
	 */
	public void setDataWriter(DataWriter writer) {
		this.writer = writer;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.prisaza.common.batch.BatchJob#setGroup(java.lang.String)
	 */
	public void setGroup(String group) {
		this.group = group;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.prisaza.common.batch.BatchJob#setId(int)
	 */
	public void setId(int id) {
		this.id = id;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.prisaza.common.batch.BatchJob#setName(java.lang.String)
	 */
	public void setName(String name) {
		this.name = name;
	}

	public void setUniqueId(String id) {
		this.uid = id;
	}

	public String getUniqueId() {
		return this.uid;
	}

	public void setExecutionParameter(Object parameter) {
		this.executionParam = parameter;
	}

}
