package com.telrinex.dcma.exporttoimageimport.service;

import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.da.id.BatchInstanceID;

/**
 * This interface is responsible for exporting the required batch of documents with PDF files to the Import Service.
 * 
 */
public interface ExportToImageImportService {

	/**
	 * Exports the batch to the image import.
	 * 
	 * @param batchInstanceID {@link BatchInstanceID}
	 * @param pluginWorkFlow {@link String}
	 * @throws DCMAException
	 */
	void exportContentToImageImport(BatchInstanceID batchInstanceID, String pluginWorkFlow) throws DCMAException;
}
