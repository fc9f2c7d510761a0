/*
 * Prepares files for a batch's export-to-web-service step: it reads a batch-instance on/off
 * switch, writes the batch as XML into the temp folder under the base folder, and copies each
 * document's final multi-page PDF and/or TIFF there. getFilePaths drives the work and asks
 * getDynamicFolderName for every target name. The naming pattern is split on the file separator
 * and on "&", and each part is either kept as literal text or expanded to a batch, document, date,
 * time or field value. Each target path is resolved and checked to lie inside the temp folder
 * before anything is written. The returned list starts with the batch XML path, followed by the
 * copied files in document order.
 */
package com.telrinex.dcma.export.webservice;

import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.BatchLevelField;
import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.batch.service.PluginPropertiesService;
import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.core.component.ICommonConstants;
import com.telrinex.dcma.da.dao.BatchInstanceDao;
import com.telrinex.dcma.da.domain.BatchInstance;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import javax.xml.transform.stream.StreamResult;

import org.apache.commons.io.FileUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.oxm.jaxb.Jaxb2Marshaller;
import org.springframework.stereotype.Component;

@Component
public class ExportToWebServicePluginConfigurationDetails implements ICommonConstants {

	/**
	 * Reads plugin properties at batch-instance level; the switch lookup uses it.
	 */
	@Autowired
	@Qualifier("batchInstancePluginPropertiesService")
	private PluginPropertiesService pluginPropertiesService;

	@Autowired
	@Qualifier("batchClassPluginPropertiesService")
	private PluginPropertiesService pluginPropertiesServiceBatchClass;

	@Autowired
	private BatchSchemaService batchSchemaService;

	@Autowired
	private BatchInstanceDao batchInstanceDao;

	/**
	 * JAXB marshaller that writes the Batch object to the exported XML file.
	 */
	@Autowired
	@Qualifier("batchMarshaller")
	private Jaxb2Marshaller jaxb2Marshaller;

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(ExportToWebServicePluginConfigurationDetails.class);
	
	/**
	 * This method checks whether the Export to web service switch is set to ON or OFF
	 * 
	 * @param batchInstanceId String
	 * @return true if the Export to web service switch is On else return false.
	 */
	public final boolean isExportToWebServiceSwitchOn(String batchInstanceId) {
		boolean isEnabled;
		// Looked up per batch instance, so each batch can turn the export on or off; null or any
		// value other than ON (in any case) counts as off.
		final String switchValue = pluginPropertiesService.getPropertyValue(batchInstanceId, "EXPORT_TO_WEB_SERVICE_PLUGIN",
				ExportToWebServiceProperties.EXPORT_TO_WEB_SERVICE_SWITCH);
		if ("ON".equalsIgnoreCase(switchValue)) {
			isEnabled = true;
			LOGGER.info("EXPORT_TO_WEB_SERVICE_SWITCH values is ON.");
		} else {
			isEnabled = false;
		}
		return isEnabled;
	}

