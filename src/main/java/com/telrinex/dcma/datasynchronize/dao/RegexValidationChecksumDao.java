package com.telrinex.dcma.datasynchronize.dao;

import com.telrinex.dcma.core.dao.CacheableDao;
import com.telrinex.dcma.da.domain.RegexValidation;
import com.telrinex.dcma.datasynchronize.domain.RegexValidationChecksum;

/**
 * Data access of the checksums stored for a regex validation.
 */
public interface RegexValidationChecksumDao extends CacheableDao<RegexValidationChecksum> {

	/**
	 * Finds the checksum stored for a regex validation.
	 * 
	 * @param regexValidation {@link RegexValidation}
	 * @return {@link RegexValidationChecksum}, or null when none is stored
	 */
	RegexValidationChecksum getChecksumByBatchClass(RegexValidation regexValidation);
}
