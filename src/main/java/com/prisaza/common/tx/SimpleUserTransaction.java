package com.prisaza.common.tx;

import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

public class SimpleUserTransaction {
	private UserTransaction tx;

	public SimpleUserTransaction(UserTransaction tx) {
		this.tx = tx;
	}
	
	/**
	 * Applies to transactions begun afterwards; zero restores the transaction service default. A
	 * failure is only printed.
	 */
	public void setTimeout(int seconds) {
		try {
			this.tx.setTransactionTimeout(seconds);
		} catch (SystemException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Statuses treated as usable for commit or rollback. A status read failure counts as inactive.
	 */
	private boolean isActive() {
		try {
			int status = tx.getStatus();
			if (status == Status.STATUS_PREPARED
					|| status == Status.STATUS_PREPARING
					|| status == Status.STATUS_ACTIVE) 
				return true;
		} catch (SystemException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * A transaction marked rollback-only can still be rolled back. A status read failure counts as
	 * not marked.
	 */
	private boolean isRollbackOnly() {
		try {
			return tx.getStatus() == Status.STATUS_MARKED_ROLLBACK;
		} catch (SystemException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Any status with a transaction still bound to the thread, including rollback-only and
	 * mid-commit or mid-rollback. A read failure counts as none.
	 */
	private boolean alreadyInTransaction() {
		try {
			int status = tx.getStatus();
			if (status == Status.STATUS_PREPARED
					|| status == Status.STATUS_PREPARING
					|| status == Status.STATUS_MARKED_ROLLBACK
					|| status == Status.STATUS_ACTIVE
					|| status == Status.STATUS_COMMITTING
					|| status == Status.STATUS_ROLLING_BACK)
				return true;
		} catch (SystemException e) {
			e.printStackTrace();
		}
		return false;

	}
	
	/*
	 * methods for the case when you don't care whether transaction is
	 * started (if is, good with it we'll save points for further). Just begin
	 * if is necessary.
	 */
	public void beginIfAbsent() {
		if (!alreadyInTransaction()) {
			begin();
		}
	}
	
	/*
	 * Methods for the case when we create client-transaction, thus AFTER calling, it should be
	 * committed, and started again after that.
	 */
	public void safeCommitAndBegin() {
		// The active states are a subset of the bound ones, so isActive alone decides; a
		// rollback-only transaction is left in place before begin().
		if (alreadyInTransaction() && isActive()) {
			commit();
		}
		begin();
	}

	public void safeRollbackAndBegin() {
		if (alreadyInTransaction() && (isActive() || isRollbackOnly())) {
			rollback();
		}
		begin();
	}

	public void safeRollback() {
		if (alreadyInTransaction() && (isActive() || isRollbackOnly())) {
			rollback();
		}
	}

	/**
	 * The analog of beginIfAbsent, but for the cases when you really need to start transaction. 
	 * So if it's active and ready to use, good with it. Otherwise, begin.
	 */
	public void safeBegin() {
		// Begins only when no transaction is bound, such as NO_TRANSACTION, COMMITTED, ROLLEDBACK
		// or UNKNOWN.
		if (!alreadyInTransaction() && !isActive()) {
			begin();
		}
	}

	public void safeCommit() {
		if (alreadyInTransaction() && isActive()) {
			commit();
		}
	}
	
	
	/*
	 * No-safe versions for cases when we KNOW what exact state is
	 */
	public void rollbackAndBegin() {
		// No status checks: with no transaction bound, the JTA IllegalStateException comes out
		// wrapped in a RuntimeException.
		rollback();
		begin();
	}

	public void commitAndBegin() {
		commit();
		begin();
	}

	public void begin() {
		try {
			this.tx.begin();
		} catch (NotSupportedException e) {
			e.printStackTrace();
			throw new RuntimeException("Transaction not supported!", e);
		} catch (SystemException e) {
			e.printStackTrace();
			throw new RuntimeException("Could not begin the transaction!", e);
		}
	}

	/**
	 * Every failure, including RollbackException when the transaction was rolled back instead, is
	 * printed and rethrown unchecked with its cause.
	 */
	public void commit() {
		try {
			this.tx.commit();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			throw new RuntimeException("Could not commit the transaction!", e);
		} catch (SecurityException e) {
			e.printStackTrace();
			throw new RuntimeException("Could not commit the transaction!", e);
		} catch (HeuristicMixedException e) {
			e.printStackTrace();
			throw new RuntimeException("Could not commit the transaction!", e);
		} catch (HeuristicRollbackException e) {
			e.printStackTrace();
			throw new RuntimeException("Could not commit the transaction!", e);
		} catch (RollbackException e) {
			e.printStackTrace();
			throw new RuntimeException("Could not commit the transaction!", e);
		} catch (SystemException e) {
			e.printStackTrace();
			throw new RuntimeException("Could not commit the transaction!", e);
		}
	}

	public void rollback() {
		try {
			this.tx.rollback();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (SecurityException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (SystemException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
}
