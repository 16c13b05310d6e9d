/*
 * Runs each DAO against the in-memory database inside one transaction per test. Database.begin
 * opens that transaction and empties the table, and close rolls it back. The tests cover save,
 * read, update and delete, paging, searches built from filter forms, the typed DAO's merge path,
 * and lookup of the shared DAOs by name. Row counts in the assertions follow from the ages and
 * names that save creates.
 */
package com.prisaza.common.persistence;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.persistence.TransactionRequiredException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.prisaza.common.TestNaming;
import com.prisaza.common.persistence.dao.Page;
import com.prisaza.common.persistence.dao.ejb.DAOFactory;
import com.prisaza.common.persistence.query.RangeFilter;
import com.prisaza.common.persistence.query.SearchFilterManager;
import com.prisaza.common.persistence.util.PageHandler;
import com.prisaza.common.persistence.util.Paginator;

public class DataAccessTest {

	private Database db;

	@Before
	public void begin() {
		db = new Database().begin();
	}

	@After
	public void close() {
		db.close();
	}

	/**
	 * Customer i is named "c" plus the letter i places after 'a' and is given age 10 + i; for a
	 * count of 25 that runs from cb aged 11 to cz aged 35.
	 */
	private void save(int count) {
		for (int i = 1; i <= count; i++) {
			db.manipulator.save(new Customer("c" + (char) ('a' + i), 10 + i));
		}
	}

	@Test
	public void savesReadsUpdatesAndDeletes() throws Exception {
		Customer ali = db.manipulator.save(new Customer("Ali", 30));
		db.manipulator.save(new Customer("Mina", 25));
		// Clearing detaches the saved entities, so the get below reads the row back from the
		// database instead of returning the cached instance.
		db.em.clear();
		Customer read = db.manipulator.get(Customer.class, ali.getId());
		assertEquals("Ali", read.getName());
		read.setName("Ali R");
		db.manipulator.update(read);
		Customer sara = db.manipulator.saveOrUpdate(new Customer("Sara", 41));
		assertNotNull(sara.getId());
		// The bulk update bypasses the persistence context, so the context is cleared again before
		// the age is read back.
		assertEquals(1, db.manipulator.executeUpdate("update Customer c set c.age = ?1 where c.name = ?2", 42, "Sara"));
		db.em.clear();
		assertEquals(Integer.valueOf(42), db.manipulator.get(Customer.class, sara.getId()).getAge());

		CustomerFilter filter = new CustomerFilter();
		// The name is bound as %li% under LIKE. Only the first customer's name contains it, and
		// that customer's age of 30 lies within 20 to 40, so one row is found.
		filter.name = "li";
		filter.age = new RangeFilter<Integer>(20, 40);
		List<Customer> found = db.manipulator.findByFilter(Customer.class, filter);
		assertEquals(1, found.size());
		assertEquals("Ali R", found.get(0).getName());
		// With the name condition off, ages 30 and 25 fall in the range and 42 does not, so the
		// size is 2.
		filter.name = null;
		final Integer[] size = new Integer[1];
		// The count arrives through the DTO's setter, which the anonymous class stores in a
		// one-element array that the test can read afterwards.
		db.manipulator.fulFilSearchSize(new SearchFilterDto() {
			public void setSize(Integer value) {
				size[0] = value;
			}

			public Integer getSize() {
				return size[0];
			}
		}, filter);
		assertEquals(Integer.valueOf(2), size[0]);

		db.manipulator.delete(Customer.class, ali.getId());
		db.manipulator.delete(db.manipulator.get(Customer.class, sara.getId()));
		// Flushing before clearing makes both deletes reach the database; only the second customer
		// saved remains.
		db.em.flush();
		db.em.clear();
		assertNull(db.manipulator.get(Customer.class, ali.getId()));
		assertEquals(1, db.searcher.findAllByQuery(Customer.class, "select c from Customer c").size());
	}

