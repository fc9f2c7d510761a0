/*
 * Reads the CMIS_EXPORT configuration of a batch class and, when its switch is ON, builds
 * everything one CMISFileUploader needs: a repository session, the document details, the optional
 * aspect mappings and the optional batch XML. uploadFile then does the upload. Each static helper
 * turns one part of the configuration into an input for the uploader. getNumber, createSession and
 * readProperties report their failures as DCMAApplicationException, and marshal lets JAXBException
 * through. The instance holds no state between calls except its two injected services.
 */
package com.telrinex.dcma.cmis;

import com.telrinex.dcma.batch.dao.impl.BatchPluginPropertyContainer.BatchPlugin;
import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.batch.service.PluginPropertiesService;
import com.telrinex.dcma.cmis.constant.CMISExportConstants;
import com.telrinex.dcma.cmis.service.CMISFileUploader;
import com.telrinex.dcma.core.common.constants.CMISVersion;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.encryption.util.TelrinexEncryptionUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.apache.chemistry.opencmis.client.api.Repository;
import org.apache.chemistry.opencmis.client.api.Session;
import org.apache.chemistry.opencmis.client.runtime.SessionFactoryImpl;
import org.apache.chemistry.opencmis.commons.SessionParameter;
import org.apache.chemistry.opencmis.commons.enums.BindingType;
import org.apache.chemistry.opencmis.commons.exceptions.CmisBaseException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * Exports batches to a CMIS repository with the CMIS export plug-in's (CMIS_EXPORT) configuration of their batch
 * class: the documents' multipage files with their mapped properties and aspects, and optionally the batch XML.
 */
public class CMISExporter {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(CMISExporter.class);

	/**
	 * The batch class variant of the service is injected because every lookup here is keyed by the
	 * batch class identifier, not by a batch instance.
	 */
	@Autowired
	@Qualifier("batchClassPluginPropertiesService")
	private PluginPropertiesService pluginPropertiesService;

	@Autowired
	private BatchSchemaService batchSchemaService;