	/**
	 * This Methods gets the file paths
	 * 
	 * @param batchInstanceId String
	 * @param exportFileType String
	 * @param fileName String
	 * 
	 * @return pathToFiles List<String>
	 * @throws DCMAException
	 */
	public List<String> getFilePaths(String batchInstanceId, String exportFileType, String fileName) throws DCMAException {
		// Initial capacity only; the list grows to one XML path plus up to two files per document.
		List<String> pathToFiles = new ArrayList<String>(3);

		// A missing batch yields an empty list, and nothing is written.
		Batch batch = batchSchemaService.getBatch(batchInstanceId);
		if (null != batch) {

			final String parentFolder = batchSchemaService.getBaseFolderLocation();
			final String tempFolder = batchSchemaService.getTempFolderName();
			final String exportFolderPath = TelrinexStringUtil.concatenate(parentFolder, File.separator, tempFolder);
			// With no document given, the name comes from the batch's first document; e.g. pattern
			// "$BATCH_IDENTIFIER" for batch BI12 gives "BI12", so the XML is "BI12_batch.xml".
			String dynamicFolderName = getDynamicFolderName(batchInstanceId, null, fileName);
			dynamicFolderName = dynamicFolderName + "_batch.xml";
			final String batchXMLFilePath = TelrinexStringUtil.concatenate(parentFolder, File.separator, tempFolder, File.separator,
					dynamicFolderName);
			// Checked before marshalling, so a pattern that resolves to something like "../x"
			// cannot place the XML outside the temp folder.
			checkPathInsideFolder(exportFolderPath, batchXMLFilePath);

			// FileWriter replaces any existing file of the same name.
			marshallingBatch(batchXMLFilePath, batch);

			batchSchemaService.getBaseFolderLocation();

			Batch.Documents documents = batch.getDocuments();
			if (null != documents) {
				if (null != documents.getDocument()) {
					List<Document> listOfDocuments = documents.getDocument();
					// Added only once the document list exists, and before any document file, so
					// the XML path stays first in the result.
					pathToFiles.add(batchXMLFilePath);

					for (Document document : listOfDocuments) {
						if (null != document) {

							// Matched with contains, so a type naming both PDF and TIFF exports
							// both files for each document.
							if (exportFileType.contains("PDF")) {

								// A document without a final PDF aborts the whole export with
								// DCMAException; files copied before that point stay in place.
								if (TelrinexStringUtil.isNullOrEmpty(document.getFinalMultiPagePdfFilePath())) {
									throw new DCMAException("PDF file path is not created.Please set correct configuration.");
								}

								final String pdfFilePath = document.getFinalMultiPagePdfFilePath();
								// Each document is named from the same pattern, so document-level
								// keys such as $DOCUMENT_ID keep the files apart.
								dynamicFolderName = getDynamicFolderName(batchInstanceId, document, fileName);
								final String finalPdfPath = TelrinexStringUtil.concatenate(parentFolder, File.separator, tempFolder,
										File.separator, dynamicFolderName, ".pdf");
								checkPathInsideFolder(exportFolderPath, finalPdfPath);
								final File file = new File(pdfFilePath);
								final File fileToBeExported = new File(finalPdfPath);
								try {
									// Passing false leaves the copy with the time of copying
									// instead of the source's modification date.
									FileUtils.copyFile(file, fileToBeExported, false);
								} catch (IOException ioException) {
									final String errorMsg = TelrinexStringUtil.concatenate("Could not rename file to: ",
											dynamicFolderName, ".pdf");
									LOGGER.error(errorMsg);

									throw new DCMAException(errorMsg, ioException);
								}
								pathToFiles.add(finalPdfPath);

							}
							// Checked independently of PDF, so one document can contribute both
							// files.
							if (exportFileType.contains("TIFF")) {
								if (TelrinexStringUtil.isNullOrEmpty(document.getFinalMultiPageTiffFilePath())) {
									throw new DCMAException("TIFF file path is not created.Please set correct configuration.");
								}
								final String tiffFilePath = document.getFinalMultiPageTiffFilePath();
								dynamicFolderName = getDynamicFolderName(batchInstanceId, document, fileName);
								final String finalTifPath = TelrinexStringUtil.concatenate(parentFolder, File.separator, tempFolder,
										File.separator, dynamicFolderName, ".tif");
								checkPathInsideFolder(exportFolderPath, finalTifPath);
								final File tiff = new File(tiffFilePath);
								final File fileToBeExported = new File(finalTifPath);
								try {
									FileUtils.copyFile(tiff, fileToBeExported, false);
								} catch (IOException ioException) {
									final String errorMsg = TelrinexStringUtil.concatenate("Could not rename file to: ",
											dynamicFolderName, ".tif");
									LOGGER.error(ioException, errorMsg);
									throw new DCMAException(errorMsg, ioException);
								}
								pathToFiles.add(finalTifPath);
							}
						}
					}

				}
			}

		}

		return pathToFiles;
	}

	/**
	 * Resolves both paths canonically, which removes ".." steps, and requires the file path to
	 * start with the folder path plus a trailing separator; e.g. folder /data/temp becomes
	 * /data/temp/, so /data/temp/a.pdf passes and /data/temp2/a.pdf is rejected. A path that
	 * cannot be resolved is also reported as DCMAException.
	 */
	private void checkPathInsideFolder(final String folderPath, final String filePath) throws DCMAException {
		try {
			String basePath = new File(folderPath).getCanonicalPath();
			// Without the separator, a sibling folder whose name starts with the same text would
			// pass the prefix test.
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			if (!new File(filePath).getCanonicalPath().startsWith(basePath)) {
				final String errorMsg = TelrinexStringUtil.concatenate("Export file path is outside the export folder: ", filePath);
				LOGGER.error(errorMsg);
				throw new DCMAException(errorMsg);
			}
		} catch (IOException ioException) {
			final String errorMsg = TelrinexStringUtil.concatenate("Could not resolve export file path: ", filePath);
			LOGGER.error(ioException, errorMsg);
			throw new DCMAException(errorMsg, ioException);
		}
	}

