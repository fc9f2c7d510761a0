package com.telrinex.dcma.datasynchronize.dao;

import com.telrinex.dcma.core.dao.CacheableDao;
import com.telrinex.dcma.da.domain.FieldTypeBarcode;
import com.telrinex.dcma.datasynchronize.domain.FieldTypeBarcodeChecksum;

/**
 * Data access of the checksums stored for a field type barcode.
 */
public interface FieldTypeBarcodeChecksumDao extends CacheableDao<FieldTypeBarcodeChecksum> {

	/**
	 * Finds the checksum stored for a field type barcode.
	 * 
	 * @param fieldTypeBarcode {@link FieldTypeBarcode}
	 * @return {@link FieldTypeBarcodeChecksum}, or null when none is stored
	 */
	FieldTypeBarcodeChecksum getChecksumByFieldTypeBarcode(FieldTypeBarcode fieldTypeBarcode);
}
