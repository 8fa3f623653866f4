package com.evlavik.struts2.example.interceptors;

import com.evlavik.struts2.common.utils.HibernateUtil;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;

import org.hibernate.Transaction;

/**
 * One transaction a request, around the action and its view: committed at the end, rolled back
 * when the request fails.
 */
public class TransactionInterceptor extends AbstractInterceptor {

	private static final long serialVersionUID = 1L;

	@Override
	public String intercept(ActionInvocation invocation) throws Exception {
		Transaction transaction = HibernateUtil.getSessionFactory().getCurrentSession().beginTransaction();
		try {
			String result = invocation.invoke();
			if (transaction.isActive()) {
				transaction.commit();
			}
			return result;
		} catch (Exception e) {
			if (transaction.isActive()) {
				transaction.rollback();
			}
			throw e;
		}
	}
}
