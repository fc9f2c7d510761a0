/*
 * Turns a batch instance's documents into upload data for an image import. exportFiles checks the
 * plugin switch and paths in the batch instance's plugin properties. performExportToImageImport
 * then reads a configuration file through the shared ConfigurationReader, reads the batch's
 * documents with getBatchData, and maps each document's field names to index keys through a
 * property file kept per batch class. It passes the grouped index maps and the document file names
 * to UploadFiles. getBatchData fills BatchXMLData with lists that share one index per non-null
 * document, so field maps, existing multipage names and upload names must stay aligned. Every
 * missing or empty setting stops the export with a DCMAApplicationException.
 */
package com.telrinex.dcma.exporttoimageimport;

import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.Page;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.batch.service.PluginPropertiesService;
import com.telrinex.dcma.core.common.FileType;
import com.telrinex.dcma.core.component.ICommonConstants;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.da.service.BatchInstanceService;
import com.telrinex.dcma.exporttoimageimport.constant.BatchAttributeFields;
import com.telrinex.dcma.exporttoimageimport.constant.UploadExtension;
import com.telrinex.dcma.exporttoimageimport.io.ConfigurationReader;
import com.telrinex.dcma.exporttoimageimport.io.PropertyMapReader;
import com.telrinex.dcma.exporttoimageimport.io.UploadFiles;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.MultiValueMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * Spring bean whose state is injected services plus pluginMappingFileName, so exports for
 * different batches share one instance; only the ConfigurationReader use is guarded by a lock.
 */
@Component
public class ExporterToImageImporter implements ICommonConstants {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(ExporterToImageImporter.class);

	/**
	 * Name of the mapping properties file looked up in each batch class's plugin mapping folder;
	 * it carries no injection annotation, and getPropertyFilePath throws while it is null or
	 * empty.
	 */
	private String pluginMappingFileName;

	/**
	 * Shared by every export on this bean; readConfigFile and the two getters are called as one
	 * block while holding a lock on this object, so the maps read belong to the file just read.
	 */
	@Autowired
	private ConfigurationReader configurationReader;

	@Autowired
	private BatchInstanceService batchInstanceService;

	@Autowired
	private BatchSchemaService batchSchemaService;

	/**
	 * Reads property values stored for one batch instance, addressed by the plugin name and an
	 * ExportToImageImportProperties key.
	 */
	@Autowired
	@Qualifier("batchInstancePluginPropertiesService")
	private PluginPropertiesService pluginPropertiesService;

	public BatchSchemaService getBatchSchemaService() {
		return batchSchemaService;
	}

	public void setBatchSchemaService(final BatchSchemaService batchSchemaService) {
		this.batchSchemaService = batchSchemaService;
	}

	public BatchInstanceService getBatchInstanceService() {
		return batchInstanceService;
	}

	public void setBatchInstanceService(final BatchInstanceService batchInstanceService) {
		this.batchInstanceService = batchInstanceService;
	}

	public String getPluginMappingFileName() {
		return pluginMappingFileName;
	}

	public void setPluginMappingFileName(final String pluginMappingFileName) {
		this.pluginMappingFileName = pluginMappingFileName;
	}

