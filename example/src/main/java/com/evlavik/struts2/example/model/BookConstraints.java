/*
 * Maps the title's unique-constraint name to the message users see, using the lookup that
 * GenericConstraints provides.
 */
package com.evlavik.struts2.example.model;

import com.evlavik.struts2.common.model.constraints.GenericConstraints;

import java.util.HashMap;
import java.util.Map;

public class BookConstraints extends GenericConstraints {

	private static final Map<String, String> constraints = new HashMap<String, String>();
	static {
		constraints.put("example_book_title_key", "A book with this title already exists.");
	}

	@Override
	public String getErrorMessage(String errorMessage) {
		return getErrorMessage(errorMessage, constraints);
	}
}
