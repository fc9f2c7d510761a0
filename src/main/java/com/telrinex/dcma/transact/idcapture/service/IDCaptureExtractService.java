/*
 * Contract for extracting fields from an ID image, given its path and a document type name. One
 * method returns the fields in transact form, the other in raw IdMax form.
 */
package com.telrinex.dcma.transact.idcapture.service;

import com.telrinex.dcma.transact.idcapture.dto.TransactFieldExtractDto;
import com.telrinex.dcma.transact.idcapture.exception.IdCaptureException;
import com.telrinex.dcma.transact.idcapture.idmax.dto.IDMaxFieldExtractDto;

import java.util.List;

public interface IDCaptureExtractService {

	List<TransactFieldExtractDto> extractTransactFields(String imagePath, final String documentType, boolean includeImage) throws
			IdCaptureException;

	List<IDMaxFieldExtractDto> extractIDMaxFields(String imagePath, final String documentType);
	
}
