/*
 * Wraps a single checksum DAO lookup for a field type barcode in a read-only Spring transaction,
 * so callers get the stored checksum, or null when the DAO finds none, without opening a
 * transaction themselves.
 */
package com.telrinex.dcma.datasynchronize.daoservices.impl;

import com.telrinex.dcma.da.domain.FieldTypeBarcode;
import com.telrinex.dcma.datasynchronize.dao.FieldTypeBarcodeChecksumDao;
import com.telrinex.dcma.datasynchronize.daoservices.FieldTypeBarcodeChecksumService;
import com.telrinex.dcma.datasynchronize.domain.FieldTypeBarcodeChecksum;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Read-only lookup of a field type barcode checksum; no children are walked.
 */
@Service
public class FieldTypeBarcodeChecksumServiceImpl implements FieldTypeBarcodeChecksumService {

	/**
	 * Filled by Spring field injection after construction; an instance created with new, outside
	 * the container, keeps this null and its lookup throws NullPointerException.
	 */
	@Autowired
	private FieldTypeBarcodeChecksumDao fieldTypeBarcodeChecksumDao;
	
	/*
	 * getChecksumByFieldTypeBarcode(com.telrinex.dcma.da.domain.FieldTypeBarcode)
	 */
	@Override
	@Transactional(readOnly = true)
	public FieldTypeBarcodeChecksum getChecksumByFieldTypeBarcode(FieldTypeBarcode fieldTypeBarcode) {
		// The DAO result goes back unchanged, null included.
		return fieldTypeBarcodeChecksumDao.getChecksumByFieldTypeBarcode(fieldTypeBarcode);
	}
	
}
