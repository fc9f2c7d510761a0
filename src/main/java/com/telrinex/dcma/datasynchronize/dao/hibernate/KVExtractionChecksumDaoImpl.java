package com.telrinex.dcma.datasynchronize.dao.hibernate;

import com.telrinex.dcma.core.dao.hibernate.HibernateDao;
import com.telrinex.dcma.da.domain.KVExtraction;
import com.telrinex.dcma.datasynchronize.dao.KVExtractionChecksumDao;
import com.telrinex.dcma.datasynchronize.domain.KVExtractionChecksum;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * DAO of the checksums stored for a key-value extraction, looked up by the entity they were computed from.
 */
@Repository
public class KVExtractionChecksumDaoImpl extends HibernateDao<KVExtractionChecksum> implements KVExtractionChecksumDao {

	/**
	 * Property name used in criteria.
	 */
	private static final String KV_EXTRACTION = "kvExtraction";

	@Override
	public KVExtractionChecksum getChecksumByBatchClass(final KVExtraction kvExtraction) {
		final DetachedCriteria criteria = criteria();
		criteria.add(Restrictions.eq(KV_EXTRACTION, kvExtraction));
		return findSingle(criteria);
	}
}
