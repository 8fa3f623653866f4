/*
 * Redirects an action to a "Wireless" variant of its result when the client's Accept header
 * mentions "vnd.wap" and that variant is configured. The listener is registered before invoke, so
 * it fires after the action returns its code but before the result runs, when changing the code
 * still selects a different view. For example, "success" becomes "successWireless" only if the
 * action defines a result with that name.
 */
package com.evlavik.struts2.common.interceptors.templates;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.config.entities.ResultConfig;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;
import com.opensymphony.xwork2.interceptor.PreResultListener;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;

public class TestWirelessInterceptor_afterActionBeforeViewGeneration extends AbstractInterceptor {

	private static final long serialVersionUID = -4061447982334461894L;
	
	private static final String RESULT_CODE_SUFFIX_WIRELESS = "Wireless";
	private static final String REQUEST_HEADER_ACCEPT = "Accept";
	private static final String ACCEPT_HEADER_WIRELESS = "vnd.wap";
	

	@Override
	public String intercept(final ActionInvocation invocation) throws Exception {
		invocation.addPreResultListener(new PreResultListener() {
			public void beforeResult(ActionInvocation invocation,
					String resultCode) {
				Map<String, ResultConfig> resultMap = invocation.getProxy()
						.getConfig().getResults();
				// The config is checked first, so the code is never switched to a result name the
				// action lacks.
				if (!resultMap.containsKey(resultCode
						+ RESULT_CODE_SUFFIX_WIRELESS)) // not
														// present,
														// return
														// back
					return;

				HttpServletRequest request = ServletActionContext.getRequest();
				String acceptHeader = request.getHeader(REQUEST_HEADER_ACCEPT);
				// The header is lowercased, so the match ignores case. A missing header leaves the
				// result code unchanged.
				if ((acceptHeader != null)
						&& acceptHeader.toLowerCase().contains(
								ACCEPT_HEADER_WIRELESS))
					invocation.setResultCode(resultCode
							+ RESULT_CODE_SUFFIX_WIRELESS);
			}
		});

		return invocation.invoke();
	}

}
