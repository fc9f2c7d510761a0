/*
 * Generates one BOD XML file per document of a batch, but only when the batch's plugin switch is
 * ON. generateBOD checks the switch, then generateBODXML loads a mapping file for every document
 * type under the key "BOD_<batchClass>_<docType>". For each document it fills a ValueMapper from
 * the document's type, tables, index fields, pages and batch-level data, and submits a BODExecutor
 * task to a fixed thread pool. After shutdown it waits for the pool to terminate, then reads every
 * future so a failed task surfaces as a DCMAException. releaseID, versionID and schemaLocation are
 * instance state: empty values get defaults on a run and are then shared by every task, so
 * configuration setters must be called before generateBOD.
 */
package com.telrinex.dcma.bodgenerator;

import com.telrinex.dcma.batch.encryption.util.CryptoMarshaller;
import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.BatchLevelField;
import com.telrinex.dcma.batch.schema.DataTable;
import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.Page;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.batch.service.PluginPropertiesService;
import com.telrinex.dcma.bod.schema.SyncCaptureDocumentType;
import com.telrinex.dcma.bodgenerator.domain.Field;
import com.telrinex.dcma.bodgenerator.exception.ParseException;
import com.telrinex.dcma.bodgenerator.property.PropertyLoader;
import com.telrinex.dcma.bodgenerator.property.PropertyMapper;
import com.telrinex.dcma.bodgenerator.threadpool.BODExecutor;
import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.core.common.FileType;
import com.telrinex.dcma.da.domain.BatchInstance;
import com.telrinex.dcma.da.domain.ManualStepHistoryInWorkflow;
import com.telrinex.dcma.da.service.BatchInstanceService;
import com.telrinex.dcma.da.service.ManualStepHistoryService;
import com.telrinex.dcma.shared.enums.SupportedUploadFileTypes;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.FileUtils;
import com.telrinex.dcma.util.algo.UTCDate;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * @details This class is use to Generate a BOD XML for selected batch.
 */
@Component
public class BODGenerator {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(BODGenerator.class);
	/**
	 * Plugin name passed with each property key when reading batch-instance plugin properties,
	 * such as the switch and the mapping file path.
	 */
	public static final String GENERATE_BOD_XML_PLUGIN = "GENERATE_BOD_XML_PLUGIN";
	/**
	 * Resolves plugin properties per batch instance; it supplies both the export switch and the
	 * mapping file folder.
	 */
	@Autowired
	@Qualifier("batchInstancePluginPropertiesService")
	private PluginPropertiesService pluginPropertiesService;

	@Autowired
	private BatchSchemaService batchSchemaService;

	@Autowired
	private BatchInstanceService batchInstanceService;

	@Autowired
	private CryptoMarshaller cryptoMarshaller;

	@Autowired
	private ManualStepHistoryService manualStepHistoryService;

	/**
	 * Upper bound on worker threads; it must be positive, because Executors.newFixedThreadPool
	 * rejects a count of zero or less with IllegalArgumentException.
	 */
	private int threadPoolSize;

	/**
	 * Fallback for CreatePerson when the batch has no usable batch-level field, and for
	 * lastModificationPerson when no validation or review user is recorded.
	 */
	private String documentCreatePerson;

	/**
	 * Namespace value handed to every BODExecutor; an empty value is replaced by a default when
	 * generation starts.
	 */
	private String releaseID;

	private String versionID;

	private String schemaLocation;

	/**
	 * Passed to PropertyLoader.loadProperties together with the document type and
	 * mappingFileSuffix to locate each mapping file.
	 */
	private String mappingFilePrefix;

	private String mappingFileSuffix;

	/**
	 * This method read properties and generate BOD XML.
	 */
	public void generateBOD(final String batchID) throws DCMAException {
		LOGGER.info("Generating BOD Xml.");
		// When the switch is off the method only logs and returns normally, so callers cannot tell
		// that no XML was written.
		boolean isEnabled = isExportBODSwitchEnabled(batchID);
		if (isEnabled) {
			generateBODXML(batchID);
		} else {
			LOGGER.error("Cannot generate BOD XML as EXPORT_BOD_XML_SWITCH is OFF.");
		}

	}

