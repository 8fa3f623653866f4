/*
 * Turns raw error text into a user message by substring lookup: subclasses pass a map from key
 * fragment to message into the protected helper.
 */
package com.evlavik.struts2.common.model.constraints;

import java.util.Map;

public abstract class GenericConstraints {
	
	public abstract String getErrorMessage(String errorMessage);

	protected String getErrorMessage(String errorMessage, Map<String, String> constraints) {
		errorMessage=errorMessage.toLowerCase();
		// The match ignores case. The first matching key in map iteration order wins. A null
		// errorMessage throws NullPointerException.
		for (String key : constraints.keySet()) {
			if (errorMessage.indexOf(key.toLowerCase()) != -1) {
				return constraints.get(key);
			}	
		}
		return "undefined constraint error message: " + errorMessage;
	}
}
