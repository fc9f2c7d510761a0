package com.telrinex.dcma.core.hibernate;

import org.hibernate.criterion.DetachedCriteria;

/**
 * Detached criteria on one entity type, as {@link com.telrinex.dcma.core.dao.hibernate.HibernateDao#criteria()} builds it.
 */
public class TelrinexCriteria extends DetachedCriteria {

	private static final long serialVersionUID = 1L;

	/**
	 * @param entityName {@link String} the entity class name
	 */
	public TelrinexCriteria(final String entityName) {
		super(entityName);
	}
}
