package com.telrinex.dcma.datasynchronize.dao.hibernate;

import com.telrinex.dcma.core.dao.hibernate.HibernateDao;
import com.telrinex.dcma.da.domain.FieldTypeBarcode;
import com.telrinex.dcma.datasynchronize.dao.FieldTypeBarcodeChecksumDao;
import com.telrinex.dcma.datasynchronize.domain.FieldTypeBarcodeChecksum;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * DAO of the checksums stored for a field type barcode, looked up by the entity they were computed from.
 */
@Repository
public class FieldTypeBarcodeChecksumDaoImpl extends HibernateDao<FieldTypeBarcodeChecksum> implements FieldTypeBarcodeChecksumDao {

	/**
	 * Property name used in criteria.
	 */
	private static final String FIELD_TYPE_BARCODE = "fieldTypeBarcode";

	@Override
	public FieldTypeBarcodeChecksum getChecksumByFieldTypeBarcode(final FieldTypeBarcode fieldTypeBarcode) {
		final DetachedCriteria criteria = criteria();
		criteria.add(Restrictions.eq(FIELD_TYPE_BARCODE, fieldTypeBarcode));
		return findSingle(criteria);
	}
}
