/*
 * Declares one lookup that takes a field type barcode entity and returns the checksum record kept
 * for that barcode.
 */
package com.telrinex.dcma.datasynchronize.daoservices;

import com.telrinex.dcma.da.domain.FieldTypeBarcode;
import com.telrinex.dcma.datasynchronize.domain.FieldTypeBarcodeChecksum;

public interface FieldTypeBarcodeChecksumService {

	/**
	 * 
	 * @param fieldTypeBarcode FieldTypeBarcode
	 * @return Checksum
	 */
	FieldTypeBarcodeChecksum getChecksumByFieldTypeBarcode(FieldTypeBarcode fieldTypeBarcode); 
}
