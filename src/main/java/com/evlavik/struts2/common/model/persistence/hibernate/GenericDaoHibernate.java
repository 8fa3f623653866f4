/*
 * Implements the generic data access contract on Hibernate, running every operation in the session
 * bound to the current context of HibernateUtil's session factory. The constructor reads the
 * entity class and a constraints type from the concrete subclass's generic arguments. The
 * constraints object turns lower-cased database error messages into the text of the checked
 * exceptions thrown by save, merge and delete. Writes flush at once, so constraint failures
 * surface inside these methods rather than at commit. Queries use Criteria, either with explicit
 * criteria or by example, where associated entities in the example are added recursively as joined
 * sub-criteria.
 */
package com.evlavik.struts2.common.model.persistence.hibernate;

import com.evlavik.struts2.common.model.constraints.GenericConstraints;
import com.evlavik.struts2.common.model.persistence.GenericDao;
import com.evlavik.struts2.common.model.persistence.exceptions.ConstraintException;
import com.evlavik.struts2.common.model.persistence.exceptions.DuplicateEntryException;
import com.evlavik.struts2.common.model.persistence.exceptions.EntityIdIsNullException;
import com.evlavik.struts2.common.utils.HibernateUtil;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.sql.SQLException;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.EntityMode;
import org.hibernate.Hibernate;
import org.hibernate.LockMode;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Example;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;
import org.hibernate.exception.ConstraintViolationException;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.proxy.HibernateProxy;
import org.hibernate.type.EntityType;
import org.hibernate.type.Type;

