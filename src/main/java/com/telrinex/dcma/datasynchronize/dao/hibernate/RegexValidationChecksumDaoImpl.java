package com.telrinex.dcma.datasynchronize.dao.hibernate;

import com.telrinex.dcma.core.dao.hibernate.HibernateDao;
import com.telrinex.dcma.da.domain.RegexValidation;
import com.telrinex.dcma.datasynchronize.dao.RegexValidationChecksumDao;
import com.telrinex.dcma.datasynchronize.domain.RegexValidationChecksum;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * DAO of the checksums stored for a regex validation, looked up by the entity they were computed from.
 */
@Repository
public class RegexValidationChecksumDaoImpl extends HibernateDao<RegexValidationChecksum> implements RegexValidationChecksumDao {

	/**
	 * Property name used in criteria.
	 */
	private static final String REGEX_VALIDATION = "regexValidation";

	@Override
	public RegexValidationChecksum getChecksumByBatchClass(final RegexValidation regexValidation) {
		final DetachedCriteria criteria = criteria();
		criteria.add(Restrictions.eq(REGEX_VALIDATION, regexValidation));
		return findSingle(criteria);
	}
}
