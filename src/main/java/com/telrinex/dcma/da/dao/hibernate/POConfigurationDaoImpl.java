/*
 * Reads POConfiguration entities through Hibernate criteria queries: every row, the rows for one
 * PO number, or the rows matching any set of property equalities.
 */
package com.telrinex.dcma.da.dao.hibernate;

import com.telrinex.dcma.core.dao.hibernate.HibernateDao;
import com.telrinex.dcma.da.dao.POConfigurationDao;
import com.telrinex.dcma.da.domain.POConfiguration;

import java.util.List;
import java.util.Map;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

@Repository
public class POConfigurationDaoImpl extends HibernateDao<POConfiguration> implements POConfigurationDao {

	private static final Logger LOGGER = LoggerFactory.getLogger(POConfigurationDaoImpl.class);

	/**
	 * Used as a criteria property path, so it must equal the POConfiguration property name as
	 * mapped.
	 */
	private static final String PO_NUMBER = "po_number";

	@Override
	public List<POConfiguration> getListOfPo(final POConfiguration poConfiguration) {
		LOGGER.info("Getting list of all Po ");
		final DetachedCriteria criteria = criteria();
		criteria.add(Restrictions.eq(PO_NUMBER, poConfiguration.getPoNumber()));

		return find(criteria);
	}

	@Override
	public List<POConfiguration> getAllPoList() {
		LOGGER.info("Getting list of all Po ");
		return find(criteria());
	}

	@Override
	public List<POConfiguration> findFilteredLineItem(final Map<String, Object> fieldValMap) {
		LOGGER.info("Apply filter on query... ");
		final DetachedCriteria criteria = criteria();
		// Entries with a null key or null value are skipped and the rest are ANDed, so an empty or
		// all-null map returns every row; for example {"status": "OPEN", "vendor": null} filters
		// on status only.
		for (Map.Entry<String, Object> entrySet : fieldValMap.entrySet()) {
			if ((null != entrySet.getKey()) && (null != entrySet.getValue())) {
				criteria.add(Restrictions.eq(entrySet.getKey(), entrySet.getValue()));
			}
		}
		return find(criteria);
	}
}