	/**
	 * Check BOD XML export is enabled or not.
	 * 
	 * @param batchInstanceID
	 * @return boolean
	 */
	private boolean isExportBODSwitchEnabled(final String batchInstanceID) {
		// Comparison is case-insensitive, so "on" also enables export; a null or any other value
		// means off.
		String switchValue = pluginPropertiesService.getPropertyValue(batchInstanceID, GENERATE_BOD_XML_PLUGIN,
				BODXmlProperties.EXPORT_BOD_XML_SWITCH);
		boolean isEnabled = false;
		if ("ON".equalsIgnoreCase(switchValue)) {
			isEnabled = true;
			LOGGER.info("EXPORT_BOD_XML_SWITCH is ON.");
		}
		return isEnabled;
	}

	/**
	 * This method Generates a BOD XML for a selected batch.
	 * 
	 * @param batchID
	 * @throws DCMAException
	 */
	private void generateBODXML(final String batchID) throws DCMAException {
		LOGGER.info("Genrating BOD XML after reading properties file.");
		// Checked exceptions raised while building or waiting are wrapped in DCMAException below;
		// DCMAException thrown by loadMappingFiles or mapDocuments propagates unchanged.
		try {
			// Validating if batchID is null or empty
			if (TelrinexStringUtil.isNullOrEmpty(batchID)) {
				// A null or empty id is only logged and the method returns without error.
				LOGGER.error("Invalid argument batchInstanceId.");
			} else {
				// Getting Batch using BatchInstanceId
				Batch batch = batchSchemaService.getBatch(batchID);
				// A missing batch or missing documents element also ends the run silently.
				if (null != batch && null != batch.getDocuments()) {
					// Getting mapping file path from plugin properties

					String mappingFilePath = pluginPropertiesService.getPropertyValue(batchID, GENERATE_BOD_XML_PLUGIN,
							BODXmlProperties.MAPPING_FILE_PATH);

					List<Document> xmlDocuments = batch.getDocuments().getDocument();
					// With no documents, no mapping files are loaded and no thread pool is
					// created.
					if (!CollectionUtil.isEmpty(xmlDocuments)) {

						// Every mapping file is loaded before any task is submitted, so a missing
						// mapping for any document type aborts the batch before a single XML is
						// written.
						loadMappingFiles(mappingFilePath, xmlDocuments, batch.getBatchClassIdentifier());

						List<Future<BODPluginResult>> resultList = new ArrayList<Future<BODPluginResult>>(xmlDocuments.size());
						// Pool size is the smaller of document count and threadPoolSize: 3
						// documents with a pool size of 8 give 3 threads, and 20 documents give 8.
						ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(getNumberOfThreads(xmlDocuments
								.size()));
						// Must run before the loop, because each BODExecutor receives releaseID,
						// versionID and schemaLocation when it is constructed.
						setNamespaceParamaters();

						// The finally block shuts the pool down even if mapping a later document
						// throws, so tasks already submitted still finish and the pool's threads
						// end.
						try {
						for (Document document : xmlDocuments) {
							if (null != document) {
								// Null entries in the document list are skipped and produce no
								// task.
								LOGGER.info("Document is ::", document.getType());

								// Must be built exactly as in loadMappingFiles so lookups find the
								// loaded properties; for example, batch class "BC1" and type
								// "Invoice" give "BOD_BC1_Invoice".
								String fileKey = TelrinexStringUtil.concatenate("BOD_", batch.getBatchClassIdentifier(), "_",
										document.getType());

								// Creating ValueMapper instance and map
								// document, table, field, page and batch level
								// properties.
								ValueMapper valueMapper = new ValueMapper(fileKey);

								// Throws DCMAException when the document type has no mapped name,
								// which also triggers the pool shutdown in the finally block.
								mapDocuments(valueMapper, document.getType(), fileKey);

								mapDataTables(valueMapper, document.getDataTables());

								mapDocumentLevelFields(valueMapper, document.getDocumentLevelFields(), fileKey);

								mapPages(valueMapper, document.getPages(), batch.getUNCFolderPath());

								mapBatchLevelProperties(valueMapper, batch, document);

								// Output goes to
								// <batchLocalPath>/<batchInstanceId>/<documentId>_BOD plus the XML
								// extension, one file per document.
								String bodXMLPath = TelrinexStringUtil.concatenate(batch.getBatchLocalPath(), File.separator,
										batch.getBatchInstanceIdentifier(), File.separator, document.getIdentifier(), "_", "BOD",
										FileType.XML.getExtensionWithDot());

								// A fresh schema object is created reflectively for each document,
								// so no two tasks share one.
								SyncCaptureDocumentType syncCaptureDocumentType = (SyncCaptureDocumentType) Class.forName(
										"com.telrinex.dcma.bod.schema.SyncCaptureDocumentType").newInstance();

								// Field values are resolved here on the calling thread from the
								// ValueMapper and the IDM mappings for this file key, before the
								// task is submitted.
								List<Field> fieldValues = valueMapper.getFieldValues(PropertyMapper.getIDMMappings(fileKey));

								BODExecutor bodExecutor = new BODExecutor(fieldValues, bodXMLPath, syncCaptureDocumentType,
										cryptoMarshaller, releaseID, versionID, schemaLocation, fileKey);

								resultList.add(executor.submit(bodExecutor));
							}
						}
						} finally {
							// shutdown lets the submitted tasks finish but accepts no new ones.
							executor.shutdown();
						}
						// The loop then polls every 500 ms until all submitted tasks have ended.
						while (!executor.isTerminated()) {
							// An interrupt while sleeping raises InterruptedException, which is
							// wrapped in DCMAException below.
							Thread.sleep(500);
						}
						// Runs only after every task has ended, so reading the futures does not
						// block on unfinished work.
						checkResults(resultList);
					}
				}
			}
		} catch (ParseException | InstantiationException | IllegalAccessException | ClassNotFoundException | IOException
				| InterruptedException e) {
			// All caught exception types are rethrown as DCMAException with the original as cause.
			LOGGER.error("Excepton occurs while generating BOD XML.", e);
			throw new DCMAException(e.getMessage(), e);
		}
	}

