/*
 * Declares one lookup that takes a field type entity and returns the checksum record kept for it.
 */
package com.telrinex.dcma.datasynchronize.daoservices;

import com.telrinex.dcma.da.domain.FieldType;
import com.telrinex.dcma.datasynchronize.domain.FieldTypeChecksum;

public interface FieldTypeChecksumService {

	/**
	 * 
	 * @param fieldType FieldType
	 * @return Checksum
	 */
	FieldTypeChecksum getChecksumByFieldType(FieldType fieldType); 
}