	/**
	 * Exports a batch that was made outside the workflow (e.g. uploaded from a mobile device), whose files are in its
	 * batch local path, when the CMIS export of its batch class is switched "ON"; otherwise does nothing. The documents
	 * go to &lt;root folder&gt;/&lt;device id, or the batch class identifier without one&gt;/&lt;batch instance
	 * identifier&gt;; an earlier export of the same batch instance is replaced.
	 * 
	 * @param batch {@link Batch} the batch
	 * @param batchClassIdentifier {@link String} the batch class whose CMIS export configuration is used
	 * @param deviceId {@link String} the device the batch comes from; may be null or empty
	 * @throws JAXBException if the batch XML cannot be written
	 * @throws DCMAApplicationException if the configuration is wrong, the repository cannot be reached or an upload
	 *             fails
	 */
	public void exportFilesFromExternalBatch(final Batch batch, final String batchClassIdentifier, final String deviceId)
			throws JAXBException, DCMAApplicationException {
		final BatchPlugin plugin = pluginPropertiesService.getPluginProperties(batchClassIdentifier,
				CMISExportConstants.CMIS_EXPORT_PLUGIN);
		// The check stops the export before any file is read or any repository is contacted in two
		// cases: the batch class has no CMIS_EXPORT plug-in (null), or the switch holds anything
		// other than ON in any case.
		if (null == plugin || !CMISExportConstants.SWITCH_ON.equalsIgnoreCase(plugin.getPluginConfigurationValue(
				CMISProperties.CMIS_EXPORT_SWITCH))) {
			LOGGER.info("CMIS export is off for batch class ", batchClassIdentifier);
			return;
		}
		LOGGER.info("Exporting batch instance ", batch.getBatchInstanceIdentifier(), " to the CMIS repository.");
		// The mapping folder is resolved once and serves two uses: it builds the aspect file path
		// below, and the uploader receives it alongside the property mapping file name in the
		// document details.
		final String mappingFolderPath = batchSchemaService.getAbsolutePath(batchClassIdentifier,
				CMISExportConstants.CMIS_PLUGIN_MAPPING_FOLDER, false);
		final String aspectSwitch = plugin.getPluginConfigurationValue(CMISProperties.CMIS_ASPECT_SWITCH);
		Properties aspectMappingProperties = null;
		String aspectPropertyFilePath = null;
		final String aspectFileName = plugin.getPluginConfigurationValue(CMISProperties.CMIS_ASPECT_MAPPING_FILE_NAME);
		// Aspect mappings are read only when the aspect switch is ON and a file name is set.
		// Otherwise the properties and the path both stay null, and the uploader still receives
		// the raw switch value. If the switch is ON and the named file cannot be read,
		// readProperties fails the export.
		if (CMISExportConstants.SWITCH_ON.equalsIgnoreCase(aspectSwitch) && !TelrinexStringUtil.isNullOrEmpty(aspectFileName)) {
			aspectPropertyFilePath = TelrinexStringUtil.concatenate(mappingFolderPath, File.separator, aspectFileName);
			aspectMappingProperties = readProperties(aspectPropertyFilePath);
		}
		byte[] batchXml = null;
		// The batch XML is marshalled before the session is created, so a JAXB failure ends the
		// export without connecting.
		if (CMISExportConstants.SWITCH_ON.equalsIgnoreCase(plugin.getPluginConfigurationValue(CMISProperties.CMIS_EXPORT_BATCH_XML))) {
			batchXml = marshal(batch);
		}
		// The arguments are evaluated left to right, so createSession connects before
		// getDocumentDetails parses the retry numbers. The file type check ignores case: "tiff"
		// gives true, while "PDF" or an empty value gives false.
		final CMISFileUploader uploader = new CMISFileUploader(createSession(plugin), getDocumentDetails(plugin), batch,
				mappingFolderPath, plugin.getPluginConfigurationValue(CMISProperties.CMIS_ROOT_FOLDER),
				plugin.getPluginConfigurationValue(CMISProperties.CMIS_VERSION), aspectSwitch, aspectMappingProperties,
				aspectPropertyFilePath, CMISExportConstants.EXPORT_FILE_TYPE_TIFF.equalsIgnoreCase(plugin
						.getPluginConfigurationValue(CMISProperties.CMIS_EXPORT_FILE_TYPE)), batchXml);
		// The folder under the root falls back to the batch class identifier when deviceId is null
		// or empty. For example, a null deviceId with batch class BC1 exports under BC1.
		uploader.uploadFile(TelrinexStringUtil.isNullOrEmpty(deviceId) ? batchClassIdentifier : deviceId,
				batch.getBatchInstanceIdentifier(), batch.getBatchInstanceIdentifier());
		LOGGER.info("Exported batch instance ", batch.getBatchInstanceIdentifier(), " to the CMIS repository.");
	}

	private static CMISDocumentDetails getDocumentDetails(final BatchPlugin plugin) throws DCMAApplicationException {
		final CMISDocumentDetails documentDetails = new CMISDocumentDetails();
		documentDetails.setDocumentVersioningState(plugin.getPluginConfigurationValue(CMISProperties.CMIS_DOCUMENT_VERSIONING_STATE));
		documentDetails.setPluginMappingFileName(plugin.getPluginConfigurationValue(CMISProperties.CMIS_PLUGIN_MAPPING_FILE_NAME));
		documentDetails.setDateFormat(plugin.getPluginConfigurationValue(CMISProperties.CMIS_DATE_FORMAT));
		// The value is parsed as a long and then narrowed to int; for example, " 3 " is trimmed
		// and becomes 3.
		documentDetails.setRetryCount((int) getNumber(plugin, CMISProperties.CMIS_RETRY_COUNT));
		documentDetails.setRetryInterval(getNumber(plugin, CMISProperties.CMIS_RETRY_INTERVAL));
		return documentDetails;
	}

