package com.telrinex.dcma.da;

import com.telrinex.dcma.da.domain.BatchClass;
import com.telrinex.dcma.da.domain.DocumentType;
import com.telrinex.dcma.da.domain.FieldType;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.BeforeClass;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Starts the Spring root context once for all data access tests of a run (static helpers such as HibernateUtil hold
 * one context) and runs test set-up in its transactions. It holds no tests itself.
 */
public abstract class AbstractDaContextTest {

	protected static ClassPathXmlApplicationContext context;

	@BeforeClass
	public static void startContext() {
		if (null == context) {
			context = new ClassPathXmlApplicationContext("classpath:/META-INF/applicationContext.xml");
			context.registerShutdownHook();
		}
	}

	protected static <T> T bean(final Class<T> type) {
		return context.getBean(type);
	}

	protected static <T> T inTransaction(final SessionWork<T> work) {
		final SessionFactory sessionFactory = context.getBean("sessionFactory", SessionFactory.class);
		return new TransactionTemplate(bean(PlatformTransactionManager.class)).execute(status -> work.run(sessionFactory
				.getCurrentSession()));
	}

	/**
	 * Saves a batch class with one document type and its index fields, and returns it detached.
	 */
	protected static BatchClass saveBatchClass(final String identifier, final String docTypeName, final String... fieldNames) {
		final BatchClass batchClass = new BatchClass();
		batchClass.setIdentifier(identifier);
		final DocumentType documentType = new DocumentType();
		documentType.setName(docTypeName);
		documentType.setBatchClass(batchClass);
		batchClass.getDocumentTypes().add(documentType);
		for (final String fieldName : fieldNames) {
			final FieldType fieldType = new FieldType();
			fieldType.setName(fieldName);
			fieldType.setDocumentType(documentType);
			documentType.getFieldTypes().add(fieldType);
		}
		return save(batchClass);
	}

	protected static <T> T save(final T entity) {
		return inTransaction(session -> {
			session.save(entity);
			return entity;
		});
	}

	protected static void delete(final Object... entities) {
		inTransaction(session -> {
			for (final Object entity : entities) {
				session.delete(session.merge(entity));
				session.flush();
			}
			return null;
		});
	}

	protected interface SessionWork<T> {

		T run(Session session);
	}
}
