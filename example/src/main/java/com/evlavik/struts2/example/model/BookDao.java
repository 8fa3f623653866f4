/*
 * Counts and pages books that match a filter Book. Both methods build the same example criteria in
 * ANYWHERE mode, so the count the list shows agrees with the rows that are paged.
 */
package com.evlavik.struts2.example.model;

import com.evlavik.struts2.common.model.persistence.hibernate.GenericDaoHibernate;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;

public class BookDao extends GenericDaoHibernate<Book, Integer, BookConstraints> {

	public int countByExample(Book filter) {
		Criteria criteria = createExampleCriteria(filter, MatchMode.ANYWHERE);
		// The row count comes back as a Number and is narrowed to int, which assumes the count
		// stays below Integer.MAX_VALUE.
		return ((Number) criteria.setProjection(Projections.rowCount()).uniqueResult()).intValue();
	}

	/**
	 * One page of the books that match the filter, sorted by sortBy when it is set, then by id.
	 */
	@SuppressWarnings("unchecked")
	public List<Book> findPageByExample(Book filter, int firstResult, int maxResults, String sortBy,
			boolean descending) {
		Criteria criteria = createExampleCriteria(filter, MatchMode.ANYWHERE);
		if (sortBy != null) {
			criteria.addOrder(descending ? Order.desc(sortBy) : Order.asc(sortBy));
		}
		// Ordering by id after any chosen column keeps the order fixed among equal values, so a
		// row neither repeats nor drops out between pages.
		criteria.addOrder(Order.asc("id"));
		return criteria.setFirstResult(firstResult).setMaxResults(maxResults).list();
	}
}
