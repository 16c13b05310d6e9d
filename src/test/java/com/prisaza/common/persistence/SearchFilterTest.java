/*
 * Checks that SearchFilter turns a CustomerFilter into JPQL text and a map of named bindings. It
 * also checks that a range whose start lies after its end is rejected, and how
 * RangeFilter.validate treats dates, strings and open ends.
 */
package com.prisaza.common.persistence;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.prisaza.common.persistence.query.InvalidRangeException;
import com.prisaza.common.persistence.query.RangeFilter;
import com.prisaza.common.persistence.query.SearchFilter;
import com.prisaza.common.resource.MultiResourceHandler;

public class SearchFilterTest {

	@Test
	public void buildsQueryAndBindingsFromTheFilter() throws Exception {
		CustomerFilter filter = new CustomerFilter();
		filter.name = "li";
		filter.age = new RangeFilter<Integer>(20, 40);
		filter.notName = "Zed";
		filter.youngest = 18;
		filter.below = 35;
		SearchFilter searchFilter = new SearchFilter(filter);
		searchFilter.validateRanges();
		// Parameters are numbered by the values that are set, in field order: name is param1, the
		// range is param2 and param3, and notName is param4. youngest takes the fifth place but
		// binds under its alias, so below gets param6.
		assertEquals("select   c  from  Customer  c  where c.name  LIKE  :param1 AND c.age  >=   (:param2) AND c.age  <=   (:param3)"
				+ " AND  ( c.name  <>  (:param4) AND c.age > (select min(o.age) from Customer o where o.age > :youngest) ) "
				+ " AND  ( c.age  <  (:param6) OR c.name is not null )   order by c.name", searchFilter.getQuery());
		Map<String, Object> bindings = new HashMap<String, Object>();
		// Under LIKE the value gains % on both sides.
		bindings.put("param1", "%li%");
		bindings.put("param2", 20);
		bindings.put("param3", 40);
		bindings.put("param4", "Zed");
		bindings.put("youngest", 18);
		bindings.put("param6", 35);
		assertEquals(bindings, searchFilter.getBindingMap());

		// a subquery that names no alias is kept even when no alias was gathered
		CustomerFilter below = new CustomerFilter();
		below.below = 35;
		// Set alone, below is the first value, so it binds as param1, and its subquery still joins
		// with OR as its logicalReleation says.
		assertEquals(" WHERE  ( c.age  <  (:param1) OR c.name is not null ) ", new SearchFilter(below).getWhereClause());
	}

	@Test
	public void rejectsARangeWhoseStartIsAfterItsEnd() {
		MultiResourceHandler.getInstance("com.prisaza.common.resource.application-messages");
		CustomerFilter filter = new CustomerFilter();
		filter.age = new RangeFilter<Integer>(40, 20);
		try {
			new SearchFilter(filter).validateRanges();
			fail();
		} catch (InvalidRangeException e) {
			// The exception carries the start and then the end as its message parameters.
			assertArrayEquals(new Object[] { 40, 20 }, e.getParameters());
		}
		// A Date start after its end fails validation.
		assertFalse(new RangeFilter<Date>(new Date(2000), new Date(1000)).validate());
		// This range passes although "9" sorts after "10" by character order.
		assertTrue(new RangeFilter<String>("9", "10").validate());
		// A null end leaves the range open and is accepted.
		assertTrue(new RangeFilter<Double>(1.5, null).validate());
	}
}
