/*
 * Stores batch record entities and execution entries through JPA for the wrapper. find and
 * getNextExecutionId build JPQL from the simple name of the entity class they are given.
 * getTargetKeys pages through a query string the caller supplies, using a searcher set up after
 * construction. Each save or update commits in a transaction of its own.
 */
package com.prisaza.common.batch.persist;

import com.prisaza.common.persistence.dao.Page;
import com.prisaza.common.persistence.dao.Searcher;
import com.prisaza.common.persistence.dao.ejb.SearcherImpl;
import com.prisaza.common.persistence.dao.ext.AbstractTosanDao;

import java.util.Arrays;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.persistence.EntityManager;
import javax.persistence.Query;

public abstract class BatchJobDataDao 
			  extends AbstractTosanDao<BatchJobExecutionData, Long>
			  implements IBatchJobDataDao {

	private Searcher searcher;
	
	@PostConstruct
	public void settingUp(){
		this.searcher = new SearcherImpl(){
			@Override
			protected EntityManager getEntityManager() {
				return BatchJobDataDao.this.getEntityManager();
			}
		};
	}
	
	/**
	 * The entity name in the query is the class's simple name, so the class passed in must be a
	 * mapped entity with that name. The states array becomes a list so that it can bind to the IN
	 * clause.
	 */
	@Override
	final public List<BatchJobData> find(Class batchJobData, String uniqueId, Enum[] states){
		String query = new StringBuilder("select e from ")
					.append(batchJobData.getSimpleName()).append(" as e ")
					.append("where e.jobId = ?1 ")
					.append(" and e.recordState in (?2)")
					.toString();
		
		Query q = this.getEntityManager().createQuery(query);
		q.setParameter(1, uniqueId);
		q.setParameter(2, Arrays.asList(states));
		
		return q.getResultList();
	}
	
	/**
	 * The selection string goes to the searcher unchanged. startIndex and chunkSize select which
	 * page of keys is returned.
	 */
	@Override
	public Page<Object> getTargetKeys(String uniqueKeySelection,
								      int startIndex, int chunkSize){
		return this.searcher.pagingListByQuery(Object.class, uniqueKeySelection, 
												startIndex, chunkSize);
	}
	
	/**
	 * Save uses persist to insert a new entity, while update uses merge to copy the state of an
	 * existing one.
	 */
	@Override
	public void saveBatchJobData(BatchJobData data){
		inOwnTransaction(() -> this.getEntityManager().persist(data));
	}
	
	@Override
	public void updateBatchJobData(BatchJobData data){
		inOwnTransaction(() -> this.getEntityManager().merge(data));
	}

	@Override
	public void saveBatchJobExecutionData(BatchJobExecutionData data){
		inOwnTransaction(() -> this.getEntityManager().persist(data));
	}

	@Override
	public void updateBatchJobExecutionData(BatchJobExecutionData data){
		inOwnTransaction(() -> this.getEntityManager().merge(data));
	}

	/**
	 * Each save and update commits in its own transaction, so every record change persists
	 * independently of how the job ends. A failed change is rolled back and rethrown.
	 */
	private void inOwnTransaction(Runnable change) {
		this.getUserTransaction().begin();
		try {
			change.run();
			this.getUserTransaction().commit();
		} catch (RuntimeException e) {
			this.getUserTransaction().safeRollback();
			throw e;
		}
	}

	/**
	 * Sorts executionId descending and reads only the top row; for example, stored ids 5 and 7
	 * give 8.
	 */
	@Override
	final public Long getNextExecutionId(Class jobExecutionData){

		String query = new StringBuilder("select e.executionId from ")
		.append(jobExecutionData.getSimpleName()).append(" as e ")
		.append("order by e.executionId desc").toString();

		List<Long> ids = this.getEntityManager().createQuery(query).setMaxResults(1)
									   .getResultList();
		
		// The next id is one past the highest; an empty table gives 1.
		Long id = ids.isEmpty() || ids.get(0) == null ? 0L : ids.get(0);
		
		return id + 1;
	}

	public Searcher getSearcher() {
		return searcher;
	}
}
