/*
 * Drives SimpleUserTransaction over Narayana's thread-bound UserTransaction and reads the status
 * back through that same handle after every step.
 */
package com.prisaza.common.tx;

import static org.junit.Assert.assertEquals;

import javax.transaction.Status;
import javax.transaction.UserTransaction;

import org.junit.Test;

public class SimpleUserTransactionTest {

	@Test
	public void beginsCommitsAndRollsBack() throws Exception {
		UserTransaction ut = com.arjuna.ats.jta.UserTransaction.userTransaction();
		SimpleUserTransaction tx = new SimpleUserTransaction(ut);
		tx.beginIfAbsent();
		assertEquals(Status.STATUS_ACTIVE, ut.getStatus());
		// This call runs while a transaction is already active, so the single safeCommit below
		// must end that one transaction and leave none.
		tx.beginIfAbsent();
		tx.safeCommit();
		assertEquals(Status.STATUS_NO_TRANSACTION, ut.getStatus());
		tx.safeBegin();
		tx.safeRollback();
		assertEquals(Status.STATUS_NO_TRANSACTION, ut.getStatus());
		tx.begin();
		ut.setRollbackOnly();
		// a rollback-only transaction is not committed by safeCommit, but the safe rollbacks end it
		tx.safeCommit();
		assertEquals(Status.STATUS_MARKED_ROLLBACK, ut.getStatus());
		tx.safeRollback();
		assertEquals(Status.STATUS_NO_TRANSACTION, ut.getStatus());
		tx.begin();
		ut.setRollbackOnly();
		tx.safeRollbackAndBegin();
		assertEquals(Status.STATUS_ACTIVE, ut.getStatus());
		// Ends the transaction begun by safeRollbackAndBegin, so no transaction stays bound to the
		// test thread.
		tx.rollback();
	}
}