	/**
	 * This method marshal the batch.
	 * 
	 * @param filename String
	 * @param batch Batch
	 * @throws DCMAException
	 */
	private void marshallingBatch(final String filename, final Batch batch) throws DCMAException {
		// A null file name is reported as DCMAException instead of reaching FileWriter.
		if (null != filename) {
			// Try-with-resources closes the writer even when marshalling fails.
			try (FileWriter writer = new FileWriter(filename)) {
				jaxb2Marshaller.marshal(batch, new StreamResult(writer));
			} catch (IOException ioException) {
				LOGGER.error("Could not marshal Batch Object to export.");
				throw new DCMAException("Could not marshal Batch Object to export.", ioException);
			}
		} else {
			LOGGER.error("Could not find xml to Export.");
			throw new DCMAException("Could not find xml to Export.");
		}
	}

	/**
	 * @param batchInstanceId String
	 * @param document Document, or null to use the first document of the batch
	 * @param fileName String
	 * @return string file name
	 */
	public String getDynamicFolderName(final String batchInstanceId, Document document, String fileName) {
		// Stays empty when the batch, its documents or its first document is missing.
		String finalFileName = "";
		if (null == document) {
			Batch batch = batchSchemaService.getBatch(batchInstanceId);
			if (null != batch) {
				Batch.Documents documents = batch.getDocuments();
				if (null != documents) {
					List<Document> documentList = documents.getDocument();
					if (null != documentList && !documentList.isEmpty()) {
						if (null != documentList.get(0)) {
							finalFileName = generateDynamicFolderName(batchInstanceId, fileName, false,
									documentList.get(0), null);
						}
					}
				}
			}

		} else {
			finalFileName = generateDynamicFolderName(batchInstanceId, fileName, false, document, null);

		}
		return finalFileName;
	}

