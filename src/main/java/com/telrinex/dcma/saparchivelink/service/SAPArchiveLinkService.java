package com.telrinex.dcma.saparchivelink.service;

import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.da.id.BatchInstanceID;

/**
 * The SAP ArchiveLink export plug-in (SAP_ARCHIVELINK_PLUGIN) of the workflow.
 */
public interface SAPArchiveLinkService {

	/**
	 * Checks the documents of a batch instance in to SAP.
	 * 
	 * @param batchInstanceID {@link BatchInstanceID}
	 * @param pluginWorkflow {@link String} the plug-in workflow
	 * @throws DCMAException if a document cannot be checked in
	 */
	void exportToSAP(BatchInstanceID batchInstanceID, String pluginWorkflow) throws DCMAException;
}
