package com.telrinex.dcma.filebound.service;

import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.da.id.BatchInstanceID;

/**
 * This interface is responsible for exporting the required batch of documents with PDF files to the File Bound system.
 * 
 */
public interface FileBoundService {

	/**
	 * Exports the batch to the file bound.
	 * 
	 * @param batchInstanceID {@link BatchInstanceID}
	 * @param pluginWorkFlow {@link String}
	 * @throws DCMAException
	 */
	void exportContent(BatchInstanceID batchInstanceID, String pluginWorkFlow) throws DCMAException;

}
