/*
 * Reads barcodes from every page image of a batch and writes the results back into each page's
 * barcode page-level field and that field's alternate values. readBarcode works on a stored batch
 * instance, using batch-instance properties, and saves the batch afterwards. readBarcodeAPI works
 * on documents and a working folder given by the caller, using batch-class properties, and saves
 * nothing. Both entry points check the plug-in switch and then call extractBarcodes.
 * extractBarcodes reads the configuration, resolves an optional project file, queues one executer
 * per page on a BatchInstanceThread, runs them all, and then passes each executer's results to
 * updateBatchXML. updateBatchXML depends on the barcodeName and firstPage fields, which must be
 * set through their setters beforehand.
 */
package com.telrinex.dcma.advanced.barcode;

import com.telrinex.dcma.advanced.barcode.engine.AdvancedBarcodeEngine;
import com.telrinex.dcma.batch.constant.BatchConstants;
import com.telrinex.dcma.batch.dao.impl.BatchPluginPropertyContainer;
import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.Coordinates;
import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.Field;
import com.telrinex.dcma.batch.schema.Page;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.batch.service.PluginPropertiesService;
import com.telrinex.dcma.core.common.CategoryType;
import com.telrinex.dcma.core.common.FileType;
import com.telrinex.dcma.core.common.WidgetType;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.core.threadpool.BatchInstanceThread;
import com.telrinex.dcma.da.domain.BatchClass;
import com.telrinex.dcma.da.domain.DocumentType;
import com.telrinex.dcma.da.id.BatchInstanceID;
import com.telrinex.dcma.da.service.BatchClassService;
import com.telrinex.dcma.imagemagick.service.ImageProcessService;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.FileUtils;
import com.telrinex.dcma.util.OSUtil;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * Read barcodes from the given path , tries the highest possible way for
 * reading barcodes.
 */
@Component
public class AdvancedBarcodeClassificationReader {

	/**
	 * batchSchemaService
	 */
	@Autowired
	private BatchSchemaService batchSchemaService;
	
	/**
	 * Loads the batch class so that the names of its document types can be collected for sorting
	 * and matching barcode texts.
	 */
	@Autowired
	private BatchClassService batchClassService;

	/**
	 * pluginPropertiesService.
	 */
	@Autowired
	@Qualifier("batchInstancePluginPropertiesService")
	private PluginPropertiesService pluginPropertiesService;

	/**
	 * batchClassPluginPropertiesService.
	 */
	@Autowired
	@Qualifier("batchClassPluginPropertiesService")
	private PluginPropertiesService batchClassPluginPropertiesService;

	/**
	 * One engine instance is handed to every executer built in extractBarcodes, so all pages of a
	 * run share it.
	 */
	@Autowired
	private AdvancedBarcodeEngine advancedBarcodeEngine;

	/**
	 * Used only on Unix, to write a PNG copy of a page image before the executers run.
	 */
	@Autowired
	private ImageProcessService imageService;

	/**
	 * Logger.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(AdvancedBarcodeClassificationReader.class);

	/**
	 * SWITCH_ON.
	 */
	private static final String SWITCH_ON = "ON";

	/**
	 * SEMICOLON_DELIMITER.
	 */
	private static final String SEMICOLON_DELIMITER = ";";

	/**
	 * EMPTY_STRING.
	 */
	private static final String EMPTY_STRING = "";

	/*
	 * BARCODE_FIELD_SUFFIX.
	 */
	private static final int BARCODE_FIELD_SUFFIX = 1;

	/*
	 * DEFAULT_COORDINATES_VALUE.
	 */
	public static final String DEFAULT_COORDINATES_VALUE = "0";

	/**
	 * The plug-in ADVANCED_BARCODE_READER as the workflow calls it: {@link #readBarcode(String, String)}.
	 * 
	 * @param batchInstanceID {@link BatchInstanceID} the batch instance
	 * @param pluginName {@link String} the plug-in's name
	 * @throws DCMAApplicationException if an application level error occurs
	 */
	public void readBarcode(final BatchInstanceID batchInstanceID, final String pluginName) throws DCMAApplicationException {
		// Unwraps the identifier and delegates to the String overload; the plug-in name is passed
		// along but not read there.
		readBarcode(batchInstanceID.getID(), pluginName);
	}

	/**
	 * Prefix of the barcode page-level field names. It is matched with contains() when searching a
	 * page, and joined with a 1-based index when naming fields, e.g. "barcode" gives "barcode1".
	 * It lives on the component instance, so every call made after setBarcodeName uses the same
	 * value.
	 */
	private transient String barcodeName;

	/**
	 * Suffix that storeDocFieldType appends to the main field's value, and that updateBatchXML
	 * strips again before comparing the value with document type names.
	 */
	private transient String firstPage;

