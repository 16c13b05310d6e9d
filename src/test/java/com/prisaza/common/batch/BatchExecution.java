/*
 * JPA entity for one execution row of a database-tracked batch, holding its name, group and date.
 * The id serves both as the entity key and as the execution id, and an execution counts as new
 * only while that id is unset.
 */
package com.prisaza.common.batch;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import com.prisaza.common.batch.persist.BatchJobExecutionData;

/** A caller's execution row of a database-tracked batch; its id is given by the DAO. */
@Entity
public class BatchExecution implements BatchJobExecutionData {

	@Id
	private Long executionId;
	private String name;
	/**
	 * Exposed as group through setGroup and getGroup, but stored in a field named groupName.
	 */
	private String groupName;
	@Temporal(TemporalType.TIMESTAMP)
	private Date executionDate;

	public Long getId() {
		return executionId;
	}

	/**
	 * New only while executionId is null; once an id is assigned the row no longer counts as new,
	 * whether or not it has been stored.
	 */
	public boolean isNew() {
		return executionId == null;
	}

	public void setExecutionId(Long executionId) {
		this.executionId = executionId;
	}

	public Long getExecutionId() {
		return executionId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setGroup(String group) {
		this.groupName = group;
	}

	public String getGroup() {
		return groupName;
	}

	public void setExecutionDate(Date executionDate) {
		this.executionDate = executionDate;
	}

	public Date getExecutionDate() {
		return executionDate;
	}
}