	/**
	 * Joins the expanded parts of each segment with no delimiter; e.g.
	 * "$BATCH_IDENTIFIER&_&$DOCUMENT_ID" with batch BI12 and document DOC3 gives "BI12_DOC3".
	 * folderName must not be null. Directory mode keeps the trailing separator; file mode drops
	 * it.
	 */
	private String generateDynamicFolderName(final String batchInstanceId, final String folderName,
			final boolean isStringDirectoryPath, final Document document, final Batch batch) {
		boolean isValidPathEntered = true;
		String fileNameOrFolderPathStr = "";
		StringBuilder finalFolderPath = new StringBuilder();

		// Pattern.quote makes a backslash separator match literally rather than act as a regex
		// escape.
		final String[] folderPathSegments = folderName.trim().split(Pattern.quote(File.separator));

		String folderSubPart;
		StringBuilder subFolderName;
		String folderPart;
		String folderPathSegemntValue;
		List<String> documentLevelFields = new ArrayList<String>();
		// Names are collected in the document's field order, so returnDocumentLevelFieldValue can
		// map an index back to the same field.
		if (null != document.getDocumentLevelFields()) {
			List<DocField> docFieldList = document.getDocumentLevelFields().getDocumentLevelField();
			for (final DocField docfield : docFieldList) {
				documentLevelFields.add(docfield.getName());
			}
		}
		final List<String> reservedKeyList = getReservedList();

		for (String folderPathSegment : folderPathSegments) {
			// Empty segments, as from doubled or leading separators, are dropped.
			if (!TelrinexStringUtil.isNullOrEmpty(folderPathSegment)) {
				final String[] folderSubParts = folderPathSegment.split("&");
				subFolderName = new StringBuilder();
				for (int i = 0; i < folderSubParts.length; i++) {

					folderSubPart = folderSubParts[i];
					boolean isFolderSubPartBlank = folderSubPart.trim().equals("");
					// A blank part is kept untrimmed; every other part loses its surrounding
					// spaces.
					folderSubPart = !isFolderSubPartBlank ? folderSubPart.trim() : folderSubPart;
					boolean isFieldDocumentLevelField = false;
					folderPathSegemntValue = folderSubPart;

					// For "$DLF:Amount" the marker is removed, giving "$Amount", and the name
					// after the first character, "Amount", must be one of the document's fields.
					if (folderSubPart.contains("DLF:")) {
						folderSubPart = folderSubPart.replaceAll("DLF:", "");
						isFieldDocumentLevelField = true;
						String documentLevelFieldName = folderSubPart.substring(1);

						if (!documentLevelFields.contains(documentLevelFieldName)) {
							String errorMessage = TelrinexStringUtil.concatenate(documentLevelFieldName,
									" field does not exist in the document type");
							LOGGER.error(errorMessage);
							// An unknown field drops only this part; the rest of the pattern still
							// builds.
							continue;
						}
					}

					// Drops the leading character, normally "$", to get the key: "$DATE" gives
					// "DATE".
					folderPart = TelrinexStringUtil.isNullOrEmpty(folderSubPart) ? "" : folderSubPart.substring(1,
							folderSubPart.length());

					boolean isFolderPartDateTimeOrBatchField = false;
					// Date, time and batch-field keys carry arguments, such as DATE(yyyyMMdd), so
					// they are matched by substring, with or without "$".
					if (folderPart.contains("DATE") || folderPart.contains("TIME") || folderPart.contains("BATCH_FIELD_VALUE")) {
						isFolderPartDateTimeOrBatchField = true;
					}
					// The other reserved keys expand only when the part contains "$"; any other
					// part is copied literally.
					if ((reservedKeyList.contains(folderPart) && folderSubPart.contains("$") || isFieldDocumentLevelField
							|| isFolderPartDateTimeOrBatchField)) {
						// Both callers pass a null batch, so matching parts are always expanded
						// here.
						if (null == batch) {
							folderPathSegemntValue = returnDynamicValues(folderSubPart, document, batchInstanceId,
									documentLevelFields);
						}
					} else {
						folderPathSegemntValue = folderSubPart;

					}
					// Parts that expand to empty are skipped, except document-level field parts.
					if (!TelrinexStringUtil.isNullOrEmpty(folderPathSegemntValue) || isFieldDocumentLevelField) {
						subFolderName.append(folderPathSegemntValue);

					}
				}
				// Every kept segment ends with a separator; file mode strips only the last one.
				finalFolderPath.append(subFolderName.toString());
				finalFolderPath.append(File.separator);
			}
		}

		if (finalFolderPath.length() == 0) {
			LOGGER.error("File name pattern has no valid segment. Please set correct configuration.");
			isValidPathEntered = false;
		}

		if (isValidPathEntered) {
			if (!isStringDirectoryPath) {
				// Strips the trailing separator. A pattern with no non-empty segment is logged
				// above and gives "".
				fileNameOrFolderPathStr = finalFolderPath.toString().substring(0, finalFolderPath.length() - 1);
			} else {
				fileNameOrFolderPathStr = finalFolderPath.toString();
			}
		}

		return fileNameOrFolderPathStr;
	}

	private String returnDynamicValues(String folderPathSegment, Document document, final String batchInstanceID,
			final List<String> documentLevelFields) {

		String folderPathSegemntValue = "";
		// Drops the leading "$"; for DLF parts the marker is already gone, which leaves the bare
		// field name.
		String identifier = folderPathSegment.substring(1, folderPathSegment.length());

		if ("BATCH_IDENTIFIER".equals(identifier)) {
			folderPathSegemntValue = batchInstanceID;

		} else if ("BATCH_CLASS".equals(identifier)) {
			if (!TelrinexStringUtil.isNullOrEmpty(batchInstanceID)) {
				folderPathSegemntValue = batchSchemaService.getBatch(batchInstanceID).getBatchClassIdentifier();
			}
		} else if ("DOCUMENT_TYPE".equals(identifier)) {
			folderPathSegemntValue = document.getType();

		} else if ("DOCUMENT_ID".equals(identifier)) {
			folderPathSegemntValue = document.getIdentifier();

		} else if ("SERVER_NAME".equals(identifier)) {
			BatchInstance batchInstance = batchInstanceDao.getBatchInstancesForIdentifier(batchInstanceID);
			String executingServerDetails = batchInstance.getExecutingServer();
			// Keeps the host before the first colon, e.g. "node1:8080" gives "node1".
			folderPathSegemntValue = executingServerDetails.split(":")[0];

		} else if (identifier.contains("DATE")) {
			String dateFormat = validateDateTimeFormat(identifier, "DATE");
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
			// Uses the current clock each time a name is built, so files of one export can differ
			// if the time changes between documents.
			folderPathSegemntValue = simpleDateFormat.format(new Date());

		} else if (identifier.contains("TIME")) {
			String timeFormat = validateDateTimeFormat(identifier, "TIME");
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(timeFormat);
			folderPathSegemntValue = simpleDateFormat.format(new Date());

		} else if (identifier.contains("BATCH_FIELD_VALUE")) {
			folderPathSegemntValue = returnBatchClassFieldValue(batchInstanceID, identifier);

		} else {
			// Anything else, including TelrinexBatchID and TelrinexDOCID, is looked up as a
			// document-level field name.
			folderPathSegemntValue = returnDocumentLevelFieldValue(identifier, documentLevelFields, document);

		}
		return folderPathSegemntValue;

	}