	public void readBarcode(String batchInstanceIdentifier, String pluginName) throws DCMAApplicationException {
		// Only "ON", in any letter case, enables processing; any other value logs a message and
		// returns without touching the batch.
		String switchValue = pluginPropertiesService.getPropertyValue(batchInstanceIdentifier, "ADVANCED_BARCODE_READER",
				AdvancedBarcodeClassificationProperties.SWITCH);
		LOGGER.info("switch value is  " + switchValue);
		if (switchValue.equalsIgnoreCase(SWITCH_ON)) {
			LOGGER.info("Started Processing image at " + new Date());
			
			Batch batch = batchSchemaService.getBatch(batchInstanceIdentifier);
			String batchClassIdentifier = batch.getBatchClassIdentifier();
			BatchClass batchClassByIdentifier = batchClassService.getBatchClassByIdentifier(batchClassIdentifier);
			// Never null; an empty list means no text counts as a document type name when sorting
			// and choosing values.
			List<String> docNames = getDocNames(batchClassByIdentifier);
			
			try {
				List<Document> xmlDocuments = batch.getDocuments().getDocument();
				// Page images are resolved against this folder, e.g. local folder "/data/local"
				// and instance "BI12" give "/data/local/BI12".
				String actualFolderLocation = batchSchemaService.getLocalFolderLocation()
						+ File.separator + batchInstanceIdentifier;
				// Passing a null batch class id makes extractBarcodes read its settings at
				// batch-instance level.
				extractBarcodes(batchInstanceIdentifier, xmlDocuments, actualFolderLocation, null,docNames);
				LOGGER.info("Saving the data to disk");
				// The documents were changed in place by updateBatchXML, so saving the batch
				// persists the barcode fields; this is skipped if extraction throws.
				batchSchemaService.updateBatch(batch);
			} catch (DCMAApplicationException e1) {
				LOGGER.error("Exception while reading from XML" + e1.getMessage());
				throw new DCMAApplicationException(e1.getMessage(), e1);
			}
			LOGGER.info("Processing finished at " + new Date());
		}
		else{
			LOGGER.info("Skipping barcode classification. Switch set as off.");
		}
	}

	/**
	 * Returns an empty list when the batch class has no document types.
	 */
	private List<String> getDocNames(BatchClass batchClassByIdentifier) {
		// Copies document type names in the batch class's order; duplicates are kept.
		List<DocumentType> documentTypes = batchClassByIdentifier.getDocumentTypes();
		List<String> documentNames = null;
		if (!CollectionUtil.isEmpty(documentTypes)) {
			documentNames = new ArrayList<String>(documentTypes.size());
			for (DocumentType doc : documentTypes) {
				documentNames.add(doc.getName());
			}
		}
		return documentNames == null ? new ArrayList<String>() : documentNames;
	}

	/**
	 * Unlike readBarcode, the switch here comes from batch-class properties, and the updated
	 * documents are left for the caller to persist.
	 */
	public void readBarcodeAPI(String batchInstanceIdentifier, List<Document> xmlDocuments, String workingDir, String batchClassId) throws DCMAApplicationException {
		String switchValue = batchClassPluginPropertiesService.getPropertyValue(batchClassId, "ADVANCED_BARCODE_READER",
				AdvancedBarcodeClassificationProperties.SWITCH);
		LOGGER.info("switch value is  " + switchValue);
		if (switchValue.equalsIgnoreCase(SWITCH_ON)) {
			LOGGER.info("Started Processing image at " + new Date());
			List<String> allPages = null;

			try {
				// A failure while collecting pages is logged and rethrown before the batch class
				// is loaded.
				allPages = findAllPagesFromXML(xmlDocuments);
			} catch (DCMAApplicationException e1) {
				LOGGER.error("Exception while reading from XML" + e1.getMessage());
				throw new DCMAApplicationException(e1.getMessage(), e1);
			}
			
			BatchClass batchClassByIdentifier = batchClassService.getLoadedBatchClassByIdentifier(batchClassId);
			List<String> docNames = getDocNames(batchClassByIdentifier);
			
			// Because a batch class id is passed, extractBarcodes reads batch-class settings
			// whenever that id is non-empty.
			extractBarcodes(batchInstanceIdentifier, xmlDocuments, workingDir, batchClassId, docNames);
			LOGGER.info("Processing finished at " + new Date());
		}
		else{
			LOGGER.info("Skipping barcode classification. Switch set as off.");
		}
	}

