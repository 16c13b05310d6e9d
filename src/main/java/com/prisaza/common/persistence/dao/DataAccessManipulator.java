/*
 * Declares the write side of generic entity persistence: saving, updating, deleting, loading by
 * id, locking, running update queries and filtering by a Searchable. Most write operations come in
 * pairs, a plain name and a NoFlush name with identical parameters, and implementations decide how
 * the two differ. findByFilter and fulFilSearchSize both take a Searchable and may throw
 * InvalidRangeException; the second takes and returns a SearchFilterDto, whose only shared
 * property is its size.
 */
package com.prisaza.common.persistence.dao;

import com.prisaza.common.persistence.SearchFilterDto;
import com.prisaza.common.persistence.entity.Searchable;
import com.prisaza.common.persistence.query.InvalidRangeException;

import java.util.Collection;
import java.util.List;

/**
 * Data access interface for generic entities, providing CRUD, locking, update query execution and
 * searchable based filtering.
 */
public interface DataAccessManipulator
{	
	public <T> T save(T object);

	public <T> T saveNoFlush(T object);

	/**
	 * The collection overloads return a List, whatever Collection type is passed in.
	 */
	public <T> List<T> save(Collection<T> list);
	
	public <T> List<T> saveNoFlush(Collection<T> list);

	public <T> T update(T entity);
	
	public <T> T updateNoFlush(T entity);
	
	/**
	 * Deletion works by class and key, by the entity object, or for a whole collection. Only the
	 * class-and-key form has a NoFlush twin.
	 */
	public <T> void delete(Class<T> clazz, Object pk);
	
	public <T> void deleteNoFlush(Class<T> clazz, Object pk);

	public void delete(Object object);

	public <T> void delete(Collection<T> list);
	
	/**
	 * Get the entity from database by <code> entityClass </code> and with the given <code> entityId </code>.
	 * If the entity is not found then return null.
	 * 
	 * @param <T> Class type of <code> entityClass </code>
	 * @param entityClass entity class
	 * @param entityId id of entity
	 * @return Entity with given class-id or null if not found
	 */	
	public <T> T get(Class<T> entityClass, Object entityId);
	
	public <T> T getReference(Class<T> entityClass, Object pk);
	
	/**
	 * Get the entity from database by <code> entityClass </code> and with the given <code> entityId </code>, and
	 * return it as locked entity. If the entity is not found then return null.
	 *  
	 * @param <T> Class type of <code> entityClass </code>
	 * @param entityClass entity class
	 * @param entityId id of entity
	 * @return Entity with given class-id or null if not found
	 */	
	public <T> T getAndLock(Class<T> entityClass, Object entityId);	

	/**
	 * Use save(),update() instead
	 */
	@Deprecated
	public <T> T saveOrUpdate(T entity);	

	/**
	 * Saves or updates the given entity with the given id.
	 * @param <T>
	 * @param entity
	 * @param entityId
	 * @return
	 */
	public <T> T saveOrUpdate(T entity, Object entityId);	
	
	/**
	 * Only the two-argument saveOrUpdate has a NoFlush twin; the one-argument form is deprecated.
	 */
	public <T> T saveOrUpdateNoFlush(T entity, Object entityId);	
	/**
	 * 
	 * Executes a query with the SQL option 'update'
	 * @param query the query to run.
	 * @param params the parameters (QUESTION MARKS IN THE QUERY!) to the query.
	 * @return number of rows affected/updated.
	 */
   public int executeUpdate(String query, Object...params);
   
   /**
    * Takes the same query text and varargs parameters as executeUpdate and also returns an int
    * count.
    */
   public int executeUpdateNoFlush(String query, Object...params);
	
	public int executeNamedQuery(String queryName, Object... params);
	
	public int executeNamedQueryNoFlush(String queryName, Object... params);
	
	/**
	 * Locks an entity the caller already holds, unlike getAndLock, which loads and locks in one
	 * call.
	 */
	public void lockRead(Object entity);

	public void lockWrite(Object entity);

	public <T> List<T> findByFilter(Class<T> entityClass,Searchable search)throws InvalidRangeException;
	
	public SearchFilterDto fulFilSearchSize(SearchFilterDto searchFilterDto,Searchable search)throws InvalidRangeException; 
}