	/**
	 * Loads one mapping file per document into PropertyLoader under that document's file key;
	 * documents of the same type load the same key again. The first IOException stops the loop and
	 * is reported as a DCMAException naming the type, and a null or empty path fails before any
	 * file is read.
	 */
	private void loadMappingFiles(String path, List<Document> documents, String bcIdentifier) throws DCMAException {
		LOGGER.info("Loading mapping files for BOD !!");
		if (TelrinexStringUtil.isNotNullOrEmpty(path)) {

			for (Document document : documents) {
				try {
					String fileKey = TelrinexStringUtil.concatenate("BOD_", bcIdentifier, "_", document.getType());
					PropertyLoader.loadProperties(path, mappingFilePrefix, document.getType(), mappingFileSuffix, fileKey);
				} catch (IOException e) {
					LOGGER.error("Mapping file not provided for document type ", document.getType(), e);
					throw new DCMAException("Mapping file not provided for BOD: " + document.getType());
				}
			}
		} else {
			throw new DCMAException("Mapping File(s) Path not provided for GENERATE_BOD_PLUGIN!! ");
		}
	}

	/**
	 * Sets the namespace parameters.
	 */
	private void setNamespaceParamaters() {
		// Set default namespace parameters if empty.
		if (TelrinexStringUtil.isNullOrEmpty(releaseID)) {
			// Defaults are written into the fields, so they persist for later runs on this
			// instance unless a setter overwrites them.
			releaseID = "9.2";
		}
		if (TelrinexStringUtil.isNullOrEmpty(versionID)) {
			versionID = "2.12.2";
		}
		if (TelrinexStringUtil.isNullOrEmpty(schemaLocation)) {
			schemaLocation = "http://schema.infor.com/InforOAGIS/2 http://schema.infor.com/2.12.x/InforOAGIS/BODs/SyncCaptureDocument.xsd";
		}
	}


