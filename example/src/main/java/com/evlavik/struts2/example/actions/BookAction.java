package com.evlavik.struts2.example.actions;

import com.evlavik.struts2.common.actions.BaseAction;
import com.evlavik.struts2.common.model.persistence.exceptions.ConstraintException;
import com.evlavik.struts2.common.utils.HibernateUtil;
import com.evlavik.struts2.example.model.Book;
import com.evlavik.struts2.example.model.BookService;

/**
 * Adds, edits and deletes one book. The "book" parameter holds its id, which BookConverter loads.
 */
public class BookAction extends BaseAction {

	private static final long serialVersionUID = 1L;

	private static final String LIST = "list";

	private BookService bookService = new BookService();
	private Book book;

	/**
	 * Adds the book, or stores the change to the one the "book" id loaded. A failed flush leaves the
	 * transaction unusable, so it is rolled back and the form shown again with the constraints'
	 * message (a DuplicateEntryException is a ConstraintException too).
	 */
	public String save() {
		boolean adding = (book.getId() == null);
		try {
			if (adding) {
				bookService.save(book);
			} else {
				bookService.merge(book);
			}
			return LIST;
		} catch (ConstraintException e) {
			HibernateUtil.getSessionFactory().getCurrentSession().getTransaction().rollback();
			if (adding) {
				// save gave the book an id that was rolled back with it
				book = new Book(book.getTitle(), book.getAuthor());
			}
			addActionError(e.getMessage());
			return INPUT;
		}
	}

	public String delete() throws ConstraintException {
		bookService.delete(book);
		return LIST;
	}

	public Book getBook() {
		return book;
	}
	public void setBook(Book book) {
		this.book = book;
	}
}
