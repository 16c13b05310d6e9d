/*
 * Declares a search form for SearchFilter. Each annotated field that holds a value becomes one
 * condition on Customer under alias c, and the query ends with order by c.name. SearchFilterTest
 * shows the result: LIKE binds the name with % on both sides, the age range becomes a >= and a <=
 * condition with two parameters, and each SubQuery is joined to its own field's condition with AND
 * unless it names another relation, as below does with OR.
 */
package com.prisaza.common.persistence;

import com.prisaza.common.persistence.entity.Searchable;
import com.prisaza.common.persistence.query.Alias;
import com.prisaza.common.persistence.query.RangeFilter;
import com.prisaza.common.persistence.query.SearchEntity;
import com.prisaza.common.persistence.query.SearchField;
import com.prisaza.common.persistence.query.SubQuery;

/** A filter as an application writes one for SearchFilter. */
@SearchEntity(entity = Customer.class, alias = "c", orderBy = "c.name")
public class CustomerFilter implements Searchable {

	@SearchField(name = "name", alias = "c", operator = "LIKE")
	String name;

	@SearchField(name = "age", alias = "c")
	RangeFilter<Integer> age;

	@SearchField(name = "name", alias = "c", operator = "<>")
	@SubQuery(query = "c.age > (select min(o.age) from Customer o where o.age > :youngest)")
	String notName;

	/**
	 * Adds no condition of its own: the value is bound under the name youngest, which the notName
	 * subquery refers to.
	 */
	@Alias("youngest")
	Integer youngest;

	@SearchField(name = "age", alias = "c", operator = "<")
	@SubQuery(query = "c.name is not null", logicalReleation = " OR ")
	Integer below;

	int offset;

	int length = -1;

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
