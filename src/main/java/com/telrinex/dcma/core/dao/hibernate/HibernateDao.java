package com.telrinex.dcma.core.dao.hibernate;

import com.telrinex.dcma.core.dao.CacheableDao;
import com.telrinex.dcma.core.hibernate.TelrinexCriteria;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.DetachedCriteria;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * Hibernate data access of one entity type: in the session of the current transaction, or in a session of its own
 * outside one.
 * 
 * @param <T> the entity type
 */
public class HibernateDao<T> implements CacheableDao<T> {

	/**
	 * Runs each call in the transaction's session, or opens and flushes one of its own.
	 */
	private HibernateTemplate hibernateTemplate;

	/**
	 * The entity type, taken from the subclass' type argument.
	 */
	private final Class<T> entityClass;

	/**
	 * Reads the entity type from the subclass declaration.
	 */
	@SuppressWarnings("unchecked")
	protected HibernateDao() {
		entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}

	/**
	 * @param sessionFactory {@link SessionFactory} the session factory of the application context
	 */
	@Autowired
	public void setSessionFactory(final SessionFactory sessionFactory) {
		hibernateTemplate = new HibernateTemplate(sessionFactory);
	}

	/**
	 * @return {@link Session} the session of the current transaction, for work that needs one
	 */
	protected Session getSession() {
		return hibernateTemplate.getSessionFactory().getCurrentSession();
	}

	/**
	 * @return {@link TelrinexCriteria} new criteria on the entity type
	 */
	public TelrinexCriteria criteria() {
		return new TelrinexCriteria(entityClass.getName());
	}

	/**
	 * Runs the criteria.
	 * 
	 * @param criteria {@link DetachedCriteria}
	 * @param <R> the row type: the entity, or the projected value
	 * @return {@link List} the rows
	 */
	@SuppressWarnings("unchecked")
	public <R> List<R> find(final DetachedCriteria criteria) {
		return (List<R>) hibernateTemplate.findByCriteria(criteria);
	}

	/**
	 * Runs the criteria for one row.
	 * 
	 * @param criteria {@link DetachedCriteria}
	 * @param <R> the row type
	 * @return the row, or null when none matches
	 */
	@SuppressWarnings("unchecked")
	public <R> R findSingle(final DetachedCriteria criteria) {
		return hibernateTemplate.execute(session -> (R) criteria.getExecutableCriteria(session).uniqueResult());
	}

	/**
	 * @param id {@link Serializable} the primary key
	 * @return T the entity, or null
	 */
	@SuppressWarnings("unchecked")
	public T get(final Serializable id) {
		return hibernateTemplate.get(entityClass, id);
	}

	@Override
	public List<T> getAll() {
		return find(criteria());
	}

	@Override
	public void create(final T object) {
		hibernateTemplate.save(object);
	}

	@Override
	public void saveOrUpdate(final T object) {
		hibernateTemplate.saveOrUpdate(object);
	}

	/**
	 * Copies an entity read in an earlier session, with the entities it cascades merge to, onto the stored one.
	 * 
	 * @param object T
	 */
	public void merge(final T object) {
		hibernateTemplate.merge(object);
	}

	@Override
	public void remove(final T object) {
		hibernateTemplate.delete(object);
	}

	/**
	 * @param objects {@link List} the entities to delete
	 */
	public void removeAll(final List<T> objects) {
		for (T object : objects) {
			remove(object);
		}
	}

	@Override
	public void evict(final T object) {
		hibernateTemplate.evict(object);
	}
}
