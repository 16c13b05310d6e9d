/*
 * Runs read-only JPA queries for entities and projections over an EntityManager that a subclass
 * supplies through getEntityManager. Each public finder builds or names a query, then passes it
 * through setQuerySize for the offset and row limit and setQueryParameters for positional ?1, ?2
 * binding. Finally getQueryResultAsList or getSingleQueryResult runs it and turns the caught
 * exceptions into null. The shorter overloads pass FIND_ALL_SIZE_SYMBOL, 0, which sets no row
 * limit. The paging methods fetch one extra row to report whether more follow, and the example
 * finders build their where clause by reflection.
 */
package com.prisaza.common.persistence.dao.ejb;

import com.prisaza.common.persistence.dao.Page;
import com.prisaza.common.persistence.dao.Searcher;
import com.prisaza.common.persistence.entity.MultiFieldResultSet;
import com.prisaza.common.persistence.entity.Searchable;
import com.prisaza.common.persistence.query.SearchFilterManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.EntityManager;
import javax.persistence.EntityNotFoundException;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.NoResultException;
import javax.persistence.NonUniqueResultException;
import javax.persistence.OneToOne;
import javax.persistence.Query;

public abstract class SearcherImpl implements Searcher {

	/**
	 * Interprets the findall method to return all records matching the query.
	 */
	private static final Integer FIND_ALL_SIZE_SYMBOL = 0;