	private String returnDocumentLevelFieldValue(String identifier, List<String> documentLevelFields, Document document) {
		String folderPathSegemntValue = "";
		try {
			// The index is valid because documentLevelFields was filled in the same order as the
			// document's field list.
			int indexOfDocumentLevelField = documentLevelFields.indexOf(identifier);
			if (indexOfDocumentLevelField > -1) {
				folderPathSegemntValue = document.getDocumentLevelFields().getDocumentLevelField()
						.get(indexOfDocumentLevelField).getValue();
			}
		} catch (NullPointerException nullPointerException) {
			// A missing field container or value leaves the result empty.
			LOGGER.error("Document level field value not found");
		}
		return folderPathSegemntValue;
	}

	private String returnBatchClassFieldValue(String batchInstanceID, String identifier) {
		String folderPathSegemntValue = "";
		// "BATCH_FIELD_VALUE:Region" becomes "Region": the keyword and every colon are removed,
		// then the ends are trimmed.
		String batchFieldName = identifier.replaceAll("BATCH_FIELD_VALUE", "");
		batchFieldName = batchFieldName.replaceAll(":", "");
		batchFieldName = batchFieldName.trim();
		try {
			List<BatchLevelField> batchClassFieldList = batchSchemaService.getBatch(batchInstanceID).getBatchLevelFields()
					.getBatchLevelField();
			if (null != batchClassFieldList && !batchClassFieldList.isEmpty()) {
				for (BatchLevelField batchClassField : batchClassFieldList) {
					// The first field with exactly this name wins.
					if (batchClassField.getName().equals(batchFieldName)) {
						folderPathSegemntValue = batchClassField.getValue();
						break;
					}
				}
			}
		} catch (NullPointerException nullPointerException) {
			// A batch without batch-level fields ends up here and yields an empty value.
			LOGGER.error(nullPointerException, "No batch class field defined for the batch");
		}
		return folderPathSegemntValue;
	}

	private String validateDateTimeFormat(String identifier, String identifierType) {
		String dateTimeFormat = "";
		try {
			// Takes the text between the bracket after the keyword and the last character:
			// "DATE(yyyyMMdd)" gives "yyyyMMdd". A bare "DATE" or "TIME" is too short, throws, and
			// falls back to the defaults below.
			dateTimeFormat = (String) identifier.subSequence(5, identifier.length() - 1);
		} catch (StringIndexOutOfBoundsException exception) {

			if (identifierType.equalsIgnoreCase("DATE")) {
				dateTimeFormat = "yyyy-MM-dd";
			} else {
				dateTimeFormat = "hh-mm-ss";
			}
		}
		if (!TelrinexStringUtil.isNullOrEmpty(dateTimeFormat)) {
			dateTimeFormat = dateTimeFormat.trim();
		}
		return dateTimeFormat;
	}

	/**
	 * Built fresh on each call; DATE, TIME and batch-field keys are also matched separately by
	 * substring.
	 */
	private List<String> getReservedList() {
		final List<String> reservedKeyList = new ArrayList<String>();
		reservedKeyList.add("BATCH_IDENTIFIER");
		reservedKeyList.add("BATCH_CLASS");
		reservedKeyList.add("DOCUMENT_TYPE");
		reservedKeyList.add("SERVER_NAME");
		reservedKeyList.add("DATE");
		reservedKeyList.add("TIME");
		reservedKeyList.add("DOCUMENT_ID");
		reservedKeyList.add("TelrinexBatchID");
		reservedKeyList.add("TelrinexDOCID");

		return reservedKeyList;
	}

}
