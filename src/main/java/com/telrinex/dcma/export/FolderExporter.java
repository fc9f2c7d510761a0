package com.telrinex.dcma.export;

import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.service.PluginPropertiesService;
import com.telrinex.dcma.core.common.PluginProperty;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.File;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * The copy batch XML plug-in (COPY_BATCH_XML) for batches uploaded from outside the workflow: writes the batch XML into
 * the batch class's export folder (configuration copybatchxml.export_folder), under the device that sent the batch.
 */
public class FolderExporter {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(FolderExporter.class);

	/**
	 * Name of the plug-in whose configuration is read.
	 */
	private static final String COPY_BATCH_XML_PLUGIN = "COPY_BATCH_XML";

	/**
	 * Key of the export folder in the plug-in's configuration.
	 */
	private static final PluginProperty EXPORT_FOLDER = () -> "copybatchxml.export_folder";

	@Autowired
	@Qualifier("batchClassPluginPropertiesService")
	private PluginPropertiesService pluginPropertiesService;

	/**
	 * Writes &lt;export folder&gt;/&lt;device&gt;/&lt;batch instance&gt;_batch.xml.
	 * 
	 * @param deviceId {@link String} the device that sent the batch
	 * @param batch {@link Batch} the batch
	 * @throws JAXBException if the batch XML cannot be written
	 * @throws DCMAApplicationException if the batch class has no export folder or the folder cannot be made
	 */
	public void exportFilesForExternalBatch(final String deviceId, final Batch batch) throws JAXBException,
			DCMAApplicationException {
		final String exportFolder = pluginPropertiesService.getPropertyValue(batch.getBatchClassIdentifier(), COPY_BATCH_XML_PLUGIN,
				EXPORT_FOLDER);
		if (TelrinexStringUtil.isNullOrEmpty(exportFolder)) {
			throw new DCMAApplicationException(TelrinexStringUtil.concatenate("No ", EXPORT_FOLDER.getPropertyKey(),
					" for batch class ", batch.getBatchClassIdentifier()));
		}
		final File deviceFolder = new File(exportFolder, new File(deviceId).getName());
		if (!deviceFolder.isDirectory() && !deviceFolder.mkdirs()) {
			throw new DCMAApplicationException(TelrinexStringUtil.concatenate("Unable to make ", deviceFolder.getPath()));
		}
		final File batchXml = new File(deviceFolder, TelrinexStringUtil.concatenate(batch.getBatchInstanceIdentifier(),
				"_batch.xml"));
		final Marshaller marshaller = JAXBContext.newInstance(Batch.class).createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		marshaller.marshal(batch, batchXml);
		LOGGER.info("Copied the batch XML of ", batch.getBatchInstanceIdentifier(), " to ", batchXml.getPath());
	}
}