	@Test
	public void pagesAndSearches() throws Exception {
		save(25);
		final List<String> handled = new ArrayList<String>();
		// Pages of 10 over 25 rows arrive as 10, 10 and 5, in age order, so the first name handled
		// is cb and the last is cz.
		new Paginator().perform(new PageHandler<Customer, RuntimeException>() {
			public Page<Customer> getNextPage(int index, int size) {
				return db.searcher.pagingListByQuery(Customer.class, "select c from Customer c order by c.age", index, size);
			}

			public void handle(Customer customer) {
				handled.add(customer.getName());
			}

			public int getPageSize() {
				return 10;
			}
		});
		assertEquals(25, handled.size());
		assertEquals("cb", handled.get(0));
		assertEquals("cz", handled.get(24));

		CustomerSearch search = new CustomerSearch();
		search.offset = 10;
		search.length = 10;
		// The offset skips the first 10 of the 25 matches, and the length keeps the next 10.
		assertEquals(10, db.searcher.findAllBySearchable(Customer.class, search).size());

		// Ages 11, 12 and 13 are below 14, so three rows come back, keyed by name; cc is i = 2 and
		// so has age 12.
		Map<String, Integer> ages = db.searcher.findAllByQueryAsMap(String.class, Integer.class,
				"select c.name, c.age from Customer c where c.age < ?1", 14);
		assertEquals(3, ages.size());
		assertEquals(Integer.valueOf(12), ages.get("cc"));

		Customer example = new Customer("cd", null);
		assertEquals(Integer.valueOf(13), db.searcher.findAllByExample(example).get(0).getAge());
		assertEquals(Integer.valueOf(13), db.searcher.findByField(Customer.class, "name", "cd").getAge());
		// a single selected field that is null in a row
		assertNull(db.searcher.projectionByMultiField("select c.joined from Customer c", 1).get(0).getField(0));
	}

	@Test
	public void searchesWithCachedParameterisedQueries() throws Exception {
		save(10);
		// Ten customers have ages 11 to 20. The range 12 to 17 alone matches six of them.
		CustomerSearch search = new CustomerSearch();
		search.age = new RangeFilter<Integer>(12, 17);
		SearchFilterManager manager = SearchFilterManager.getInstance();
		assertEquals("SELECT c  FROM Customer AS c  WHERE  1 = 1  AND (:P1 IS NULL OR c.name = (:P1))"
				+ " AND (:P2 IS NULL OR c.age >= (:P2)) AND (:P3 IS NULL OR c.age <= (:P3))"
				+ " AND (:P4 IS NULL OR (c.age > (select avg(o.age) from Customer o)))"
				+ " AND (:P5 IS NULL OR c.age <> :P5) AND (:P6 IS NULL OR c.age <> :P6)", manager.getQuery(CustomerSearch.class));
		search.skipAlso = 13;
		// The values follow the parameter positions: a null name, 12 and 17 for the range, a null
		// aboveAverage, a null skip, and 13 for skipAlso.
		assertArrayEquals(new Object[] { null, 12, 17, null, null, 13 }, manager.getQueryParameters(search));
		search.skipAlso = null;
		// the null name switches its condition off
		assertEquals(6, db.searcher.findAllBySearchable(Customer.class, search).size());
		search.skip = 15;
		// Excluding age 15 leaves five of the six.
		assertEquals(5, db.searcher.findAllBySearchable(Customer.class, search).size());
		search.skip = null;
		search.aboveAverage = true;
		// The average of 11 to 20 is 15.5, so within the range only ages 16 and 17 lie above it.
		assertEquals(2, db.searcher.findAllBySearchable(Customer.class, search).size());
		search.name = "cc";
		search.aboveAverage = null;
		// cc has age 12, which lies inside the range, so exactly one row matches.
		assertEquals(1, db.searcher.findAllBySearchable(search).size());
	}

	@Test
	public void savesOrUpdatesThroughTheTypedDao() {
		// A new entity is inserted and receives an id.
		Customer customer = db.customers.saveOrUpdate(new Customer("Reza", 50));
		assertNotNull(customer.getId());
		db.em.clear();
		// The entity is read and then detached by the next clear, so the second saveOrUpdate has
		// to merge it by id instead of inserting another row.
		Customer detached = db.customers.get(Customer.class, customer.getId());
		db.em.clear();
		detached.setName("Reza K");
		Customer merged = db.customers.saveOrUpdate(detached);
		assertEquals(customer.getId(), merged.getId());
		db.em.clear();
		assertEquals("Reza K", db.customers.get(Customer.class, customer.getId()).getName());
		assertEquals(1, db.customers.executeUpdate("delete from Customer c where c.id = ?1", customer.getId()));

		// a delete that cannot be flushed reaches the caller
		Customer kept = db.customers.saveOrUpdate(new Customer("Kian", 20));
		// The commit ends the transaction, so the delete's flush raises
		// TransactionRequiredException; close then finds no active transaction and skips the
		// rollback.
		db.em.getTransaction().commit();
		try {
			db.customers.delete(Arrays.asList(kept));
			fail();
		} catch (TransactionRequiredException e) {
		}
	}

	@Test
	public void findsTheSharedDaosByName() throws Exception {
		// DAOFactory looks the shared DAOs up under these names, so binding the test instances
		// there makes the factory return the very same objects.
		TestNaming.bind("_GLOBAL_SEARCHER_", db.searcher);
		TestNaming.bind("_GLOBAL_DATA_ACCESS_MANIPULATOR_", db.manipulator);
		assertSame(db.searcher, DAOFactory.getSearcher());
		assertSame(db.manipulator, DAOFactory.getDataManipulator());
	}
}