public abstract class GenericDaoHibernate<T, ID extends Serializable, Constraints extends GenericConstraints>
    implements GenericDao<T, ID> {

    /**
     * Kept in lower case because it is searched for in messages that have already been
     * lower-cased; a match makes save and merge throw DuplicateEntryException.
     */
    public final String DB_DUPLICATE_ENTRY_TOKEN = "duplicate";
    
    /**
     * Set once by the constructor; every load and query targets this class.
     */
    private Class<T> persistentClass;

    /**
     * Built by the constructor from the third generic argument and used only to turn database
     * error messages into exception text.
     */
    protected Constraints constraints;

// ============================================================================
    protected Session getSession() {
    	// getCurrentSession returns the session bound to the current context, so successive calls
    	// within one unit of work share it; which context applies depends on the factory's
    	// configuration.
    	return HibernateUtil.getSessionFactory().getCurrentSession();
    }

// ============================================================================
    protected Transaction getTransaction() {
        // The transaction of that same current session; nothing in this class begins or commits
        // it.
        return this.getSession().getTransaction();
    }

// ============================================================================
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public GenericDaoHibernate() {
        
    	// entity class and constraints type come from the subclass's generic arguments
    	this.persistentClass = (Class<T>) ((ParameterizedType) getClass()
                .getGenericSuperclass()).getActualTypeArguments()[0];
        
        
        // getGenericSuperclass is a ParameterizedType only when the concrete DAO extends this
        // class directly with actual type arguments, e.g. extends GenericDaoHibernate<User, Long,
        // UserConstraints>: index 0 gives User, and index 2 gives UserConstraints, which
        // newInstance needs to have an accessible no-argument constructor. On either caught
        // exception the trace is printed and constraints stays null.
        try {
			this.constraints = (Constraints) ((Class)((ParameterizedType)this.getClass().getGenericSuperclass())
					.getActualTypeArguments()[2]).newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}    			

    }

// ============================================================================
    protected Class<T> getPersistentClass() {
        return persistentClass;
    }

// ============================================================================
    @SuppressWarnings("unchecked")
    public T findById(ID id, boolean evict, boolean lock)
    	throws EntityIdIsNullException {

        // A null id is rejected before Hibernate is called.
        if ( id == null ) throw new EntityIdIsNullException();
        
    	T entity = null;

        // lock or not - sql generated is different in both cases
        if (lock) {
            // LockMode.UPGRADE asks the database for a pessimistic row lock that is held until the
            // transaction ends.
            entity = (T) this.getSession().load(getPersistentClass(), id,
                LockMode.UPGRADE);
        }
        else  {
        	// Without a lock, load may return an uninitialised proxy, or an instance already in
        	// the session, without touching the database yet.
        	entity = (T) this.getSession().load(getPersistentClass(), id);
        }
        
        // Forces the proxy to read its row now, so the state is loaded before a possible
        // evict. A missing row fails here, with ObjectNotFoundException.
        Hibernate.initialize(entity);
        
        // Eviction detaches the now-initialised entity, so later changes to it are not flushed by
        // this session, and lazy associations not yet loaded can no longer be fetched through it.
        if (evict) 
			this.getSession().evict(entity);
        
        
        return entity;
    }

// ============================================================================
    public List<T> findAll() {
        // An empty criterion array adds no restrictions, so every row of the entity class is
        // returned.
        return findByCriteria();
    }

// ============================================================================
    @SuppressWarnings("unchecked")
    protected List<T> findByCriteria(Criterion... criterion) {
        // Each criterion is ANDed onto a query over the entity class.
        final Criteria crit =
            this.getSession().createCriteria(getPersistentClass());

        for (Criterion c : criterion) {
            crit.add(c);
        }

        return crit.list();
    }

// ============================================================================
    public ID save(final T entity)
    	throws DuplicateEntryException, ConstraintException {

        ID generatedID = null;
        
        
        try {
        	// save returns the identifier assigned to the entity. Flushing right after sends the
        	// INSERT now, so constraint and duplicate errors reach the handlers below instead of
        	// surfacing at commit.
        	generatedID = (ID) this.getSession().save(entity);
        	this.getSession().flush();
        }
        catch (ConstraintViolationException e) {
        	// After a batched flush the detailed database message is in the SQL exception chained
        	// after the first one, else in the first one. It is lower-cased before the constraints
        	// lookup.
        	SQLException sqlException = e.getSQLException();
        	if (sqlException.getNextException() != null) sqlException = sqlException.getNextException();
        	String errorMessage = sqlException.getMessage().toLowerCase(); 
        	// The constraints object maps the lower-cased database message to the text carried by
        	// the ConstraintException.
        	throw new ConstraintException(this.constraints.getErrorMessage(errorMessage));
        }
        catch (Exception e) {

        	// Any other exception is inspected only through its direct cause.
        	Throwable eCause = e.getCause();
        	String errorMessage;
        	// String.valueOf turns a null cause message into the text null, so lower-casing cannot
        	// fail. Without a cause the message stays as it is, because the check below reads it
        	// only when a cause exists.
        	if (eCause != null)
        		errorMessage = String.valueOf(eCause.getMessage()).toLowerCase(); 
        	else 
        		errorMessage = e.getMessage();
        		
        	
            // Other failures count as duplicates only when there is a cause and its message
            // contains the duplicate token. Any other failure is thrown on as it is.
            if ( (eCause != null) && (errorMessage.indexOf(this.DB_DUPLICATE_ENTRY_TOKEN) != -1)) {
            	// Example: a cause message of Duplicate entry 'a' for key 'name' lower-cases to
            	// text containing duplicate at index 0, so this branch is taken.
            	throw new DuplicateEntryException(this.constraints.getErrorMessage(errorMessage));
            }
            else {
                // Rethrown unchanged, so callers see the original runtime exception from
                // Hibernate.
                throw e;
        	}
        }

        // Reached only when both the insert and the flush succeeded.
        return generatedID;
    }    

// ============================================================================
    public T merge(final T entity)
    	throws DuplicateEntryException, ConstraintException {
        
        T mergedEntity = null;
        
        try {
        	// The managed copy that merge creates is returned. The argument itself stays detached.
        	mergedEntity = (T) this.getSession().merge(entity);
            // Flushing here sends the UPDATE or INSERT that the merge produced, so violations
            // surface inside this try.
            this.getSession().flush();
        }
        catch (ConstraintViolationException e) {
        	// Same mapping as in save: when a chained SQL exception is present, it holds the
        	// detailed message.
        	SQLException sqlException = e.getSQLException();
        	if (sqlException.getNextException() != null) sqlException = sqlException.getNextException();
        	String errorMessage = sqlException.getMessage().toLowerCase(); 
        	throw new ConstraintException(this.constraints.getErrorMessage(errorMessage));
        }
        catch (Exception e) {

        	Throwable eCause = e.getCause();
        	String errorMessage;
        	if (eCause != null)
        		errorMessage = String.valueOf(eCause.getMessage()).toLowerCase(); 
        	else 
        		errorMessage = e.getMessage();
        	
            // As in save, only a cause whose lower-cased message contains the duplicate token
            // becomes a DuplicateEntryException; anything else is rethrown.
            if ( (eCause != null) && (errorMessage.indexOf(this.DB_DUPLICATE_ENTRY_TOKEN) != -1)) {
            	throw new DuplicateEntryException(this.constraints.getErrorMessage(errorMessage));
            }
            else {
                throw e;
        	}
            
        }

        // Callers should go on with this returned instance if the session is to track their later
        // changes.
        return mergedEntity;
    }

// ============================================================================
    public void delete(final T entity)
    	throws ConstraintException {
    	
    	try {
        	// Any delete failure, such as a foreign key still referencing the row, is turned into
        	// a ConstraintException built from the cause message, or its own when it has no cause.
        	this.getSession().delete(entity);
        	// The flush runs the DELETE immediately, so its failure lands in the catch below and
        	// not at commit.
        	this.getSession().flush();
        }
    	catch (Exception e) {
    		String errorMessage;
        	Throwable eCause = (e.getCause() != null) ? e.getCause() : e;
        	// Example: an exception with no cause and a null message yields the text null, and
        	// that is what the constraints object receives.
        	errorMessage = String.valueOf(eCause.getMessage()).toLowerCase();
        	
        	// Unlike save and merge, no duplicate check is made here; every failure becomes a
        	// ConstraintException.
        	throw new ConstraintException(this.constraints.getErrorMessage(errorMessage));
        }
    	
    }    
    
// ============================================================================
    @SuppressWarnings("unchecked")
    public List<T> findByExample(T exampleInstance) {
    	// ANYWHERE wraps string values in wildcards, e.g. a name of ann gives like %ann%. Null and
    	// zero-valued properties are left out of the match.
    	Criteria criteria = createExampleCriteria(exampleInstance, MatchMode.ANYWHERE);
    	return criteria.list();
    }
    
// ============================================================================
    @SuppressWarnings("unchecked")
    public List<T> findByExampleExact(T exampleInstance) {
    	// EXACT applies like to string values without added wildcards, so a name of ann gives like
    	// ann.
    	Criteria criteria = createExampleCriteria(exampleInstance, MatchMode.EXACT);
    	return criteria.list();
    }
    
// ============================================================================
    protected Criteria createExampleCriteria(T exampleInstance, MatchMode matchMode) {
    	// Example.create compares only the example's own simple properties and ignores its
    	// identifier and associations, so addChildExampleCriteria adds the associations
    	// separately.
    	Criteria criteria = getSession().createCriteria(getPersistentClass());
        criteria.add(Example.create(exampleInstance).excludeZeroes().enableLike(matchMode));
        addChildExampleCriteria(exampleInstance, criteria, matchMode);
        return criteria;
    }
    
// ============================================================================
    // recursively adds example criteria for every non-null associated entity
   	private void addChildExampleCriteria(Object exampleInstance, Criteria criteria, MatchMode matchMode) {
    	ClassMetadata metadata = null;
    	try {
    		// A proxy's runtime class is a generated subclass, so metadata is looked up by its
    		// real implementation class, and getImplementation may load the proxy from the
    		// database. An object that is not a proxy fails the cast and falls to the catch, which
    		// uses its own class.
    		metadata = getSession().getSessionFactory()
    		    .getClassMetadata(((HibernateProxy) exampleInstance).getHibernateLazyInitializer()
    		    .getImplementation().getClass());
    	}
    	catch(ClassCastException e1) {
    		metadata = getSession().getSessionFactory().getClassMetadata(exampleInstance.getClass());
    	}
    	
    	// propertyNames and propertyTypes are parallel arrays, so index i describes the same
    	// property in both; the identifier property is not among them.
    	String [] propertyNames = metadata.getPropertyNames();
    	Type[] propertyTypes = metadata.getPropertyTypes();
    	for (int i=0;i<propertyNames.length;i++) {
    	    String propertyName = propertyNames[i];
    	    Type propertyType = propertyTypes[i];
    	    // Only single-valued entity references are followed; collection properties are not
    	    // EntityType and are skipped.
    	    if(propertyType instanceof EntityType) {
    	        Object value = metadata.getPropertyValue(exampleInstance, propertyName, EntityMode.POJO);
    	        // A null association adds no join, so it does not constrain the result.
    	        if(value != null) {
    	         	ClassMetadata childMetadata = null;
    	        	try {
    	        		// Same proxy unwrapping as above, applied to the associated value.
    	        		childMetadata = getSession().getSessionFactory()
    	        		    .getClassMetadata(((HibernateProxy) value).getHibernateLazyInitializer()
    	        		    .getImplementation().getClass());
    	        	}
    	        	catch(ClassCastException e2) {
    	        		childMetadata = getSession().getSessionFactory().getClassMetadata(value.getClass());
    	        	}
    	            // Joins along the property, with the property name as alias, so the child
    	            // restrictions apply to the joined entity. The join is inner, so rows without
    	            // this association drop out.
    	            Criteria childCriteria = criteria.createCriteria(propertyName,propertyName);
    	            // The identifier is restricted explicitly because Example ignores it, so a
    	            // child that has only its id set is still matched by that id.
    	            if(childMetadata.hasIdentifierProperty()) {
    	                Object id = childMetadata.getIdentifier(value, EntityMode.POJO);
    	                if(id != null)
    	                    childCriteria.add(Restrictions.eq(childMetadata.getIdentifierPropertyName(),id));
    	            }
    	            childCriteria.add(Example.create(value).excludeZeroes().enableLike(matchMode));
    	            // Recursion repeats these steps for the child's own associations, nesting each
    	            // join under its parent's sub-criteria.
    	            addChildExampleCriteria(value, childCriteria, matchMode);
    	        }
    	    }
    	}
    }
// ============================================================================
};