	/**
	 * This method maps Batch level properties.
	 * 
	 * @param valueMapper {@link ValueMapper}.
	 * @param batch {@link Batch}.
	 * @param document {@link Document}.
	 * @throws IOException
	 */
	private void mapBatchLevelProperties(final ValueMapper valueMapper, final Batch batch, final Document document) throws IOException {

		// Collects CreatePerson, CreationDateTime, lastModificationPerson, lastModifiedDateTime
		// and fileSize; a key is left out when its source is missing.
		Map<String, String> batchLevelProperties = new HashMap<String, String>(4);
		// Starts from the configured default and is overridden only by a non-empty value of the
		// batch's first batch-level field.
		String createPerson = documentCreatePerson;

		// Getting createPerson from batch.
		Batch.BatchLevelFields batchLevelFields = batch.getBatchLevelFields();
		if (null != batchLevelFields) {
			List<BatchLevelField> batchLevelField = batchLevelFields.getBatchLevelField();
			if (!CollectionUtil.isEmpty(batchLevelField)) {
				// Only the first batch-level field is read, whatever its name.
				BatchLevelField blf = batchLevelField.get(0);
				if (null != blf) {
					String value = blf.getValue();
					if (!TelrinexStringUtil.isNullOrEmpty(value)) {
						createPerson = value;
					}
				}
			}
		}

		batchLevelProperties.put("CreatePerson", createPerson);

		// Getting Batch instance by batchInstanceIdentifier
		String batchInstanceIdentifier = batch.getBatchInstanceIdentifier();
		// If no batch instance is found, the creation and last-modification keys are never added.
		BatchInstance batchInstance = batchInstanceService.getBatchInstanceByIdentifier(batchInstanceIdentifier);
		if (null != batchInstance) {

			// Converting batch instance creation date to UTC format
			Date creationDate = batchInstance.getCreationDate();
			String batchCreationDate = UTCDate.convertDateToUTC(creationDate);
			batchLevelProperties.put("CreationDateTime", batchCreationDate);

			// Set ManualStep last modification related properties.
			setLastModifieds(batchLevelProperties, batchInstanceIdentifier, batchCreationDate, batchInstance);
		}

		// Getting file size
		Document.Pages pages = document.getPages();
		if (null != pages) {
			List<Page> allPages = pages.getPage();
			if (!CollectionUtil.isEmpty(allPages)) {
				// File size is taken from the first page's original file only.
				Page page = allPages.get(0);
				if (null != page) {
					String oldFileName = page.getOldFileName();
					File file = getFileName(oldFileName, batch.getUNCFolderPath());
					if (null != file) {
						// Size in bytes of the file found in the backup folder; the key is absent
						// when no file is found.
						batchLevelProperties.put("fileSize", String.valueOf(file.length()));
					}
				}
			}
		}

		valueMapper.setBatchLevelProperties(batchLevelProperties);

	}

