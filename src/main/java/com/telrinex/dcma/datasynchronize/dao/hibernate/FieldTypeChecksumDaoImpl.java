package com.telrinex.dcma.datasynchronize.dao.hibernate;

import com.telrinex.dcma.core.dao.hibernate.HibernateDao;
import com.telrinex.dcma.da.domain.FieldType;
import com.telrinex.dcma.datasynchronize.dao.FieldTypeChecksumDao;
import com.telrinex.dcma.datasynchronize.domain.FieldTypeChecksum;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * DAO of the checksums stored for a field type, looked up by the entity they were computed from.
 */
@Repository
public class FieldTypeChecksumDaoImpl extends HibernateDao<FieldTypeChecksum> implements FieldTypeChecksumDao {

	/**
	 * Property name used in criteria.
	 */
	private static final String FIELD_TYPE = "fieldType";

	@Override
	public FieldTypeChecksum getChecksumByFieldType(final FieldType fieldType) {
		final DetachedCriteria criteria = criteria();
		criteria.add(Restrictions.eq(FIELD_TYPE, fieldType));
		return findSingle(criteria);
	}
}
