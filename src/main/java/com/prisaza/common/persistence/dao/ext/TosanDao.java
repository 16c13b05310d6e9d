package com.prisaza.common.persistence.dao.ext;

import com.prisaza.common.persistence.entity.Searchable;
import com.prisaza.common.persistence.query.InvalidRangeException;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * DAO contract over JPA entities. Methods without NoFlush flush before returning; the NoFlush ones
 * leave writes pending until a later flush or commit.
 */
public interface TosanDao<E extends Entity<ID>, ID extends Serializable> {

    /**
     * Save an object to persistent storage, and return it.
     *
     * @param entity The persistent object.
     * @return E The given entity.
     */
    public E save(final E entity);

    /**
     * Persists without flushing; the row is inserted at the next flush or commit.
     */
    public E saveNoFlush(final E entity);

    public List<E> save(final Collection<E> entityList);

    /**
     * Merges each entity separately, skipping failures, then flushes once.
     */
    public List<E> saveForceAll(final Collection<E> entityList);

    /**
     * This method will merge the given collection of entities without flushing
     * and return a list of the merged entities.
     *
     * @param entities the list of entities to save
     * @return the list of saved/merged entities
     */
    public List<E> saveNoFlush(Collection<E> entities);

    /**
     * This method will merge the given collection of entities each separately, without flushing,
     * skipping the ones that fail, and return a list of the merged entities.
     *
     * @param entities the list of entities to save
     * @return the list of saved/merged entities
     */
    public List<E> saveNoFlushForceAll(Collection<E> entities);


    /**
     * Update an object to persistent storage, and return it.
     *
     * @param entity The persistent object.
     * @return E The given entity.
     */
    public E update(final E entity);

    /**
     * Merges without flushing and returns the managed instance.
     */
    public E updateNoFlush(final E entity);

    /**
     * Remove an object from persistent storage in the database.
     *
     * @param clazz the class type of the object.
     * @param id    the primary key.
     */
    public void delete(final Class<E> clazz, final ID id);

    /**
     * Deletes by id with a bulk JPQL query and does not flush.
     */
    public void deleteNoFlush(final Class<E> clazz, final ID id);

    /**
     * Removes and flushes each entity separately; a failure skips only that entity. A null
     * collection does nothing.
     */
    public void deleteForceAll(final Collection<E> entityList);

    /**
     * Remove an entity instance from persistent storage in the database.
     *
     * @param entity the entity object to remove
     */
    public void delete(final E entity);

    /**
     * Delete the given collection of entities.
     *
     * @param entityList
     */
    public void delete(final Collection<E> entityList);

    /**
     * Retrieve an object that was previously persisted to the database using
     * the indicated serializable id.
     *
     * @param klass Class of the entity to be retrieved
     * @param id    the identifier (key) for the entity.
     * @return E the persistent entity identified by the given id.
     */
    public E get(final Class<E> klass, final ID id);

    /**
     * Retrieve an object that was previously persisted to the database using
     * the indicated serializable id. The object is returned as a reference and is not fetched from the database.
     *
     * @param klass Class of the entity to be retrieved
     * @param id    the identifier (key) for the entity.
     * @return E the persistent entity identified by the given id.
     */
    public E getReference(final Class<E> klass, final ID id);

    /**
     * Retrieve an object that was previously persisted to the database using
     * the indicated serializable id. The object is locked for the duration of the transaction.
     *
     * @param klass Class of the entity to be retrieved
     * @param id the identifier (key) for the entity.
     * @return E the persistent entity identified by the given id.
     */
    public E getAndLock(final Class<E> klass, final ID id);

    /**
     * Either save or update the given instance, depending upon resolution of
     * the transient state question.
     *
     * @param entity A transient or persistent instance.
     * @return E The given entity.
     */
    public E saveOrUpdate(final E entity);

    /**
     * Somtimes you are explicitly saving the parent entity of an entity. In such cases you need to pass the entities ID to make sure
     * that only existing entities are updated or are stored
     *
     * @param entity Entity to save or update
     * @param id
     * @return E saved entity
     */
    public E saveOrUpdate(final E entity, final ID id);

    /**
     * A null id means persist, any other id means merge; nothing is flushed.
     */
    public E saveOrUpdateNoFlush(final E entity, final ID id);

    /**
     * Execute a bulk update or delete query specified in JPQL.
     *
     * @param query JPQL query
     * @param params optional query parameters
     * @return int the number of rows affected
     */
    public int executeUpdate(String query, Object... params);

    /**
     * Parameters bind to ?1, ?2, ... in order; nothing is flushed.
     */
    public int executeUpdateNoFlush(String query, Object... params);

    /**
     * Execute a named query. The query must be statically defined in the entity class using the @NamedQuery annotation.
     *
     * @param namedQuery name of the static query
     * @param params optional query parameters
     * @return int the number of rows affected
     */
    public int executeNamedQuery(String namedQuery, Object... params);

    /**
     * Parameters bind positionally from 1, as in executeUpdateNoFlush; nothing is flushed.
     */
    public int executeNamedQueryNoFlush(String namedQuery, Object... params);

    /**
     * Lock an entity for reading for the duration of the transaction.
     *
     * @param entity A persistent instance.
     */
    public void lockRead(E entity);

    /**
     * Lock an entity for updating for the duration of the transaction.
     *
     * @param entity A persistent instance.
     */
    public void lockWrite(E entity);
    
    /**
     * Find entities by a given filter
     *
     * @param filter the search filter
     * @return List of entities
     */
    public List<E> findByFilter(Class<E> type, Searchable filter) throws InvalidRangeException;
}
