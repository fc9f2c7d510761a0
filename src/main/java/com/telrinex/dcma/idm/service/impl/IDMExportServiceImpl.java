package com.telrinex.dcma.idm.service.impl;

import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.da.id.BatchInstanceID;
import com.telrinex.dcma.idm.service.IDMExportService;
import com.telrinex.dcma.idm.service.exporter.IDMExporter;
import com.telrinex.dcma.idm.service.exporter.IDMFilesExporter;
import com.telrinex.dcma.idm.service.exporter.connection.impl.BasicAuthenticationConnection;
import com.telrinex.dcma.idm.service.exporter.connection.impl.CertificateAuthenticationConnection;
import com.telrinex.dcma.idm.service.exporter.connection.impl.NTLMAuthenticationConnection;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import javax.annotation.PreDestroy;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * The IDM_EXPORT_PLUGIN: uploads the documents of a batch to IDM, then copies their BOD XML files to the export folder
 * when the folder export is switched on.
 */
public class IDMExportServiceImpl implements IDMExportService {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(IDMExportServiceImpl.class);

	@Autowired
	private IDMExporter idmExporter;

	@Autowired
	private IDMFilesExporter idmFilesExporter;

	/**
	 * Exports a batch instance to IDM and to the export folder.
	 * 
	 * @param batchInstanceID {@link BatchInstanceID} the batch instance
	 * @param pluginName {@link String} the plug-in's name in the workflow
	 * @throws DCMAException if either export fails
	 */
	@Override
	public void idmExport(final BatchInstanceID batchInstanceID, final String pluginName) throws DCMAException {
		LOGGER.info("Executing ", pluginName, " on batch instance ", batchInstanceID);
		try {
			idmExporter.exportDataToIDM(batchInstanceID);
		} catch (final DCMAException dcmaException) {
			throw dcmaException;
		} catch (final Exception exception) {
			LOGGER.error(exception, "Exception occurs while exporting to IDM.");
			throw new DCMAException(exception.getMessage(), exception);
		}
		idmFilesExporter.exportToFolder(batchInstanceID);
	}

	/**
	 * Closes the pooled IDM connections and stops the pools' checks when the application stops: the connection objects
	 * that own the pools are not beans, so their own clean-up is called from here.
	 */
	@PreDestroy
	public void cleanUpConnectionPools() {
		new BasicAuthenticationConnection().cleanUp();
		new NTLMAuthenticationConnection().cleanUp();
		new CertificateAuthenticationConnection().cleanUp();
	}
}
