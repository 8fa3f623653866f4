/*
 * Maps the example_book table to a Book with a sequence-generated id, a unique title and an
 * author, and lets callers change only the title and author. The id stays null until the book is
 * saved, and BookAction.save uses that null to tell adding from editing.
 */
package com.evlavik.struts2.example.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * The example's one entity. Its toString gives the id, which BookConverter reads back.
 */
@Entity
@Table(name = "example_book")
public class Book {

	/**
	 * With allocationSize = 1, each save takes its id straight from example_book_seq, so the ids
	 * match what the sequence has handed out.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "example_book_seq")
	@SequenceGenerator(name = "example_book_seq", sequenceName = "example_book_seq", allocationSize = 1)
	private Integer id;

	/**
	 * PostgreSQL's default name for this unique constraint is example_book_title_key, the key that
	 * BookConstraints maps to its message.
	 */
	@Column(unique = true)
	private String title;

	private String author;

	public Book() {
	}

	public Book(String title, String author) {
		this.title = title;
		this.author = author;
	}

	public Integer getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}

	/**
	 * String.valueOf takes the Integer as an Object here, so an unsaved book prints as "null" and
	 * a saved one prints as its number, such as "7".
	 */
	public String toString() {
		return String.valueOf(id);
	}
}