	/**
	 * It reads the plugin properties and calls actual method to export files.
	 * 
	 * @param batchInstanceIdentifier
	 * @throws DCMAApplicationException
	 */
	public void exportFiles(final String batchInstanceIdentifier) throws DCMAApplicationException {
		LOGGER.trace("Image Import plugin. Initializing properties...");
		String isPluginON = pluginPropertiesService.getPropertyValue(batchInstanceIdentifier, "EXPORT_TO_HPII_FILENET",
				ExportToImageImportProperties.EXPORT_TO_IMAGE_IMPORT_SWITCH);
		LOGGER.debug(TelrinexStringUtil.concatenate("Plugin switch is: ", isPluginON));
		// The switch must equal "ON" exactly, case included; null, "on" or any other value returns
		// without exporting and without an error.
		if (null != isPluginON && isPluginON.equals("ON")) {
			String configFilePath = pluginPropertiesService.getPropertyValue(batchInstanceIdentifier, "EXPORT_TO_HPII_FILENET",
					ExportToImageImportProperties.EXPORT_TO_IMAGE_IMPORT_CONFIG_FILE_PATH);
			String transactionFolderPath = pluginPropertiesService.getPropertyValue(batchInstanceIdentifier, "EXPORT_TO_HPII_FILENET",
					ExportToImageImportProperties.EXPORT_TO_IMAGE_IMPORT_TRANSACTION_FOLDER_PATH);
			String uploadFileTypeExtension = pluginPropertiesService.getPropertyValue(batchInstanceIdentifier, "EXPORT_TO_HPII_FILENET",
					ExportToImageImportProperties.EXPORT_TO_IMAGE_IMPORT_UPLOAD_FILE_EXT);

			// validatePluginConfigurations throws instead of returning false, so this branch runs
			// whenever the call returns.
			if (validatePluginConfigurations(configFilePath, transactionFolderPath, uploadFileTypeExtension)) {
				// The file name format is optional: when it is null or empty, getBatchData leaves
				// every upload name null.
				String pluginFileName = pluginPropertiesService.getPropertyValue(batchInstanceIdentifier, "EXPORT_TO_HPII_FILENET",
						ExportToImageImportProperties.EXPORT_TO_IMAGE_IMPORT_FILE_NAME);
				LOGGER.debug(TelrinexStringUtil.concatenate("configFilePath is : ", configFilePath,
						"transactionFolderPath corresponding to working directory is  : ", transactionFolderPath,
						"uploadFileTypeExtension is : ", uploadFileTypeExtension, "pluginFileName is : ", pluginFileName));

				performExportToImageImport(batchInstanceIdentifier, configFilePath, transactionFolderPath, uploadFileTypeExtension,
						pluginFileName);
			}
		}
	}

	/**
	 * It validates the plugin properties.
	 * 
	 * @param configFilePath
	 * @param transactionFolderPath
	 * @param uploadFileTypeExtension
	 * @throws DCMAApplicationException
	 */
	private boolean validatePluginConfigurations(final String configFilePath, final String transactionFolderPath,
			final String uploadFileTypeExtension) throws DCMAApplicationException {
		// Checks run in this order and the first null or empty value throws, so the method either
		// returns true or does not return at all.
		if (TelrinexStringUtil.isNullOrEmpty(configFilePath)) {
			throw new DCMAApplicationException(
					"Configuration file Path is null/empty from the data base. Invalid initializing of properties.");
		}
		if (TelrinexStringUtil.isNullOrEmpty(transactionFolderPath)) {
			throw new DCMAApplicationException(
					"Transaction folder Path is null/empty from the data base. Invalid initializing of properties.");
		}
		if (TelrinexStringUtil.isNullOrEmpty(uploadFileTypeExtension)) {
			throw new DCMAApplicationException(
					"UploadFileTypeExtension is null/empty from the data base. Invalid initializing of properties.");
		}
		return true;
	}

