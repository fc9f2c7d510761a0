package com.telrinex.dcma.sharepoint.service;

import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.da.id.BatchInstanceID;

/**
 * The SharePoint export plug-in (SHAREPOINT_365_EXPORT_PLUGIN): exports a batch instance's documents to SharePoint.
 */
public interface SharePointExportService {

	/**
	 * Exports the documents of a batch instance to the SharePoint libraries their document types are mapped to.
	 * 
	 * @param batchInstanceID {@link BatchInstanceID}
	 * @param pluginWorkflow {@link String} the plug-in's workflow name
	 * @throws DCMAException if the export fails
	 */
	void exportDocumentsToSharepoint(BatchInstanceID batchInstanceID, String pluginWorkflow) throws DCMAException;
}
