package com.telrinex.dcma.export.service;

import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.da.id.BatchInstanceID;

/**
 * The export to web service plug-in (EXPORT_TO_WEB_SERVICE_PLUGIN): sends a batch instance's batch XML and the final
 * files of its documents to the web service its batch class names.
 */
public interface ExportToWebService {

	/**
	 * Exports the batch instance when the plug-in's switch is ON.
	 * 
	 * @param batchInstanceID {@link BatchInstanceID} the batch instance
	 * @param pluginWorkFlow {@link String} the workflow step the plug-in runs in
	 * @throws DCMAException if the export fails
	 */
	void export(BatchInstanceID batchInstanceID, String pluginWorkFlow) throws DCMAException;

}
