package com.evlavik.struts2.example.actions;

import com.evlavik.struts2.common.actions.PageableAction;
import com.evlavik.struts2.common.model.pagination.MyPaginatedListImpl;
import com.evlavik.struts2.example.model.Book;
import com.evlavik.struts2.example.model.BookDao;
import com.evlavik.struts2.example.model.BookService;

/**
 * The book list: one page of the filtered books, its paging, sorting and filter kept in the session.
 */
public class BooksAction extends PageableAction<Book> {

	private static final long serialVersionUID = 1L;

	private BookService bookService = new BookService();
	private MyPaginatedListImpl books;

	public BooksAction() {
		super("books", new String[] { "title", "author" });
	}

	@Override
	public String execute() {
		BookDao dao = bookService.getDao();
		setFullListSize(dao.countByExample(getFilter()));
		books = new MyPaginatedListImpl(getPageableActionProps());
		books.setList(dao.findPageByExample(getFilter(), (getPage() - 1) * getObjectsPerPage(),
				getObjectsPerPage(), getSort(), "desc".equals(getDir())));
		return SUCCESS;
	}

	/**
	 * Public, so that the filter form's "filter.title" and "filter.author" reach it.
	 */
	@Override
	public Book getFilter() {
		return super.getFilter();
	}

	public MyPaginatedListImpl getBooks() {
		return books;
	}
}