	/**
	 * @param batchInstanceIdentifier
	 *            String
	 * @param xmlDocuments
	 *            List of Document
	 * @param actualFolderLocation
	 *            String
	 * @param batchClassID
	 *            String
	 * @param docNames
	 *            names of the document types of the batch class
	 * @throws DCMAApplicationException
	 *             if Barcode cannot be read from file.
	 */
	private void extractBarcodes(String batchInstanceIdentifier, List<Document> xmlDocuments, String actualFolderLocation, final String batchClassID,
			List<String> docNames) throws DCMAApplicationException {
		// Collects the page image names once more; an empty list leads to the exception at the end
		// of this method, after settings have been read.
		List<String> allPages = null;
		try {
			allPages = findAllPagesFromXML(xmlDocuments);
		} catch (DCMAApplicationException e1) {
			LOGGER.error("Exception while reading from XML" + e1.getMessage());
			throw new DCMAApplicationException(e1.getMessage(), e1);
		}
		/*
		 * Get all the properties defined at batch instance or batch class level
		 */
		String projectFileName = null;
		String projectFilePath = null;
		String projectFileFolder = null;

		LOGGER.info("Initializing properties...");
		String readerTools;
		String confidence;
		BatchPluginPropertyContainer.BatchPluginConfiguration[] regionReaderTypes;
		// An empty batch class id selects batch-instance properties, and any other id selects
		// batch-class properties. Both branches read the same three reader settings plus the
		// project file name from the RECOSTAR_HOCR plug-in.
		if (TelrinexStringUtil.isNullOrEmpty(batchClassID)) {
			readerTools = pluginPropertiesService.getPropertyValue(batchInstanceIdentifier, "ADVANCED_BARCODE_READER",
					AdvancedBarcodeClassificationProperties.READER_TOOLS);
			confidence = pluginPropertiesService.getPropertyValue(batchInstanceIdentifier, "ADVANCED_BARCODE_READER",
					AdvancedBarcodeClassificationProperties.MIN_CONFIDENCE);
			regionReaderTypes = pluginPropertiesService.getPluginProperties(batchInstanceIdentifier, "ADVANCED_BARCODE_READER",
					AdvancedBarcodeClassificationProperties.REGION);

			// The project file name is taken only when both the plug-in and its configuration
			// entry exist; otherwise it stays null and no project file path is resolved.
			BatchPluginPropertyContainer.BatchPlugin pluginProperties = pluginPropertiesService.getPluginProperties(batchInstanceIdentifier, "RECOSTAR_HOCR");
			if (null != pluginProperties) {
				BatchPluginPropertyContainer.BatchPluginConfiguration pluginConfiguration = pluginProperties
						.getPluginConfiguration(AdvancedBarcodeClassificationProperties.RECOSTAR_PROJECT_FILE);
				if (null != pluginConfiguration) {
					projectFileName = pluginConfiguration.getValue();
				}
			}
		} else {
			readerTools = batchClassPluginPropertiesService.getPropertyValue(batchClassID, "ADVANCED_BARCODE_READER",
					AdvancedBarcodeClassificationProperties.READER_TOOLS);
			confidence = batchClassPluginPropertiesService.getPropertyValue(batchClassID, "ADVANCED_BARCODE_READER",
					AdvancedBarcodeClassificationProperties.MIN_CONFIDENCE);
			regionReaderTypes = batchClassPluginPropertiesService.getPluginProperties(batchClassID, "ADVANCED_BARCODE_READER",
					AdvancedBarcodeClassificationProperties.REGION);

			BatchPluginPropertyContainer.BatchPlugin pluginProperties = batchClassPluginPropertiesService.getPluginProperties(batchClassID, "RECOSTAR_HOCR");
			if (null != pluginProperties) {
				BatchPluginPropertyContainer.BatchPluginConfiguration pluginConfiguration = pluginProperties
						.getPluginConfiguration(AdvancedBarcodeClassificationProperties.RECOSTAR_PROJECT_FILE);
				if (null != pluginConfiguration) {
					projectFileName = pluginConfiguration.getValue();
				}
			}

		}
		try {

			// Path layout: base folder, batch class id, project file base folder, then file name,
			// e.g. "/base", "BC1", "pf" and "a.prj" give "/base/BC1/pf/a.prj". projectFilePath is
			// set only when that file exists, so executers otherwise receive null.
			if (!TelrinexStringUtil.isNullOrEmpty(projectFileName) && null != batchSchemaService) {
				String newBatchClassId;
				// In instance mode the batch class id is not passed in, so it is read from the
				// stored batch.
				if (TelrinexStringUtil.isNullOrEmpty(batchClassID)) {
					Batch batch = batchSchemaService.getBatch(batchInstanceIdentifier);
					newBatchClassId = batch.getBatchClassIdentifier();
				} else {
					newBatchClassId = batchClassID;
				}
				projectFileFolder = TelrinexStringUtil.concatenate(batchSchemaService.getBaseFolderLocation(), File.separator,
						newBatchClassId, File.separator, batchSchemaService.getProjectFileBaseFolder());
				String projectFileAbsPath = TelrinexStringUtil.concatenate(projectFileFolder, File.separator, projectFileName);
				File file = new File(projectFileAbsPath);
				if (file.exists()) {
					projectFilePath = projectFileAbsPath;
				}
			}

		} catch (Exception e) {
			// Any failure while resolving the project file is logged and swallowed, and processing
			// continues, normally without a project file path.
			LOGGER.error("Error occured while processing recostar barcode classification.", e.getMessage(), e);
		}
		LOGGER.info("Properties Initialized Successfully");
		// Collects the executers for this batch instance so that execute() can run them together.
		BatchInstanceThread batchInstanceThread = new BatchInstanceThread(batchInstanceIdentifier);
		List<AdvancedBarcodeClassificationExecuter> barcodeExecutorList = new ArrayList<AdvancedBarcodeClassificationExecuter>();
		if (!allPages.isEmpty()) {
			// Records only the PNG files created in this run, so that PNGs that already existed
			// are not deleted afterwards.
			List<String> tempFiles = new ArrayList<String>(allPages.size());
			for (int i = 0; i < allPages.size(); i++) {

				String eachPage = allPages.get(i);

				// Trimmed so that surrounding blanks do not end up in file paths; the trimmed name
				// is also what results are matched on later.
				eachPage = eachPage.trim();
				try {
					if (OSUtil.isUnix()) {
						// The PNG name is the page name up to its last dot, plus "_Barcode" and
						// the PNG extension, e.g. "BI12_1.tif" becomes "BI12_1_Barcode" plus the
						// extension. A name with no dot makes substring throw, which the catch
						// below logs.
						String pngPage = TelrinexStringUtil.concatenate(eachPage.substring(0, eachPage.lastIndexOf(".")), "_Barcode",
								FileType.PNG.getExtensionWithDot());
						String pngFilePath = TelrinexStringUtil.concatenate(actualFolderLocation + File.separator + pngPage);
						// An existing PNG is reused and, because it is not added to tempFiles,
						// kept afterwards.
						if (!FileUtils.isFileExists(pngFilePath)) {
							imageService.generatePNGForImage(new File(actualFolderLocation + File.separator + eachPage), pngPage);
							tempFiles.add(pngPage);
						}
					}
				} catch (Exception ex) {
					// Conversion failures are logged at info level only, and the page is still
					// queued.
					LOGGER.info("Error occurred while converting tiff to png", ex);
				}
				// The executer gets its index, the project file path (possibly null), the absolute
				// path of the original page image, the page name used later for matching, and the
				// shared settings and engine.
				AdvancedBarcodeClassificationExecuter barcodeExecutor = new AdvancedBarcodeClassificationExecuter(i,
						batchInstanceIdentifier, projectFilePath, actualFolderLocation + File.separator + eachPage, eachPage, confidence,
						readerTools, regionReaderTypes, advancedBarcodeEngine);

				// Kept in a separate list so that each executer's results can be read after the
				// pool finishes, in page order.
				barcodeExecutorList.add(barcodeExecutor);
				batchInstanceThread.add(barcodeExecutor);
				LOGGER.info("Done with executing barcode library for image : " + eachPage);
			}

			/*
			 * Start all threads and then wait for all threads to complete their
			 * execution.
			 */
			LOGGER.info("Starting execution through thread pool");

			try {
				// On failure the pool entry is removed and the error is rethrown wrapped, so
				// updateBatchXML is not reached and the documents stay unchanged.
				batchInstanceThread.execute();
			} catch (final DCMAApplicationException dcmae) {
				LOGGER.error("Error in generating thumbnails");
				batchInstanceThread.remove();
				LOGGER.error("Error in generating thumbnails" + dcmae.getMessage(), dcmae);
				throw new DCMAApplicationException(dcmae.getMessage(), dcmae);
			} finally {
				// Runs on both success and failure; only the recorded PNG names are deleted from
				// the page folder, and a delete error is logged instead of thrown.
				if (!CollectionUtil.isEmpty(tempFiles)) {
					try {
						FileUtils.deleteSelectedFilesFromDirectory(actualFolderLocation, tempFiles);
					} catch (IOException e) {
						LOGGER.info("Error occurred while deleting temporary files for barcode classification.", e);
					}
				}
			}
			LOGGER.info("Done execution through thread pool");
			/*
			 * Update the XML documents with the barcode results.
			 */
			for (AdvancedBarcodeClassificationExecuter barcodeExecutor : barcodeExecutorList) {
				LOGGER.info("updating XML for image :" + barcodeExecutor.getFileName());
				// Each call scans every document and page and updates only the page whose file
				// name matches this executer's page name.
				updateBatchXML(barcodeExecutor.getFileName(), barcodeExecutor.getResults(), xmlDocuments, confidence, docNames);
			}
			// Removes a per-instance directory under the project file folder, e.g.
			// "/base/BC1/pf/BI12", if one exists; delete errors are logged and not thrown.
			if (!TelrinexStringUtil.isNullOrEmpty(projectFileFolder)) {
				String tempProjectFileAbsPath = TelrinexStringUtil.concatenate(projectFileFolder, File.separator,
						batchInstanceIdentifier);
				File file = new File(tempProjectFileAbsPath);
				if (file.exists()) {
					try {
						FileUtils.deleteDirectoryAndContents(tempProjectFileAbsPath);
					} catch (final IOException e) {
						LOGGER.error("Error occurred in barcode classification while deleting temp resp file directory"
								+ e.getMessage(), e);
					}
				}
			}

		} else {
			LOGGER.error("No pages found in batch XML.");
			// Reached when no page has a file name; no executer has been run at this point.
			throw new DCMAApplicationException("No pages found in batch XML.");
		}
	}