	/**
	 * It loads configuration from property, batch xml file and validates them and execute further process for export to image import
	 * plugin.
	 * 
	 * @param batchInstanceIdentifier
	 * @param configFilePath
	 * @param transactionFolderPath
	 * @param uploadFileTypeExtension
	 * @param pluginFileName
	 * @throws DCMAApplicationException
	 */
	private void performExportToImageImport(final String batchInstanceIdentifier, final String configFilePath,
			final String transactionFolderPath, final String uploadFileTypeExtension, final String pluginFileName)
			throws DCMAApplicationException {
		LOGGER.trace("Entering method to perform export to image import.");
		LOGGER.debug(TelrinexStringUtil.concatenate("batchInstanceIdentifier is : ", batchInstanceIdentifier, "configFilePath is : ",
				configFilePath, "transactionFolderPath corresponding to working directory is  : ", transactionFolderPath,
				"uploadFileTypeExtension is : ", uploadFileTypeExtension, "pluginFileName is : ", pluginFileName));

		// The identifier drives both batch lookups and the $TelrinexBatchID markup, so an empty
		// one stops the export before any file is read.
		if (TelrinexStringUtil.isNullOrEmpty(batchInstanceIdentifier)) {
			LOGGER.error("Batch Class Identifier cannot be null/empty.");
			throw new DCMAApplicationException("Batch Class Identifier is missing.");
		}

		// Runs the same checks as exportFiles again, so a call with missing values fails here too.
		if (validatePluginConfigurations(configFilePath, transactionFolderPath, uploadFileTypeExtension)) {
			LOGGER.info("Plugin configurations are valid.");
			Map<String, String> batchattributeMap;
			Map<String, Map<String, String>> docClassAttributesMap;

			// The config file at configFilePath is read for every batch while holding the shared
			// reader. Each read makes new maps, so another batch's read cannot change these.
			synchronized (configurationReader) {
				configurationReader.readConfigFile(configFilePath);
				batchattributeMap = configurationReader.getBatchAttribute();
				docClassAttributesMap = configurationReader.getDocClassAttributes();
			}

			// Both maps must be non-empty: the batch attribute map supplies the working directory
			// below and the doc class map goes unchanged to writeFiles.
			if (null == batchattributeMap || batchattributeMap.isEmpty()) {
				throw new DCMAApplicationException("Batch Class Attribute is missing from Configuration file.");
			}
			if (null == docClassAttributesMap || docClassAttributesMap.isEmpty()) {
				throw new DCMAApplicationException("Doc Class Attributes are missing from Configuration file.");
			}

			BatchXMLData batchXMLData = getBatchData(batchInstanceIdentifier, uploadFileTypeExtension, pluginFileName);

			if (null == batchXMLData) {
				throw new DCMAApplicationException("Documents are missing from batch data.");
			}

			List<Map<String, String>> batchData = batchXMLData.getBatchDocumentsData();
			if (null == batchData || batchData.isEmpty()) {
				throw new DCMAApplicationException("Documents are missing from batch data.");
			}

			Map<String, Map<String, String>> propertyMap = null;
			// The batch is fetched again for its class identifier, which selects the mapping
			// folder, and for its local path, which writeFiles receives.
			final Batch batch = batchSchemaService.getBatch(batchInstanceIdentifier);
			String batchClassIdentifier = batch.getBatchClassIdentifier();
			String batchLocalPath = batch.getBatchLocalPath();
			LOGGER.debug(TelrinexStringUtil.concatenate("Batch class identifier is : ", batchClassIdentifier, ". Batch local path is : ", batchLocalPath));
			String propertyFilePath = getPropertyFilePath(batchClassIdentifier);
			LOGGER.debug(TelrinexStringUtil.concatenate("Property file path is : ", propertyFilePath));

			// propertyMap stays null if no path comes back, and the check below turns that into an
			// exception.
			if (null != propertyFilePath) {
				PropertyMapReader propertyMapReader = new PropertyMapReader();
				// Keyed by document type name; each inner map translates a document field name to
				// an index key and, under the type name itself, holds the class key that groups
				// the document.
				propertyMap = propertyMapReader.getPropertyMap(propertyFilePath);
			}

			if (null == propertyMap || propertyMap.isEmpty()) {
				throw new DCMAApplicationException("Property file has no mapping for documents.");
			}

			// Maps each class key to the index maps of that class's documents, in batch order
			// within each key.
			MultiValueMap map = new MultiValueMap();
			// Position in the batch of each document's index map, to order the file name lists as the lines.
			Map<Object, Integer> documentPositions = new IdentityHashMap<Object, Integer>();
			// Starts at -1 so the first increment gives 0; it advances for every entry of
			// batchData, so it equals the document's index in the file name lists.
			int documentPosition = -1;

			// Each entry is one document's field name to value map, plus the "TYPE" key added in
			// getBatchData. Documents whose type has no mapping are left out of the multi-value
			// map; the counts still include them.
			for (Map<String, String> documentDataMap : batchData) {
				documentPosition++;
				if (null != documentDataMap) {
					String docType = documentDataMap.get("TYPE");
					LOGGER.debug(TelrinexStringUtil.concatenate("document type name is : ", docType));
					// TYPE is taken out so it is not translated as a field; these are the same map
					// objects built in getBatchData, so BatchXMLData's data loses the entry too.
					documentDataMap.remove("TYPE");

					Map<String, String> properties = propertyMap.get(docType);
					if (null != properties) {
						// A field with no mapping gets a null key, which HashMap accepts, and each
						// later unmapped field overwrites that one entry. Example: fields Invoice
						// and Notes with only Invoice mapped to INV_NO give {INV_NO=invoice value,
						// null=notes value}.
						Map<String, String> indexValueMap = new HashMap<String, String>(documentDataMap.size());
						if (null != documentDataMap && !documentDataMap.isEmpty()) {
							for (String dlf : documentDataMap.keySet()) {
								String key = properties.get(dlf);
								String value = documentDataMap.get(dlf);

								LOGGER.debug(TelrinexStringUtil.concatenate("Key is : ", key, ". Value is : ", value));
								indexValueMap.put(key, value);
							}
						}
						// The class key is the entry named after the document type itself; if the
						// mapping lacks it the key is null, and the position loop below skips that
						// document's line.
						map.put(properties.get(docType), indexValueMap);
						// Keyed by identity so two documents with equal field maps keep separate
						// positions; an equals-based map would merge them into one entry.
						documentPositions.put(indexValueMap, Integer.valueOf(documentPosition));
					}
				}
			}

			// Taken from the configuration file's batch attributes under
			// BatchAttributeFields.WORKING_DIRECTORY and required for the upload.
			String workingDirectory = batchattributeMap.get(BatchAttributeFields.WORKING_DIRECTORY.getValue());
			if (TelrinexStringUtil.isNullOrEmpty(workingDirectory)) {
				LOGGER.error("Working directory is null/empty.");
				throw new DCMAApplicationException("Working directory path in configuration file is invalid.");
			}

			// UploadFiles writes the lines in the map's class order and takes the n-th line's file
			// names from position n of the lists, so the lists are put in that order; documents
			// without a line follow, so their images are still copied.
			List<Integer> linePositions = new ArrayList<Integer>();
			// Walks the classes in the MultiValueMap's key order and collects their documents'
			// batch positions. Example: documents 0 and 2 in class X and document 1 unmapped give
			// [0, 2], the next loop adds 1, and the lists become [name0, name2, name1].
			for (Object classKey : map.keySet()) {
				if (null != classKey) {
					for (Object indexValueMap : map.getCollection(classKey)) {
						linePositions.add(documentPositions.get(indexValueMap));
					}
				}
			}
			List<String> docFileNames = new ArrayList<String>();
			List<String> uploadDocFileNames = new ArrayList<String>();
			// Appends, in batch order, every position not yet used, which covers unmapped types
			// and documents whose class key is null.
			for (int position = 0; position < batchXMLData.getDocFileNames().size(); position++) {
				if (!linePositions.contains(Integer.valueOf(position))) {
					linePositions.add(Integer.valueOf(position));
				}
			}
			for (Integer position : linePositions) {
				// Both name lists are read at the same position, so each existing file name keeps
				// its upload name after reordering; the upload name may be null.
				docFileNames.add(batchXMLData.getDocFileNames().get(position.intValue()));
				uploadDocFileNames.add(batchXMLData.getUploadDocFileNames().get(position.intValue()));
			}
			UploadFiles uploadFiles = new UploadFiles(batchInstanceIdentifier, transactionFolderPath, workingDirectory,
					docFileNames, uploadDocFileNames);

			// The counts are the raw batch totals from getBatchData, including documents left out
			// of the map.
			uploadFiles.writeFiles(map, docClassAttributesMap, batchXMLData.getNumberOfDocuments(), batchXMLData.getNumberOfPages(),
					uploadFileTypeExtension, batchLocalPath);
		}
		LOGGER.trace("Exiting method to perform export to image import.");
	}

