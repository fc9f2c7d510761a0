/*
 * Opens the webapp's root Spring context from its classpath XML and takes the Hibernate session
 * factory. It then checks, through the session's JDBC connection metadata, that the database is
 * MySQL. The context closes in try-with-resources, the session in finally.
 */
package com.telrinex.dcma;

import static org.junit.Assert.assertEquals;

import org.hibernate.SessionFactory;
import org.hibernate.classic.Session;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Starts the Spring root context of the webapp against the database made by scripts/db.sh.
 */
public class StartTest {

	@Test
	public void contextStartsAgainstTheDatabase() throws Exception {
		try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("classpath:/META-INF/applicationContext.xml")) {
			Session session = context.getBean("sessionFactory", SessionFactory.class).openSession();
			try {
				assertEquals("MySQL", session.connection().getMetaData().getDatabaseProductName());
			} finally {
				session.close();
			}
		}
	}
}
