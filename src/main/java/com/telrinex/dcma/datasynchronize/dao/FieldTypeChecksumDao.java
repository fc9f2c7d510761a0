package com.telrinex.dcma.datasynchronize.dao;

import com.telrinex.dcma.core.dao.CacheableDao;
import com.telrinex.dcma.da.domain.FieldType;
import com.telrinex.dcma.datasynchronize.domain.FieldTypeChecksum;

/**
 * Data access of the checksums stored for a field type.
 */
public interface FieldTypeChecksumDao extends CacheableDao<FieldTypeChecksum> {

	/**
	 * Finds the checksum stored for a field type.
	 * 
	 * @param fieldType {@link FieldType}
	 * @return {@link FieldTypeChecksum}, or null when none is stored
	 */
	FieldTypeChecksum getChecksumByFieldType(FieldType fieldType);
}
