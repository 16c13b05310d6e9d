/*
 * Declares the form that SearchFilterManager turns into one fixed query. Every field becomes a
 * condition of the form (:Pn IS NULL OR ...), so a null field switches its condition off without
 * changing the query text. Parameters are numbered in field order, and the extraWhereClause
 * aliases skip and skipAlso become P5 and P6.
 */
package com.prisaza.common.persistence;

import com.prisaza.common.persistence.entity.Searchable;
import com.prisaza.common.persistence.query.Alias;
import com.prisaza.common.persistence.query.RangeFilter;
import com.prisaza.common.persistence.query.SearchEntity;
import com.prisaza.common.persistence.query.SearchField;
import com.prisaza.common.persistence.query.SubQuery;

/** A filter as an application writes one for SearchFilterManager. */
@SearchEntity(entity = Customer.class, alias = "c", extraWhereClause = "(:skip IS NULL OR c.age <> :skip) AND (:skipAlso IS NULL OR c.age <> :skipAlso)")
public class CustomerSearch implements Searchable {

	@SearchField(name = "name", alias = "c")
	String name;

	/**
	 * Even with an empty name the condition uses the field's own name, giving c.age >= (:P2) and
	 * c.age <= (:P3).
	 */
	@SearchField(name = "", alias = "c")
	RangeFilter<Integer> age;

	/**
	 * Any non-null value, true or false, fills :P4 and so switches the subquery on.
	 */
	@SubQuery(query = "c.age > (select avg(o.age) from Customer o)")
	Boolean aboveAverage;

	@Alias("skip")
	Integer skip;

	@Alias("skipAlso")
	Integer skipAlso;

	int offset;

	/**
	 * The tests leave this at 0 and still receive every match.
	 */
	int length;

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}
}
