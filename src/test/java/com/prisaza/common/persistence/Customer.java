/*
 * JPA entity that the persistence tests store and query. It has a generated Long id, a name, an
 * age and a date-only joined column, and it exposes its id through the Entity interface.
 */
package com.prisaza.common.persistence;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import com.prisaza.common.persistence.dao.ext.Entity;

@javax.persistence.Entity
public class Customer implements Entity<Long> {

	@Id
	@GeneratedValue
	private Long id;
	@Column
	private String name;
	@Column
	private Integer age;
	/**
	 * No setter writes joined, so every row the tests create holds null here; the projection check
	 * in DataAccessTest reads that null.
	 */
	@Column
	@Temporal(TemporalType.DATE)
	private Date joined;

	public Customer() {
	}

	public Customer(String name, Integer age) {
		this.name = name;
		this.age = age;
	}

	public Long getId() {
		return id;
	}

	/**
	 * Returns true until the provider assigns the generated id, which happens when the entity is
	 * saved.
	 */
	public boolean isNew() {
		return id == null;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getAge() {
		return age;
	}
}
