/*
 * Checked exception with no message, thrown when a lookup receives a null id.
 */
package com.evlavik.struts2.common.model.persistence.exceptions;

public class EntityIdIsNullException extends Exception {

	private static final long serialVersionUID = 1L;

}
