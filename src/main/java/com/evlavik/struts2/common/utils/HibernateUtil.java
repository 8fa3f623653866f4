package com.evlavik.struts2.common.utils;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * Holds the application's one SessionFactory, built once from the hibernate.cfg.xml on the
 * classpath.
 */
public class HibernateUtil {

	private static final SessionFactory sessionFactory = new Configuration().configure()
			.buildSessionFactory();

	public static SessionFactory getSessionFactory() {
		return sessionFactory;
	}
}
