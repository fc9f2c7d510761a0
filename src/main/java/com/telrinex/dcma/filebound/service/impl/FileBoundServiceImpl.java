package com.telrinex.dcma.filebound.service.impl;

import com.telrinex.dcma.batch.dao.impl.BatchPluginPropertyContainer;
import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.batch.service.PluginPropertiesService;
import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.core.annotation.PostProcess;
import com.telrinex.dcma.core.annotation.PreProcess;
import com.telrinex.dcma.da.id.BatchInstanceID;
import com.telrinex.dcma.encryption.util.TelrinexEncryptionUtil;
import com.telrinex.dcma.filebound.FileBoundProperties;
import com.telrinex.dcma.filebound.client.FileBoundClient;
import com.telrinex.dcma.filebound.constant.FileBoundConstants;
import com.telrinex.dcma.filebound.service.FileBoundService;
import com.telrinex.dcma.util.BackUpFileService;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.util.Assert;

/**
 * Exports the documents of a batch instance to FileBound (plug-in FILEBOUND_PLUGIN, keys of {@link FileBoundProperties})
 * when filebound.switch is ON: signs in at filebound.connection_url as filebound.username (filebound.password is stored
 * encrypted), and for each document finds or makes the file of project filebound.project_name whose index fields 1, 2,
 * … hold the values of the document level fields filebound.index_field names (names separated by
 * filebound.separator), then adds the document's final multi-page PDF (filebound.exportformat PDF) or TIFF (any other
 * format) to that file under the divider filebound.division.
 */
public class FileBoundServiceImpl implements FileBoundService {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(FileBoundServiceImpl.class);

	@Autowired
	@Qualifier("batchInstancePluginPropertiesService")
	private PluginPropertiesService pluginPropertiesService;

	@Autowired
	private BatchSchemaService batchSchemaService;

	/**
	 * Backs up the batch before the export.
	 * 
	 * @param batchInstanceID {@link BatchInstanceID}
	 * @param pluginWorkflow {@link String}
	 */
	@PreProcess
	public void preProcess(final BatchInstanceID batchInstanceID, final String pluginWorkflow) {
		Assert.notNull(batchInstanceID);
		BackUpFileService.backUpBatch(batchInstanceID.getID());
	}

	/**
	 * Copies the batch XML for the workflow step after the export.
	 * 
	 * @param batchInstanceID {@link BatchInstanceID}
	 * @param pluginWorkflow {@link String}
	 */
	@PostProcess
	public void postProcess(final BatchInstanceID batchInstanceID, final String pluginWorkflow) {
		Assert.notNull(batchInstanceID);
		BackUpFileService.copyBatchXML(batchInstanceID.getID(), pluginWorkflow);
	}

	/**
	 * Sends every document of the batch instance to FileBound when the switch is ON; otherwise only logs.
	 * 
	 * @param batchInstanceID {@link BatchInstanceID}
	 * @param pluginWorkFlow {@link String}
	 * @throws DCMAException if a setting or a document's file is missing, or FileBound refuses a call
	 */
	@Override
	public void exportContent(final BatchInstanceID batchInstanceID, final String pluginWorkFlow) throws DCMAException {
		final String batchInstanceIdentifier = batchInstanceID.getID();
		final BatchPluginPropertyContainer.BatchPlugin plugin = pluginPropertiesService.getPluginProperties(
				batchInstanceIdentifier, FileBoundConstants.FILEBOUND_PLUGIN_NAME);
		if (null == plugin
				|| !FileBoundConstants.SWITCH_ON.equalsIgnoreCase(plugin.getPluginConfigurationValue(FileBoundProperties.FILEBOUND_SWITCH))) {
			LOGGER.info("FileBound export switch is OFF for batch instance ", batchInstanceIdentifier, ". Nothing is exported.");
		} else {
			final Batch batch = batchSchemaService.getBatch(batchInstanceIdentifier);
			if (null == batch) {
				throw new DCMAException("No batch XML for batch instance " + batchInstanceIdentifier);
			}
			final String password = getValue(plugin, FileBoundProperties.FILEBOUND_PASSWORD, false);
			final List<String> indexFieldNames = getIndexFieldNames(plugin);
			final boolean isPdf = FileBoundConstants.EXPORT_FORMAT_PDF.equalsIgnoreCase(getValue(plugin,
					FileBoundProperties.FILEBOUND_EXPORT_FORMAT, false));
			final String divider = getValue(plugin, FileBoundProperties.FILEBOUND_DIVISION, false);
			try (FileBoundClient client = new FileBoundClient(getValue(plugin, FileBoundProperties.FILEBOUND_CONNECTION_URL, true))) {
				client.login(getValue(plugin, FileBoundProperties.FILEBOUND_USERNAME, true), TelrinexStringUtil
						.isNullOrEmpty(password) ? password : TelrinexEncryptionUtil.getDecryptedPasswordString(password));
				final String projectId = client.getProjectId(getValue(plugin, FileBoundProperties.FILEBOUND_PROJECT_NAME, true));
				if (null != batch.getDocuments()) {
					for (final Document document : batch.getDocuments().getDocument()) {
						final File documentFile = getDocumentFile(batch, document, isPdf);
						final String fileId = client.getFileId(projectId, getFieldValues(document, indexFieldNames));
						final String documentId = client.addDocument(fileId, divider, documentFile);
						LOGGER.info("Document ", document.getIdentifier(), " of batch instance ", batchInstanceIdentifier,
								" exported to FileBound file ", fileId, " as document ", documentId);
					}
				}
			}
		}
	}