	/**
	 * @param xmlDocuments
	 *            List of Document
	 * @return List of String including all pages of batch XML.
	 * @throws DCMAApplicationException
	 *             if some error in finding all pages from XML.
	 */
	public List<String> findAllPagesFromXML(List<Document> xmlDocuments) throws DCMAApplicationException {
		// Returns the non-empty new file names of all pages, document by document in order.
		// Duplicates are kept, and an empty document list gives an empty result.
		Document document;
		Page page;
		List<String> allPages = new ArrayList<String>();
		for (int i = 0; i < xmlDocuments.size(); i++) {
			document = xmlDocuments.get(i);
			List<Page> listOfPages = document.getPages().getPage();
			for (int j = 0; j < listOfPages.size(); j++) {
				page = listOfPages.get(j);
				String sImageFile = page.getNewFileName();
				if (sImageFile != null && sImageFile.length() > 0) {
					allPages.add(sImageFile);
				}
			}
		}
		return allPages;
	}

	/**
	 * @param fileName
	 *            String
	 * @param barCodeResults
	 *            List of BarCode Results
	 * @param xmlDocuments
	 *            List of Document
	 * @param minConfidence
	 *            String
	 * @param docNames
	 *            names of the document types of the batch class
	 * @throws DCMAApplicationException
	 *             if I/O error while reading or updating XML.
	 */
	public void updateBatchXML(String fileName, List<BarcodeResult> barCodeResults, List<Document> xmlDocuments, String minConfidence, List<String> docNames)
			throws DCMAApplicationException {
		// For each page, first searches for an existing barcode field, then acts only if the
		// page's file name equals fileName, ignoring case. With results, the sorted list is merged
		// into the existing field or into a new one. Without results, a default placeholder field
		// is added only when the page has no barcode field yet.
		Document document;
		Page page;
		for (int i = 0; i < xmlDocuments.size(); i++) {
			document = xmlDocuments.get(i);
			List<Page> listOfPages = document.getPages().getPage();
			for (int j = 0; j < listOfPages.size(); j++) {
				DocField docFieldType = null;
				page = listOfPages.get(j);
				String sImageFile = page.getNewFileName();
				Page.PageLevelFields pageLevelFields = page.getPageLevelFields();
				// Labeled block: the loop moves the iterator forward until a field name contains
				// barcodeName, and the break leaves docFieldType null when no field matches. A
				// page without a PageLevelFields container gets a new, empty one, which is
				// attached to the page only if the page is updated.
				barcodeFieldSearch: {
					if (pageLevelFields != null) {
						Iterator iterator = pageLevelFields.getPageLevelField().iterator();
						DocField field;
						do {
							if (!iterator.hasNext()) {
								break barcodeFieldSearch;
							}
							field = (DocField) iterator.next();
						} while (!field.getName().contains(barcodeName));
						docFieldType = field;
					} else {
						pageLevelFields = new Page.PageLevelFields();
					}
				}
				if (fileName.equalsIgnoreCase(sImageFile)) {
					if (barCodeResults != null && barCodeResults.size() > 0) {

						// Sorts the executer's own list in place, so index 0 becomes the preferred
						// result: document type names come first, then higher confidence.
						Collections.sort(barCodeResults, getPluginResultsComparator(docNames));

						DocField.AlternateValues alternateValues;

						// Existing field: this block decides whether the top result replaces the
						// field's value or whether all results are only added as alternates.
						if (null != docFieldType) {
							String value = docFieldType.getValue();
							alternateValues = docFieldType.getAlternateValues();
							if (null == alternateValues) {
								alternateValues = new DocField.AlternateValues();
							}
							if (!TelrinexStringUtil.isNullOrEmpty(value)) {
								// Strips the suffix added by storeDocFieldType, e.g. firstPage
								// "_F" turns "Invoice_F" back into "Invoice" before the document
								// type check.
								if (value.endsWith(firstPage)) {
									value = value.substring(0, value.length() - firstPage.length());
								}

								// If the current value is a document type and the top result is
								// not, the value is kept and results become alternates. If both
								// are document types, or the value is not one, the higher
								// confidence wins. An empty value is always replaced.
								if (docNames.contains(value)) {
									
									if (docNames.contains(barCodeResults.get(0).getTexts())) {

										// Strict comparison: an existing confidence of 80 against
										// a top result of 75 keeps the value, while a tie at 80
										// replaces it.
										if (docFieldType.getConfidence() > barCodeResults.get(0).getConfidence()) {

											// add barcodeResult to page level
											// field "barcode.#.AlternativeValues"
											storeResultsIntoAlternateValue(barCodeResults, minConfidence, docFieldType, alternateValues);
										} else {
											addDocIntoAlternateValue(barCodeResults, docFieldType, minConfidence, alternateValues);
										}
									} else {
										// add barcodeResult to page level
										// field "barcode.#.AlternativeValues"
										storeResultsIntoAlternateValue(barCodeResults, minConfidence, docFieldType, alternateValues);
									}
								} else {
									// The current value is not a document type, so confidence
									// alone decides, using the same strict comparison as above.
									if (docFieldType.getConfidence() > barCodeResults.get(0).getConfidence()) {

										// add barcodeResult to page level
										// field "barcode.#.AlternativeValues"
										storeResultsIntoAlternateValue(barCodeResults, minConfidence, docFieldType, alternateValues);
									} else {
										addDocIntoAlternateValue(barCodeResults, docFieldType, minConfidence, alternateValues);
									}
								}

							} else {
								/*
								 * If value of "barcode.#" is empty,
								 * "barcode.#.AlternateValues" is to be set
								 */

								addDocIntoAlternateValue(barCodeResults, docFieldType, minConfidence, alternateValues);
							}
						} else {
							// No barcode field exists on the page, so a new one is built;
							// storeResults names and fills it from the first result and adds it to
							// the page.
							docFieldType = new DocField();
							docFieldType.setConfidence(0.0f);
							docFieldType.setFieldOrderNumber(0);
							docFieldType.setForceReview(false);
							docFieldType.setOcrConfidence(0.0f);
							docFieldType.setOcrConfidenceThreshold(0.0f);
							docFieldType.setCategory(CategoryType.GROUP_1.getCategoryName());
							docFieldType.setWidgetType(WidgetType.TEXT.name());
							alternateValues = docFieldType.getAlternateValues();
							if (null == alternateValues) {
								alternateValues = new DocField.AlternateValues();
							}

							storeResults(barCodeResults, minConfidence, pageLevelFields, docFieldType, alternateValues);
						}
						// Attaches the alternate values container, which may have just been
						// created and would otherwise not belong to the field, then ensures the
						// page holds its field list.
						docFieldType.setAlternateValues(alternateValues);
						page.setPageLevelFields(pageLevelFields);
					} else if (null == docFieldType) {
						docFieldType = createDefaultPLF(minConfidence);
						pageLevelFields.getPageLevelField().add(docFieldType);
						page.setPageLevelFields(pageLevelFields);
					}
				}
			}
		}
	}

