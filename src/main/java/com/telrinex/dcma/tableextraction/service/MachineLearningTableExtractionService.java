/*
 * Declares one operation that extracts table document fields for a batch instance and folder name,
 * failing with DCMAException.
 */
package com.telrinex.dcma.tableextraction.service;

import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.da.id.BatchInstanceID;

public interface MachineLearningTableExtractionService {
	
	void extractTableDocumentFields(BatchInstanceID batchInstanceID, final String folderName) throws DCMAException;

}
