/*
 * Binds the generic service to its own BookDao for Integer-keyed books.
 */
package com.evlavik.struts2.example.model;

import com.evlavik.struts2.common.model.service.hibernate.GenericServiceDao;

public class BookService extends GenericServiceDao<Book, Integer, BookDao> {

	public BookService() {
		super(new BookDao());
	}
}
