/*
 * JPA embeddable composite key of three parts. Value equality over all three lets the persistence
 * provider and hash-based collections match rows by key.
 */
package com.prisaza.common.batch.persist;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/**
 * Key of one record row: the execution, the job within it and the target key the row stands for.
 */
@Embeddable
public class BatchJobPK implements Serializable {

	private Long executionId;

	private String jobId;

	private String foreignKey;

	public Long getExecutionId() {
		return executionId;
	}

	public void setExecutionId(Long executionId) {
		this.executionId = executionId;
	}

	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public String getForeignKey() {
		return foreignKey;
	}

	public void setForeignKey(String foreignKey) {
		this.foreignKey = foreignKey;
	}

	/**
	 * Null-safe on each part: two keys with the same null part are equal, and a null or non-key
	 * argument gives false.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof BatchJobPK)) {
			return false;
		}
		BatchJobPK other = (BatchJobPK) obj;
		return Objects.equals(executionId, other.executionId) && Objects.equals(jobId, other.jobId)
				&& Objects.equals(foreignKey, other.foreignKey);
	}

	/**
	 * Hashes the same three parts that equals compares, so equal keys always share a hash.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(executionId, jobId, foreignKey);
	}
}
