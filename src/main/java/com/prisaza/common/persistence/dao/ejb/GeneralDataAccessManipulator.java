package com.prisaza.common.persistence.dao.ejb;

import com.prisaza.common.log.LogFactory;
import com.prisaza.common.log.Logger;
import com.prisaza.common.persistence.SearchFilterDto;
import com.prisaza.common.persistence.dao.DataAccessManipulator;
import com.prisaza.common.persistence.entity.GeneralEntity;
import com.prisaza.common.persistence.entity.Searchable;
import com.prisaza.common.persistence.query.InvalidRangeException;
import com.prisaza.common.persistence.query.SearchFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.persistence.EntityExistsException;
import javax.persistence.EntityManager;
import javax.persistence.EntityNotFoundException;
import javax.persistence.LockModeType;
import javax.persistence.Query;

/**
 * Generally, all save/update methods with no flush suffix will operate in a pure jpa model. 
 * Such methods will update the data object but will not persist the data to db until explicit flush is called.
 * All other methods will operate with explicit flushing of the data. 
 * 
 */
public abstract class GeneralDataAccessManipulator implements DataAccessManipulator{

    private static Logger logger = LogFactory.getLogger(GeneralDataAccessManipulator.class);
    
    /**
     * Every operation calls this afresh, so the subclass decides which persistence context, and so
     * which transaction, backs each call.
     */
    protected abstract EntityManager getEntityManager();
    
    /**
     * Delete an entity. Requires the primary key of the entity.
     * 
     * Note: Flush will not be done after the operation.
     * @param clazz The entity class.
     * @param id The entity id.
     */
    @Override
    public <T> void deleteNoFlush(Class<T> clazz,Object id) {
        // The entity name is the simple class name, so it must match the JPQL entity name. This is
        // a bulk delete: it skips cascades and lifecycle callbacks, and an instance that is
        // already loaded stays in the persistence context.
        String query = "delete from "+clazz.getSimpleName()+" e where e.id = ?1";
        getEntityManager().createQuery(query)
            .setParameter(1, id)
            .executeUpdate();
    }

    /**
     * Execute the named query passed in.
     * 
     * Note: Flush will not be done after the operation. Does not set the version also.
     * 
     * @param params
     * @return
     */
    @Override
    public int executeNamedQueryNoFlush(String query, Object... params) {
        // Parameters bind by position from 1 in argument order, so ?1 gets params[0]. A null array
        // binds nothing.
        Query q = getEntityManager().createNamedQuery(query);
        if(params != null) {
            int i =1;
            for(Object p : params){
                q.setParameter(i,p);
                i++;
            }
         }
        return q.executeUpdate();//Return the number of entities updated/deleted through this query.
    }


    /**
     * Execute JPA query for update/delete passed in.
     * Note: Flush will not be done after the operation and this method does not reset the version numbers of all the VersioningEntity.
     * 
     * @param query: The update/delete jpa query
     * @param params: Parameter list
     * @return : The number of entities updated/deleted in the query
     */
    @Override
    public int executeUpdateNoFlush(String query, Object... params) {
        // Parameters bind by position as in executeNamedQueryNoFlush, so ?1 takes the first
        // argument.
        Query q = getEntityManager().createQuery(query);
        if(params != null) {
            int i = 1;
            for(Object p: params){
                q.setParameter(i, p);
                i++;
            }
        }
        return q.executeUpdate();
    }
    
    /**
     * Save list of entities.
     *
     * @param entities The entities to be saved.
     * @return list of Merged entities after the operation.
     */
    @Override
    public <T> List<T> saveNoFlush(Collection<T> entities){
        // merge returns managed copies and leaves the passed instances detached. Callers must use
        // the returned list, which follows the collection's iteration order.
        List<T> mergedEntities = new ArrayList<T>();
        for(T t: entities){
            mergedEntities.add(doMerge(t));
        }
        return mergedEntities;
    }
    
    /**
     * Saves the entity.
     *
     * Note: Flush will not be done after the operation.
     *
     * @param entity The entity to be saved
     */
    @Override
    public <T> T saveNoFlush(T entity){
        // persist attaches this very instance. The result is null only when doPersist caught
        // EntityExistsException.
        return doPersist(entity);
    }
    
    /**
     * Save or update operation.
     *
     * @param entity The entity to be saved.
     * @param id The id to be updated. If null its simply save.
     * @return Merged entity.
     */
    @Override
    public <T> T saveOrUpdateNoFlush(T entity, Object id) {
        T attachedEntity = null;
        // The id argument only picks the path and is never set on the entity. Null persists; any
        // other value merges.
        if (id == null) {
            entity = doPersist(entity);
            attachedEntity = entity;
        }else{
            attachedEntity = doMerge(entity);
        }
        return attachedEntity;
    }

