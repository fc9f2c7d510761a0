package com.telrinex.dcma.datasynchronize.dao.hibernate;

import com.telrinex.dcma.core.dao.hibernate.HibernateDao;
import com.telrinex.dcma.da.domain.AdvancedKVExtraction;
import com.telrinex.dcma.datasynchronize.dao.AdvancedKVExtractionChecksumDao;
import com.telrinex.dcma.datasynchronize.domain.AdvancedKVExtractionChecksum;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * DAO of the checksums stored for an advanced key-value extraction, looked up by the entity they were computed from.
 */
@Repository
public class AdvancedKVExtractionChecksumDaoImpl extends HibernateDao<AdvancedKVExtractionChecksum> implements AdvancedKVExtractionChecksumDao {

	/**
	 * Property name used in criteria.
	 */
	private static final String ADVANCE_K_V_EXTRACTION = "advanceKVExtraction";

	@Override
	public AdvancedKVExtractionChecksum getChecksumByAdvKV(final AdvancedKVExtraction advancedKVExtraction) {
		final DetachedCriteria criteria = criteria();
		criteria.add(Restrictions.eq(ADVANCE_K_V_EXTRACTION, advancedKVExtraction));
		return findSingle(criteria);
	}
}