	/**
	 * It reads Data from batch xml file.
	 * 
	 * @param batchInstanceIdentifier
	 * @param uploadFileTypeExtension
	 * @param pluginFileName
	 * @return
	 * @throws DCMAApplicationException
	 */
	private BatchXMLData getBatchData(final String batchInstanceIdentifier, final String uploadFileTypeExtension,
			final String pluginFileName) throws DCMAApplicationException {
		LOGGER.trace("Entering method to read batch xml data.");
		// Loaded by instance identifier; a batch with no documents element or with an empty
		// document list stops the export.
		final Batch batch = batchSchemaService.getBatch(batchInstanceIdentifier);
		final Batch.Documents documents = batch.getDocuments();
		if (null == documents) {
			LOGGER.error("Document type can not be null. Batch data cannot be read.");
			throw new DCMAApplicationException("Document type can not be null.");
		}
		List<Document> listOfDocuments = documents.getDocument();
		if (listOfDocuments == null || listOfDocuments.isEmpty()) {
			LOGGER.error("List of documents is null/empty. Documents cannot be read.");
			throw new DCMAApplicationException("Document type list can not be null.");
		}

		// Required because the extension chooses between the PDF and TIFF names for every document
		// below.
		if (TelrinexStringUtil.isNullOrEmpty(uploadFileTypeExtension)) {
			LOGGER.error("UploadFileTypeExtension is null/empty.");
			throw new DCMAApplicationException("UploadFileTypeExtension is null/empty.");
		}
		// Counts every list entry, null ones included, while the lists below get entries only for
		// non-null documents.
		int numberOfDocuments = listOfDocuments.size();
		int numberOfPages = 0;
		LOGGER.debug(TelrinexStringUtil.concatenate("number of documents in batch is : ", numberOfDocuments));
		BatchXMLData batchXMLData = new BatchXMLData();
		List<Map<String, String>> batchDocumentsData = new ArrayList<Map<String, String>>(listOfDocuments.size());
		List<String> docFileNames = new ArrayList<String>(numberOfDocuments);
		List<String> docFileUpdatedNames = new ArrayList<String>(numberOfDocuments);
		// Each non-null document adds exactly one entry to batchDocumentsData, docFileNames and
		// docFileUpdatedNames, or throws, which keeps the three lists aligned by position.
		for (Document document : listOfDocuments) {
			if (null != document) {
				String docType = document.getType();
				LOGGER.debug(TelrinexStringUtil.concatenate("Reading data for document with type : ", docType));
				// Throws when the document lacks the multipage file for the chosen extension,
				// which ends the whole export.
				addMultiPageFileName(uploadFileTypeExtension, document, docFileNames);
				numberOfPages += getNumberOfPages(document);
				Document.DocumentLevelFields documentLevelFields = document.getDocumentLevelFields();
				String[] fileNameFormatArr = null;
				if (!TelrinexStringUtil.isNullOrEmpty(pluginFileName)) {
					// The format is split on "&&" into markup and literal tokens. For example,
					// "$TelrinexBatchID&&_&&$Invoice" gives three tokens.
					fileNameFormatArr = pluginFileName.split("&&");
				}

				// Stays null when the document has no document level fields or no format was set,
				// and then a null upload name is added.
				String updatedFileName = null;
				Map<String, String> docMap = new HashMap<String, String>();
				// Added to the list before it is filled, since the same object is filled below;
				// TYPE is put first, so a document level field named TYPE overwrites it.
				batchDocumentsData.add(docMap);
				docMap.put("TYPE", docType);
				if (null != documentLevelFields) {
					List<DocField> documentLevelFieldList = documentLevelFields.getDocumentLevelField();
					if (null != documentLevelFieldList && !documentLevelFieldList.isEmpty()) {
						LOGGER.info("Adding doc fields to map for this document.");
						addDlfValuesToMap(docMap, documentLevelFieldList);
					}
					if (null != fileNameFormatArr) {
						updatedFileName = getUpdatedFileName(batchInstanceIdentifier, document.getIdentifier(), fileNameFormatArr,
								documentLevelFieldList);
						LOGGER.debug(TelrinexStringUtil.concatenate("Updated file name is : ", updatedFileName));
					}
				}
				// Always adds one entry, null when no name was built or the built name is empty.
				addMultiPageFileUpdatedName(uploadFileTypeExtension, updatedFileName, docFileUpdatedNames);
			}
		}
		batchXMLData.setNumberOfDocuments(numberOfDocuments);
		batchXMLData.setNumberOfPages(numberOfPages);
		batchXMLData.setBatchDocumentsData(batchDocumentsData);
		batchXMLData.setDocFileNames(docFileNames);
		batchXMLData.setUploadDocFileNames(docFileUpdatedNames);
		LOGGER.info("successfully read batch xml data.");
		LOGGER.trace("Exiting method to read batch xml data.");
		return batchXMLData;
	}

