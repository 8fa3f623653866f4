/*
 * Checked exception that carries a message given at construction; getMessage returns it unchanged.
 */
package com.evlavik.struts2.common.model.persistence.exceptions;

public class ConstraintException extends Exception {

	private static final long serialVersionUID = 1L;

	
	private String message;
	
	public ConstraintException(String message) {
		this.message = message;
	}
	
	@Override
	public String getMessage() {
		return this.message;
	}
}
