/*
 * Exports a batch instance to a web service, but only when the per-batch export switch is on;
 * otherwise it logs an error and returns. When the switch is on, it passes its connection timeout
 * and the batch ID to the injected ExportToWebServiceExecutor, which does the actual export. The
 * pre-process hook backs up the batch before the plugin runs. The post-process hook copies the
 * batch XML for the given workflow afterwards.
 */
package com.telrinex.dcma.export.service.impl;

import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.core.annotation.PostProcess;
import com.telrinex.dcma.core.annotation.PreProcess;
import com.telrinex.dcma.da.id.BatchInstanceID;
import com.telrinex.dcma.export.service.ExportToWebService;
import com.telrinex.dcma.export.webservice.ExportToWebServiceExecutor;
import com.telrinex.dcma.export.webservice.ExportToWebServicePluginConfigurationDetails;
import com.telrinex.dcma.util.BackUpFileService;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;

/**
 * 
 * This will identify the configured web service and will use one of the default clients for export or it will use a jar which will be
 * uploaded by Users.
 */
public class ExportToWebServiceImpl implements ExportToWebService {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(ExportToWebServiceImpl.class);

	@Autowired
	private ExportToWebServicePluginConfigurationDetails pluginDetails;

	/**
	 * Kept as text and handed to the executor unparsed; it stays null until setConnectionTimeOut
	 * is called, and then null is what the executor receives.
	 */
	private String connectionTimeOut;

	@Autowired
	private ExportToWebServiceExecutor exportToWebServiceExecutor;

	@PreProcess
	public void preProcess(final BatchInstanceID batchInstanceId, final String pluginWorkflow) {
		// Spring's Assert throws IllegalArgumentException on a null ID, so no backup is attempted
		// for it.
		Assert.notNull(batchInstanceId);
		BackUpFileService.backUpBatch(batchInstanceId.getID());
	}

	@PostProcess
	public void postProcess(final BatchInstanceID batchInstanceId, final String pluginWorkflow) {
		Assert.notNull(batchInstanceId);
		BackUpFileService.copyBatchXML(batchInstanceId.getID(), pluginWorkflow);

	}

	public String getConnectionTimeOut() {
		return connectionTimeOut;
	}

	public void setConnectionTimeOut(final String connectionTimeOut) {
		this.connectionTimeOut = connectionTimeOut;
	}

	@Override
	public void export(final BatchInstanceID batchInstanceID, final String pluginWorkFlow) throws DCMAException {
		final String batchInstanceId = batchInstanceID.getID();
		final boolean isExportToWebServiceSwitcOn = pluginDetails.isExportToWebServiceSwitchOn(batchInstanceId);

		if (isExportToWebServiceSwitcOn) {

			// The executor stores the timeout in a field, so it is set here before every export,
			// and it must come before exportToConfiguredWebService, which reads it.
			exportToWebServiceExecutor.setConnectionTimeOut(connectionTimeOut);
			exportToWebServiceExecutor.exportToConfiguredWebService(batchInstanceId);

		} else {
			// With the switch off nothing is exported and no exception is raised; the caller sees
			// a normal return.
			LOGGER.error("Could not export file because Export to Web Service switch is OFF.");
		}

	}

}
