/*
 * Runs the tracked batch over customer rows through the RecordDao bound at batch/recordDao, then
 * checks the stored execution and record rows and their states. The DAO is created, set up and
 * bound once for the class, so both tests share it and its per-thread EntityManager. The second
 * test checks the collection, JDBC and database readers, including what each does past its last
 * row.
 */
package com.prisaza.common.batch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;

import org.junit.BeforeClass;
import org.junit.Test;

import com.prisaza.common.TestNaming;
import com.prisaza.common.batch.reader.CollectionSupportDataReader;
import com.prisaza.common.batch.reader.DBSupportDataReader;
import com.prisaza.common.batch.reader.DataReadException;
import com.prisaza.common.batch.reader.JDBCDataReader;
import com.prisaza.common.persistence.Customer;
import com.prisaza.common.persistence.Database;
import com.prisaza.common.resource.MultiResourceHandler;

public class TrackedBatchTest {

	/**
	 * Shared by both tests, and bound under a name that DBSupportDataReader looks up below.
	 */
	private static RecordDao dao;

	@BeforeClass
	public static void bindDao() throws Exception {
		MultiResourceHandler.getInstance("com.prisaza.common.resource.application-messages");
		dao = new RecordDao();
		// Runs before binding, so the DAO is already set up when it is looked up.
		dao.settingUp();
		TestNaming.bind("batch/recordDao", dao);
	}

	@Test
	public void runsADatabaseTrackedBatch() throws Exception {
		// A separate EntityManager from the DAO's, used to prepare and read rows.
		EntityManager em = Database.factory().createEntityManager();
		em.getTransaction().begin();
		// Removes customers from earlier runs, so the batch sees exactly these six keys.
		em.createQuery("delete from Customer").executeUpdate();
		List<Customer> customers = new ArrayList<Customer>();
		for (int i = 0; i < 6; i++) {
			Customer customer = new Customer("t" + i, i);
			em.persist(customer);
			customers.add(customer);
		}
		em.getTransaction().commit();
		// The third and fifth customers get the failing and crashing keys.
		RecordJob.failingKey = customers.get(2).getId().toString();
		RecordJob.crashingKey = customers.get(4).getId().toString();
		// Read before the run; the checks below show the batch took this id and the next one is
		// one higher.
		long executionId = dao.getNextExecutionId(BatchExecution.class);

		Replies replies = BatchProcessFactory.createBatchProcessFactory("batch-test.cfg.xml").createBatchController("tracked").startBatch("run");
		// Waits for every reply, so all rows are written before the checks.
		replies.toList();
		// six keys in chunks of four
		assertEquals(2, replies.size());
		// Cleared, so find and the query read rows written through other EntityManagers instead of
		// cached entities.
		em.clear();
		assertEquals("tracked", em.find(BatchExecution.class, executionId).getName());
		List<BatchRecord> records = em.createQuery("select r from BatchRecord r where r.executionId = ?1 order by r.foreignKey", BatchRecord.class)
				.setParameter(1, executionId).getResultList();
		// One row per customer, including the two whose job failed.
		assertEquals(6, records.size());
		for (BatchRecord record : records) {
			boolean failing = record.getForeignKey().equals(RecordJob.failingKey) || record.getForeignKey().equals(RecordJob.crashingKey);
			// Checked failures and crashes alike end as FAILED; the foreign key is the assertion
			// message, naming the row that differs.
			assertEquals(record.getForeignKey(), failing ? RecordState.FAILED : RecordState.COMPLETED, record.getRecordState());
		}
		// executionId + 1 shows the run used exactly one execution id.
		assertEquals(executionId + 1, (long) dao.getNextExecutionId(BatchExecution.class));
		// a second row under a taken id fails, and the next save still begins its own transaction
		BatchExecution taken = new BatchExecution();
		taken.setExecutionId(executionId);
		try {
			dao.saveBatchJobExecutionData(taken);
			fail();
		} catch (RuntimeException e) {
		}
		// Checked on this thread's EntityManager, the one the DAO used for the failed save.
		assertFalse(dao.getEntityManager().getTransaction().isActive());
		em.getTransaction().begin();
		// Cleans up, so later runs start without these customers.
		em.createQuery("delete from Customer").executeUpdate();
		em.getTransaction().commit();
		em.close();
	}

	@Test
	public void readersReturnTheirRows() throws Exception {
		CollectionSupportDataReader<String> collection = new CollectionSupportDataReader<String>(java.util.Arrays.asList("a", "b"));
		assertEquals("a", collection.readNext());
		assertEquals("b", collection.readNext());
		// Reads in list order and then reports no more entries.
		assertFalse(collection.hasNext());
		try {
			// A reader over a null collection fails on read with DataReadException.
			new CollectionSupportDataReader<String>(null).readNext();
			fail();
		} catch (DataReadException e) {
		}

		// A named in-memory H2 database that exists while this connection is open.
		Connection connection = DriverManager.getConnection("jdbc:h2:mem:readers");
		connection.createStatement().execute("create table reading (label varchar(10), amount integer, total bigint, rate double)");
		PreparedStatement insert = connection.prepareStatement("insert into reading values (?, ?, ?, ?)");
		// The second row has nulls in the integer and double columns.
		for (Object[] row : new Object[][] { { "x", 1, 10, 0.5 }, { "y", null, 20, null } }) {
			for (int i = 0; i < row.length; i++) {
				insert.setObject(i + 1, row[i]);
			}
			insert.executeUpdate();
		}
		JDBCDataReader jdbc = new JDBCDataReader("select * from reading order by label", connection);
		assertTrue(jdbc.hasNext());
		// The integer column reads as Integer, the bigint as BigDecimal and the double as Double.
		assertArrayEquals(new Object[] { "x", 1, new BigDecimal(10), 0.5 }, jdbc.readNext());
		assertTrue(jdbc.hasNext());
		// Null columns come back as null elements in the row array.
		assertArrayEquals(new Object[] { "y", null, new BigDecimal(20), null }, jdbc.readNext());
		assertFalse(jdbc.hasNext());
		try {
			// Reading past the last row throws DataReadException.
			jdbc.readNext();
			fail();
		} catch (DataReadException e) {
		}
		try {
			// A bad query fails in the constructor, as IllegalStateException.
			new JDBCDataReader("select * from missing", connection);
			fail();
		} catch (IllegalStateException e) {
		}
		connection.close();

		// Three records of job reader-job under execution 0, one in each state.
		for (String[] row : new String[][] { { "a", "NOT_STARTED" }, { "b", "COMPLETED" }, { "c", "FAILED" } }) {
			BatchRecord record = new BatchRecord();
			record.setExecutionId(0L);
			record.setJobId("reader-job");
			record.setForeignKey(row[0]);
			record.setRecordState(RecordState.valueOf(row[1]));
			dao.saveBatchJobData(record);
		}
		// Reads BatchRecord rows of job reader-job through the DAO found under that name.
		DBSupportDataReader records = new DBSupportDataReader(BatchRecord.class, "reader-job", "batch/recordDao");
		List<String> keys = new ArrayList<String>();
		while (records.hasNext()) {
			keys.add(records.readNext().getForeignKey());
		}
		// Sorted so the check does not depend on the order rows are read.
		java.util.Collections.sort(keys);
		// The COMPLETED record is skipped; the NOT_STARTED and FAILED ones are read.
		assertEquals(java.util.Arrays.asList("a", "c"), keys);
		// Unlike the JDBC reader, this reader returns null past its last row instead of throwing.
		assertNull(records.readNext());
	}
}
