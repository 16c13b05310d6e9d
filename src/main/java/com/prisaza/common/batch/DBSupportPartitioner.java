/*
 * Splits a database-backed batch into chunks of target keys, one chunk per job. setUp must run
 * first, since it fetches the DAO from the local resource named by daoJndiName. Each
 * createDataReader call then saves one NOT_STARTED BatchJobData row per key of the next page and
 * returns a reader for that job id.
 */
package com.prisaza.common.batch;

import com.prisaza.common.batch.persist.BatchJobData;
import com.prisaza.common.batch.persist.IBatchJobDataDao;
import com.prisaza.common.batch.reader.DBSupportDataReader;
import com.prisaza.common.batch.reader.DataReader;
import com.prisaza.common.persistence.dao.Page;
import com.prisaza.common.util.EJBInjectionHelper;
import com.prisaza.common.util.ReflectionUtil;

public class DBSupportPartitioner extends GeneralBatchPartitioner implements BatchPartitioner {
	private String uniqueKeySelection;
	private String targetEntityName;
	private String daoJndiName;
	private Long executionId;
	private IBatchJobDataDao dao;
	private int startIndex = 0;
	private Class batchJobData;

	public DBSupportPartitioner(Long executionId, String uniqueKeySelection,
			String targetEntityName, String daoJndiName, Class batchJobData) {
		this.batchJobData = batchJobData;
		this.executionId = executionId;
		this.uniqueKeySelection = uniqueKeySelection;
		this.targetEntityName = targetEntityName;
		this.daoJndiName = daoJndiName;
	}

	@Override
	public DataReader createDataReader(String jobUniqueId) {
		Page<Object> page = dao.getTargetKeys(uniqueKeySelection, startIndex,
				chunkSize);
		// An empty page ends partitioning: the caller gets null instead of a reader.
		if (page.isEmpty()) {
			return null;
		}
		BatchJobData data;
		for (Object code : page.getResult()) {
			data = (BatchJobData) ReflectionUtil.newInstance(batchJobData);
			data.setExecutionId(executionId);
			data.setForeignKey(code.toString());
			data.setJobId(jobUniqueId);
			data.setRecordState(RecordState.NOT_STARTED);
			dao.saveBatchJobData(data);
		}
		// With chunkSize 50, the first call reads from index 0 and the next from 50.
		startIndex += chunkSize;
		return new DBSupportDataReader(this.batchJobData, jobUniqueId,
				daoJndiName);
	}

	/**
	 * Returns -1; the number of readers depends on how many non-empty pages createDataReader
	 * finds.
	 */
	public int getNumberOfBatchJobs() {
		return -1;
	}

	@Override
	public void setUp(Object parameter) {
		this.dao = (IBatchJobDataDao) (new EJBInjectionHelper())
				.getLocalResource(daoJndiName);
	}

}