	/**
	 * It adds the updated file name with the pdf/tif extension to the list, or null when there is no updated file name.
	 * 
	 * @param uploadFileTypeExtension
	 * @param updatedFileName
	 * @param docFileUpdatedNames
	 */
	private void addMultiPageFileUpdatedName(final String uploadFileTypeExtension, final String updatedFileName,
			List<String> docFileUpdatedNames) {
		LOGGER.trace("Entering addMultiPageFileUpdatedName method.");
		// Null or empty names add null, keeping this list as long as docFileNames.
		if (TelrinexStringUtil.isNullOrEmpty(updatedFileName)) {
			LOGGER.debug("Updated multipage file name added to documents list is :null");
			addToFileNames(docFileUpdatedNames, null);
		} else {
			// Any extension other than UploadExtension.PDF's value gets FileType.TIF's dotted
			// extension. Example: name BI1_123 with the PDF value gives BI1_123 followed by
			// FileType.PDF's dotted extension.
			if (uploadFileTypeExtension.equals(UploadExtension.PDF.getValue())) {
				String pdfFileName = TelrinexStringUtil.concatenate(updatedFileName, FileType.PDF.getExtensionWithDot());
				if (TelrinexStringUtil.isNullOrEmpty(pdfFileName)) {
					addToFileNames(docFileUpdatedNames, null);
				} else {
					LOGGER.debug(TelrinexStringUtil.concatenate("Updated multipage pdf file name added to documents list is: ",
							pdfFileName));
					addToFileNames(docFileUpdatedNames, pdfFileName);
				}
			} else {
				String tifFileName = TelrinexStringUtil.concatenate(updatedFileName, FileType.TIF.getExtensionWithDot());
				if (TelrinexStringUtil.isNullOrEmpty(tifFileName)) {
					addToFileNames(docFileUpdatedNames, null);
				} else {
					LOGGER.debug(TelrinexStringUtil.concatenate("Updated multipage tif file name added to documents list is: ",
							tifFileName));
					addToFileNames(docFileUpdatedNames, tifFileName);
				}
			}
		}
		LOGGER.trace("Exiting addMultiPageFileUpdatedName method.");
	}

