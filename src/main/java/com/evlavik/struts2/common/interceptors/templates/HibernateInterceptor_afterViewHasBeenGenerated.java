package com.evlavik.struts2.common.interceptors.templates;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;

/**
 * Any exception from the rest of the chain is printed, and the "error" result is returned
 * instead.
 */
public class HibernateInterceptor_afterViewHasBeenGenerated extends AbstractInterceptor {

	private static final long serialVersionUID = 1L;

	@Override
	public String intercept(ActionInvocation invocation) throws Exception {
		try {
			return invocation.invoke();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "error";
	}

}
