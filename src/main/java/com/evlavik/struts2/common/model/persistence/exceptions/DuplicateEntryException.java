package com.evlavik.struts2.common.model.persistence.exceptions;

/**
 * A unique value stored twice, with the message that the constraints give.
 */
public class DuplicateEntryException extends ConstraintException {

	private static final long serialVersionUID = 1L;

	public DuplicateEntryException(String message) {
		super(message);
	}
}
