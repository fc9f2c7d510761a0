package com.telrinex.dcma.da.dao.hibernate;

import com.telrinex.dcma.core.dao.hibernate.HibernateDao;
import com.telrinex.dcma.da.dao.BatchClassKVProcessConfigDAO;
import com.telrinex.dcma.da.domain.BatchClassKVProcessConfig;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * 
 * BatchClassKVProcessConfigDAOImpl class is a Hibernate based implementation of BatchClassKVProcessConfigDAO interface.
 * <br/>
 * 
 * 
 */
@Repository
public class BatchClassKVProcessConfigDAOImpl extends HibernateDao<BatchClassKVProcessConfig> implements BatchClassKVProcessConfigDAO {

	/**
	 * A {@link String} representing the column identifier.
	 */
	private static final String IDENTIFIER = "id";
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.telrinex.dcma.da.dao.hibernate.BatchClassKVProcessConfigDAO#getBatchClassKVProcessConfig(long)
	 */
	@Override
	public BatchClassKVProcessConfig getBatchClassKVProcessConfig(long identifier) {
		// The filter is on the id property alone, so at most one configuration is expected.
		DetachedCriteria criteria = criteria();
		criteria.add(Restrictions.eq(IDENTIFIER, identifier));
		return findSingle(criteria);
	}

}
