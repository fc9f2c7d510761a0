package com.telrinex.dcma.exporttoimageimport.service;

import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.da.id.BatchInstanceID;
import com.telrinex.dcma.exporttoimageimport.ExporterToImageImporter;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * The export to image import plug-in (EXPORT_TO_HPII_FILENET) of the workflow, over {@link ExporterToImageImporter}.
 */
public class ExportToImageImportServiceImpl implements ExportToImageImportService {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(ExportToImageImportServiceImpl.class);

	@Autowired
	private ExporterToImageImporter exporterToImageImporter;

	/**
	 * Exports the batch instance's documents to the image import when the plug-in's switch is "ON".
	 * 
	 * @param batchInstanceID {@link BatchInstanceID}
	 * @param pluginWorkFlow {@link String} the plug-in workflow; not used
	 * @throws DCMAException if the export fails
	 */
	@Override
	public void exportContentToImageImport(final BatchInstanceID batchInstanceID, final String pluginWorkFlow) throws DCMAException {
		try {
			exporterToImageImporter.exportFiles(batchInstanceID.getID());
		} catch (final Exception exception) {
			LOGGER.error(exception, "Export to image import failed for batch instance ", batchInstanceID.getID());
			throw new DCMAException(exception.getMessage(), exception);
		}
	}
}
