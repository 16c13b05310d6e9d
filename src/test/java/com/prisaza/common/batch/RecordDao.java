/*
 * Supplies the DAO's EntityManager per thread, and a UserTransaction built as a dynamic proxy that
 * drives that EntityManager's resource-local transaction. getUserTransaction binds the proxy to
 * the calling thread's EntityManager at the time of the call, so a transaction begun through it
 * must be completed through the same proxy.
 */
package com.prisaza.common.batch;

import javax.persistence.EntityManager;
import javax.transaction.Status;
import javax.transaction.UserTransaction;

import com.prisaza.common.batch.persist.BatchJobDataDao;
import com.prisaza.common.persistence.Database;
import com.prisaza.common.tx.SimpleUserTransaction;

/**
 * The application's DAO of a database-tracked batch. As a container would, it gives each thread its
 * own EntityManager, and a user transaction over that EntityManager's transaction.
 */
public class RecordDao extends BatchJobDataDao {

	/**
	 * Each thread gets its own EntityManager on first use and the same one on every later call
	 * from that thread.
	 */
	private final ThreadLocal<EntityManager> entityManager = new ThreadLocal<EntityManager>() {
		protected EntityManager initialValue() {
			return Database.factory().createEntityManager();
		}
	};

	public EntityManager getEntityManager() {
		return entityManager.get();
	}

	public SimpleUserTransaction getUserTransaction() {
		// Captured once, so the proxy keeps working on this thread's EntityManager even if called
		// from another thread.
		final EntityManager em = getEntityManager();
		return new SimpleUserTransaction((UserTransaction) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { UserTransaction.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "begin":
						em.getTransaction().begin();
						return null;
					case "commit":
						em.getTransaction().commit();
						return null;
					case "rollback":
						em.getTransaction().rollback();
						return null;
					case "getStatus":
						// Only two statuses are reported: active or no transaction.
						return em.getTransaction().isActive() ? Status.STATUS_ACTIVE : Status.STATUS_NO_TRANSACTION;
					default:
						// Any other UserTransaction method, such as setRollbackOnly or
						// setTransactionTimeout, does nothing and returns null.
						return null;
					}
				}));
	}
}
