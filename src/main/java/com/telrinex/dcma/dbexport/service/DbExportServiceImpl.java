package com.telrinex.dcma.dbexport.service;

import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.batch.service.PluginPropertiesService;
import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.da.id.BatchInstanceID;
import com.telrinex.dcma.dbexport.DbExporter;
import com.telrinex.dcma.dbexport.DbExporterProperties;
import com.telrinex.dcma.dbexport.constant.DbExportConstants;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * The database export plug-in (DB_EXPORT) of the workflow: with its switch "ON" it exports the batch instance's batch
 * XML to the databases of the batch class's export mappings.
 */
public class DbExportServiceImpl implements DbExportService {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(DbExportServiceImpl.class);

	@Autowired
	@Qualifier("batchInstancePluginPropertiesService")
	private PluginPropertiesService pluginPropertiesService;

	@Autowired
	private BatchSchemaService batchSchemaService;

	@Autowired
	private DbExporter dbExporter;

	/**
	 * Exports the batch instance to the database when the plug-in's switch is "ON" (in any case); otherwise does
	 * nothing.
	 * 
	 * @param batchInstanceID {@link BatchInstanceID}
	 * @param xmlDoc {@link String} the plug-in workflow the workflow passes; not used
	 * @throws DCMAException if the batch XML is missing or the export fails
	 */
	@Override
	public void dbExport(final BatchInstanceID batchInstanceID, final String xmlDoc) throws DCMAException {
		final String batchInstanceIdentifier = batchInstanceID.getID();
		final String exportSwitch = pluginPropertiesService.getPropertyValue(batchInstanceIdentifier,
				DbExportConstants.DB_EXPORT_PLUGIN, DbExporterProperties.DB_EXPORT_SWITCH);
		if (DbExportConstants.SWITCH_ON.equalsIgnoreCase(exportSwitch)) {
			final Batch batch = batchSchemaService.getBatch(batchInstanceIdentifier);
			if (null == batch) {
				throw new DCMAException(TelrinexStringUtil.concatenate("No batch XML for batch instance ", batchInstanceIdentifier));
			}
			try {
				dbExporter.exportBatchToDB(batch.getBatchClassIdentifier(), batch);
			} catch (final Exception exception) {
				LOGGER.error(exception, "Database export failed for batch instance ", batchInstanceIdentifier);
				throw new DCMAException(exception.getMessage(), exception);
			}
		} else {
			LOGGER.info("Database export switch is ", exportSwitch, " for batch instance ", batchInstanceIdentifier);
		}
	}
}
