/*
 * Declares the data access contract for one entity type T keyed by a serializable ID. It covers
 * lookup by id, listing all rows, query by example, and save, merge and delete, which report
 * database failures as checked exceptions.
 */
package com.evlavik.struts2.common.model.persistence;

import com.evlavik.struts2.common.model.persistence.exceptions.ConstraintException;
import com.evlavik.struts2.common.model.persistence.exceptions.DuplicateEntryException;
import com.evlavik.struts2.common.model.persistence.exceptions.EntityIdIsNullException;

import java.io.Serializable;
import java.util.List;

public interface GenericDao<T, ID extends Serializable> {

	public T findById(ID id, boolean evict, boolean withLock) throws EntityIdIsNullException;

    public List<T> findAll();

    public List<T> findByExample(T exampleInstance);
    
    public List<T> findByExampleExact(T exampleInstance);

    public ID save(final T entity)
    	throws DuplicateEntryException, ConstraintException;

    public T merge(final T entity)
    	throws DuplicateEntryException, ConstraintException;

    public void delete(final T entity)
    	throws ConstraintException;

}