	/**
	 * Set the Last Modified properties.
	 * 
	 * @param batchLevelProperties {@link Map}<String, String>.
	 * @param batchInstanceIdentifier {@link String}.
	 * @param batchCreationDate {@link String}.
	 * @param batchInstance {@link BatchInstance}.
	 */
	private void setLastModifieds(final Map<String, String> batchLevelProperties, final String batchInstanceIdentifier,
			final String batchCreationDate, final BatchInstance batchInstance) {
		// Chooses the validation user over the review user, and the matching status selects which
		// manual-step history record to read. For example, with both users set, the validation
		// user and READY_FOR_VALIDATION are used.
		String userName = null;
		Date lastModifiedTime = null;
		String batchInstanceStatus = null;
		String reviewUserName = batchInstance.getReviewUserName();
		String validationUserName = batchInstance.getValidationUserName();
		if (!TelrinexStringUtil.isNullOrEmpty(validationUserName)) {
			userName = validationUserName;
			batchInstanceStatus = "READY_FOR_VALIDATION";
		} else if (!TelrinexStringUtil.isNullOrEmpty(reviewUserName)) {
			userName = reviewUserName;
			batchInstanceStatus = "READY_FOR_REVIEW";
		}
		// With neither user set, lastModificationPerson is documentCreatePerson and the
		// modification time falls back to the creation date.
		if (!TelrinexStringUtil.isNullOrEmpty(userName)) {
			ManualStepHistoryInWorkflow manualStepHistoryWorkflow = manualStepHistoryService.getManualStepHistoryWorkflow(
					batchInstanceIdentifier, userName, batchInstanceStatus);
			// A found history record replaces both the user name and the time; otherwise the
			// chosen user name stays and the time falls back below.
			if (null != manualStepHistoryWorkflow) {
				userName = manualStepHistoryWorkflow.getUserName();
				lastModifiedTime = manualStepHistoryWorkflow.getEndTime();
			}
		} else {
			userName = documentCreatePerson;
		}
		String modifiedTime;
		// A null end time, from a missing record or a record without one, reuses the batch
		// creation date string.
		if (null == lastModifiedTime) {
			modifiedTime = batchCreationDate;
		} else {
			modifiedTime = UTCDate.convertDateToUTC(lastModifiedTime);
		}
		batchLevelProperties.put("lastModificationPerson", userName);
		batchLevelProperties.put("lastModifiedDateTime", modifiedTime);

	}

	/**
	 * Each get returns at once because the pool has already terminated; the first failed task's
	 * ExecutionException is rethrown as DCMAException and later futures are not read.
	 */
	private void checkResults(List<Future<BODPluginResult>> resultList) throws DCMAException {

		for (Future<BODPluginResult> future : resultList) {
			try {
				future.get();
			} catch (InterruptedException | ExecutionException e) {
				throw new DCMAException(e.getMessage(), e);
			}
		}
	}

	/**
	 * This Method maps page level fields.
	 * 
	 * @param valueMapper {@link ValueMapper}
	 * @param pages {@link Document.Pages}
	 * @param uncPath {@link String}
	 * @throws IOException
	 */
	private void mapPages(final ValueMapper valueMapper, final Document.Pages pages, final String uncPath) throws IOException {

		// Builds a map from page identifier to page attributes and hands it to the ValueMapper.
		if (null != pages) {
			List<Page> allPages = pages.getPage();
			if (!CollectionUtil.isEmpty(allPages)) {

				Map<String, Map<String, String>> pageFields = new HashMap<String, Map<String, String>>(allPages.size());
				for (Page page : allPages) {
					if (null != page) {
						Map<String, String> pageAttributes = new HashMap<String, String>();
						String oldFileName = page.getOldFileName();
						File file = getFileName(oldFileName, uncPath);
						// pageID, sourceFileName and fileMimeType are set only when the original
						// file is found; otherwise the page's entry is an empty map.
						if (null != file) {
							String fileName = file.getName();
							pageAttributes.put("pageID", page.getIdentifier());
							if (!TelrinexStringUtil.isNullOrEmpty(fileName)) {
								pageAttributes.put("sourceFileName", fileName);
								// MIME type is looked up from the file's extension through
								// SupportedUploadFileTypes.
								pageAttributes.put("fileMimeType", SupportedUploadFileTypes.getMimeType(FileUtils
										.getFileExtension(fileName)));
							}
						}
						pageFields.put(page.getIdentifier(), pageAttributes);
					}
				}
				valueMapper.setPageFieldValueMap(pageFields);
			}
		}
	}