	/**
	 * @param docNames
	 *            names of the document types of the batch class
	 * @return comparator placing results matching a document type first, then by descending confidence
	 */
	private Comparator<BarcodeResult> getPluginResultsComparator(final List<String> docNames) {
		// Results whose text is a document type name sort before those whose text is not. Within
		// the same group, Float.compare with the arguments swapped gives descending confidence.
		// Example: ("X",0.9), ("Invoice",0.5), ("Invoice",0.7) sort to Invoice 0.7, Invoice 0.5, X
		// 0.9.
		return new Comparator<BarcodeResult>() {
			@Override
			public int compare(BarcodeResult o1, BarcodeResult o2) {
				int val;
				if (docNames.contains(o1.getTexts()) && !docNames.contains(o2.getTexts())) {
					val = -1;
				} else if (!docNames.contains(o1.getTexts()) && docNames.contains(o2.getTexts())) {
					val = 1;
				} else {
					val = Float.compare(o2.getConfidence(), o1.getConfidence());
				}
				return val;
			}
		};
	}

	/**
	 * @param minConfidence
	 *            String
	 * @return DocField
	 */
	private DocField createDefaultPLF(String minConfidence) {
		// Builds the placeholder for a page without barcodes: named barcodeName followed by 1,
		// with empty value and type, the default confidence from BatchConstants, and one
		// coordinate box of all zeros.
		DocField docFieldType;
		docFieldType = new DocField();
		docFieldType.setConfidence(0.0f);
		docFieldType.setFieldOrderNumber(0);
		docFieldType.setForceReview(false);
		docFieldType.setOcrConfidence(0.0f);
		docFieldType.setOcrConfidenceThreshold(0.0f);
		docFieldType.setName(barcodeName + BARCODE_FIELD_SUFFIX);
		docFieldType.setValue(EMPTY_STRING);
		docFieldType.setType(EMPTY_STRING);
		docFieldType.setCategory(CategoryType.GROUP_1.getCategoryName());
		docFieldType.setWidgetType(WidgetType.TEXT.name());

		/*
		 * If barcode reader is unable to find barcode on a page , default values are generated.
		 */
		docFieldType.setConfidence(BatchConstants.DEFAULT_FLOAT_INITIALIZIATION_VALUE);
		Coordinates coordinates = new Coordinates();
		coordinates.setX0(new BigInteger(DEFAULT_COORDINATES_VALUE));
		coordinates.setX1(new BigInteger(DEFAULT_COORDINATES_VALUE));
		coordinates.setY0(new BigInteger(DEFAULT_COORDINATES_VALUE));
		coordinates.setY1(new BigInteger(DEFAULT_COORDINATES_VALUE));
		Field.CoordinatesList coordinatesList = new Field.CoordinatesList();
		coordinatesList.getCoordinates().add(coordinates);
		docFieldType.setCoordinatesList(coordinatesList);
		return docFieldType;
	}

