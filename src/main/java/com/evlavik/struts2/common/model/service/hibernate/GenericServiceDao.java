/*
 * Forwards every service operation directly to a GenericDao held in one field and adds no logic of
 * its own. getById and getByIdAndEvict both call findById with locking off, and the second also
 * detaches the loaded entity. The dao has to be supplied through the one-argument constructor,
 * because no other code sets it and every operation dereferences it.
 */
package com.evlavik.struts2.common.model.service.hibernate;

import com.evlavik.struts2.common.model.persistence.GenericDao;
import com.evlavik.struts2.common.model.persistence.exceptions.ConstraintException;
import com.evlavik.struts2.common.model.persistence.exceptions.DuplicateEntryException;
import com.evlavik.struts2.common.model.persistence.exceptions.EntityIdIsNullException;
import com.evlavik.struts2.common.model.service.GenericService;

import java.io.Serializable;
import java.util.List;

public abstract class GenericServiceDao<T, ID extends Serializable, DaoType> implements
		GenericService<T, ID, DaoType> {

	/**
	 * Set only by the one-argument constructor; every other method reads it.
	 */
	private GenericDao<T, ID> dao;

	public GenericServiceDao() {
	}

// ============================================================================
	public GenericServiceDao(GenericDao<T, ID> dao) {
		this.dao = dao;
	}

// ============================================================================
	@Override
	public T getById(ID id) throws EntityIdIsNullException {
		// Calls findById with no eviction and no lock, so the entity stays attached and later
		// changes to it are flushed by the session.
		return this.dao.findById(id, false, false);
	}

// ============================================================================
	public T getByIdAndEvict(ID id) throws EntityIdIsNullException {
		// Because of the eviction, later changes to the returned entity are not written by this
		// session unless they are merged back.
		return this.dao.findById(id, true, false);
	}
	
// ============================================================================
	@Override
	public List<T> getAll() {
		return this.dao.findAll();
	}

// ============================================================================
    @SuppressWarnings("unchecked")
    public DaoType getDao() {
    	// The generic cast is unchecked at run time, so a DaoType that the dao does not implement
    	// fails only where the caller uses the result.
    	return (DaoType) this.dao;
    }

// ============================================================================
	@Override
	public ID save(final T entity) throws DuplicateEntryException,	ConstraintException {
		return this.dao.save(entity);
	}

// ============================================================================
	@Override
	public void delete(final T entity) throws ConstraintException {
		this.dao.delete(entity);
	}
	
// ============================================================================
	@Override
	public T merge(final T entity) throws ConstraintException, DuplicateEntryException {
		// Returns the managed copy from the dao's merge, not the argument.
		return this.dao.merge(entity);
	}
}
