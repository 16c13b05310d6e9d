/*
 * Reads the batch job records of one job from a DAO found by JNDI name. It loads them in one query
 * on first use and hands them out in list order.
 */
package com.prisaza.common.batch.reader;

import com.prisaza.common.batch.RecordState;
import com.prisaza.common.batch.persist.BatchJobData;
import com.prisaza.common.batch.persist.IBatchJobDataDao;
import com.prisaza.common.util.EJBInjectionHelper;

import java.util.ArrayList;
import java.util.List;

public class DBSupportDataReader implements DataReader<BatchJobData> {
	private String uniqueJobId;
	private String daoJndiName;
	private List<BatchJobData> records;
	private IBatchJobDataDao dao;
	/**
	 * Points at the last record returned, and -1 means none yet; with three records hasNext holds
	 * at -1, 0 and 1 and turns false once index reaches 2.
	 */
	private int index = -1;
	private Class batchJobData;
	
	public DBSupportDataReader(Class batchJobData, String jobUniqueId, String daoJndiName){
		this.uniqueJobId = jobUniqueId;
		this.daoJndiName = daoJndiName;
		this.batchJobData = batchJobData;
		this.dao = (IBatchJobDataDao)new EJBInjectionHelper().getLocalResource(daoJndiName);
	}
	
	public boolean hasNext(){
		return getRecords().size() > 0 && index < (getRecords().size() - 1);
	}
	
	public BatchJobData readNext() throws DataReadException{
		if(hasNext()){
			index ++;
			return records.get(index);
		}
		// Once every record has been read, this returns null rather than throwing.
		return null;
	}
	
	private List<BatchJobData> getRecords(){
		if(records == null){
			records = dao.find(batchJobData, uniqueJobId, new Enum[]{RecordState.NOT_STARTED, RecordState.FAILED});
			
			if(records == null)
				records = new ArrayList<BatchJobData>();
		}
		
		return records;
	}
	
}
