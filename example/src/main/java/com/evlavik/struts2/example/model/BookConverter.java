package com.evlavik.struts2.example.model;

import com.evlavik.struts2.common.model.converters.GenericIntegerIdBeanConverter;

/**
 * Registered for Book in xwork-conversion.properties, so a request's "book" id arrives as the Book.
 */
public class BookConverter extends GenericIntegerIdBeanConverter<Book, BookDao> {

	public BookConverter() {
		super(new BookService());
	}
}
