/*
 * Declares one lookup, getChecksumByBatchClass, that takes a regex validation entity and returns
 * the checksum record kept for that validation.
 */
package com.telrinex.dcma.datasynchronize.daoservices;

import com.telrinex.dcma.da.domain.RegexValidation;
import com.telrinex.dcma.datasynchronize.domain.RegexValidationChecksum;

public interface RegexValidationChecksumService {
	
	/**
	 * 
	 * @param regexValidation RegexValidation
	 * @return Checksum
	 */
	RegexValidationChecksum getChecksumByBatchClass(RegexValidation regexValidation); 
}
