package com.prisaza.common.persistence.dao.ext;

import com.prisaza.common.log.LogFactory;
import com.prisaza.common.log.Logger;
import com.prisaza.common.persistence.entity.Searchable;
import com.prisaza.common.persistence.query.InvalidRangeException;
import com.prisaza.common.persistence.query.SearchFilter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.persistence.Query;

/**
 * Base JPA implementation of TosanDao; subclasses supply the EntityManager. Each flushing method
 * calls its NoFlush counterpart and then flushes, so database errors surface inside that call
 * instead of at commit.
 */
public abstract class AbstractTosanDao<E extends Entity<ID>, ID extends Serializable> implements TosanDao<E, ID> {
    private static Logger logger = LogFactory.getLogger(AbstractTosanDao.class);

    protected abstract EntityManager getEntityManager();


    @Override
    public void deleteNoFlush(final Class<E> clazz, final ID id) {

        // The JPQL entity name is taken from the class's simple name, so it must match the entity
        // name. This is a bulk delete, so instances already loaded in the persistence context are
        // not removed from it.
        String query = "delete from " + clazz.getSimpleName() + " e where e.id = ?1";
        this.getEntityManager().createQuery(query).setParameter(1, id).executeUpdate();
    }


    @Override
    public int executeNamedQueryNoFlush(final String query, final Object... params) {

        final Query jpaQuery = this.getEntityManager().createNamedQuery(query);

        if(params != null) {
            // JPQL positional parameters start at 1, so params[0] binds to ?1. A null array binds
            // nothing.
            int i = 1;
            for(Object param : params) {
                jpaQuery.setParameter(i++, param);
            }
        }

        return jpaQuery.executeUpdate();
    }

    @Override
    public int executeUpdateNoFlush(final String query, final Object... params) {

        final Query jpaQuery = this.getEntityManager().createQuery(query);

        if(params != null) {
            // Same binding as the named-query variant: params[0] goes to ?1, params[1] to ?2, and
            // so on.
            int i = 1;
            for(Object param : params) {
                jpaQuery.setParameter(i++, param);
            }
        }

        return jpaQuery.executeUpdate();
    }

    @Override
    public List<E> saveNoFlush(final Collection<E> entities) {
        final List<E> mergedEntities = new ArrayList<E>();

        // The managed instances returned by merge are collected in input order; later changes must
        // go to these, not to the arguments.
        for(E entity : entities) {
            mergedEntities.add(this.doMerge(entity));
        }

        return mergedEntities;
    }

    @Override
    public List<E> saveNoFlushForceAll(final Collection<E> entities) {
        final List<E> mergedEntities = new ArrayList<E>();

        // Each entity is tried on its own, so the result may be shorter than the input and no
        // longer lines up with it by position.
        for (E entity : entities) {
            try {
                mergedEntities.add(this.doMerge(entity));
            } catch(Exception e) {
                // a failing entity is skipped and the rest are still merged
                e.printStackTrace();
            }
        }

        return mergedEntities;
    }

    @Override
    public E saveNoFlush(final E entity) {
       // Uses persist, so the argument itself becomes managed; the collection overload merges
       // instead.
       return this.doPersist(entity);
    }

    @Override
    public E saveOrUpdateNoFlush(final E entity, final ID id) {
        E attachedEntity = null;
        // A null id is taken to mean a new entity, which is persisted; any other id is merged.
        if (id == null) {
            attachedEntity = this.doPersist(entity);
        } else {
            attachedEntity = this.doMerge(entity);
        }
        return attachedEntity;
    }

    @Override
    public E updateNoFlush(final E entity) {
        return this.doMerge(entity);
    }