	private static String getValue(final BatchPluginPropertyContainer.BatchPlugin plugin, final FileBoundProperties property,
			final boolean isMandatory) throws DCMAException {
		final String value = plugin.getPluginConfigurationValue(property);
		if (isMandatory && TelrinexStringUtil.isNullOrEmpty(value)) {
			throw new DCMAException("FileBound setting " + property.getPropertyKey() + " is not configured.");
		}
		return value;
	}

	/**
	 * @return {@link List} the document level field names of filebound.index_field, split at filebound.separator (the
	 *         whole value is one name when no separator is set), trimmed
	 */
	private static List<String> getIndexFieldNames(final BatchPluginPropertyContainer.BatchPlugin plugin) throws DCMAException {
		final String indexFields = getValue(plugin, FileBoundProperties.FILEBOUND_INDEX_FIELD, true);
		final String separator = getValue(plugin, FileBoundProperties.FILEBOUND_SEPERATOR, false);
		final List<String> names = new ArrayList<String>();
		for (final String name : TelrinexStringUtil.isNullOrEmpty(separator) ? new String[] {indexFields} : indexFields
				.split(Pattern.quote(separator))) {
			names.add(name.trim());
		}
		return names;
	}

	/**
	 * @return {@link List} the values of the named document level fields, in order; empty for a field the document does
	 *         not have or that has no value
	 */
	private static List<String> getFieldValues(final Document document, final List<String> indexFieldNames) {
		final List<String> values = new ArrayList<String>();
		for (final String name : indexFieldNames) {
			String value = "";
			if (null != document.getDocumentLevelFields()) {
				for (final DocField field : document.getDocumentLevelFields().getDocumentLevelField()) {
					if (name.equals(field.getName())) {
						value = null == field.getValue() ? "" : field.getValue();
						break;
					}
				}
			}
			values.add(value);
		}
		return values;
	}

	/**
	 * @return {@link File} the document's final multi-page PDF or TIFF; a bare file name is taken in the batch instance's
	 *         folder
	 * @throws DCMAException if the document has no such file
	 */
	private File getDocumentFile(final Batch batch, final Document document, final boolean isPdf) throws DCMAException {
		final String path = isPdf ? document.getFinalMultiPagePdfFilePath() : document.getFinalMultiPageTiffFilePath();
		if (TelrinexStringUtil.isNullOrEmpty(path)) {
			throw new DCMAException(TelrinexStringUtil.concatenate("Document ", document.getIdentifier(), " has no final multi-page ",
					isPdf ? "PDF" : "TIFF", " file."));
		}
		File file = new File(path);
		if (-1 == path.indexOf(File.separatorChar)) {
			file = new File(new File(batchSchemaService.getBaseFolderLocation(), batch.getBatchInstanceIdentifier()), path);
		}
		if (!file.isFile()) {
			throw new DCMAException("Document file " + file.getPath() + " does not exist.");
		}
		return file;
	}
}
