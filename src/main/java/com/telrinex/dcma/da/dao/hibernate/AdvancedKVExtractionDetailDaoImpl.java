/*
 * Reads and writes AdvancedKVExtractionDetail rows through the criteria, find and saveOrUpdate
 * helpers inherited from HibernateDao. One query returns the details that have no page number, and
 * the update method persists a detail, for example one returned by that query after its page
 * number has been set.
 */
package com.telrinex.dcma.da.dao.hibernate;

import com.telrinex.dcma.core.dao.hibernate.HibernateDao;
import com.telrinex.dcma.da.dao.AdvancedKVExtractionDetailDao;
import com.telrinex.dcma.da.domain.AdvancedKVExtractionDetail;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * 
 * AdvancedKVExtractionDetailDaoImpl class is a Hibernate based implementation of AdvancedKVExtractionDetailDao interface.
 * <br/>
 * 
 *
 */
@Repository
public class AdvancedKVExtractionDetailDaoImpl extends HibernateDao<AdvancedKVExtractionDetail> implements
		AdvancedKVExtractionDetailDao {
	
	/**
	 * A {@link String} constant representing column pageNumber.
	 */
	private static String PAGE_NUMBER = "pageNumber";

	/* (non-Javadoc)
	 * @see com.telrinex.dcma.da.dao.AdvancedKVExtractionDetailDao#getKVDetailsIfNullPageNumber()
	 */
	@Override
	@SuppressWarnings("rawtypes")
	public List<AdvancedKVExtractionDetail> getKVDetailsIfNullPageNumber() {
		DetachedCriteria criteria = criteria();
		// isNull is needed because an SQL equality test against null never matches, so an eq
		// restriction could not select rows whose pageNumber is unset.
		criteria.add(Restrictions.isNull(PAGE_NUMBER));
		return find(criteria);
	}

	@Override
	@SuppressWarnings("rawtypes")
	public void updateKVExtraction(final AdvancedKVExtractionDetail advancedKVExtractionDetail) {
		saveOrUpdate(advancedKVExtractionDetail);
	}
}
