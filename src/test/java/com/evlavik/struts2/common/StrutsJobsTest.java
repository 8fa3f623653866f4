/*
 * Drives the library's web jobs through the Struts dispatcher. It checks that paging and sorting
 * state is kept in the session, that the paginated list follows its action's properties, that
 * converters turn request ids into entities, that the Accept header selects the wireless result,
 * and that a failing action leads to the error page. finishExecution separates requests that share
 * one session, so each later run sees what earlier runs stored.
 */
package com.evlavik.struts2.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evlavik.struts2.common.TestModel.Author;
import com.evlavik.struts2.common.TestModel.AuthorService;
import com.evlavik.struts2.common.TestModel.AuthorsAction;
import com.evlavik.struts2.common.TestModel.Book;
import com.evlavik.struts2.common.TestModel.BookService;
import com.evlavik.struts2.common.TestModel.ConvertAction;
import com.evlavik.struts2.common.TestModel.Genre;
import com.evlavik.struts2.common.TestModel.GenreService;
import com.evlavik.struts2.common.actions.props.PageableActionProps;
import com.evlavik.struts2.common.model.pagination.MyPaginatedListImpl;
import com.evlavik.struts2.common.utils.HibernateUtil;
import com.opensymphony.xwork2.conversion.impl.XWorkConverter;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.apache.struts2.StrutsJUnit4TestCase;
import org.displaytag.properties.SortOrderEnum;
import org.hibernate.Transaction;
import org.junit.Test;

/**
 * The web jobs, run through the Struts 2 dispatcher with the test struts.xml, whose stack puts both
 * interceptor templates around the default stack.
 */
public class StrutsJobsTest extends StrutsJUnit4TestCase<Object> {

	/**
	 * Returns the JSP that the result forwarded to, which the tests compare with the expected
	 * page.
	 */
	private String run(String uri) throws Exception {
		executeAction(uri);
		return response.getForwardedUrl();
	}

	@Test
	public void pageableActionKeepsItsStateInTheSession() throws Exception {
		request.setParameter("page", "3");
		request.setParameter("sort", "name");
		request.setParameter("dir", "desc");
		run("/authors");
		// The action stores its props in the session under its own name, "authors", and its filter
		// under that name plus "filter".
		PageableActionProps props = (PageableActionProps) request.getSession().getAttribute("authors");
		assertEquals(10, props.getPagingProps().getObjectsPerPage());
		assertTrue(request.getSession().getAttribute("authorsfilter") instanceof Author);

		finishExecution();
		// The second request sends an unknown sort column and no page, yet the assertions below
		// still see page 3, "name" and "desc" from the first request.
		request.setParameter("sort", "unknown");
		run("/authors");
		AuthorsAction action = (AuthorsAction) getAction();
		// It is the same object as before, not a copy, so the action reuses what the session
		// already holds.
		assertSame(props, action.getPageableActionProps());
		assertEquals(3, props.getPagingProps().getPageNumber());
		assertEquals("name", action.getSort());
		assertEquals("desc", action.getDir());
	}

	@Test
	public void paginatedListReadsTheActionsPropsLive() throws Exception {
		run("/authors");
		AuthorsAction action = (AuthorsAction) getAction();
		// The list is built once and reads the action's props on each call, so the setters below
		// change what it reports without rebuilding it.
		MyPaginatedListImpl list = new MyPaginatedListImpl(action.getPageableActionProps());
		assertEquals(1, list.getPageNumber());
		assertEquals(SortOrderEnum.ASCENDING, list.getSortDirection());

		action.setPage(2);
		action.setObjectsPerPage(5);
		action.setFullListSize(12);
		action.setSort("name");
		action.setDir("desc");
		assertEquals(2, list.getPageNumber());
		assertEquals(5, list.getObjectsPerPage());
		assertEquals(12, list.getFullListSize());
		assertEquals("name", list.getSortCriterion());
		assertEquals(SortOrderEnum.DESCENDING, list.getSortDirection());
		// Only the exact lowercase "desc" counts as descending, so "DESC" falls back to ascending.
		action.setDir("DESC");
		assertEquals(SortOrderEnum.ASCENDING, list.getSortDirection());

		list.setList(Arrays.asList("a", "b"));
		// setList replaces the rows instead of adding to them.
		list.setList(Arrays.asList("c"));
		assertEquals(Arrays.asList("c"), list.getList());
	}

	@Test
	public void convertersLoadEntitiesFromRequestIds() throws Exception {
		// The test opens its own transaction, so the saved rows exist only until the rollback in
		// finally. The assertSame checks show that the converters return the very instances saved
		// in this session.
		Transaction transaction = HibernateUtil.getSessionFactory().getCurrentSession().beginTransaction();
		try {
			Author author = new Author("Pratchett");
			new AuthorService().save(author);
			Book book = new Book("Mort", author);
			new BookService().save(book);
			Genre genre = new Genre("fantasy");
			new GenreService().save(genre);

			// Each entity's toString is its id, so these parameters carry the ids that the
			// converters look up.
			request.setParameter("author", author.toString());
			request.setParameter("book", book.toString());
			request.setParameter("genre", "fantasy");
			assertEquals("/convert.jsp", run("/convert"));
			ConvertAction action = (ConvertAction) getAction();
			assertSame(author, action.getAuthor());
			assertSame(book, action.getBook());
			assertSame(genre, action.getGenre());
			XWorkConverter converter = container.getInstance(XWorkConverter.class);
			// Converting an entity back to String gives its toString, which is the id string the
			// request sent.
			assertEquals(author.toString(), converter.convertValue(null, author, String.class));

			finishExecution();
			// Empty ids become null properties instead of errors.
			request.setParameter("author", "");
			request.setParameter("book", "");
			request.setParameter("genre", "");
			run("/convert");
			action = (ConvertAction) getAction();
			assertNull(action.getAuthor());
			assertNull(action.getBook());
			assertNull(action.getGenre());

			finishExecution();
			// Ids that are not numbers become field errors, and the action forwards to its input
			// page.
			request.setParameter("author", "x1");
			request.setParameter("book", "x2");
			assertEquals("/input.jsp", run("/convert"));
			action = (ConvertAction) getAction();
			assertTrue(action.getFieldErrors().containsKey("author"));
			assertTrue(action.getFieldErrors().containsKey("book"));
		} finally {
			transaction.rollback();
		}
	}

	@Test
	public void wirelessClientsGetTheWirelessResult() throws Exception {
		// The header's media type is matched in any case, so the uppercase "VND" still selects the
		// wireless page.
		request.addHeader("Accept", "text/VND.WAP.wml");
		assertEquals("/wireless.jsp", run("/wireless"));
		finishExecution();
		// After finishExecution the header is no longer sent, so the same action gives the plain
		// page.
		assertEquals("/plain.jsp", run("/wireless"));
		finishExecution();
		request.addHeader("Accept", "text/vnd.wap.wml");
		// With the wireless header set, the authors action still forwards to its own page.
		assertEquals("/authors.jsp", run("/authors"));
	}

	@Test
	public void aFailingActionEndsInTheErrorResultAndPrintsItsException() throws Exception {
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.err is captured to check that the failure printed its exception. The finally
		// block puts the original stream back even if the assertion fails.
		System.setErr(new PrintStream(printed, true));
		try {
			assertEquals("/error.jsp", run("/fail"));
		} finally {
			System.setErr(err);
		}
		assertTrue(printed.toString().contains("the action failed"));
		finishExecution();
		// A later request still works normally after the failed one.
		assertEquals("/convert.jsp", run("/convert"));
	}
}