	/**
	 * It populates all document level fields data info. into a map.
	 * 
	 * @param docMap
	 * @param documentLevelFieldList
	 */
	private void addDlfValuesToMap(final Map<String, String> docMap, final List<DocField> documentLevelFieldList) {
		LOGGER.trace("Entering method to get Dlf Values Map.");
		// Fields are put by name, so a repeated name keeps the last value; null names or values
		// are stored as they come.
		if (null != docMap && null != documentLevelFieldList) {
			for (DocField documentLevelField : documentLevelFieldList) {
				if (null != documentLevelField) {
					String dlfName = documentLevelField.getName();
					String dlfValue = documentLevelField.getValue();

					LOGGER.debug(TelrinexStringUtil.concatenate("Dlf name is :", dlfName, ", dlf value is : ", dlfValue));
					docMap.put(dlfName, dlfValue);
				}
			}
		}
		LOGGER.trace("Exiting method to get Dlf Values Map.");

	}

	/**
	 * It returns number of pages present in the document.
	 * 
	 * @param document
	 * @return int number of pages.
	 */
	private int getNumberOfPages(final Document document) {
		LOGGER.trace("Entering method to increment number of pages.");
		// A missing pages element or page list counts as zero pages.
		int numberOfPages = 0;
		final Document.Pages pages = document.getPages();
		if (null != pages) {
			List<Page> pagesChildren = pages.getPage();
			if (null != pagesChildren) {
				numberOfPages += pagesChildren.size();
			}
		}

		LOGGER.debug(TelrinexStringUtil.concatenate("Updated number of pages are : ", numberOfPages));
		LOGGER.trace("Exiting method to increment number of pages.");
		return numberOfPages;
	}

	/**
	 * It adds multipage tif/pdf file name to document list. If the file name is missing it throws exception.
	 * 
	 * @param uploadFileTypeExtension
	 * @param document
	 * @param docFileNames
	 * @throws DCMAApplicationException
	 */
	private void addMultiPageFileName(final String uploadFileTypeExtension, final Document document, List<String> docFileNames)
			throws DCMAApplicationException {
		LOGGER.trace("Entering addMultiPageFileName method.");
		// The comparison is case-sensitive against UploadExtension.PDF's value; every other
		// extension reads the document's multipage TIFF name.
		if (uploadFileTypeExtension.equals(UploadExtension.PDF.getValue())) {
			String pdfFileName = document.getMultiPagePdfFile();
			if (TelrinexStringUtil.isNullOrEmpty(pdfFileName)) {
				throw new DCMAApplicationException(TelrinexStringUtil.concatenate("Multipage pdf file is not generated for the document:",
						document.getIdentifier()));
			} else {
				LOGGER.debug(TelrinexStringUtil.concatenate("Existing multipage pdf file name added to documents list is: ",
						pdfFileName));
				addToFileNames(docFileNames, pdfFileName);
			}
		} else {
			String tifFileName = document.getMultiPageTiffFile();
			if (TelrinexStringUtil.isNullOrEmpty(tifFileName)) {
				throw new DCMAApplicationException(TelrinexStringUtil.concatenate("Multipage tif file is not generated for the document:",
						document.getIdentifier()));
			} else {
				LOGGER.debug(TelrinexStringUtil.concatenate("Existing multipage tif file name added to documents list is: ",
						tifFileName));
				addToFileNames(docFileNames, tifFileName);
			}
		}
		LOGGER.trace("Exiting addMultiPageFileName method.");
	}