	/**
	 * Returns the entity manager to be used.
	 * 
	 * @return
	 */
	protected abstract EntityManager getEntityManager();

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <T> T findById(Class<T> clazz, Object id) {
		return getEntityManager().find(clazz, id);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public <T> T findReferenceById(Class<T> clazz, Object id) {
		try{
			// getReference may hand back an unloaded reference; null is returned only when the
			// provider throws EntityNotFoundException here rather than on first access.
			return getEntityManager().getReference(clazz, id);
		}catch(EntityNotFoundException e){
			return null;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <T> List<T> findAllByField(Class<T> clazz, String field, Object value) {
		return findAllByField(clazz, FIND_ALL_SIZE_SYMBOL, field, value);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <T> List<T> findAllByQueryName(Class<T> clazz, String queryName,
			Object... params) {
		return findAllByQueryName(clazz, FIND_ALL_SIZE_SYMBOL, queryName,
				params);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <T> List<T> findAllByQuery(Class<T> clazz, String query,
			Object... params) {
		return findAllByQuery(clazz, FIND_ALL_SIZE_SYMBOL, query, params);
	}

	/**
	 * With count 10 the query asks for 11 rows; if 11 arrive, the page holds the first 10 and its
	 * third argument, list.size() > count, is true. Count Integer.MAX_VALUE is not raised by one,
	 * since count + 1 would overflow to a negative limit. A count of 0 or less sets no limit.
	 */
	@Override
	public <T> Page<T> pagingListByQuery(Class<T> clazz, String queryString, int start, int count, Object... params) {
		Query query = getEntityManager().createQuery(queryString);
		
		/*
		 * Fetch one extra record to tell whether more records follow.
		 */
		if(count>0)
			if(count<Integer.MAX_VALUE)
				query.setMaxResults(count+1);
			else
				query.setMaxResults(count);
		if(start>=0)
			query.setFirstResult(start);
		query = setQueryParameters(query, params);		
		// A null from getQueryResultAsList becomes Page.EMPTY_PAGE, so callers never get a null
		// page.
		List list=getQueryResultAsList(query);
		if(list==null)
			return Page.EMPTY_PAGE;
		ArrayList rows=new ArrayList(list);
		return new Page(Collections.unmodifiableList(list.size()>count?count>0?rows.subList(0,list.size()-1):rows.subList(0, list.size()):rows.subList(0, list.size())),
				start,list.size()>count);
	}

	/**
	 * Same paging as pagingListByQuery, over a named query instead of a query string.
	 */
	@Override
	public <T> Page<T> pagingListByQueryName(Class<T> clazz, String queryName,
			int start, int count, Object... params) {
		Query query = getEntityManager().createNamedQuery(queryName);
		
		/*
		 * Fetch one extra record to tell whether more records follow.
		 */
		if(count>0)
			if(count<Integer.MAX_VALUE)
				query.setMaxResults(count+1);
			else
				query.setMaxResults(count);
		if(start>=0)
			query.setFirstResult(start);
		query = setQueryParameters(query, params);		
		List list=getQueryResultAsList(query);
		if(list==null)
			return Page.EMPTY_PAGE;
		ArrayList rows=new ArrayList(list);
		return new Page(Collections.unmodifiableList(list.size()>count?count>0?rows.subList(0,list.size()-1):rows.subList(0, list.size()):rows.subList(0, list.size())),
				start,list.size()>count);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public <T> List<T> findAllByField(Class<T> clazz, Integer size, String field,
			Object value) {
		// The entity's simple class name is used as the JPQL entity name and field is joined in as
		// text; only value is bound as a parameter. A null value drops the where clause, so every
		// row of the entity is selected.
		String queryString = "select entity from " + clazz.getSimpleName()
				+ " entity ";
		if (value != null) {
			queryString += " where entity." + field + " = :param";
		}
		Query query = getEntityManager().createQuery(queryString);
		query = setQuerySize(query, -1, size);
		if (value != null) {
			query.setParameter("param", value);
		}
		return getQueryResultAsList(query);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <T> List<T> findAllByQueryName(Class<T> clazz, Integer size,
			String queryName, Object... params) {
		Query query = getEntityManager().createNamedQuery(queryName);
		query = setQuerySize(query, -1, size);
		query = setQueryParameters(query, params);
		return getQueryResultAsList(query);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <T> List<T> findAllByQuery(Class<T> clazz, Integer size, String queryString,
			Object... params) {
		Query query = getEntityManager().createQuery(queryString);
		query = setQuerySize(query, -1, size);
		query = setQueryParameters(query, params);
		return getQueryResultAsList(query);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <T> T findByField(Class<T> clazz, String field, Object value) {
		String queryString = "select entity from " + clazz.getSimpleName()
				+ " entity ";
		if (value != null) {
			queryString += " where entity." + field + " = :param";
		}
		Query query = getEntityManager().createQuery(queryString);
		if (value != null) {
			query.setParameter("param", value);
		}
		// Limiting the result to one row keeps getSingleResult from throwing
		// NonUniqueResultException when several rows match; the first row returned wins.
		query = setQuerySize(query, -1, 1);
		return (T) getSingleQueryResult(query);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <T> T findByQueryName(Class<T> clazz, String queryName, Object... params) {
		// No row limit is set here, so a query matching several rows ends in
		// NonUniqueResultException, which getSingleQueryResult turns into null, as it does for no
		// match.
		Query query = getEntityManager().createNamedQuery(queryName);
		query = setQueryParameters(query, params);
		return (T) getSingleQueryResult(query);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <T> T findByQuery(Class<T> clazz, String queryString, Object... params) {
		Query query = getEntityManager().createQuery(queryString);
		query = setQueryParameters(query, params);
		return (T) getSingleQueryResult(query);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <T> T findByQuery(Class<T> clazz, String queryString,boolean cache, Object... params) {
		Query query = getEntityManager().createQuery(queryString);
		query = setQueryParameters(query, params);
		// When cache is false the hint "refresh" is set to TRUE; the hint name is passed to the
		// JPA provider as is.
		if(!cache)
		query.setHint("refresh", Boolean.TRUE);
		return (T) getSingleQueryResult(query);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <T> List<T> projectionAllByField(Class<?> clazz, Class<T> fieldType,
			String fieldName, Integer size, String field, Object value) {
		// Selects only fieldName from each matching row; like findAllByField, a null value selects
		// the field from every row.
		String queryString = "select entity." + fieldName + " from "
				+ clazz.getSimpleName() + " entity ";
		if (value != null) {
			queryString += " where entity." + field + " = :param";
		}
		Query query = getEntityManager().createQuery(queryString);
		query = setQuerySize(query, -1, size);
		if (value != null) {
			query.setParameter("param", value);
		}
		return getQueryResultAsList(query);

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <T> List<T> projectionAllByQuery(Class<T> fieldType, Integer size,String queryString,
			Object... params) {
		Query query = getEntityManager().createQuery(queryString);
		query = setQuerySize(query, -1, size);
		query = setQueryParameters(query, params);
		return getQueryResultAsList(query);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <T> List<T> projectionAllByField(Class<?> clazz, Class<T> fieldType,
			String fieldName, String field, Object value) {
		return projectionAllByField(clazz, fieldType, fieldName,
				FIND_ALL_SIZE_SYMBOL, field, value);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <T> List<T> projectionAllByQuery(Class<T> fieldType, String query,
			Object... value) {
		return projectionAllByQuery(fieldType, FIND_ALL_SIZE_SYMBOL, query,
				value);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <T> List<T> projectionAllByQueryName(Class<T> fieldType, Integer size,
			String queryName, Object... params) {
		Query q = getEntityManager().createNamedQuery(queryName);
		q = setQuerySize(q, -1, size);
		q = setQueryParameters(q, params);
		return getQueryResultAsList(q);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <T> T projectionByField(Class<?> clazz, Class<T> fieldType,
			String fieldName, String field, Object value) {
		// No row limit is set, so more than one matching row gives null through
		// getSingleQueryResult.
		String queryString = "select entity." + fieldName + " from "
				+ clazz.getSimpleName() + " entity ";
		if (value != null) {
			queryString += " where entity." + field + " = :param";
		}

		Query query = getEntityManager().createQuery(queryString);
		if (value != null) {
			query.setParameter("param", value);
		}
		return (T) getSingleQueryResult(query);

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <T> T projectionByQuery(Class<T> fieldType, String queryString,
			Object... params) {
		Query query = getEntityManager().createQuery(queryString);
		query = setQueryParameters(query, params);
		return (T) getSingleQueryResult(query);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<MultiFieldResultSet> projectionByMultiField(String query, Integer size,
			Object... params) {
		Query q = getEntityManager().createQuery(query);
		q = setQuerySize(q, -1, size);
		q = setQueryParameters(q, params);
		List result = getQueryResultAsList(q);
		// Stays null when the query failed, so callers can tell a failure from an empty result.
		List<MultiFieldResultSet> multiField=null;
		if(result!=null){
			multiField=new ArrayList<MultiFieldResultSet>();
			for(Object array:result){
				// A query selecting several items returns each row as Object[]. A single selected
				// item arrives as the plain value, or null, and is wrapped alone. A failed query
				// gives null, not an empty list.
				if(array != null && array.getClass().isArray()){
					multiField.add(new MultiFieldResultSet((Object[])array));
				}else
					multiField.add(new MultiFieldResultSet(array));
			}
		}
		return multiField;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <T> List<T> createViewByQuery(Class<T> viewClass, String query,
			Object... params) {
		Query q = getEntityManager().createQuery(query);
		q = setQueryParameters(q, params);
		return getQueryResultAsList(q);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <T> List<T> createViewByQueryName(Class<T> viewClass, String queryName,
			Object... params) {
		Query q = getEntityManager().createNamedQuery(queryName);
		q = setQueryParameters(q, params);
		return getQueryResultAsList(q);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public <T> List<T> findAllByExample(T example){
		// Only fields declared on the example's own runtime class are read; getDeclaredFields
		// leaves out inherited fields.
		String query = "select e from "+example.getClass().getSimpleName()+" as e ";
		String where = " where ";
		int i;
		List<Object> values = new ArrayList<Object>();
		Field[] fields = example.getClass().getDeclaredFields();
		try{
			
	        boolean hasParam = false;
	        i = 1;
	        for(Field f : fields) {
	            f.setAccessible(true);
				// Only fields carrying one of these mapping annotations become conditions, and
				// only when their value on the example is not null.
				if(f.isAnnotationPresent(Column.class) ||
						f.isAnnotationPresent(ManyToOne.class) ||
						f.isAnnotationPresent(OneToOne.class) ||
						f.isAnnotationPresent(ManyToMany.class) ||
						f.isAnnotationPresent(Id.class)) {
	            	Object o = f.get(example);
	                if(o != null) {
	                	hasParam = true;
	                    where += " e."+f.getName()+" = "+"?"+i+" and ";
	                    values.add(o);
	                    i++;
	                }
				}
			}
	        where += " 1 = 1 ";
	        Query q = getEntityManager().createQuery(query+where);
	        if(hasParam){
	        	// Values are bound in the order they were collected, so the first non-null field
	        	// binds ?1, the next ?2.
	        	i=1;
	        	for(Object val:values){
	        		q.setParameter(i, val);
	        		i++;
	        	}
	        }
	        return q.getResultList();
		}catch (IllegalArgumentException e){
			e.printStackTrace();
		}catch (IllegalAccessException e){
			e.printStackTrace();
		}catch(NoResultException nre){
		}
		// Reached only after a caught exception, so callers get null rather than an empty list.
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public <T> List<T> findAllByExampleUsingLike(T example){
		String query = "select e from "+example.getClass().getSimpleName()+" as e ";
		String where = " where ";
		int i;
		List<Object> values = new ArrayList<Object>();
		Field[] fields = example.getClass().getDeclaredFields();
		try{
			
	        boolean hasParam = false;
	        i = 1;
	        for(Field f : fields) {
	            f.setAccessible(true);
				if(f.isAnnotationPresent(Column.class) ||
						f.isAnnotationPresent(ManyToOne.class) ||
						f.isAnnotationPresent(OneToOne.class) ||
						f.isAnnotationPresent(ManyToMany.class) ||
						f.isAnnotationPresent(Id.class)) {
	            	Object o = f.get(example);
	                if(o != null) {
	                	hasParam = true;
	                    where += " e."+f.getName()+(String.class.equals(f.getType())?" like ":" = ")+"?"+i+" and ";
	                    values.add(o);
	                    i++;
	                }
				}
			}
	        where += " 1 = 1 ";
	        Query q = getEntityManager().createQuery(query+where);
	        if(hasParam){
	        	i=1;
	        	for(Object val:values){
	        		q.setParameter(i, val);
	        		i++;
	        	}
	        }
	        return q.getResultList();
		}catch (IllegalArgumentException e){
			e.printStackTrace();
		}catch (IllegalAccessException e){
			e.printStackTrace();
		}catch(NoResultException nre){
		}
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public <K, V> Map<K, V> findAllByQueryAsMap(Class<K> key, Class<V> value, String query, Object... params) throws IllegalStateException {
		// Unlike the other finders, exceptions from getResultList are not caught here and reach
		// the caller.
		EntityManager em = getEntityManager();
		Query q = em.createQuery(query);
		q=this.setQueryParameters(q, params);
		List<Object[]> resultList = (List<Object[]>)q.getResultList();
		Map<K, V> map = new HashMap<K,V>();
		// Each row is read as a two-item array, key first, value second. With a duplicate key, the
		// later row's value replaces the earlier one.
		for (Object[] row : resultList) {
			map.put((K) row[0], (V) row[1]);
		}
		return map;
	}
	
	@Override
	public <T> List<T> findAllBySearchable(Class<T> viewKlass, Searchable filter) {
		return allBySearchable(viewKlass, filter);
	}
	
	@Override
	public List<Object> findAllBySearchable(Searchable filter) {
		return allBySearchable(Object.class, filter);
	}
	
	private <T> List<T> allBySearchable(Class<T> viewKlass, Searchable filter){
		SearchFilterManager manager = SearchFilterManager.getInstance();
		// The query text is looked up by the filter's class, and its parameters come from the
		// filter instance in the order P1, P2 and so on.
		String query = manager.getQuery(filter.getClass());
		System.out.println("Query:["+query+"]");
		Query q = getEntityManager().createQuery(query);
		// The filter's offset and length go through setQuerySize, so a length of 0 or less sets
		// no limit.
		q = this.setQuerySize(q, filter.getOffset(), filter.getLength());
		Object[] params = manager.getQueryParameters(filter);
		if(params != null){
			int i=1;
			for(Object o:params){
				// Parameters are bound by name, so the query held for this filter class must use
				// :P1, :P2 and so on rather than ?1.
				q.setParameter("P"+i, o);
				i++;
			}
		}
		return getQueryResultAsList(q);
	}
	
	/**
	 * NoResultException and IllegalStateException both return null, so a null list can mean
	 * either; other runtime exceptions reach the caller.
	 */
	private List getQueryResultAsList(Query q){
		try{
			return q.getResultList();
		}catch(NoResultException e){
			return null;
		}catch(IllegalStateException e){
			return null;	//TODO: Need to find why this is thrown.
		}
		
	}
	/**
	 * No match, several matches and an illegal state all return null, so a null result alone does
	 * not say which case happened.
	 */
	private Object getSingleQueryResult(Query q){
		try{
			return q.getSingleResult();
		}catch(NoResultException e){
			return null;
		}catch(NonUniqueResultException ne){
			return null;
		}catch(IllegalStateException e){
			return null;	//TODO: Need to find why this is thrown.
		}
		
	}
	/**
	 * Binding is one-based: params[0] goes to ?1, params[1] to ?2. A null array binds nothing.
	 */
	private Query setQueryParameters(Query q, Object... params) {
		if (params != null) {
			for (int i = 0; i < params.length; i++) {
				q.setParameter(i + 1, params[i]);
			}
		}
		return q;
	}
	
	/**
	 * A negative index sets no first result, which is why callers pass -1 when they want no
	 * offset.
	 */
	private Query setQuerySize(Query q, int index, int length) {
		if(index>=0)
			q.setFirstResult(index);
		
		// A length above 0 is the page size. Index -1 with length 10 limits the result to 10 rows;
		// index 20 with length 10 returns rows 21 to 30.
		if (length > 0)
			q.setMaxResults(length);
		return q;
	}
}
