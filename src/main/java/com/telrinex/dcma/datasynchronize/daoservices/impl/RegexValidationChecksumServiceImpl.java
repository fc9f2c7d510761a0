/*
 * Read-only lookup service: it takes a regex validation and returns that validation's checksum
 * entity from the DAO, adding no logic of its own.
 */
package com.telrinex.dcma.datasynchronize.daoservices.impl;

import com.telrinex.dcma.da.domain.RegexValidation;
import com.telrinex.dcma.datasynchronize.dao.RegexValidationChecksumDao;
import com.telrinex.dcma.datasynchronize.daoservices.RegexValidationChecksumService;
import com.telrinex.dcma.datasynchronize.domain.RegexValidationChecksum;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class RegexValidationChecksumServiceImpl implements RegexValidationChecksumService {

	/**
	 * Filled by Spring field injection, so an instance built with new has a null DAO.
	 */
	@Autowired
	private RegexValidationChecksumDao regexValidationChecksumDao;

	/**
	 * The read-only transaction makes Spring flush no changes for this call. Whatever the DAO
	 * returns, null included, is passed back unchanged.
	 */
	@Override
	@Transactional(readOnly = true)
	public RegexValidationChecksum getChecksumByBatchClass(RegexValidation regexValidation) {
		return regexValidationChecksumDao.getChecksumByBatchClass(regexValidation);
	}

}
