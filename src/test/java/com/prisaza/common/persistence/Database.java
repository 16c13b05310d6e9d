/*
 * Gives each test one EntityManager, built from a shared factory for the test persistence unit
 * that is created on first use. The three DAOs all return that same manager, so what one saves the
 * others can read within the same transaction. begin must be called before any DAO is used: it
 * opens the transaction and empties the Customer table, which also removes rows that an earlier
 * test committed.
 */
package com.prisaza.common.persistence;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import com.prisaza.common.persistence.dao.ejb.GeneralDataAccessManipulator;
import com.prisaza.common.persistence.dao.ejb.SearcherImpl;
import com.prisaza.common.persistence.dao.ext.AbstractTosanDao;

/**
 * The in-memory database of the tests and the DAOs an application's session beans would give,
 * all over one EntityManager.
 */
public class Database {

	private static EntityManagerFactory factory;

	/**
	 * Synchronized so that concurrent first calls create only one factory; every later call reuses
	 * it for the life of the JVM.
	 */
	public static synchronized EntityManagerFactory factory() {
		if (factory == null) {
			factory = Persistence.createEntityManagerFactory("test");
		}
		return factory;
	}

	/**
	 * Created when a Database is constructed, so each instance, and therefore each test, has its
	 * own manager.
	 */
	public final EntityManager em = factory().createEntityManager();

	public final SearcherImpl searcher = new SearcherImpl() {
		protected EntityManager getEntityManager() {
			return em;
		}
	};

	public final GeneralDataAccessManipulator manipulator = new GeneralDataAccessManipulator() {
		protected EntityManager getEntityManager() {
			return em;
		}
	};

	public final AbstractTosanDao<Customer, Long> customers = new AbstractTosanDao<Customer, Long>() {
		protected EntityManager getEntityManager() {
			return em;
		}
	};

	public Database begin() {
		em.getTransaction().begin();
		em.createQuery("delete from Customer").executeUpdate();
		return this;
	}

	/**
	 * A test that committed leaves no active transaction, hence the check; otherwise the rollback
	 * discards everything the test wrote.
	 */
	public void close() {
		if (em.getTransaction().isActive()) {
			em.getTransaction().rollback();
		}
		em.close();
	}
}