	/**
	 * It returns updated file name replacing all markups ($TelrinexBatchID, $TelrinexDOCID or $ followed by a dlf name) with
	 * respective values.
	 * 
	 * @param batchInstanceIdentifier
	 * @param documentIdentifier
	 * @param fileNameFormat
	 * @param docFieldList
	 * @return String updated file name.
	 */
	private String getUpdatedFileName(final String batchInstanceIdentifier, final String documentIdentifier,
			final String[] fileNameFormat, final List<DocField> docFieldList) {
		LOGGER.trace("Entering getUpdatedFileName method.");
		LOGGER.debug(TelrinexStringUtil.concatenate("BatchInstanceID: ", batchInstanceIdentifier, " Document id: ", documentIdentifier));
		String updatedFileName = null;
		// Needs a format and at least one non-null source; otherwise null is returned, and the
		// caller stores a null upload name.
		if (null != fileNameFormat && (null != batchInstanceIdentifier || null != documentIdentifier || null != docFieldList)) {
			StringBuilder updatedFileNameBuilder = new StringBuilder();

			// Set when a markup adds a value and cleared when a literal is appended, so a literal
			// is kept only right after a markup that produced a value.
			boolean isValidParamForFileName = false;
			// Example: format $TelrinexBatchID&&_&&$Invoice with batch BI1 and Invoice=123 gives
			// BI1_123. If Invoice is blank the result is BI1_, since the separator already
			// followed BI1. A leading literal, or a second literal in a row, is dropped.
			for (String fileFormat : fileNameFormat) {
				if (null != fileFormat) {
					// Tokens are trimmed, so spaces around && do not reach the name.
					fileFormat = fileFormat.trim();
					LOGGER.debug(TelrinexStringUtil.concatenate("Parameter : ", fileFormat));
					if (fileFormat.startsWith("$")) {
						fileFormat = fileFormat.substring(1);
						// Markup names match case-insensitively; with a null batch identifier,
						// $TelrinexBatchID falls through to a field lookup under that name.
						if (null != batchInstanceIdentifier && fileFormat.equalsIgnoreCase("TelrinexBatchID")) {
							isValidParamForFileName = true;
							LOGGER.debug(TelrinexStringUtil.concatenate("Appended ", batchInstanceIdentifier,
									" to updated file name."));
							updatedFileNameBuilder.append(batchInstanceIdentifier);
						} else if (null != documentIdentifier && fileFormat.equalsIgnoreCase("TelrinexDOCID")) {
							isValidParamForFileName = true;
							LOGGER.debug(TelrinexStringUtil.concatenate("Appended ", documentIdentifier, " to updated file name."));
							updatedFileNameBuilder.append(documentIdentifier);
						} else if (null != docFieldList) {
							// A markup with no matching field or a blank value adds nothing and
							// leaves the flag as it was, so a pending literal can still follow.
							String dlfValue = getDlfValue(docFieldList, fileFormat);
							if (!TelrinexStringUtil.isNullOrEmpty(dlfValue)) {
								isValidParamForFileName = true;
								LOGGER.debug(TelrinexStringUtil.concatenate("Appended ", dlfValue, " to updated file name."));
								updatedFileNameBuilder.append(dlfValue);
							}
						}
					} else {
						// A literal separator is only appended after a markup that produced a value.
						if (isValidParamForFileName) {
							isValidParamForFileName = false;
							LOGGER.debug(TelrinexStringUtil.concatenate("Appended ", fileFormat, " to updated file name."));
							updatedFileNameBuilder.append(fileFormat);
						}
					}
				}
			}
			// Gives an empty string, not null, when no token added anything;
			// addMultiPageFileUpdatedName then stores null.
			updatedFileName = updatedFileNameBuilder.toString();
			LOGGER.debug(TelrinexStringUtil.concatenate("Updated file name: ", updatedFileName));
		}
		LOGGER.trace("Exiting getUpdatedFileName method.");
		return updatedFileName;
	}

	/**
	 * It returns value of dlf found in docFieldList along with dlfName.
	 * 
	 * @param docFieldList
	 * @param dlfName
	 * @return String value of dlf.
	 */
	private String getDlfValue(final List<DocField> docFieldList, final String dlfName) {
		LOGGER.trace("Entering getDlfValue method.");
		LOGGER.debug("Get value for dlf: " + dlfName);
		String dlfValue = null;
		boolean dlfFound = false;
		if (docFieldList != null) {
			for (DocField docField : docFieldList) {
				// Only the first field whose name matches case-insensitively is used; if its value
				// is blank the search still stops and null is returned.
				if (null != docField && null != docField.getName() && docField.getName().equalsIgnoreCase(dlfName)) {
					String value = docField.getValue();
					dlfFound = true;
					if (null != value) {
						// The value is trimmed before use, so a value of only spaces counts as
						// blank.
						value = value.trim();
						if (!value.isEmpty()) {
							LOGGER.info("Dlf found");
							LOGGER.debug(TelrinexStringUtil.concatenate("Value for Dlf: ", value));
							dlfValue = value;
						}
					}
					break;
				}
			}
		}
		LOGGER.debug(TelrinexStringUtil.concatenate("Dlf found: ", dlfFound));
		LOGGER.trace("Exiting getDlfValue method.");
		return dlfValue;

	}