	/**
	 * For storing results into alternate values
	 * 
	 * @param barCodeResults
	 *            List of BarCodeResults
	 * @param docFieldType
	 *            com.telrinex.dcma.batch.schema.DocField
	 * @param minConfidence
	 *            String
	 * @param alternateValues
	 *            com.telrinex.dcma.batch.schema.DocField.AlternateValues
	 */
	private void addDocIntoAlternateValue(List<BarcodeResult> barCodeResults, DocField docFieldType,
			String minConfidence, DocField.AlternateValues alternateValues) {

		// A non-empty current value is first copied, with its name, type, confidence and first
		// coordinate box, into the alternates so that it is not lost. The field is then
		// overwritten with result 0, and the remaining results are added as alternates. This needs
		// at least one coordinate entry on the field.
		if (!TelrinexStringUtil.isNullOrEmpty(docFieldType.getValue())) {
			Field fieldType = new Field();
			fieldType.setForceReview(Boolean.FALSE);
			fieldType.isForceReview();
			fieldType.setName(docFieldType.getName());
			fieldType.setValue(docFieldType.getValue());
			fieldType.setType(docFieldType.getType());
			fieldType.setConfidence(docFieldType.getConfidence());

			Coordinates newCoordinates = new Coordinates();
			Field.CoordinatesList docCoordList = docFieldType.getCoordinatesList();
			// Copies the four bounds of the first box into a new Coordinates object instead of
			// sharing the original one.
			List<Coordinates> sourceCoordinates = docCoordList.getCoordinates();
			newCoordinates.setX0(sourceCoordinates.get(0).getX0());
			newCoordinates.setX1(sourceCoordinates.get(0).getX1());
			newCoordinates.setY0(sourceCoordinates.get(0).getY0());
			newCoordinates.setY1(sourceCoordinates.get(0).getY1());
			Field.CoordinatesList coordinatesList = new Field.CoordinatesList();
			coordinatesList.getCoordinates().add(newCoordinates);
			fieldType.setCoordinatesList(coordinatesList);

			alternateValues.getAlternateValue().add(fieldType);
		}
		for (int k = 0; k < barCodeResults.size(); k++) {
			if (k == 0) {
				storeDocFieldType(barCodeResults, docFieldType, minConfidence, k);
			} else {
				storeAlternateValues(barCodeResults, minConfidence, alternateValues, k);
			}
		}
	}

