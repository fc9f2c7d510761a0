/*
 * Runs the SharePoint export for a batch instance through the injected SPExport, with annotated
 * pre and post processing methods that back up the batch and copy its batch XML for the plugin
 * workflow. Any exception from the export is logged and rethrown wrapped in DCMAException with the
 * same message, so callers see a single exception type.
 */
package com.telrinex.dcma.sharepoint.service;

import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.core.annotation.PostProcess;
import com.telrinex.dcma.core.annotation.PreProcess;
import com.telrinex.dcma.da.id.BatchInstanceID;
import com.telrinex.dcma.sharepoint.export.SPExport;
import com.telrinex.dcma.util.BackUpFileService;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;

public class SharePointExportServiceImpl implements SharePointExportService {
	
	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(SharePointExportServiceImpl.class);
	
	@Autowired
	private SPExport sharepointExport;

	@PreProcess
	public void preProcess(BatchInstanceID batchInstanceID, String pluginWorkflow){
		// Fails fast with IllegalArgumentException on a null ID before any backup is attempted.
		Assert.notNull(batchInstanceID);
		BackUpFileService.backUpBatch(batchInstanceID.getID());
	}

	@PostProcess
	public void postProcess(BatchInstanceID batchInstanceID, String pluginWorkflow){
		BackUpFileService.copyBatchXML(batchInstanceID.getID(), pluginWorkflow);
	}

	@Override
	public void exportDocumentsToSharepoint(BatchInstanceID batchInstanceID, String pluginWorkflow) throws DCMAException {

		try {
			sharepointExport.exportDocuments(batchInstanceID.getID());
		} catch (Exception e) {
			// Logged here before wrapping, so the original cause is recorded even if the caller
			// discards the DCMAException.
			LOGGER.error(e, e.getMessage());
			throw new DCMAException(e.getMessage(), e);
		}
	}
}