    @Override
    public void delete(E entity) {
        if(!this.getEntityManager().contains(entity)) {
            entity = this.doMerge(entity);
        }

        // Failures while removing are printed and rethrown. Nothing is flushed here, so
        // constraint errors appear only at the next flush or commit.
        try {
            this.doDelete(entity);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public void delete(final Collection<E> entityList) {
        if(entityList == null) return;

        // One try surrounds the whole loop, so the first failure stops the remaining deletes,
        // skips the flush and reaches the caller, whose transaction holds the earlier removals.
        try {
            for (E entity : entityList) {
                this.doDelete(entity);
            }
            this.getEntityManager().flush();
        } catch (Exception  e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public void deleteForceAll(final Collection<E> entityList) {
        if(entityList == null) return;

        // Each entity is removed and flushed separately, so a failure affects only that entity.
        for (E entity : entityList) {
            try {
                this.doDelete(entity);
                this.getEntityManager().flush();
            } catch (Exception  e) {
                // a failing entity is skipped and the rest are still deleted
                e.printStackTrace();
            }
        }
    }

    @Override
    public E get(final Class<E> klass, final ID id) {

        // find returns null when no row has this id.
        return this.getEntityManager().find(klass, id);
    }

    @Override
    public E getReference(final Class<E> klass, final ID id) {

        // May return an uninitialised proxy; a missing row shows up as EntityNotFoundException on
        // first access, not here.
        return this.getEntityManager().getReference(klass, id);
    }
    
    /**
     * Retrieve an object that was previously persisted to the database using
     * the indicated serializable id. The object is locked for the duration of the transaction.
     *
     * @param id the identifier (key) for the entity.
     * @return E the persistent entity identified by the given id.
     */
    @Override
    public E getAndLock(Class<E> klass, ID id) {
        // In JPA, LockModeType.READ is the optimistic mode: the version is checked at commit and
        // the entity needs a version attribute.
        E entity = this.getEntityManager().getReference(klass, id);
        this.getEntityManager().lock(entity, LockModeType.READ);
        return entity;
    }

    @Override
    public E save(final E entity) {
        final E saved = this.saveNoFlush(entity);
        this.getEntityManager().flush();
        return saved;
    }

    @Override
    public E update(final E entity) {
        final E updated = this.updateNoFlush(entity);
        this.getEntityManager().flush();
        return updated;
    }

    @Override
    public List<E> save(final Collection<E> entityList) {
        final List<E> list = this.saveNoFlush(entityList);
        this.getEntityManager().flush();
        return list;
    }

    @Override
    public List<E> saveForceAll(final Collection<E> entityList) {
        final List<E> list = this.saveNoFlushForceAll(entityList);
        this.getEntityManager().flush();
        return list;
    }

    @Override
    public void delete(final Class<E> clazz, final ID id) {
        this.deleteNoFlush(clazz, id);
        this.getEntityManager().flush();
    }

    @Override
    public E saveOrUpdate(E entity) {

        // isNew() picks persist or merge; the local reference is replaced by the managed instance
        // that is returned.
        if (entity.isNew()) {
            entity = this.doPersist(entity);
        } else {
            entity = this.doMerge(entity);
        }

        this.getEntityManager().flush();
        return entity;
    }

    @Override
    public E saveOrUpdate(final E entity, final ID id) {
        final E saved = this.saveOrUpdateNoFlush(entity, id);
        this.getEntityManager().flush();
        return saved;
    }

    private E doPersist(final E entity) {
        this.getEntityManager().persist(entity);
        return entity;
    }

    private E doMerge(final E entity) {
        return this.getEntityManager().merge(entity);
    }

    private void doDelete(final E entity) {
        E deleteObj = entity;
                
        // remove only accepts managed instances, so a detached entity is merged first.
        if(!this.getEntityManager().contains(deleteObj)) {
            deleteObj = this.getEntityManager().merge(deleteObj);
        }
        this.getEntityManager().remove(deleteObj);
    }

    @Override
    public int executeUpdate(final String query, final Object... params) {
        final int rows = this.executeUpdateNoFlush(query, params);

        this.getEntityManager().flush();

        return rows;
    }

    @Override
    public int executeNamedQuery(String query, Object... params) {
        final int rows = this.executeNamedQueryNoFlush(query, params);

        this.getEntityManager().flush();

        return rows;
    }

    /**
     * Lock an entity for reading for the duration of the transaction.
     *
     * @param entity A persistent instance.
     */
    @Override
    public void lockRead(E entity) {
        this.getEntityManager().lock(entity, LockModeType.READ);
    }

    /**
     * Lock an entity for updating for the duration of the transaction.
     *
     * @param entity A persistent instance.
     */
    @Override
    public void lockWrite(E entity) {
        this.getEntityManager().lock(entity, LockModeType.WRITE);
    }

    /**
     * Find entities by a given filter
     *
     * @param filter the search filter
     * @return List of entities
     */
    @Override
    public List<E> findByFilter(Class<E> type, Searchable filter) throws InvalidRangeException {

        // The filter's annotations and fields are read by reflection. validateRanges must run
        // before getQuery because it fills the aliases that subqueries bind.
        SearchFilter searchFilter = new SearchFilter(filter);
        // Throws exception if any of the ranges is not valid
        searchFilter.validateRanges();

        // Get the query string and log it for debugging.
        String queryStr = searchFilter.getQuery();

        logger.debug("Filter query:[" + queryStr + "]+ for offset[" + filter.getOffset() + "] and lengh[" + filter.getLength() + "]");

        // Create a database query out of the filter's query string
        Query query = this.getEntityManager().createQuery(queryStr);

        /*
        For every named parameter in the filter's query string (which we can get by accessing searchFilter's binding map)
        Check if it exists in the query string and if so,
        set the parameter's value accordingly. The binding map is like a map from param name (like: "param1") to param value.
        */
        for (String key : searchFilter.getBindingMap().keySet()) {
            // Only keys that appear in the query as named parameters are bound; setting a
            // parameter the query does not declare throws IllegalArgumentException.
            if (queryStr.contains(":" + key)) {
                query.setParameter(key, searchFilter.getBindingMap().get(key));
            }
        }

        // A length of -1 means no paging; otherwise only the requested page of records is fetched.
        if (filter.getLength() != -1) {
            // The offset is the zero-based first row, e.g. offset 20 with length 10 returns rows
            // 21 to 30.
            query.setFirstResult(filter.getOffset());
            query.setMaxResults(filter.getLength());
        }

        // A query based on the related filter
        return query.getResultList();
    }
}
