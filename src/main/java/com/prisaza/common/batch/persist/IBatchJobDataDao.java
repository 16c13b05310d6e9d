/*
 * Lists the persistence calls the batch code uses: saving and updating records and execution
 * entries, finding records by job unique id and state, paging target keys, and issuing the next
 * execution id. It also exposes its user transaction.
 */
package com.prisaza.common.batch.persist;

import com.prisaza.common.persistence.dao.Page;
import com.prisaza.common.persistence.dao.Searcher;
import com.prisaza.common.persistence.dao.ext.TosanDao;
import com.prisaza.common.tx.SimpleUserTransaction;

import java.util.List;

public interface IBatchJobDataDao extends TosanDao<BatchJobExecutionData, Long>{

	public SimpleUserTransaction getUserTransaction();
	
	public List<BatchJobData> find(Class batchJobData, String uniqueId, Enum[] states);
	
	public Page<Object> getTargetKeys(String uniqueKeySelection, int startIndex, int chunkSize);
	
	public void saveBatchJobData(BatchJobData data);

	public void updateBatchJobData(BatchJobData data);
	
	public void saveBatchJobExecutionData(BatchJobExecutionData data);

	public void updateBatchJobExecutionData(BatchJobExecutionData data);
	
	/**
	 * Takes the execution entity class whose highest id is used to work out the next one.
	 */
	public Long getNextExecutionId(Class jobExecutionData);

	public Searcher getSearcher();
}
