/*
 * Tests the generic DAO and service against a real database. Every test starts in a fresh
 * transaction from begin and ends in rollBack, so no test's rows reach the next test. assertFails
 * restarts the transaction after each expected flush failure, so later steps can use the session
 * again. The tests cover save, lookup, merge, delete, example queries and the mapping from
 * constraint names to messages.
 */
package com.evlavik.struts2.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.evlavik.struts2.common.TestModel.Author;
import com.evlavik.struts2.common.TestModel.AuthorService;
import com.evlavik.struts2.common.TestModel.Book;
import com.evlavik.struts2.common.TestModel.BookService;
import com.evlavik.struts2.common.TestModel.TestConstraints;
import com.evlavik.struts2.common.model.persistence.exceptions.ConstraintException;
import com.evlavik.struts2.common.model.persistence.exceptions.EntityIdIsNullException;
import com.evlavik.struts2.common.utils.HibernateUtil;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.ObjectNotFoundException;
import org.hibernate.Session;
import org.hibernate.exception.DataException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;

/**
 * The DAO and service jobs against the local PostgreSQL. Each test runs in its own transaction,
 * rolled back at its end, as the calling application would open and end it.
 */
public class PersistenceTest {

	/**
	 * "%0256d" pads 0 with zeros to 256 characters, one more than the 255 that a JPA column holds
	 * by default.
	 */
	private static final String TOO_LONG = String.format("%0256d", 0);

	private final AuthorService authors = new AuthorService();
	private final BookService books = new BookService();

	@Before
	public void begin() {
		session().beginTransaction();
	}

	@After
	public void rollBack() {
		// A test may already have ended its transaction, so the rollback runs only when one is
		// still active.
		if (session().getTransaction().isActive()) {
			session().getTransaction().rollback();
		}
	}

	private Session session() {
		return HibernateUtil.getSessionFactory().getCurrentSession();
	}

	/**
	 * A failed flush leaves the transaction unusable, so after the expected failure a new one begins.
	 */
	private <E extends Throwable> E assertFails(Class<E> expected, ThrowingRunnable change) {
		// The order matters here: the failure is caught first, then the broken transaction is
		// rolled back, and only then is a new one begun.
		E failure = assertThrows(expected, change);
		rollBack();
		begin();
		return failure;
	}

	private void assertConstraintMessage(String expected, ThrowingRunnable change) {
		// Only the start of the message is compared, because a message can have more text after
		// it, as the fallback message at 459 does.
		String message = assertFails(ConstraintException.class, change).getMessage();
		assertTrue(message, message.startsWith(expected));
	}

	@Test
	public void saveFindsAllAndMapsUniqueViolations() throws Exception {
		Author author = new Author("Tolkien");
		// save returns the generated id and also writes it into the entity.
		Integer id = authors.save(author);
		assertTrue(authors.getAll().contains(author));
		assertEquals(id, author.getId());

		// The duplicate name breaks the unique constraint, and TestConstraints matches its key to
		// give this message.
		assertConstraintMessage("This author already exists.", () -> authors.save(new Author("Tolkien")));
		books.save(new Book("Dune", null));
		// The book title's constraint has no entry in TestConstraints, so the fallback prefix
		// comes back with the database's own text after it.
		assertConstraintMessage("undefined constraint error message: ", () -> books.save(new Book("Dune", null)));
		// a name too long for its column is no constraint error, so it comes out as it is
		assertFails(DataException.class, () -> authors.save(new Author(TOO_LONG)));
	}

	@Test
	public void getByIdChecksTheIdFirstEvictsAndLocks() throws Exception {
		// The transaction is ended first to show that a null id is rejected before any session is
		// used.
		rollBack();
		// thrown although no transaction is open, so no session was used
		assertThrows(EntityIdIsNullException.class, () -> authors.getById(null));
		begin();
		Integer id = authors.save(new Author("Herbert"));
		// Clearing the session makes getById read the row from the database instead of returning
		// the instance that was just saved.
		session().clear();

		Author attached = authors.getById(id);
		assertEquals("Herbert", attached.getName());
		assertTrue(session().contains(attached));
		session().clear();

		Author detached = authors.getByIdAndEvict(id);
		assertEquals("Herbert", detached.getName());
		assertFalse(session().contains(detached));

		// The test asserts that this (false, true) call leaves the loaded author under an UPGRADE
		// lock.
		Author locked = authors.getDao().findById(id, false, true);
		assertEquals(LockMode.UPGRADE, session().getCurrentLockMode(locked));

		// a missing row fails at once, not at the first use of its proxy
		assertThrows(ObjectNotFoundException.class, () -> authors.getById(id + 1));
	}