	/**
	 * This method gets the original file from the batch backup folder.
	 * 
	 * @param oldFileName
	 * @param uncPath
	 * @return the file found in the backup folder, or null
	 * @throws IOException
	 */
	private File getFileName(String oldFileName, String uncPath) throws IOException {
		// Finds the original upload by base name in the batch backup folder. With
		// FileUtils.getName(uncPath) as N, it first tries <uncPath>/N_backup and falls back to
		// <uncPath>/_backup without checking that the second exists. For "scan.tif" the search
		// uses "scan".
		File file = null;
		if (!TelrinexStringUtil.isNullOrEmpty(oldFileName)) {
			// oldFileName must contain a dot: lastIndexOf returns -1 otherwise, and substring(0,
			// -1) throws StringIndexOutOfBoundsException.
			String oldFileNameWithoutExtension = oldFileName.substring(0, oldFileName.lastIndexOf("."));
			String batchFolderName = FileUtils.getName(uncPath);
			String backupFolder = TelrinexStringUtil.concatenate(uncPath, File.separator, batchFolderName, "_backup");
			if (!Paths.get(backupFolder).toFile().exists()) {
				backupFolder = TelrinexStringUtil.concatenate(uncPath, File.separator, "_backup");
			}
			file = FileUtils.getCompleteFileNameFromFolder(backupFolder, oldFileNameWithoutExtension);
		}
		return file;
	}

	/**
	 * This Method is to map document fields.
	 * 
	 * @param valueMapper {@link ValueMapper}.
	 * @param documentLevelFields {@link Document.DocumentLevelFields}.
	 * @param fileKey {@link String}.
	 * @throws DCMAException 
	 */
	private void mapDocumentLevelFields(final ValueMapper valueMapper, final Document.DocumentLevelFields documentLevelFields,
			final String fileKey) throws DCMAException {
		// Builds a map from "IF_<fieldName>" to the field's attributes; a later field with the
		// same name overwrites an earlier one.
		if (null != documentLevelFields) {
			List<DocField> documentLevelField = documentLevelFields.getDocumentLevelField();
			if (!CollectionUtil.isEmpty(documentLevelField)) {
				Map<String, Map<String, String>> docFields = new HashMap<String, Map<String, String>>(documentLevelField.size());
				for (DocField docField : documentLevelField) {
					if (null != docField) {
						Map<String, String> fieldAttributes = new HashMap<String, String>();
						populateDocFieldAttributes(fieldAttributes, docField, fileKey);
						String docID = TelrinexStringUtil.concatenate("IF_", docField.getName());
						docFields.put(docID, fieldAttributes);
					}
				}
				// The document field map is handed to the ValueMapper through
				// setBatchFieldValueMap.
				valueMapper.setBatchFieldValueMap(docFields);
			}
		}
	}

	/**
	 * "name" comes from the mapping file entry for "IF_<fieldName>", and the other attributes are
	 * copied from the DocField as they are.
	 */
	private void populateDocFieldAttributes(Map<String, String> fieldAttributes, DocField docField, String fileKey)
			throws DCMAException {
		String indexFieldName = TelrinexStringUtil.concatenate("IF_", docField.getName());
		fieldAttributes.put("name", PropertyLoader.get(fileKey, indexFieldName));
		fieldAttributes.put("category", docField.getCategory());
		fieldAttributes.put("datatype", docField.getType());
		fieldAttributes.put("fieldEnumeration", docField.getFieldValueOptionList());
		fieldAttributes.put("fieldOrderNumber", String.valueOf(docField.getFieldOrderNumber()));
		fieldAttributes.put("pageID", docField.getPage());
		fieldAttributes.put("value", docField.getValue());

	}

	/**
	 * This Method is to map data tables.
	 * 
	 * @param valueMapper {@link ValueMapper}.
	 * @param dataTables {@link Document.DataTables}.
	 */
	private void mapDataTables(final ValueMapper valueMapper, final Document.DataTables dataTables) {
		// Tables are keyed "TN_<tableName>" and stored as the same objects, not copies; duplicate
		// names keep the last table.
		if (null != dataTables) {
			List<DataTable> dataTable = dataTables.getDataTable();
			if (!CollectionUtil.isEmpty(dataTable)) {
				Map<String, DataTable> dataTablesMap = new HashMap<String, DataTable>(dataTable.size());
				for (DataTable table : dataTable) {
					if (null != table) {
						dataTablesMap.put(TelrinexStringUtil.concatenate("TN_", table.getName()), table);
					}
				}
				valueMapper.setTablesMap(dataTablesMap);
			}
		}
	}

