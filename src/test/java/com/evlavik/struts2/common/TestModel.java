/*
 * Gives the tests a small application built on the library. Three entities use Integer, Long and
 * String ids, and each has a DAO, a service and a converter of the matching id type.
 * TestConstraints turns constraint names into messages for every DAO here, AuthorsAction is the
 * pageable list that StrutsJobsTest drives, and ConvertAction receives converted request
 * parameters or throws on purpose. The DAOs and services add nothing of their own, so the tests
 * exercise only what the generic classes do.
 */
package com.evlavik.struts2.common;

import com.evlavik.struts2.common.actions.PageableAction;
import com.evlavik.struts2.common.model.constraints.GenericConstraints;
import com.evlavik.struts2.common.model.converters.GenericIntegerIdBeanConverter;
import com.evlavik.struts2.common.model.converters.GenericLongIdBeanConverter;
import com.evlavik.struts2.common.model.converters.GenericStringIdBeanConverter;
import com.evlavik.struts2.common.model.persistence.hibernate.GenericDaoHibernate;
import com.evlavik.struts2.common.model.service.hibernate.GenericServiceDao;
import com.opensymphony.xwork2.ActionSupport;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Column;
import javax.persistence.Table;

import org.hibernate.annotations.ForeignKey;

/**
 * The classes an application writes around the library: entities with an Integer, a Long and a
 * String id, their DAOs, services, constraints and converters, and the test actions. Author's id
 * is an identity column, so its insert runs at save, unbatched; Book's comes from a sequence, so
 * its insert is batched at flush.
 */
public class TestModel {

	@Entity @Table(name = "test_author")
	public static class Author {
		/**
		 * The database assigns this id at insert, so save can return it at once.
		 */
		@Id @GeneratedValue(strategy = GenerationType.IDENTITY) private Integer id;
		/**
		 * The default constraint name, test_author_name_key, contains "author_name_key", which
		 * TestConstraints matches.
		 */
		@Column(unique = true) private String name;

		public Author() {
		}
		public Author(String name) {
			this.name = name;
		}
		public Integer getId() { return id; }
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		/**
		 * Prints the id, so a saved author serves as its own request parameter, while an unsaved
		 * one prints "null".
		 */
		public String toString() { return String.valueOf(id); }
	}

	@Entity @Table(name = "test_book")
	public static class Book {
		@Id @GeneratedValue private Long id;
		@Column(unique = true) private String title;
		/**
		 * The foreign key has a fixed name, so a delete it blocks can be mapped to a message.
		 */
		@ManyToOne @JoinColumn(name = "author_id") @ForeignKey(name = "book_author_fk")
		private Author author;

		public Book() {
		}
		public Book(String title, Author author) {
			this.title = title;
			this.author = author;
		}
		public Long getId() { return id; }
		public String toString() { return String.valueOf(id); }
	}

	@Entity @Table(name = "test_genre")
	public static class Genre {
		/**
		 * The id is assigned, not generated, so a genre is saved and looked up by its code.
		 */
		@Id private String code;

		public Genre() {
		}
		public Genre(String code) {
			this.code = code;
		}
		/**
		 * The code is the id, so this is the string the string-id converter reads back.
		 */
		public String toString() { return code; }
	}

	public static class TestConstraints extends GenericConstraints {
		private static final Map<String, String> constraints = new HashMap<String, String>();
		static {
			// The key's mixed case does not matter, because the constraint test shows keys are
			// matched in any case.
			constraints.put("Author_Name_Key", "This author already exists.");
			// This gives the message when an author who still has books is deleted.
			constraints.put("book_author_fk", "This author still has books.");
		}
		public String getErrorMessage(String errorMessage) {
			return getErrorMessage(errorMessage, constraints);
		}
	}

	/**
	 * The third type argument selects TestConstraints as the source of error messages. Everything
	 * else comes from GenericDaoHibernate.
	 */
	public static class AuthorDao extends GenericDaoHibernate<Author, Integer, TestConstraints> {
	}
	public static class BookDao extends GenericDaoHibernate<Book, Long, TestConstraints> {
	}
	public static class GenreDao extends GenericDaoHibernate<Genre, String, TestConstraints> {
	}

	public static class AuthorService extends GenericServiceDao<Author, Integer, AuthorDao> {
		public AuthorService() { super(new AuthorDao()); }
	}
	public static class BookService extends GenericServiceDao<Book, Long, BookDao> {
		public BookService() { super(new BookDao()); }
	}
	public static class GenreService extends GenericServiceDao<Genre, String, GenreDao> {
		public GenreService() { super(new GenreDao()); }
	}

	/**
	 * Each converter's id type matches its entity's id: Integer, Long or String.
	 */
	public static class AuthorConverter extends GenericIntegerIdBeanConverter<Author, AuthorDao> {
		public AuthorConverter() { super(new AuthorService()); }
	}
	public static class BookConverter extends GenericLongIdBeanConverter<Book, BookDao> {
		public BookConverter() { super(new BookService()); }
	}
	public static class GenreConverter extends GenericStringIdBeanConverter<Genre, GenreDao> {
		public GenreConverter() { super(new GenreService()); }
	}

	public static class AuthorsAction extends PageableAction<Author> {
		/**
		 * "authors" is the session key StrutsJobsTest reads, and "name" is the only column listed.
		 */
		public AuthorsAction() { super("authors", new String[] { "name" }); }
	}

	public static class ConvertAction extends ActionSupport {
		private Author author;
		private Book book;
		private Genre genre;

		/**
		 * Throws so that the error-page test can find this message in the printed output.
		 */
		public String fail() { throw new IllegalStateException("the action failed"); }
		public Author getAuthor() { return author; }
		public void setAuthor(Author author) { this.author = author; }
		public Book getBook() { return book; }
		public void setBook(Book book) { this.book = book; }
		public Genre getGenre() { return genre; }
		public void setGenre(Genre genre) { this.genre = genre; }
	}
}
