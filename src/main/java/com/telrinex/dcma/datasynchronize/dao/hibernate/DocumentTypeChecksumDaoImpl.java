package com.telrinex.dcma.datasynchronize.dao.hibernate;

import com.telrinex.dcma.core.dao.hibernate.HibernateDao;
import com.telrinex.dcma.da.domain.DocumentType;
import com.telrinex.dcma.datasynchronize.dao.DocumentTypeChecksumDao;
import com.telrinex.dcma.datasynchronize.domain.DocumentTypeChecksum;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * DAO of the checksums stored for a document type, looked up by the entity they were computed from.
 */
@Repository
public class DocumentTypeChecksumDaoImpl extends HibernateDao<DocumentTypeChecksum> implements DocumentTypeChecksumDao {

	/**
	 * Property name used in criteria.
	 */
	private static final String DOCUMENT_TYPE = "documentType";

	@Override
	public DocumentTypeChecksum getChecksumByDocumentType(final DocumentType documentType) {
		final DetachedCriteria criteria = criteria();
		criteria.add(Restrictions.eq(DOCUMENT_TYPE, documentType));
		return findSingle(criteria);
	}
}
