package com.evlavik.struts2.common.model.persistence.exceptions;

public class DuplicateEntryException extends Exception {

	private static final long serialVersionUID = 1L;

	
	private String message;
	
	public DuplicateEntryException(String message) {
		this.message = message;
	}
	
	@Override
	public String getMessage() {
		return this.message;
	}
}