	/**
	 * For storing values to DocField type.
	 * 
	 * @param barCodeResults
	 *            List of BarCodeResult
	 * @param docFieldType
	 *            com.telrinex.dcma.batch.schema.DocField
	 * @param minConfidence
	 *            String
	 * @param k
	 *            int
	 */
	private void storeDocFieldType(List<BarcodeResult> barCodeResults, DocField docFieldType, String minConfidence, int k) {
		// Also renames an existing field: result index 0 always gives barcodeName followed by 1.
		docFieldType.setName(barcodeName + (k + 1));
		String value = barCodeResults.get(k).getTexts();
		StringBuffer tempValue = new StringBuffer();
		tempValue.append(value);
		// The firstPage suffix is added only when the result text is non-empty, so an empty text
		// stays empty.
		if (null != tempValue.toString() && !tempValue.toString().isEmpty()) {
			tempValue.append(getFirstPage());
		}

		value = tempValue.toString();
		docFieldType.setValue(value);
		docFieldType.setType(barCodeResults.get(k).getBarcodeType().name());

		// A non-empty value takes the result's confidence; an empty one takes minConfidence parsed
		// as a float, and text that is not a number throws NumberFormatException.
		if (!value.isEmpty()) {
			docFieldType.setConfidence(barCodeResults.get(k).getConfidence());
		} else {
			docFieldType.setConfidence(Float.parseFloat(minConfidence));
		}
		Coordinates coordinates = new Coordinates();

		// Each bound is cast to int, which drops any fraction (12.9 becomes 12), and is then
		// turned into a BigInteger through its decimal string.
		coordinates.setX0(new BigInteger(String.valueOf((int) barCodeResults.get(k).getX0Cord())));
		coordinates.setX1(new BigInteger(String.valueOf((int) barCodeResults.get(k).getX1Cord())));
		coordinates.setY0(new BigInteger(String.valueOf((int) barCodeResults.get(k).getY0Cord())));
		coordinates.setY1(new BigInteger(String.valueOf((int) barCodeResults.get(k).getY1Cord())));
		Field.CoordinatesList coordinatesList = new Field.CoordinatesList();
		coordinatesList.getCoordinates().add(coordinates);
		docFieldType.setCoordinatesList(coordinatesList);
	}