	@Test
	public void mergeStoresADetachedChangeAndReturnsTheManagedCopy() throws Exception {
		Integer id = authors.save(new Author("Asimov"));
		// This second author gives the rename at 503 a name that is already taken.
		authors.save(new Author("Clarke"));
		session().clear();

		Author detached = authors.getByIdAndEvict(id);
		detached.setName("Isaac Asimov");
		// merge writes the change made while the copy was detached. The read after clearing the
		// session proves the change reached the row.
		authors.merge(detached);
		session().clear();
		assertEquals("Isaac Asimov", authors.getById(id).getName());

		session().clear();
		final Author duplicate = authors.getByIdAndEvict(id);
		duplicate.setName("Clarke");
		// The rename clashes with the stored "Clarke", so the merge fails on the unique name.
		assertConstraintMessage("This author already exists.", () -> authors.merge(duplicate));

		// A new entity with no id is inserted by merge, and the returned copy has an id and is
		// managed.
		Author merged = authors.merge(new Author("Bradbury"));
		assertNotNull(merged.getId());
		assertTrue(session().contains(merged));
		session().clear();
		final Author tooLong = authors.getByIdAndEvict(merged.getId());
		tooLong.setName(TOO_LONG);
		// The DataException passes through unmapped, just as it does for save.
		assertFails(DataException.class, () -> authors.merge(tooLong));
	}

	@Test
	public void deleteRemovesAndMapsReferencedRows() throws Exception {
		// This is final because the lambda at 526 captures it.
		final Author author = new Author("Le Guin");
		authors.save(author);
		Book book = new Book("Earthsea", author);
		books.save(book);

		books.delete(books.getById(book.getId()));
		assertFalse(books.getAll().contains(book));

		books.save(new Book("The Dispossessed", author));
		// The remaining book still points to the author through book_author_fk, so the delete
		// fails with that key's message.
		assertConstraintMessage("This author still has books.", () -> authors.delete(author));
		// the rollback took the book's row, so no row is left for its delete
		assertConstraintMessage("undefined constraint error message: batch update returned unexpected row count",
				() -> books.delete(book));
	}

	@Test
	public void findByExampleMatchesPartsAndAssociations() throws Exception {
		Author herbert = new Author("Frank Herbert");
		authors.save(herbert);
		authors.save(new Author("Brian Herbert"));
		Book cabd = new Book("cabd", herbert);
		books.save(cabd);
		Book other = new Book("xaby", authors.getAll().get(1));
		books.save(other);

		// "ab" matches anywhere in a title, so both "cabd" and "xaby" are found.
		List<Book> found = books.getDao().findByExample(new Book("ab", null));
		assertTrue(found.contains(cabd) && found.contains(other));
		// The author in the example also matches by part of its name, and "Frank" leaves only
		// Frank Herbert's book.
		found = books.getDao().findByExample(new Book("ab", new Author("Frank")));
		assertEquals(1, found.size());
		assertTrue(found.contains(cabd));

		// The exact variant needs whole-value matches, so "ab" finds nothing and "cabd" finds its
		// one book.
		assertTrue(books.getDao().findByExampleExact(new Book("ab", null)).isEmpty());
		assertEquals(1, books.getDao().findByExampleExact(new Book("cabd", null)).size());
	}

	@Test
	public void constraintsMatchKeysInAnyCaseAndLowercaseTheFallback() {
		TestConstraints constraints = new TestConstraints();
		assertEquals("This author already exists.",
				constraints.getErrorMessage("violates unique constraint \"AUTHOR_NAME_KEY\""));
		// When no key matches, the fallback lowercases the database text, so "UNKNOWN_KEY" comes
		// back as "unknown_key".
		assertEquals("undefined constraint error message: unknown_key",
				constraints.getErrorMessage("UNKNOWN_KEY"));
	}
}
