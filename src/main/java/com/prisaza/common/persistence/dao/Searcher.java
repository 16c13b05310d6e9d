/*
 * Declares the read side of generic persistence: lookups by id, by one field's value, by query
 * text or named query, by example and by Searchable, plus paging, projections, views and key-value
 * maps. Single-result methods return T, documented as the first element of the matching results,
 * while findAll methods return a List. Most list methods also have an overload taking an Integer
 * limitCount. Queries are passed either as text or by name, with varargs parameters, and entity or
 * result classes are passed explicitly so results come back typed.
 */
package com.prisaza.common.persistence.dao;

import com.prisaza.common.persistence.entity.MultiFieldResultSet;
import com.prisaza.common.persistence.entity.Searchable;

import java.util.List;
import java.util.Map;

/**
 * Searcher interface which provides generalized search and query methods.
 */
public interface Searcher {
	
	/**
	 * Takes the same class-and-id arguments as get and getReference in DataAccessManipulator.
	 */
	public <T> T findById(Class<T> entityClass, Object entityId);
	

	public <T> T findReferenceById(Class<T> entityClass, Object entityId);
	

	
	/**
	 * value is a plain Object, so its type must suit the field's mapping.
	 */
	public <T> List<T> findAllByField(Class<T> entityClass, String fieldName, Object value);


	/**
	 * QueryName methods take the name of a stored query, while Query methods take the query text
	 * itself.
	 */
	public <T> List<T> findAllByQueryName(Class<T> entityClass, String queryName, Object... params);

	
	public <T> List<T> findAllByQuery(Class<T> entityClass, String query, Object... params);

	/**
	 * The limitCount overloads place the Integer before the field or query name, so the varargs
	 * parameters stay last.
	 */
	public <T> List<T> findAllByField(Class<T> entityClass, Integer limitCount, String fieldName, Object value);

	public <T> List<T> findAllByQueryName(Class<T> entityClass, Integer limitCount, String queryName,
			Object... params);

	public <T> List<T> findAllByQuery(Class<T> entityClass, Integer limitCount, String query, Object... params);

	/**
	 * Return the first element of find list. Find, pulls all the records from database 
	 * which have <code> field </code> is equal to <code> value </code>. Here value is of type 
	 * object so you are responsible for provide correct transformation if the field relation mapping accepts 
	 * another type of natural primitive data.
	 * <br><br>
	 * Method usage is simple;<br><br>
	 * <code>
	 *       {Person p = super.findByField(Person.class,Person.STR_FIELD_NAME,name)};<br> 
	 * </code> <br>
	 * This will return the first person whose name is the given name.
	 *  
	 * @param <T> the element type of return value      
	 * @param entityClass the class which is going to executed
	 * @param field the field which is going to compared
	 * @param value the value which is going to compared with the <code> entityClass.field </code>  
	 * 
	 * @return the first element of the result set of the query
	 * 
	 */
	public <T> T findByField(Class<T> entityClass, String field, Object value);
	
	
	/**
	* Return the first element of the result set of the named query.
	*  
	* @param <T> the element type of return value      
	* @param entityClass the class which is going to executed
	* @param queryName name of the query
	* @param params the parameters of the query
	* 
	* @return the first element of the result set of the query
	*/
	public <T> T findByQueryName(Class<T> entityClass, String queryName, Object... params);

	
	/**
	 * Same single-result contract as the distinct overload below, without its boolean flag.
	 */
	public <T> T findByQuery(Class<T> entityClass, String query, Object... params);

	/**
	 * Find method that fetches query as distinct if parameter is <code> true </code> 
	 * @param <T> entity class type
	 * @param entityClass entity class
	 * @param query query
	 * @param distinct distinct query flag
	 * @return first element of result set
	 */
	public <T> T findByQuery(Class<T> entityClass, String query, boolean distinct, Object... params);

	/**
	 * 
	 * @param entityClass
	 * @param query
	 * @param current Page current fetching page.Starts from 1..n
	 * @param pageSize maximum number of results per page
	 * @param params
	 * @return
	 */
	public <T> Page<T> pagingListByQuery(Class<T> entityClass, String query, int current, int pageSize, Object... params);

	/**
	 * Follows the paging contract of pagingListByQuery, with current counted from 1, but takes a
	 * stored query's name.
	 */
	public <T> Page<T> pagingListByQueryName(Class<T> entityClass, String queryName, int current, int pageSize, Object... params);
	
	/**
	 * Takes two classes: the entity being searched and the type of the returned projectionField
	 * values, so the element type can differ from the entity.
	 */
	public <T> List<T> projectionAllByField(Class<?> entityClass, Class<T> resultClass, String fieldName, Integer limitCount,String projectionField,Object value);
	
	/**
	 * Here a single class serves as both the entity and the result type, unlike the field-based
	 * projections.
	 */
	public <T> List<T> projectionAllByQuery(Class<T> entityClass, Integer limitCount, String query, Object... params);
	public <T> List<T> projectionAllByQueryName(Class<T> entityClass, Integer limitCount, String queryName, Object... params);
	/**
	 * Same as the projectionAllByField overload above, without limitCount.
	 */
	public <T> List<T> projectionAllByField(Class<?> entityClass, Class<T> resultClass, String fieldName, String projectionField,Object value);
	public <T> List<T> projectionAllByQuery(Class<T> entityClass, String query, Object... params);
	/**
	 * Single-result counterpart of projectionAllByField, returning one value of resultClass.
	 */
	public <T> T projectionByField(Class<?> entityClass, Class<T> resultClass, String fieldName, String projectionField,Object value);

	/**
	 * Find method like findByQuery but returns only <tt> resultClass's </tt> fields  
	 * @param <T> result class type
	 * @param resultClass result class
	 * @param query query
	 * @param params query parameters
	 * @return first element of result set
	 */
	public <T> T projectionByQuery(Class<T> resultClass, String query, Object... params);
	
	/**
	 * 
	 * @param query
	 * @param limitCount
	 * @param params
	 * @return
	 */
	public List<MultiFieldResultSet> projectionByMultiField(String query,Integer limitCount, Object... params);

	/**
	 * The view class given here becomes the element type of the returned List.
	 */
	public <T> List<T> createViewByQuery(Class<T> viewClass, String query, Object... params);
	public <T> List<T> createViewByQueryName(Class<T> viewClass, String queryName, Object... params);
	
	
	/**
	 * The element type comes from the example instance itself, so no class argument is needed.
	 */
	public <T> List<T> findAllByExampleUsingLike(T exampleInstance);
	
	public <T> List<T> findAllByExample(T exampleInstance);
	
	/**
	 * Serves key value pairs. Useful for getting search filtered key-value list from two fields of table.
	 * Key Object must be instance of property, Value must be related type of property.
	 * @param <K>
	 * @param <V>
	 * @param key
	 * @param value
	 * @param query
	 * @param params
	 * @return
	 */
	public <K,V> Map<K,V> findAllByQueryAsMap(Class<K> key, Class<V> value, String query, Object... params);
	

	/**
	 * Searches the given entity class using the given searchable's parameters.
	 * @param <T>
	 * @param entityClass
	 * @param search
	 * @return
	 */
	public <T> List<T> findAllBySearchable(Class<T> entityClass, Searchable search);

	/**
	 * No entity class version of advanced search call function.
	 * @param search
	 * @return
	 */
	public List findAllBySearchable(Searchable search);

}
