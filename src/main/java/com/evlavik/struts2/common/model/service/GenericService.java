/*
 * Declares the service-layer contract over one entity type: get all rows or one by id, optionally
 * detached after loading, and save, merge and delete with the data layer's checked exceptions.
 * getDao exposes the underlying data access object as DaoType.
 */
package com.evlavik.struts2.common.model.service;

import com.evlavik.struts2.common.model.persistence.exceptions.ConstraintException;
import com.evlavik.struts2.common.model.persistence.exceptions.DuplicateEntryException;
import com.evlavik.struts2.common.model.persistence.exceptions.EntityIdIsNullException;

import java.io.Serializable;
import java.util.List;

public interface GenericService<T, ID extends Serializable, DaoType> {

	public DaoType getDao();
	
	public List<T> getAll();

	public T getById(ID id) throws EntityIdIsNullException;
	
	public T getByIdAndEvict(ID id) throws EntityIdIsNullException;

	public ID save(final T entity) throws DuplicateEntryException,
			ConstraintException;

	public void delete(final T entity) throws ConstraintException;

	public T merge(final T entity) throws ConstraintException,
			DuplicateEntryException;

}