	/**
	 * It reads plugin mapping property file path .
	 * 
	 * @param batchClassIdentifier
	 * @return String property file path
	 * @throws DCMAApplicationException
	 */
	private String getPropertyFilePath(final String batchClassIdentifier) throws DCMAApplicationException {
		LOGGER.trace("Entering getPropertyFilePath method.");
		if (TelrinexStringUtil.isNullOrEmpty(pluginMappingFileName)) {
			throw new DCMAApplicationException("In valid plugin mapping properties file name.");
		}
		// The folder name comes from the batch schema service for all classes, and getAbsolutePath
		// resolves it under the given batch class.
		String pluginMappingFolderName = batchSchemaService.getExportToImageImportPluginMappingFolderName();
		if (TelrinexStringUtil.isNullOrEmpty(pluginMappingFolderName)) {
			throw new DCMAApplicationException("In valid folder name for plugin mapping.");
		}
		String propertyFolderPath = batchSchemaService.getAbsolutePath(batchClassIdentifier, pluginMappingFolderName, false);

		if (TelrinexStringUtil.isNullOrEmpty(propertyFolderPath)) {
			throw new DCMAApplicationException("In valid folder path for properties file.");
		}
		// Example: folder /data/BC1/mapping and file name mapping.properties give
		// /data/BC1/mapping/mapping.properties where the separator is /.
		String propertyFilePath = TelrinexStringUtil.concatenate(propertyFolderPath, File.separator, pluginMappingFileName);
		LOGGER.debug(TelrinexStringUtil.concatenate("Property file path is : ", propertyFilePath));
		LOGGER.trace("Exiting getPropertyFilePath method.");
		return propertyFilePath;
	}

	/**
	 * It adds file name to the list. If file name is null then list adds null.
	 * 
	 * @param fileNames
	 * @param fileName
	 */
	private void addToFileNames(List<String> fileNames, String fileName) {
		// A null name is still added, which keeps this list's positions matching the other
		// per-document lists.
		if (null != fileNames) {
			fileNames.add(fileName);
		}
	}

	/**
	 * Holds what getBatchData reads from one batch: two totals and three lists sharing one index
	 * per non-null document.
	 */
	private class BatchXMLData {

		/**
		 * Size of the batch's document list, null entries included.
		 */
		private int numberOfDocuments;
		/**
		 * Sum of the page counts of the non-null documents.
		 */
		private int numberOfPages;
		/**
		 * Existing multipage file names, one per non-null document, paired by index with
		 * uploadDocFileNames.
		 */
		private List<String> docFileNames;
		/**
		 * Upload names built from the file name format, with null where no name was built.
		 */
		private List<String> uploadDocFileNames;
		/**
		 * One field name to value map per non-null document, each also holding the document type
		 * under the key TYPE until performExportToImageImport removes it.
		 */
		private List<Map<String, String>> batchDocumentsData;

		public List<String> getDocFileNames() {
			return docFileNames;
		}

		public void setDocFileNames(List<String> docFileNames) {
			this.docFileNames = docFileNames;
		}

		public List<String> getUploadDocFileNames() {
			return uploadDocFileNames;
		}

		public void setUploadDocFileNames(List<String> uploadDocFileNames) {
			this.uploadDocFileNames = uploadDocFileNames;
		}

		public List<Map<String, String>> getBatchDocumentsData() {
			return batchDocumentsData;
		}

		public void setBatchDocumentsData(List<Map<String, String>> batchDocumentsData) {
			this.batchDocumentsData = batchDocumentsData;
		}

		public int getNumberOfDocuments() {
			return numberOfDocuments;
		}

		public void setNumberOfDocuments(int numberOfDocuments) {
			this.numberOfDocuments = numberOfDocuments;
		}

		public int getNumberOfPages() {
			return numberOfPages;
		}

		public void setNumberOfPages(int numberOfPages) {
			this.numberOfPages = numberOfPages;
		}
	}
}