	/**
	 * This method maps document.
	 * 
	 * @param valueMapper {@link ValueMapper}
	 * @param docName {@link String}
	 * @param fileKey {@link String}
	 * @throws DCMAException
	 */
	private void mapDocuments(final ValueMapper valueMapper, final String docName, final String fileKey) throws DCMAException {

		// Gets the mapped document name, passing docName both as key and as the third argument;
		// only a null or empty result fails, as a ParseException wrapped in DCMAException.
		Map<String, String> documentFieldsMap = null;
		try {
			LOGGER.debug("Telrinex document name is :", docName);
			// Getting the DocumentName from mapping file.
			String idmDoc = PropertyLoader.get(fileKey, docName, docName);
			if (TelrinexStringUtil.isNullOrEmpty(idmDoc)) {
				throw new ParseException("No Document is mapped with document :", docName);
			}
			// Single-entry map from the batch document type to its mapped document name.
			documentFieldsMap = new HashMap<String, String>(1);
			// Updating document name in document map and value mapper.
			documentFieldsMap.put(docName, idmDoc);
			valueMapper.setDocumentsMap(documentFieldsMap);
		} catch (ParseException e) {
			throw new DCMAException("Excepton occurs while generating BOD XML.", e);
		}
	}

	/**
	 * Gets the no of threads.
	 * 
	 * @param documentsSize the documents size
	 * @return the no of threads
	 */
	private int getNumberOfThreads(final int documentsSize) {
		// Returns min(documentsSize, threadPoolSize); with threadPoolSize of 0 the result is 0,
		// which newFixedThreadPool rejects.
		LOGGER.info("Thread, config: ", getThreadPoolSize(), ", size: ", documentsSize);
		return (documentsSize < getThreadPoolSize()) ? documentsSize : getThreadPoolSize();
	}

	public String getReleaseID() {
		return releaseID;
	}

	/**
	 * An empty value set here is replaced by the default on the next generation run.
	 */
	public void setReleaseID(final String releaseID) {
		this.releaseID = releaseID;
	}

	public String getVersionID() {
		return versionID;
	}

	public void setVersionID(final String versionID) {
		this.versionID = versionID;
	}

	public String getSchemaLocation() {
		return schemaLocation;
	}

	public void setSchemaLocation(final String schemaLocation) {
		this.schemaLocation = schemaLocation;
	}

	/**
	 * @return the threadPoolSize
	 */
	public int getThreadPoolSize() {
		return threadPoolSize;
	}

	/**
	 * @param threadPoolSize the threadPoolSize to set
	 */
	public void setThreadPoolSize(final int threadPoolSize) {
		// Must be set to a positive value before generateBOD runs.
		this.threadPoolSize = threadPoolSize;
	}

	public String getDocumentCreatePerson() {
		return documentCreatePerson;
	}

	/**
	 * Used as the fallback creator and last modifier of each generated BOD.
	 */
	public void setDocumentCreatePerson(final String documentCreatePerson) {
		this.documentCreatePerson = documentCreatePerson;
	}

	public String getMappingFilePrefix() {
		return mappingFilePrefix;
	}

	/**
	 * Combined with the document type and suffix to locate each mapping file.
	 */
	public void setMappingFilePrefix(String mappingFilePrefix) {
		this.mappingFilePrefix = mappingFilePrefix;
	}

	public String getMappingFileSuffix() {
		return mappingFileSuffix;
	}

	public void setMappingFileSuffix(String mappingFileSuffix) {
		this.mappingFileSuffix = mappingFileSuffix;
	}

}
