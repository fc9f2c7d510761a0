package com.telrinex.dcma.saparchivelink.service;

import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.da.id.BatchInstanceID;
import com.telrinex.dcma.saparchivelink.SAPArchiveLinkPlugin;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * The SAP ArchiveLink export plug-in of the workflow, over {@link SAPArchiveLinkPlugin}.
 */
public class SAPArchiveLinkServiceImpl implements SAPArchiveLinkService {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(SAPArchiveLinkServiceImpl.class);

	@Autowired
	private SAPArchiveLinkPlugin sapArchiveLinkPlugin;

	/**
	 * Checks the documents of the batch instance in to SAP with the batch class's SAP_ARCHIVELINK_PLUGIN configuration.
	 * 
	 * @param batchInstanceID {@link BatchInstanceID}
	 * @param pluginWorkflow {@link String} the plug-in workflow; not used
	 * @throws DCMAException if a document cannot be checked in
	 */
	@Override
	public void exportToSAP(final BatchInstanceID batchInstanceID, final String pluginWorkflow) throws DCMAException {
		try {
			sapArchiveLinkPlugin.exportToSAP(batchInstanceID.getID());
		} catch (final Exception exception) {
			LOGGER.error(exception, "SAP ArchiveLink export failed for batch instance ", batchInstanceID.getID());
			throw new DCMAException(exception.getMessage(), exception);
		}
	}
}