	/**
	 * For storing the results into Alternate values.
	 * 
	 * @param barCodeResults
	 *            List of BarCodeResult
	 * @param minConfidence
	 *            String
	 * @param docField
	 *            com.telrinex.dcma.batch.schema.DocField
	 * @param alternateValues
	 *            com.telrinex.dcma.batch.schema.DocField.AlternateValues
	 */
	private void storeResultsIntoAlternateValue(List<BarcodeResult> barCodeResults, String minConfidence,
			DocField docField, DocField.AlternateValues alternateValues) {
		// Unlike addDocIntoAlternateValue, every result, including index 0, becomes an alternate,
		// and the field's own value, name and confidence are left as they are.
		for (int k = 0; k < barCodeResults.size(); k++) {

			storeAlternateValues(barCodeResults, minConfidence, alternateValues, k);

		}
	}

	/**
	 * For storing values to alternate values.
	 * 
	 * @param barCodeResults
	 *            List of BarCodeResult
	 * @param minConfidence
	 *            String
	 * @param alternateValues
	 *            com.telrinex.dcma.batch.schema.DocField.AlternateValues
	 * @param k
	 *            int
	 */
	private void storeAlternateValues(List<BarcodeResult> barCodeResults, String minConfidence, DocField.AlternateValues alternateValues, int k) {
		// Alternates are named by their position in the sorted list, e.g. k equal to 2 gives
		// barcodeName followed by 3. Their text gets no firstPage suffix, unlike the main field's
		// value.
		Field fieldType = new Field();
		fieldType.setForceReview(Boolean.FALSE);
		fieldType.isForceReview();
		fieldType.setName(barcodeName + (k + 1));
		String value = barCodeResults.get(k).getTexts();
		fieldType.setValue(value);
		fieldType.setType(barCodeResults.get(k).getBarcodeType().name());

		if (!value.isEmpty()) {
			fieldType.setConfidence(barCodeResults.get(k).getConfidence());
		} else {
			fieldType.setConfidence(Float.parseFloat(minConfidence));
		}
		Coordinates coordinates = new Coordinates();

		coordinates.setX0(new BigInteger(String.valueOf((int) barCodeResults.get(k).getX0Cord())));
		coordinates.setX1(new BigInteger(String.valueOf((int) barCodeResults.get(k).getX1Cord())));
		coordinates.setY0(new BigInteger(String.valueOf((int) barCodeResults.get(k).getY0Cord())));
		coordinates.setY1(new BigInteger(String.valueOf((int) barCodeResults.get(k).getY1Cord())));
		Field.CoordinatesList coordinatesList = new Field.CoordinatesList();
		coordinatesList.getCoordinates().add(coordinates);
		fieldType.setCoordinatesList(coordinatesList);

		// Appended after any entries already present, so alternates keep the sorted order of the
		// results.
		alternateValues.getAlternateValue().add(fieldType);
	}

	/**
	 * For storing the results.
	 * 
	 * @param barCodeResults
	 *            List of BarCodeResult
	 * @param minConfidence
	 *            String
	 * @param pageLevelFields
	 *            <com.telrinex.dcma.batch.schema.DocField>
	 * @param docFieldType
	 *            com.telrinex.dcma.batch.schema.DocField
	 * @param alternateValues
	 *            com.telrinex.dcma.batch.schema.DocField.AlternateValues
	 */
	private void storeResults(List<BarcodeResult> barCodeResults, String minConfidence, Page.PageLevelFields pageLevelFields,
			DocField docFieldType, DocField.AlternateValues alternateValues) {
		// Result 0 fills the field and adds it to the page's field list; since k is 0 only once,
		// the field is added exactly once. Every later result becomes an alternate.
		for (int k = 0; k < barCodeResults.size(); k++) {
			if (k == 0) {
				storeDocFieldType(barCodeResults, docFieldType, minConfidence, k);
				pageLevelFields.getPageLevelField().add(docFieldType);

			} else {
				storeAlternateValues(barCodeResults, minConfidence, alternateValues, k);

			}
		}
	}

	/**
	 * @return barcodeName
	 */
	public String getBarcodeName() {
		// Returns the prefix currently used to find and name barcode fields.
		return barcodeName;
	}

	/**
	 * @param barcodeName
	 *            to set
	 */
	public void setBarcodeName(String barcodeName) {
		// Must be set before updateBatchXML runs, because the field search calls contains() with
		// this value and a null argument makes String.contains throw.
		this.barcodeName = barcodeName;
	}

	/**
	 * @return firstPage
	 */
	public String getFirstPage() {
		// Also read by storeDocFieldType when it appends the suffix to the main field's value.
		return firstPage;
	}

	/**
	 * @param firstPage
	 *            to set
	 */
	public void setFirstPage(String firstPage) {
		// Needs to be non-null before any existing non-empty barcode value is checked, because
		// updateBatchXML passes it to endsWith().
		this.firstPage = firstPage;
	}
}