	/**
	 * @return long the property's value; 0 when it is empty
	 * @throws DCMAApplicationException if the value is no whole number
	 */
	private static long getNumber(final BatchPlugin plugin, final CMISProperties property) throws DCMAApplicationException {
		final String value = plugin.getPluginConfigurationValue(property);
		// A missing or empty value gives 0. The value is trimmed before parsing, so " 500 " gives
		// 500, while "5s" throws with the property key in the message.
		long number = 0;
		if (!TelrinexStringUtil.isNullOrEmpty(value)) {
			try {
				number = Long.parseLong(value.trim());
			} catch (final NumberFormatException numberFormatException) {
				throw new DCMAApplicationException(TelrinexStringUtil.concatenate("Invalid value ", value, " of ",
						property.getPropertyKey()), numberFormatException);
			}
		}
		return number;
	}

	private static Session createSession(final BatchPlugin plugin) throws DCMAApplicationException {
		final Map<String, String> parameters = new HashMap<String, String>();
		parameters.put(SessionParameter.USER, plugin.getPluginConfigurationValue(CMISProperties.CMIS_SERVER_USER_NAME));
		parameters.put(SessionParameter.ATOMPUB_URL, plugin.getPluginConfigurationValue(CMISProperties.CMIS_SERVER_URL));
		// The AtomPub binding is always used, so the configured server URL must be the AtomPub
		// endpoint.
		parameters.put(SessionParameter.BINDING_TYPE, BindingType.ATOMPUB.value());
		final String cmisVersion = plugin.getPluginConfigurationValue(CMISProperties.CMIS_VERSION);
		// The Alfresco object factory is set only when the configured version equals
		// CMIS_VERSION_1_0's value exactly. Any other version, or an empty one, keeps the default
		// factory.
		if (CMISVersion.CMIS_VERSION_1_0.getValue().equals(cmisVersion)) {
			parameters.put(SessionParameter.OBJECT_FACTORY_CLASS, CMISExportConstants.ALFRESCO_OBJECT_FACTORY);
		}
		try {
			final String password = plugin.getPluginConfigurationValue(CMISProperties.CMIS_SERVER_PASSWORD);
			// A null or empty password is passed through as is; any other value is decrypted
			// first.
			parameters.put(SessionParameter.PASSWORD, TelrinexStringUtil.isNullOrEmpty(password) ? password
					: TelrinexEncryptionUtil.getDecryptedPasswordString(password));
			final String repositoryId = plugin.getPluginConfigurationValue(CMISProperties.CMIS_REPOSITORY_ID);
			final Session session;
			// Without a repository id, the first repository the server lists is used. An empty
			// list raises an error that names the URL.
			if (TelrinexStringUtil.isNullOrEmpty(repositoryId)) {
				final List<Repository> repositories = SessionFactoryImpl.newInstance().getRepositories(parameters);
				if (repositories.isEmpty()) {
					throw new DCMAApplicationException(TelrinexStringUtil.concatenate("No repository at ",
							parameters.get(SessionParameter.ATOMPUB_URL)));
				}
				session = repositories.get(0).createSession();
			} else {
				parameters.put(SessionParameter.REPOSITORY_ID, repositoryId);
				session = SessionFactoryImpl.newInstance().createSession(parameters);
			}
			return session;
		} catch (final CmisBaseException | IllegalArgumentException | IllegalStateException exception) {
			throw new DCMAApplicationException(TelrinexStringUtil.concatenate("Unable to connect to the CMIS repository ",
					parameters.get(SessionParameter.ATOMPUB_URL), ": ", exception.getMessage()), exception);
		}
	}

	private static Properties readProperties(final String filePath) throws DCMAApplicationException {
		final Properties properties = new Properties();
		// try-with-resources closes the stream even when load fails; any IOException, including a
		// missing file, is reported with the file path.
		try (InputStream propertyStream = new FileInputStream(filePath)) {
			properties.load(propertyStream);
		} catch (final IOException ioException) {
			throw new DCMAApplicationException(TelrinexStringUtil.concatenate("Unable to read the mapping file ", filePath),
					ioException);
		}
		return properties;
	}

	private static byte[] marshal(final Batch batch) throws JAXBException {
		// A new JAXBContext is built on every call. Formatted output makes the XML indented, and
		// the bytes use the marshaller's default encoding.
		final Marshaller marshaller = JAXBContext.newInstance(Batch.class).createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		final ByteArrayOutputStream batchXml = new ByteArrayOutputStream();
		marshaller.marshal(batch, batchXml);
		return batchXml.toByteArray();
	}
}