    /**
     * Update operation of a persisted entity.
     *
     * Ensures that the entity is managed and attached.
     *
     * @param entity The entity to be updated. Must have a valid id.
     */
    @Override
    public <T> T updateNoFlush(T entity){
        return doMerge(entity);
    }

    /**
     * Delete a entity.  First merges the entity to ensure that it is associated with session and then deletes it.
     *
     * @param entity The entity to be deleted.
     */
    @Override
    public void delete(Object entity) {
        // remove rejects detached instances, so the entity is merged first. Failures of the merge
        // and of doDelete reach the caller.
        if(!getEntityManager().contains(entity))
            entity = doMerge(entity);
        try {
            doDelete(entity);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }
    /**
     * Delete multiple entities. First merges each entity to ensure that it is associated with session 
     * and then deletes it. A failure is printed, stops the remaining deletions and reaches the caller.
     *
     * @param entityList The entities to be deleted. Nothing is done if null.
     */
    @Override
    public <T> void delete(Collection<T> entityList) {
        if(entityList==null)
            return;
        // One try wraps the whole loop. The first failure stops the rest and reaches the caller,
        // whose transaction holds the earlier removals.
        try{
            for(T entity: entityList){
                doDelete(entity);
            }
        }catch(Exception e){
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Returns POJO class based on the id passed in. 
     * @param klass :The class type.
     * @param id :The entity id
     * @return
     */
    @Override
    public <T> T get(Class<T> klass, Object id){
        return getEntityManager().find(klass, id);
    }

    /**
     * Returns POJO class with just the id set. This object only has reference and will not get populated completely. 
     * Returns null if an EntityNotFoundException is thrown.
     * This should be used in cases in which we want the next persist() to work as update when we don't want to
     *  get data from DB rather use the unpopulated reference of the entity.
     * @param klass :The class type.
     * @param id :The entity id
     * @return
     */
    public <T> T getReference(Class<T> klass, Object id){
    	try{
    		// getReference may return an unloaded proxy without reading the row. A missing row can
    		// then surface as EntityNotFoundException on first access, outside this catch.
    		return getEntityManager().getReference(klass, id);
    	}catch(EntityNotFoundException e){
    		return null;
    	}
    }
    
    
    /**
     * Returns POJO class and puts a Read lock on it. 
     * Returns null if an EntityNotFoundException is thrown.
     * @param klass :The class type.
     * @param id :The entity id
     * @return
     */
    public <T> T getAndLock(Class<T> klass, Object id){
    	try{
    		// The catch covers both getReference and lock, so a missing row reported at either
    		// step yields null.
    		T t=getEntityManager().getReference(klass, id);
    		getEntityManager().lock(t,LockModeType.READ);
    		return t;
    	}catch(EntityNotFoundException e){
    		return null;
    	}
    }
    
    /**
     * Save operation.
     *
     * @param entity The entity to be saved.
     * @return Saved entity.
     */
    @Override
    public <T> T save(T entity){
    	T t=saveNoFlush(entity);
    	// flush sends pending changes to the database within the current transaction, so
    	// constraint errors surface here. It does not commit.
    	getEntityManager().flush();
        return t;
    }

    /**
     * Update operation of a persisted entity.
     *
     * Ensures that the entity is managed and attached.
     *
     * @param entity The entity to be updated. Must have a valid id.
     */
    @Override
    public <T> T update(T entity){
    	T t=updateNoFlush(entity);
    	getEntityManager().flush();
        return t;
    }
    
    /**
     * Save list of entities.
     *
     * @param entityList The entities to be saved.
     * @return list of Merged entities after the operation.
     */
    @Override
    public <T> List<T> save(Collection<T> entityList){
    	List<T> list=saveNoFlush(entityList);
    	getEntityManager().flush();
        return list;
    }
    
    /**
     * Delete operation on a persisted entity by its id.
     *
     * @param clazz The entity class.
     * @param id The entity id.
     */
    @Override
    public <T> void delete(Class<T> clazz,Object id) {
    	deleteNoFlush(clazz,id);
    	getEntityManager().flush();
    }
    /**
     * Save or update operation.
     *
     * @param entity The entity to be saved. Saved if its id is null, else merged.
     * @return Merged entity, or null if the entity is not a GeneralEntity.
     */
    @Override
    public <T> T saveOrUpdate(T entity) {
        // Only GeneralEntity exposes an id. Any other type is neither persisted nor merged and
        // yields null.
        if(entity instanceof GeneralEntity){
            GeneralEntity ge = (GeneralEntity)entity;
            T attachedEntity = null;
            if (ge.getId() == null) {
                entity = doPersist(entity);
                attachedEntity = entity;
            }else{
                attachedEntity = doMerge(entity);
            }
            return attachedEntity;
        }else{
            return null;
        }
    }

    /**
     * Save or update operation.
     *
     * @param entity The entity to be saved.
     * @param id The id to be updated. If null its simply save.
     * @return Merged entity.
     */
    @Override
    public <T> T saveOrUpdate(T entity, Object id) {
    	T t=saveOrUpdateNoFlush(entity,id);
    	getEntityManager().flush();
        return t;
    }
    
    /*
     * Persist the entity to DB.
     * Returns null if an EntityExistsException is thrown
     * else the newly added entity.
     */
    private <T> T doPersist(T entity){
        try{
            // Only an EntityExistsException thrown by persist itself becomes null. One detected
            // later comes out of flush or commit instead.
            getEntityManager().persist(entity);
            return entity;
        }catch(EntityExistsException e){
            return null;
        }
    }
    
    
    /*
     * Merge the entity with DB.
     */
    private <T> T doMerge(T entity){
        return getEntityManager().merge(entity);
    }
    
    /*
     * Delete the entity from DB.
     */
    private <T> void doDelete(T entity){
        // merge returns a managed copy, and remove must get that copy rather than the detached
        // original.
        if(!getEntityManager().contains(entity))
            entity = getEntityManager().merge(entity);
        getEntityManager().remove(entity);
    }
    
    /**
     * Execute JPA query for update/delete passed in.
     * Note: Flush will be done after the operation.
     * 
     * @param query: The update/delete jpa query
     * @param params: Parameter list
     * @return : The number of entities updated/deleted in the query
     */
    @Override
    public int executeUpdate(String query, Object... params){
    	int rows=executeUpdateNoFlush(query,params);
        getEntityManager().flush();
        return rows;
    }

    /**
     * Execute the named query passed in.
     * 
     * Note: Flush will be done after the operation. 
     * 
     * @param query named query
     * @param params
     * @return
     */
    @Override
    public int executeNamedQuery(String query, Object... params){
    	int rows=executeNamedQueryNoFlush(query, params);
        getEntityManager().flush();
        return rows;
    }
    
    /**
     * Create a Read lock on the entity.
     * 
     * All locks are released when the transaction completes.
     * @param entity :Any Entity Class object
     */
    @Override
    public void lockRead(Object entity){
        // The entity must be managed; JPA rejects detached instances with
        // IllegalArgumentException.
        getEntityManager().lock(entity, LockModeType.READ);
    }
    
    /**
     * Create a Write lock on the instance.
     * All locks are released when the transaction completes.
     * 
     * @param entity
     */
    @Override
    public void lockWrite(Object entity){
        getEntityManager().lock(entity, LockModeType.WRITE);
    }
    
    /**
     * TODO: Need to explore and make with a more business Acceptable name.
     * Returns the List<T> based on the Searchable object passed in.
     * If no data object found the return size of the list will be zero and will 
     * happen in normal flow is not an error.
     * @param searchable
     * @return
     */
    @Override
	public <T> List<T> findByFilter(Class<T> clazz, Searchable searchable) throws InvalidRangeException{
		SearchFilter searchFilter = new SearchFilter(searchable);
		// Throws InvalidRangeException before any query is built.
		searchFilter.validateRanges();
		String queryStr = searchFilter.getQuery();
		logger.debug("Filter query:["+queryStr+"]+ for offset["+searchable.getOffset()+"] and lengh["+searchable.getLength()+"]");
		Query query = getEntityManager().createQuery(queryStr);
		// The binding map can hold keys the query does not use. Naming an absent parameter makes
		// setParameter fail, so only keys that appear as ":key" are bound.
		for(String key:searchFilter.getBindingMap().keySet()){
			if(queryStr.contains(":"+key)){//Set param if required
				query.setParameter(key, searchFilter.getBindingMap().get(key));
			}
		}
		//Paginate only when a length is given.
		if(searchable.getLength() != -1){
			// Offset 20 and length 10 return rows 21 to 30.
			query.setFirstResult(searchable.getOffset()).setMaxResults(searchable.getLength());
		}
		return query.getResultList();
	}
    
    
    /**
     * Counts every match, because offset and length are logged but never applied. All matching
     * rows are loaded to count them. The passed dto is updated and returned, and its size is left
     * unchanged if no list comes back.
     */
    @Override
	public SearchFilterDto fulFilSearchSize(SearchFilterDto dto,Searchable searchable) throws InvalidRangeException{
		SearchFilter searchFilter = new SearchFilter(searchable);
		searchFilter.validateRanges();
		String queryStr = searchFilter.getQuery();
		logger.debug("Filter query:["+queryStr+"]+ for offset["+searchable.getOffset()+"] and lengh["+searchable.getLength()+"]");
		Query query = getEntityManager().createQuery(queryStr);
		for(String key:searchFilter.getBindingMap().keySet()){
			if(queryStr.contains(":"+key)){//Set param if required
				query.setParameter(key, searchFilter.getBindingMap().get(key));
			}
		}
		if(query.getResultList()!=null){
			dto.setSize(query.getResultList().size());
		}
		return dto;
	}
}
