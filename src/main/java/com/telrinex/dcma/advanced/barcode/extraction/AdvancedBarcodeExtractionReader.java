/*
 * Reads barcode values from page images and turns them into document level fields, choosing, for
 * each field type, the value whose position lies nearest the configured barcode location. There
 * are three entry points: batch-instance runs, batch-class runs and single-image web requests.
 * Each is gated by the plugin's SWITCH property and funnels into one
 * AdvancedBarcodeExtractionExecutor per page. Executors either run on a BatchInstanceThread pool
 * or are seeded from existing page level fields, then updateBatchXML folds their results into
 * DocFields. The barcodeName and firstPage fields are shared by every call on the instance and
 * must be set before the page-level import paths run.
 */
package com.telrinex.dcma.advanced.barcode.extraction;

import com.telrinex.dcma.advanced.barcode.BarcodeRegion;
import com.telrinex.dcma.advanced.barcode.BarcodeResult;
import com.telrinex.dcma.advanced.barcode.BarcodeType;
import com.telrinex.dcma.advanced.barcode.engine.AdvancedBarcodeEngine;
import com.telrinex.dcma.batch.constant.BatchConstants;
import com.telrinex.dcma.batch.dao.impl.BatchPluginPropertyContainer.BatchPlugin;
import com.telrinex.dcma.batch.dao.impl.BatchPluginPropertyContainer.BatchPluginConfiguration;
import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.Coordinates;
import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.batch.schema.DocField.AlternateValues;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.Document.DocumentLevelFields;
import com.telrinex.dcma.batch.schema.Field;
import com.telrinex.dcma.batch.schema.Field.CoordinatesList;
import com.telrinex.dcma.batch.schema.Page;
import com.telrinex.dcma.batch.schema.Page.PageLevelFields;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.batch.service.PluginPropertiesService;
import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.core.common.CategoryType;
import com.telrinex.dcma.core.common.FileType;
import com.telrinex.dcma.core.component.ICommonConstants;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.core.threadpool.BatchInstanceThread;
import com.telrinex.dcma.da.domain.BatchClass;
import com.telrinex.dcma.da.domain.DocumentType;
import com.telrinex.dcma.da.domain.FieldType;
import com.telrinex.dcma.da.domain.FieldTypeBarcode;
import com.telrinex.dcma.da.id.BatchInstanceID;
import com.telrinex.dcma.da.service.BatchClassService;
import com.telrinex.dcma.da.service.FieldTypeService;
import com.telrinex.dcma.imagemagick.service.ImageProcessService;
import com.telrinex.dcma.shared.util.StringUtils;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.FileUtils;
import com.telrinex.dcma.util.OSUtil;
import com.telrinex.dcma.util.PDFUtil;
import com.telrinex.dcma.util.TIFFUtil;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * Class for extraction of Barcode from batch xml documents.
 * 
 */
@Component
public class AdvancedBarcodeExtractionReader implements ICommonConstants {

	/**
	 * Name of Advanced Barcode Extraction plugin.
	 */
	private static final String BARCODE_EXTRACTION_PLUGIN = "ADVANCED_BARCODE_EXTRACTION";

	/**
	 * batchSchemaService Service to perform updation of batch.
	 */
	@Autowired
	private BatchSchemaService batchSchemaService;

	/**
	 * fieldTypeService.
	 */
	@Autowired
	@Qualifier("fieldTypeService")
	private FieldTypeService fieldTypeService;

	/**
	 * engine Advanced Engine.
	 */
	@Autowired
	private AdvancedBarcodeEngine advancedBarcodeEngine;

	/**
	 * pluginPropertiesService.
	 */

	@Autowired
	@Qualifier(value = "batchInstancePluginPropertiesService")
	private PluginPropertiesService pluginPropertiesService;

	/**
	 * Class-level property source, used when the caller passes a batch class identifier rather
	 * than a batch instance identifier (readBarcodeForExtraction and readBarcodeForWebService).
	 */
	@Autowired
	@Qualifier(value = "batchClassPluginPropertiesService")
	private PluginPropertiesService batchClassPluginPropertiesService;

	/**
	 * batchClassService.
	 */
	@Autowired
	private BatchClassService batchClassService;

	/**
	 * imageProcessService.
	 */
	@Autowired
	private ImageProcessService imageProcessService;

	/**
	 * Stores default coordinates.
	 */
	public static final String DEFAULT_COORDINATES_VALUE = "0";

	/**
	 * LOGGER logger.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(AdvancedBarcodeExtractionReader.class);

	/**
	 * SWITCH variable.
	 */
	private static final String SWITCH_ON = "ON";

	/**
	 * barCode Name.
	 */
	private transient String barcodeName;

	/**
	 * First Page.
	 */
	private transient String firstPage;

	/**
	 * @return the batchSchemaService
	 */
	public BatchSchemaService getBatchSchemaService() {
		return batchSchemaService;
	}

	/**
	 * Sets the substring that page level field names must contain to be imported as barcode
	 * results; it must be non-null before any import path runs, because String.contains throws on
	 * a null argument.
	 */
	public void setBarcodeName(String barcodeName) {
		this.barcodeName = barcodeName;
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(this.barcodeName);
		}
	}

	public final String getFirstPage() {
		return firstPage;
	}

	/**
	 * Sets the literal text that createNewBarcodeResult strips from every imported value; it must
	 * be set before importing, for the same reason as barcodeName.
	 */
	public final void setFirstPage(String firstPage) {
		this.firstPage = firstPage;
	}

	/**
	 * Method to set the BatchSchemaService instance.
	 * 
	 * @param batchSchemaService {@link BatchSchemaService}
	 */
	public void setBatchSchemaService(BatchSchemaService batchSchemaService) {
		this.batchSchemaService = batchSchemaService;
	}

	/**
	 * Getter method for {@link #pluginPropertiesService}.
	 * 
	 * @return {@link PluginPropertiesService}
	 */
	public PluginPropertiesService getPluginPropertiesService() {
		return pluginPropertiesService;
	}

	/**
	 * Setter method for {@link #pluginPropertiesService}.
	 * 
	 * @param pluginPropertiesService {@link PluginPropertiesService}
	 */
	public void setPluginPropertiesService(PluginPropertiesService pluginPropertiesService) {
		this.pluginPropertiesService = pluginPropertiesService;
	}

	/**
	 * The plug-in ADVANCED_BARCODE_EXTRACTION as the workflow calls it: {@link #readBarcode(String, String)}.
	 * 
	 * @param batchInstanceID {@link BatchInstanceID} the batch instance
	 * @param pluginName {@link String} the plug-in's name
	 * @throws DCMAApplicationException if an application level error occurs
	 */
	public void readBarcode(final BatchInstanceID batchInstanceID, final String pluginName) throws DCMAApplicationException {
		// Unwraps the ID object and runs the string-based variant, so both workflow signatures
		// behave identically.
		readBarcode(batchInstanceID.getID(), pluginName);
	}

	/**
	 * Calls the advanced barcode extraction plugin and updates the batch xml file with the extracted fields for the batch currently
	 * being executed.
	 * 
	 * @param batchInstanceIdentifier Identifier of the batch currently being executed.
	 * @param pluginName {@link String}
	 * @throws DCMAApplicationException If any exception occurs during the processing.
	 */
	public void readBarcode(final String batchInstanceIdentifier, final String pluginName) throws DCMAApplicationException {

		// Reads the switch from batch-instance properties; only "ON" in any letter case enables
		// extraction, and a null or any other value falls through to the skip branch.
		String switchValue = pluginPropertiesService.getPropertyValue(batchInstanceIdentifier, BARCODE_EXTRACTION_PLUGIN,
				AdvancedBarcodeExtractionProperties.SWITCH);

		if (SWITCH_ON.equalsIgnoreCase(switchValue)) {
			LOGGER.info("Started Processing image at " + (new Date()));
			// The working folder is the local folder location plus the instance identifier. Both
			// flags are passed as true, but dependsOnClassification is narrowed again inside
			// extractBarcodes by the reader plugin's own switch.
			String actualFolderLocation = batchSchemaService.getLocalFolderLocation() + File.separator + batchInstanceIdentifier;
			Batch batch = batchSchemaService.getBatch(batchInstanceIdentifier);
			extractBarcodes(batchInstanceIdentifier, actualFolderLocation, batch, pluginPropertiesService, true, true);
		} else {
			LOGGER.info("Skipping barcode Extraction. Switch set as off.");
		}
	}

	/**
	 * Runs the same extraction against batch-class properties on a caller-supplied folder;
	 * isBatchExecution is false, so field types come from fieldTypeService and the batch is never
	 * persisted here.
	 */
	public void readBarcodeForExtraction(final String batchClassIdentifier, final String folderLocation, final Batch batch,
			boolean dependsOnClassification) throws DCMAApplicationException {

		final String switchValue = batchClassPluginPropertiesService.getPropertyValue(batchClassIdentifier, BARCODE_EXTRACTION_PLUGIN,
				AdvancedBarcodeExtractionProperties.SWITCH);
		if (SWITCH_ON.equalsIgnoreCase(switchValue)) {
			LOGGER.info("Started Processing image at " + (new Date()));
			extractBarcodes(batchClassIdentifier, folderLocation, batch, batchClassPluginPropertiesService, false,
					dependsOnClassification);
		} else {
			LOGGER.info("Skipping barcode Extraction. Switch set as off.");
		}
	}

	/**
	 * Extracts barcode document level fields for the given image using the batch class configuration.
	 * 
	 * @param batchIdentifier
	 * @param folderLocation
	 * @param imageName
	 * @param docType
	 * @return extracted document level fields
	 * @throws DCMAException
	 */
	public List<DocField> readBarcodeForWebService(final String batchIdentifier, final String folderLocation,
			final List<String> imageName, final String docType) throws DCMAException {

		// Stays null when the plugin is not configured for the batch class or the switch is off,
		// so callers receive null rather than an empty list.
		List<DocField> updtDocFdTyList = null;
		BatchPlugin plugin = batchClassPluginPropertiesService.getPluginProperties(batchIdentifier, BARCODE_EXTRACTION_PLUGIN);
		if (null != plugin) {
			String switchValue = plugin.getPluginConfiguration(AdvancedBarcodeExtractionProperties.SWITCH).getValue();

			if (SWITCH_ON.equalsIgnoreCase(switchValue)) {
				LOGGER.info("Started Processing image at " + (new Date()));

				// The requested document type must match, case-sensitively, the name of one of the
				// batch class's document types; otherwise a DCMAException is thrown before any
				// file is touched.
				BatchClass batchClass = batchClassService.getBatchClassByIdentifier(batchIdentifier);
				List<DocumentType> validDocTypeList = batchClass.getDocumentTypes();
				boolean isValidDocType = false;
				for (DocumentType documentType : validDocTypeList) {
					String docTypeName = documentType.getName();
					if (docTypeName.equals(docType)) {
						isValidDocType = true;
						break;
					}
				}
				if (!isValidDocType) {
					throw new DCMAException("Document type is not valid");
				}

				String projectFileName = null;
				String projectFilePath = null;
				String projectFileFolder = null;
				LOGGER.info("Initializing properties...");

				String readerTypes = batchClassPluginPropertiesService.getPropertyValue(batchIdentifier, BARCODE_EXTRACTION_PLUGIN,
						AdvancedBarcodeExtractionProperties.READER_TOOLS);
				String minConfidence = batchClassPluginPropertiesService.getPropertyValue(batchIdentifier, BARCODE_EXTRACTION_PLUGIN,
						AdvancedBarcodeExtractionProperties.MIN_CONFIDENCE);
				BatchPluginConfiguration[] regionProperties = batchClassPluginPropertiesService.getPluginProperties(batchIdentifier,
						BARCODE_EXTRACTION_PLUGIN, AdvancedBarcodeExtractionProperties.REGION);

				LOGGER.info("Properties Initialized Successfully");

				try {
					// The optional project file comes from the RECOSTAR_HOCR plugin. Its path is
					// base folder / identifier / project base folder / file name, and it is kept
					// only if the file exists, so projectFilePath stays null otherwise. Lookup
					// errors are logged and swallowed.
					BatchPlugin pluginProperties = batchClassPluginPropertiesService.getPluginProperties(batchIdentifier,
							"RECOSTAR_HOCR");
					if (null != pluginProperties) {
						BatchPluginConfiguration pluginConfiguration = pluginProperties
								.getPluginConfiguration(AdvancedBarcodeExtractionProperties.RECOSTAR_PROJECT_FILE);
						if (null != pluginConfiguration) {
							projectFileName = pluginConfiguration.getValue();
						}
					}
					if (!TelrinexStringUtil.isNullOrEmpty(projectFileName) && null != batchSchemaService) {
						projectFileFolder = TelrinexStringUtil.concatenate(batchSchemaService.getBaseFolderLocation(), File.separator,
								batchIdentifier, File.separator, batchSchemaService.getProjectFileBaseFolder());
						String projectFileAbsPath = TelrinexStringUtil.concatenate(projectFileFolder, File.separator, projectFileName);
						File file = new File(projectFileAbsPath);
						if (file.exists()) {
							projectFilePath = projectFileAbsPath;
						}
					}
				} catch (Exception e) {
					LOGGER.error("Error occured while processing recostar barcode extraction.", e.getMessage(), e);
				}

				// One pool, keyed by the identifier, collects every page executor so they run
				// together in executeUpdateDocField.
				BatchInstanceThread batchInstanceThread = new BatchInstanceThread<AdvancedBarcodeExtractionExecutor>(batchIdentifier);

				// Only the first listed image is split into single pages inside folderLocation,
				// and this must happen before the folder listing below so that the split pages are
				// picked up.
				breakImage(batchIdentifier, imageName.get(0), folderLocation);
				List<AdvancedBarcodeExtractionExecutor> barcodeExecutorList = new ArrayList<AdvancedBarcodeExtractionExecutor>();
				List<String> types = new ArrayList<String>(2);
				types.add(FileType.TIF.getExtension());
				types.add(FileType.TIFF.getExtension());
				List<String> fileNamesOfTypesFromFolder = null;
				List<String> tempFiles = new ArrayList<String>();
				try {
					try {
						// Every .tif/.tiff in the folder gets an executor, not only the requested
						// image; count gives each one a running index starting at 0.
						fileNamesOfTypesFromFolder = FileUtils.getFileNamesOfTypesFromFolder(folderLocation, types);
						int count = 0;
						for (final String page : fileNamesOfTypesFromFolder) {
							try {
								// On Unix a PNG copy named after the page with "_Barcode" (for
								// example p1.tif gives p1_Barcode.png) is generated beside it if
								// absent. Only copies created here go into tempFiles, so
								// pre-existing PNGs are never deleted. A conversion failure is
								// logged and the executor is still created.
								if (OSUtil.isUnix()) {
									String pngPage = TelrinexStringUtil.concatenate(
											page.substring(0, page.lastIndexOf(".")), "_Barcode",
											FileType.PNG.getExtensionWithDot());
									String pngFilePath = TelrinexStringUtil.concatenate(folderLocation + File.separator + pngPage);
									if (!FileUtils.isFileExists(pngFilePath)) {
										imageProcessService.generatePNGForImage(new File(folderLocation + File.separator + page),
												pngPage);
										tempFiles.add(pngPage);
									}
								}
							} catch (Exception ex) {
								LOGGER.error("Error occurred while converting tiff to png in barcode extraction", ex);
							}
							LOGGER.info("Calling Advanced Barcode Extraction library for image :" + page);
							// No Page object and dependsOnClassification false, so results carry
							// an empty page identifier and no page-level import takes place.
							AdvancedBarcodeExtractionExecutor barcodeExecutor = new AdvancedBarcodeExtractionExecutor(count,
									batchIdentifier, projectFilePath, folderLocation + File.separator + page, page, readerTypes,
									regionProperties, advancedBarcodeEngine, null, docType, false);
							barcodeExecutor.setConfidence(minConfidence);
							barcodeExecutorList.add(barcodeExecutor);
							batchInstanceThread.add(barcodeExecutor);
							count++;
						}

						// Runs the pool and builds the fields with no batch, so nothing is written
						// to a batch xml.
						updtDocFdTyList = executeUpdateDocField(batchIdentifier, updtDocFdTyList, minConfidence, batchInstanceThread,
								barcodeExecutorList);
						// Removes the per-identifier working directory under the project file
						// folder once extraction is done; a delete failure is only logged.
						if (!TelrinexStringUtil.isNullOrEmpty(projectFileFolder)) {
							String tempProjectFileAbsPath = TelrinexStringUtil.concatenate(projectFileFolder, File.separator,
									batchIdentifier);
							File file = new File(tempProjectFileAbsPath);
							if (file.exists()) {
								try {
									FileUtils.deleteDirectoryAndContents(tempProjectFileAbsPath);
								} catch (IOException e) {
									LOGGER.error("Error occurred while deleting temp resp file directory" + e.getMessage(), e);
								}
							}
						}
					} catch (IOException exception) {
						// Folder listing failures and any NumberFormatException raised while
						// executing or building fields are rethrown as DCMAException with a fixed
						// message.
						LOGGER.error("Exception occurred while getting images" + exception);
						throw new DCMAException("Exception occurred while getting images");
					} catch (NumberFormatException exception) {
						LOGGER.error("Exception occurred while formatting confidence" + exception);
						throw new DCMAException("Exception occurred while formatting confidence");
					}
				} finally {
					// Runs even when extraction throws, deleting only the PNG copies this call
					// generated.
					if (!CollectionUtil.isEmpty(tempFiles)) {
						try {
							FileUtils.deleteSelectedFilesFromDirectory(folderLocation, tempFiles);
						} catch (IOException e) {
							LOGGER.info("Error occurred while deleting temporary files for barcode extraction.", e);
						}
					}
				}

			} else {
				LOGGER.info("Skipping barcode Extraction. Switch set as off.");
			}
		}
		return updtDocFdTyList;
	}

	/**
	 * The pool must finish before results are read. On a pool failure it is removed and the error
	 * is rethrown as DCMAException. The incoming list argument is replaced by the result of
	 * updateBatchXML, which is called with a null batch and isBatchExecution false, so field types
	 * are loaded by document type name for the batch class.
	 */
	private List<DocField> executeUpdateDocField(final String batchIdentifier, List<DocField> updtDocFdTyList,
			String minConfidence, BatchInstanceThread batchInstanceThread, List<AdvancedBarcodeExtractionExecutor> barcodeExecutorList)
			throws DCMAException {
		try {
			LOGGER.info("Starting execution through thread pool");
			batchInstanceThread.execute();
			LOGGER.info("Done execution through thread pool");
		} catch (DCMAApplicationException dcmae) {
			LOGGER.error("Error in barcode extraction threadpool" + dcmae.getMessage(), dcmae);
			batchInstanceThread.remove();
			throw new DCMAException(dcmae.getMessage(), dcmae);
		}

		try {
			updtDocFdTyList = updateBatchXML(barcodeExecutorList, null, minConfidence, batchIdentifier, false);
		} catch (DCMAApplicationException dcmae) {
			LOGGER.error("Error in batch updation" + dcmae.getMessage(), dcmae);
			batchInstanceThread.remove();
			throw new DCMAException(dcmae.getMessage(), dcmae);
		}
		return updtDocFdTyList;
	}

	/**
	 * Shared by the batch-instance and batch-class paths. It builds per-document executor lists,
	 * runs or seeds them, turns each list into document level fields, and maps those back onto the
	 * batch documents.
	 */
	private void extractBarcodes(String batchInstanceIdentifier, String actualFolderLocation, Batch batch,
			PluginPropertiesService propertyService, boolean isBatchExecution, boolean dependsOnClassification)
			throws DCMAApplicationException {
		String importConfig = propertyService.getPropertyValue(batchInstanceIdentifier, BARCODE_EXTRACTION_PLUGIN,
				AdvancedBarcodeExtractionProperties.IMPORT_CONFIG);

		// The classification reader plugin's READER_SWITCH defaults to "OFF" when the plugin or
		// its configuration is missing.
		BatchPlugin classifyPlugin = propertyService.getPluginProperties(batchInstanceIdentifier, "ADVANCED_BARCODE_READER");
		String classificationSwitch = "OFF";
		if (null != classifyPlugin) {
			BatchPluginConfiguration pluginConfiguration = classifyPlugin
					.getPluginConfiguration(AdvancedBarcodeExtractionProperties.READER_SWITCH);
			if (null != pluginConfiguration) {
				classificationSwitch = pluginConfiguration.getValue();
			}
		}

		// Classification is used only if the caller asked for it and the reader switch is ON; for
		// example, caller true with the switch missing gives "OFF" and therefore false.
		dependsOnClassification = dependsOnClassification && SWITCH_ON.equalsIgnoreCase(classificationSwitch);

		boolean importFromXML = false;
		String projectFileName = null;
		String projectFilePath = null;
		String projectFileFolder = null;

		// Import mode needs both classification and IMPORT_CONFIG ON; in that mode the engine
		// never runs and results are copied from page level fields.
		if (dependsOnClassification && SWITCH_ON.equalsIgnoreCase(importConfig)) {
			importFromXML = true;
			LOGGER.info("Importing values extracted from barcode classification plugin");
		}

		LOGGER.info("Initializing properties...");

		String readerTypes = propertyService.getPropertyValue(batchInstanceIdentifier, BARCODE_EXTRACTION_PLUGIN,
				AdvancedBarcodeExtractionProperties.READER_TOOLS);
		String minConfidence = propertyService.getPropertyValue(batchInstanceIdentifier, BARCODE_EXTRACTION_PLUGIN,
				AdvancedBarcodeExtractionProperties.MIN_CONFIDENCE);
		BatchPluginConfiguration[] regionProperties = propertyService.getPluginProperties(batchInstanceIdentifier,
				BARCODE_EXTRACTION_PLUGIN, AdvancedBarcodeExtractionProperties.REGION);

		LOGGER.info("Properties Initialized Successfully");
		String batchClassIdentifier;
		// For batch execution the class identifier comes from the batch; otherwise the passed
		// identifier already is the class identifier. It is used only to locate the project file
		// folder.
		if (isBatchExecution) {
			batchClassIdentifier = batch.getBatchClassIdentifier();
		} else {
			batchClassIdentifier = batchInstanceIdentifier;
		}
		try {
			BatchPlugin pluginProperties = propertyService.getPluginProperties(batchInstanceIdentifier, "RECOSTAR_HOCR");
			if (null != pluginProperties) {
				BatchPluginConfiguration pluginConfiguration = pluginProperties
						.getPluginConfiguration(AdvancedBarcodeExtractionProperties.RECOSTAR_PROJECT_FILE);
				if (null != pluginConfiguration) {
					projectFileName = pluginConfiguration.getValue();
				}
			}
			if (!TelrinexStringUtil.isNullOrEmpty(projectFileName) && null != batchSchemaService) {
				projectFileFolder = TelrinexStringUtil.concatenate(batchSchemaService.getBaseFolderLocation(), File.separator,
						batchClassIdentifier, File.separator, batchSchemaService.getProjectFileBaseFolder());
				String projectFileAbsPath = TelrinexStringUtil.concatenate(projectFileFolder, File.separator, projectFileName);
				File file = new File(projectFileAbsPath);
				if (file.exists()) {
					projectFilePath = projectFileAbsPath;
				}
			}
		} catch (Exception e) {
			LOGGER.error("Error occured while processing recostar barcode extraction.", e.getMessage(), e);
		}

		BatchInstanceThread batchInstanceThread = new BatchInstanceThread<AdvancedBarcodeExtractionExecutor>(
				batchInstanceIdentifier);
		// Holds one list per document in the same order as xmlDocuments, including empty lists for
		// documents without pages, so indexes line up with the size check in
		// documentLevelFieldsMapping.
		List<List<AdvancedBarcodeExtractionExecutor>> barcodeDOCExecutorList = new ArrayList<List<AdvancedBarcodeExtractionExecutor>>();
		List<Document> xmlDocuments = batch.getDocuments().getDocument();
		if (null != xmlDocuments && !xmlDocuments.isEmpty()) {
			// Records whether any executor was queued, so the pool is executed only when there is
			// work.
			boolean executerExecution = false;
			// The index runs across all documents rather than restarting for each one.
			int count = 0;
			List<String> tempFiles = new ArrayList<String>();
			try {
				for (Document document : xmlDocuments) {
					List<AdvancedBarcodeExtractionExecutor> barcodeExecutorList = new ArrayList<AdvancedBarcodeExtractionExecutor>();
					barcodeDOCExecutorList.add(barcodeExecutorList);
					List<Page> listOfPages = document.getPages().getPage();
					if (null != listOfPages && !listOfPages.isEmpty()) {
						for (Page page : listOfPages) {
							String sImageFile = page.getNewFileName();
							// Pages without a new file name get no executor at all.
							if (sImageFile != null && !sImageFile.isEmpty()) {

								String eachPage = sImageFile;
								eachPage = eachPage.trim();
								boolean isFileValid = true;
								// file validation needs to be handled here for
								// Windows O.S.
								try {
									if (OSUtil.isUnix()) {
										String pngPage = TelrinexStringUtil.concatenate(
												eachPage.substring(0, eachPage.lastIndexOf(".")), "_Barcode",
												FileType.PNG.getExtensionWithDot());
										String pngFilePath = TelrinexStringUtil.concatenate(actualFolderLocation + File.separator
												+ pngPage);
										if (!FileUtils.isFileExists(pngFilePath)) {
											imageProcessService.generatePNGForImage(new File(actualFolderLocation + File.separator
													+ eachPage), pngPage);
											tempFiles.add(pngPage);
										}
									}
								} catch (Exception ex) {
									LOGGER.error("Error occurred while converting tiff to png in barcode extraction", ex);
								}
								LOGGER.info("Calling Advanced Barcode Extraction library for image :" + eachPage);
								// Each executor is tied to its Page and its document type;
								// updateBatchXML later uses the type to load field types and the
								// Page to stamp the page identifier.
								AdvancedBarcodeExtractionExecutor barcodeExecutor = new AdvancedBarcodeExtractionExecutor(count,
										batchInstanceIdentifier, projectFilePath, actualFolderLocation + File.separator + eachPage,
										eachPage, readerTypes, regionProperties, advancedBarcodeEngine, page, document.getType(),
										dependsOnClassification);
								count++;
								barcodeExecutor.setConfidence(minConfidence);
								barcodeExecutorList.add(barcodeExecutor);
								// In import mode results come straight from page level fields and
								// the executor is never queued.
								if (importFromXML) {
									updateDocLevelFieldsFromXML(barcodeExecutor, page.getPageLevelFields());
								} else {
									// With classification on, results are first seeded from page
									// level fields filtered by region; the executor then reports
									// whether it still needs an engine run.
									if (dependsOnClassification) {
										fetchPageLevelFieldForRegion(barcodeExecutor, page);
									}
									if (barcodeExecutor.executorExecutionRequired()) {
										batchInstanceThread.add(barcodeExecutor);
										executerExecution = true;
									}
								}
								LOGGER.info("Done with Zxing library for image : " + eachPage);
							}
						}
					} else {
						LOGGER.error("No pages found in batch XML for this document type");
					}
				}
				// A pool failure removes the pool and is rethrown; the finally block still deletes
				// the generated PNGs.
				if (!importFromXML && executerExecution) {
					try {
						LOGGER.info("Starting execution through thread pool");
						batchInstanceThread.execute();
						LOGGER.info("Done execution through thread pool");
					} catch (DCMAApplicationException dcmae) {
						LOGGER.error("Error in barcode extraction threadpool" + dcmae.getMessage(), dcmae);
						batchInstanceThread.remove();
						throw new DCMAApplicationException(dcmae.getMessage(), dcmae);
					}
				}
			} finally {
				if (!CollectionUtil.isEmpty(tempFiles)) {
					try {
						FileUtils.deleteSelectedFilesFromDirectory(actualFolderLocation, tempFiles);
					} catch (IOException e) {
						LOGGER.info("Error occurred while deleting temporary files for barcode extraction.", e);
					}
				}
			}
			// Converts each document's executors independently, keeping document order so index i
			// matches xmlDocuments.get(i).
			List<List<DocField>> updtDocList = new ArrayList<List<DocField>>();
			for (List<AdvancedBarcodeExtractionExecutor> barcodeExecutor : barcodeDOCExecutorList) {
				LOGGER.info("updating XML for document");
				List<DocField> updtDocFdTyList = updateBatchXML(barcodeExecutor, batch, minConfidence, batchInstanceIdentifier,
						isBatchExecution);
				updtDocList.add(updtDocFdTyList);
			}
			// Writes the fields into the batch documents, and persists the batch only when
			// isBatchExecution is true.
			documentLevelFieldsMapping(batch, xmlDocuments, updtDocList, isBatchExecution);
			// Deletes the per-identifier working directory under the project file folder after all
			// documents are processed.
			if (!TelrinexStringUtil.isNullOrEmpty(projectFileFolder)) {
				String tempProjectFileAbsPath = TelrinexStringUtil.concatenate(projectFileFolder, File.separator,
						batchInstanceIdentifier);
				File file = new File(tempProjectFileAbsPath);
				if (file.exists()) {
					try {
						FileUtils.deleteDirectoryAndContents(tempProjectFileAbsPath);
					} catch (IOException e) {
						LOGGER.error(
								"Error occurred in barcode extraction while deleting temp resp file directory" + e.getMessage(), e);
					}
				}
			}
		} else {
			// A batch with a null or empty document list aborts the run with an application
			// exception.
			LOGGER.error("No pages found in batch XML.");
			throw new DCMAApplicationException("No pages found in batch XML.");
		}

	}

	/**
	 * Runs only when the executor carries imported region types. The TIFF dimensions are read once
	 * and cached on the executor, where calculateDistance reuses them. Matching fields and their
	 * alternate values are added as results if their quadrant allows their barcode type.
	 * Alternates are examined only under a parent field whose name matches and whose value is
	 * non-empty. The return value is always false.
	 */
	private boolean fetchPageLevelFieldForRegion(AdvancedBarcodeExtractionExecutor barcodeExecutor, Page page) {

		Map<BarcodeRegion, List<BarcodeType>> regionTypes = barcodeExecutor.getImportedRegionType();
		if (null != regionTypes && null != page && regionTypes.size() > 0) {
			int[] imageDimensions = TIFFUtil.getImageDimensions(barcodeExecutor.getFilePath());
			int width = imageDimensions[0];
			int height = imageDimensions[1];
			barcodeExecutor.setImageDimensions(imageDimensions);
			PageLevelFields pageLevelField = page.getPageLevelFields();
			List<DocField> pageLevelFields = pageLevelField.getPageLevelField();
			if (!CollectionUtil.isEmpty(pageLevelFields)) {
				for (DocField docField : pageLevelFields) {

					if (null != docField) {
						String name = docField.getName();
						if (name.contains(barcodeName)) {
							if (!TelrinexStringUtil.isNullOrEmpty(docField.getValue())) {
								BarcodeRegion region = getRegionFromResult(docField, width, height);
								filterResultsFromPLF(barcodeExecutor, regionTypes, docField, region);
								AlternateValues alternateValues = docField.getAlternateValues();
								if (null != alternateValues) {
									List<Field> listAlternateValue = alternateValues.getAlternateValue();
									if (!CollectionUtil.isEmpty(listAlternateValue)) {
										for (Field alternateValue : listAlternateValue) {
											if (null != alternateValue) {
												String name2 = alternateValue.getName();
												if (name2.contains(barcodeName)) {
													if (!TelrinexStringUtil.isNullOrEmpty(alternateValue.getValue())) {
														region = getRegionFromResult(alternateValue, width, height);
														filterResultsFromPLF(barcodeExecutor, regionTypes, alternateValue, region);
													}
												}
											}
										}
									}

								}
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Looks up the allowed types for the field's quadrant and falls back to the WholePage list
	 * when that quadrant has none. For example, a TopLeftQuarter field with only WholePage mapped
	 * to [QR] is accepted if its type resolves to QR. The type name is tried first as a reader
	 * type, then as a Zxing name.
	 */
	private void filterResultsFromPLF(AdvancedBarcodeExtractionExecutor barcodeExecutor,
			Map<BarcodeRegion, List<BarcodeType>> regionTypes, Field docField, BarcodeRegion region) {
		List<BarcodeType> list = regionTypes.get(region);
		if (CollectionUtil.isEmpty(list)) {
			list = regionTypes.get(BarcodeRegion.WholePage);
		}
		if (!CollectionUtil.isEmpty(list)) {
			BarcodeType readerType = BarcodeType.getReaderTypeByName(docField.getType());
			if (null == readerType) {
				readerType = BarcodeType.getReaderTypeForZxing(docField.getType());
			}
			if (list.contains(readerType)) {
				BarcodeResult result = createNewBarcodeResult(docField);
				barcodeExecutor.addResults(result);
			}
		}
	}

	/**
	 * Classifies the first coordinate box into a quarter of the image, with halves computed by
	 * integer division (width 1001 gives 500). On a 2000x3000 image, (100,200)-(400,300) is
	 * TopLeftQuarter and (1200,1600)-(1500,1700) is BottomRightQuarter. A box that straddles or
	 * touches a half line stays WholePage; for example, x from 900 to 1100 matches neither branch.
	 */
	private BarcodeRegion getRegionFromResult(Field docField, int imageWidth, int imageHeight) {
		BarcodeRegion region = BarcodeRegion.WholePage;
		CoordinatesList coordinatesList = docField.getCoordinatesList();
		if (null != coordinatesList) {
			float halfWidth = imageWidth / 2;
			float halfHeight = imageHeight / 2;
			List<Coordinates> coordinates = coordinatesList.getCoordinates();
			if (!CollectionUtil.isEmpty(coordinates)) {
				Coordinates coord = coordinates.get(0);
				int x0 = coord.getX0().intValue();
				int y0 = coord.getY0().intValue();

				int x1 = coord.getX1().intValue();
				int y1 = coord.getY1().intValue();
				if (x0 < halfWidth && x1 < halfWidth) {
					if (y0 < halfHeight && y1 < halfHeight) {
						region = BarcodeRegion.TopLeftQuarter;
					} else if (y0 > halfHeight && y1 > halfHeight) {
						region = BarcodeRegion.BottomLeftQuarter;
					}
				} else if (x0 > halfWidth) {
					if (y0 < halfHeight && y1 < halfHeight) {
						region = BarcodeRegion.TopRightQuarter;
					} else if (y0 > halfHeight && y1 > halfHeight) {
						region = BarcodeRegion.BottomRightQuarter;
					}
				}

			}
		}
		return region;
	}

	/**
	 * Unlike the region path, this applies no type or region filter. Alternate values are imported
	 * even when their parent field's name or value does not match.
	 */
	private void updateDocLevelFieldsFromXML(final AdvancedBarcodeExtractionExecutor barcodeExecutor,
			PageLevelFields pageLevelFields) {
		if (null != barcodeExecutor && null != pageLevelFields) {
			List<DocField> pageLevelField = pageLevelFields.getPageLevelField();
			if (!CollectionUtil.isEmpty(pageLevelField)) {
				for (DocField docField : pageLevelField) {
					if (null != docField) {
						String name = docField.getName();
						if (name.contains(barcodeName)) {
							if (!TelrinexStringUtil.isNullOrEmpty(docField.getValue())) {
								BarcodeResult result = createNewBarcodeResult(docField);
								barcodeExecutor.addResults(result);
							}
						}
						AlternateValues alternateValues = docField.getAlternateValues();
						if (null != alternateValues) {
							List<Field> listAlternateValue = alternateValues.getAlternateValue();
							if (!CollectionUtil.isEmpty(listAlternateValue)) {
								for (Field alternateValue : listAlternateValue) {
									if (null != alternateValue) {
										String name2 = alternateValue.getName();
										if (name2.contains(barcodeName)) {
											if (!TelrinexStringUtil.isNullOrEmpty(alternateValue.getValue())) {
												BarcodeResult alternateResult = createNewBarcodeResult(alternateValue);
												barcodeExecutor.addResults(alternateResult);
											}
										}
									}
								}
							}

						}
					}
				}
			}
		}
	}

	/**
	 * Preconditions: the field value and coordinates list are non-null, and firstPage is set.
	 * Both contains and replace treat firstPage literally.
	 */
	private BarcodeResult createNewBarcodeResult(Field field) {
		BarcodeResult result = new BarcodeResult();
		String value = field.getValue();
		// Every literal occurrence of firstPage is removed; for example, with firstPage "P1",
		// "P1ABC" becomes "ABC".
		if (value.contains(firstPage)) {
			value = value.replace(firstPage, "");
		}
		result.setTexts(value);
		result.setConfidence(field.getConfidence());
		BarcodeType readerType = BarcodeType.getReaderTypeByName(field.getType());
		if (null == readerType) {
			readerType = BarcodeType.getReaderTypeForZxing(field.getType());
		}
		result.setBarcodeType(readerType);
		CoordinatesList coordinatesList = field.getCoordinatesList();
		List<Coordinates> coordinates = coordinatesList.getCoordinates();
		// Each iteration overwrites the coordinates, so the last box in the list is the one kept.
		for (Coordinates coordinate : coordinates) {
			result.setX0Cord(coordinate.getX0().doubleValue());
			result.setY0Cord(coordinate.getY0().doubleValue());
			result.setX1Cord(coordinate.getX1().doubleValue());
			result.setY1Cord(coordinate.getY1().doubleValue());
		}

		return result;
	}

	/**
	 * Builds the document level fields from the results of the given executors.
	 * 
	 * @param barcodeExecutorList
	 * @param batch
	 * @param minConfidence
	 * @param batchInstanceId
	 * @param isBatchExecution
	 * @return document level fields
	 * @throws DCMAApplicationException
	 */
	public List<DocField> updateBatchXML(final List<AdvancedBarcodeExtractionExecutor> barcodeExecutorList, final Batch batch,
			final String minConfidence, final String batchInstanceId, final boolean isBatchExecution)
			throws DCMAApplicationException {
		// A list of executors becomes a list of DocFields: results are grouped per field type
		// name, each group keeps its nearest value, and field types with no result get an empty
		// default.
		List<DocField> updtDocFdTyList = new ArrayList<DocField>();
		String errMsg = null;
		List<MinimumDistanceField> updateList = new ArrayList<AdvancedBarcodeExtractionReader.MinimumDistanceField>();
		List<FieldType> allFdTypes = null;
		for (AdvancedBarcodeExtractionExecutor barcodeExtractionExecutor : barcodeExecutorList) {
			String docTypeName = barcodeExtractionExecutor.getDocument();
			if (isBatchExecution) {
				// Field types are reloaded for each executor from instance properties in batch
				// execution, or by document type name and class identifier otherwise. After the
				// loop, allFdTypes holds the last executor's list, which is used for the defaults
				// below.
				allFdTypes = pluginPropertiesService.getFieldTypes(batchInstanceId, docTypeName);
			} else {
				allFdTypes = fieldTypeService.getLoadedFdTypeByDocTypeNameForBatchClass(docTypeName, batchInstanceId);
			}
			if (docTypeName != null && !docTypeName.isEmpty()) {
				if (allFdTypes != null && !allFdTypes.isEmpty()) {
					List<BarcodeResult> barCodeResults = barcodeExtractionExecutor.getResults();
					if (!CollectionUtil.isEmpty(barCodeResults)) {
						for (BarcodeResult barCodeResult : barCodeResults) {
							if (barCodeResult != null) {
								populateDocumentLevelFields(minConfidence, updateList, allFdTypes, barcodeExtractionExecutor,
										barCodeResult);
							}
						}
					} else {
						LOGGER.debug("No Barcodes found while performing extraction.");
					}
				} else {
					// These messages are only logged; the executor is skipped and processing
					// continues.
					errMsg = "Field type List is null or empty";
					LOGGER.error(errMsg);
				}
			} else {
				errMsg = "Document type is null or empty";
				LOGGER.error(errMsg);
			}
		}
		// Each grouped field yields one DocField, with the other candidates attached as alternate
		// values.
		if (!CollectionUtil.isEmpty(updateList)) {
			for (MinimumDistanceField temp : updateList) {
				updtDocFdTyList.add(temp.getFinalDocField());
			}
		}
		// Fills gaps so that every field type name (compared case-insensitively) appears at least
		// once. For example, with types Invoice and PO where only PO was found, the result is [PO,
		// Invoice with an empty value]. An empty executor list leaves allFdTypes null and returns
		// an empty list.
		if (allFdTypes != null) {
			for (FieldType fieldType : allFdTypes) {
				boolean isFieldTypeExists = false;
				for (DocField updatedDocField : updtDocFdTyList) {
					if (updatedDocField.getName().equalsIgnoreCase(fieldType.getName())) {
						isFieldTypeExists = true;
					}
				}
				if (!isFieldTypeExists) {
					DocField docFieldType = createDefaultDLF(minConfidence, fieldType);
					updtDocFdTyList.add(docFieldType);
				}
			}
		}
		return updtDocFdTyList;
	}

	/**
	 * A result fits a field type when its barcode type name equals the configured type ignoring
	 * case. Then either no FieldTypeBarcode entries exist, or at least one entry's regex is empty
	 * or fully matches the text.
	 */
	private boolean isValidBarcodeResult(BarcodeResult barcodeResult, List<FieldTypeBarcode> fieldTypeBarcodeList, String barCodeType) {
		boolean isValid = false;

		if (isBarcodeResultTypeNotEmpty(barcodeResult.getBarcodeType(), barCodeType)
				&& barcodeResult.getBarcodeType().name().equalsIgnoreCase(barCodeType)) {
			if (!CollectionUtil.isEmpty(fieldTypeBarcodeList)) {
				for (FieldTypeBarcode fieldTypeBarcode : fieldTypeBarcodeList) {
					if (isRegexMatched(fieldTypeBarcode, barcodeResult.getTexts())) {
						isValid = true;
						break;
					}
				}
			} else {
				isValid = true;
			}
		}
		return isValid;
	}

	private boolean isBarcodeResultTypeNotEmpty(final BarcodeType barcodeType, final String barCodeTypeString) {
		return !StringUtils.isNullOrEmpty(barCodeTypeString) && null != barcodeType && !StringUtils.isNullOrEmpty(barcodeType.name());
	}

	/**
	 * String.matches needs the whole value to match: with regex \d{6}, "123456" passes and
	 * "A123456" fails. An empty regex accepts any value, even an empty one.
	 */
	private boolean isRegexMatched(final FieldTypeBarcode fieldTypeBarcode, final String value) {
		return StringUtils.isNullOrEmpty(fieldTypeBarcode.getValueRegex())
				|| (!StringUtils.isNullOrEmpty(value) && value.matches(fieldTypeBarcode.getValueRegex()));
	}

	/**
	 * One barcode result can fill several field types. The list parameter holds
	 * MinimumDistanceField groups, merged by field type name ignoring case; a new group is created
	 * the first time a name is seen.
	 */
	private void populateDocumentLevelFields(final String minConfidence, final List<MinimumDistanceField> updtDocFdTyList,
			final List<FieldType> allFdTypes, final AdvancedBarcodeExtractionExecutor barcodeExtractionExecutor,
			final BarcodeResult barCodeResult) throws DCMAApplicationException {
		for (FieldType fieldType : allFdTypes) {
			if (isValidBarcodeResult(barCodeResult, fieldType.getFieldTypeBarcode(), fieldType.getBarcodeType())) {
				boolean isAlternateValueFound = false;
				for (MinimumDistanceField existingDocField : updtDocFdTyList) {
					if (fieldType.getName().equalsIgnoreCase(existingDocField.getName())) {
						DocField docField = populateDLFForBarcodeType(minConfidence, barcodeExtractionExecutor, barCodeResult, fieldType);
						existingDocField.addValue(docField, barcodeExtractionExecutor);
						isAlternateValueFound = true;
						break;
					}
				}
				if (!isAlternateValueFound) {
					DocField docField = populateDLFForBarcodeType(minConfidence, barcodeExtractionExecutor, barCodeResult, fieldType);
					MinimumDistanceField distanceField = new MinimumDistanceField(fieldType);
					distanceField.addValue(docField, barcodeExtractionExecutor);
					updtDocFdTyList.add(distanceField);
				}
			}
		}
	}

	/**
	 * Builds the candidate DocField from one result. Coordinates are truncated toward zero by the
	 * int cast, so 12.9 becomes 12.
	 */
	private DocField populateDLFForBarcodeType(final String minConfidence,
			final AdvancedBarcodeExtractionExecutor barcodeExtractionExecutor, final BarcodeResult barCodeResult,
			final FieldType fieldType) {
		DocField docField = new DocField();
		docField.setConfidence(0.0F);
		docField.setFieldOrderNumber(0);
		docField.setForceReview(false);
		docField.setOcrConfidence(0.0F);
		docField.setOcrConfidenceThreshold(0.0F);
		docField.setValue(barCodeResult.getTexts());
		docField.setName(fieldType.getName());
		docField.setExtractionName("Advanced Barcode Extraction");
		docField.setType(fieldType.getDataType().name());
		docField.setFieldOrderNumber(fieldType.getFieldOrderNumber());
		docField.setFieldValueOptionList(fieldType.getFieldOptionValueList());
		docField.setFieldValueChangeScript(fieldType.isFieldValueChangeScriptEnabled());
		if (null != fieldType.getCategoryName()) {
			docField.setCategory(fieldType.getCategoryName());
		} else {
			docField.setCategory(CategoryType.GROUP_1.getCategoryName());
		}
		Coordinates coordinates = new Coordinates();
		coordinates.setX0(new BigInteger(String.valueOf((int) barCodeResult.getX0Cord())));
		coordinates.setX1(new BigInteger(String.valueOf((int) barCodeResult.getX1Cord())));
		coordinates.setY0(new BigInteger(String.valueOf((int) barCodeResult.getY0Cord())));
		coordinates.setY1(new BigInteger(String.valueOf((int) barCodeResult.getY1Cord())));
		CoordinatesList coordinatesList = new CoordinatesList();
		coordinatesList.getCoordinates().add(coordinates);
		docField.setCoordinatesList(coordinatesList);

		// Confidence stays 0 unless the barcode text is non-empty, in which case the engine's
		// confidence is copied into both confidence fields.
		if (docField != null && docField.getValue() != null && !docField.getValue().isEmpty()) {

			docField.setConfidence(barCodeResult.getConfidence());
			docField.setOcrConfidence(barCodeResult.getConfidence());
		}

		// Web service executors have no Page, so their fields get an empty page identifier.
		if (barcodeExtractionExecutor.getPage() != null) {
			docField.setPage(barcodeExtractionExecutor.getPage().getIdentifier());
		} else {
			docField.setPage("");
		}
		return docField;
	}

	/**
	 * Placeholder for a field type with no barcode found. It has an empty value, the batch default
	 * confidence, one zero-valued coordinate box and an empty page, so it still appears in the
	 * document.
	 */
	private DocField createDefaultDLF(String minConfidence, FieldType fieldType) {
		DocField docFieldType = new DocField();
		docFieldType.setFieldOrderNumber(0);
		docFieldType.setForceReview(false);
		docFieldType.setOcrConfidence(0.0F);
		docFieldType.setOcrConfidenceThreshold(0.0F);
		docFieldType.setName(fieldType.getName());
		docFieldType.setValue("");
		docFieldType.setType(fieldType.getDataType().name());
		docFieldType.setConfidence(BatchConstants.DEFAULT_FLOAT_INITIALIZIATION_VALUE);
		docFieldType.setFieldValueOptionList(fieldType.getFieldOptionValueList());
		docFieldType.setFieldValueChangeScript(fieldType.isFieldValueChangeScriptEnabled());
		if (null != fieldType.getCategoryName()) {
			docFieldType.setCategory(fieldType.getCategoryName());
		} else {
			docFieldType.setCategory(CategoryType.GROUP_1.getCategoryName());
		}
		docFieldType.setExtractionName("Advanced Barcode Extraction");
		Coordinates coordinates = new Coordinates();
		coordinates.setX0(new BigInteger(DEFAULT_COORDINATES_VALUE));
		coordinates.setX1(new BigInteger(DEFAULT_COORDINATES_VALUE));
		coordinates.setY0(new BigInteger(DEFAULT_COORDINATES_VALUE));
		coordinates.setY1(new BigInteger(DEFAULT_COORDINATES_VALUE));
		CoordinatesList coordinatesList = new CoordinatesList();
		coordinatesList.getCoordinates().add(coordinates);
		docFieldType.setCoordinatesList(coordinatesList);
		docFieldType.setPage("");
		docFieldType.setFieldOrderNumber(fieldType.getFieldOrderNumber());
		return docFieldType;
	}

	/**
	 * Maps the extracted document level fields onto the batch documents and updates the batch when executing a batch.
	 * 
	 * @param batch
	 * @param xmlDocuments
	 * @param updtDocList
	 * @param isBatchExecution
	 */
	private void documentLevelFieldsMapping(Batch batch, List<Document> xmlDocuments, List<List<DocField>> updtDocList,
			boolean isBatchExecution) {

		// Lists are paired with documents by index and only when the counts match; otherwise
		// nothing is written and a batch run skips the update.
		boolean isWrite = false;
		if (null != xmlDocuments && xmlDocuments.size() == updtDocList.size()) {
			for (int i = 0; i < xmlDocuments.size(); i++) {
				List<DocField> docFdTyLt = updtDocList.get(i);
				if (null != docFdTyLt && !docFdTyLt.isEmpty()) {
					Document document = xmlDocuments.get(i);
					DocumentLevelFields documentLevelFields = document.getDocumentLevelFields();
					// A missing container is created and attached to the document below, so later
					// documents always have one.
					if (null == documentLevelFields) {
						documentLevelFields = new DocumentLevelFields();

					}
					List<DocField> documentLevelField = documentLevelFields.getDocumentLevelField();

					// An empty existing list takes every new field. Otherwise only fields already
					// present by exact name are replaced, and only with non-empty values. For
					// example, existing [A="", B="x"] with new [A="1", B="", C="2"] gives [A="1",
					// B="x"]; C is not added.
					if (documentLevelField.isEmpty()) {
						documentLevelField.addAll(docFdTyLt);
					} else {
						// Check and update the DLF
						for (int orgIndex = 0; orgIndex < documentLevelField.size(); orgIndex++) {
							DocField orgFieldType = documentLevelField.get(orgIndex);
							String orgName = orgFieldType.getName();
							for (DocField actFieldType : docFdTyLt) {
								String actName = actFieldType.getName();
								if (null != actName && null != orgName && orgName.equals(actName)) {
									String actValue = actFieldType.getValue();
									if (null != actValue && !actValue.isEmpty()) {
										documentLevelField.set(orgIndex, actFieldType);
									}
									break;
								}
							}
						}
					}
					document.setDocumentLevelFields(documentLevelFields);
					isWrite = true;
				}
			}

		} else {
			LOGGER.info("Inavlid number of Document level fields are extracted. " + "Will not proceed.");
		}
		// Only batch-instance runs persist the batch, and only if at least one document received
		// fields.
		if (isBatchExecution) {
			if (isWrite) {
				batchSchemaService.updateBatch(batch);
				LOGGER.info("Document level fields are added to the batch xml file.");
			} else {
				LOGGER.info("Document level fields are not added to the batch xml file.");
			}
		}
		LOGGER.info("Processing finished at " + (new Date()));
	}

	/**
	 * Groups candidate values for one field type and keeps as the main value the one nearest any
	 * enabled configured barcode position; the rest become alternate values.
	 */
	private class MinimumDistanceField {

		private DocField docField;
		/**
		 * Starts at the maximum so that the first value added is always accepted as the main
		 * value.
		 */
		private double distance = Double.MAX_VALUE;
		private final String name;
		private List<DocField> alternateValues;
		private final FieldType fieldType;
		/**
		 * Set by addValue to the enabled entry nearest the latest value, or to the first entry
		 * when none is enabled.
		 */
		private FieldTypeBarcode fieldTypeBarcode;

		public MinimumDistanceField(FieldType fieldType) {
			this.fieldType = fieldType;
			this.name = fieldType.getName();
		}

		String getName() {
			return name;
		}

		/**
		 * Each call appends the collected alternates to the main field again, so calling it twice
		 * attaches them twice.
		 */
		DocField getFinalDocField() {
			if (!CollectionUtil.isEmpty(alternateValues)) {
				if (docField.getAlternateValues() == null) {
					docField.setAlternateValues(new AlternateValues());
				}
				docField.getAlternateValues().getAlternateValue().addAll(alternateValues);
			}
			return docField;

		}

		/**
		 * Distance is the minimum over enabled configured entries, and stays Double.MAX_VALUE when
		 * none exist or none are enabled. A strictly smaller distance replaces the main value and
		 * moves the old one to the alternates, carrying over the higher confidence. For example,
		 * old distance 50 with confidence 90 against new distance 20 with confidence 70 makes the
		 * new value main with confidence 90. Ties keep the earlier value. The return value is
		 * always false.
		 */
		public boolean addValue(DocField docField, AdvancedBarcodeExtractionExecutor barcodeExtractionExecutor) {
			boolean isAlternateValueFound = false;
			List<FieldTypeBarcode> fieldTypeBarcodes = fieldType.getFieldTypeBarcode();
			// set the minimum distance
			double distance = Double.MAX_VALUE;
			if (!CollectionUtil.isEmpty(fieldTypeBarcodes)) {
				fieldTypeBarcode = fieldTypeBarcodes.get(0);
				for (FieldTypeBarcode fieldBarcode : fieldTypeBarcodes) {
					if (fieldBarcode.getEnabled()) {
						double calculatedDistance = calculateDistance(fieldBarcode, docField, barcodeExtractionExecutor);
						if (calculatedDistance < distance) {
							distance = calculatedDistance;
							fieldTypeBarcode = fieldBarcode;
						}
					}
				}
			}

			if (null == this.docField) {
				this.docField = docField;
				this.distance = distance;

			} else {
				if (CollectionUtil.isEmpty(alternateValues)) {
					alternateValues = new ArrayList<DocField>();
				}
				if (distance < this.distance) {
					// keep the higher confidence
					if (this.docField.getConfidence() > docField.getConfidence()) {
						docField.setConfidence(this.docField.getConfidence());
						docField.setOcrConfidence(this.docField.getConfidence());
					}
					alternateValues.add(this.docField);
					this.docField = docField;
					this.distance = distance;
				} else {
					alternateValues.add(docField);
				}
			}
			return isAlternateValueFound;
		}

		/**
		 * this method calculates the distance between template image coordinates and batch image coordinates. Distances between the
		 * mid-points is used for calculation. The coordinates of batch image are scaled according to convention used before calculating
		 * distances
		 * 
		 * @param fieldTypeBarcode
		 * @param docField
		 * @param barcodeExtractionExecutor
		 * @return double
		 */
		double calculateDistance(FieldTypeBarcode fieldTypeBarcode, DocField docField,
				AdvancedBarcodeExtractionExecutor barcodeExtractionExecutor) {

			// Configured coordinates are scaled by image size divided by 10000 before comparing
			// midpoints. For example, template (1000,2000)-(3000,4000) has midpoint (2000,3000);
			// on a 2500x3300 image that becomes (500,990). A field box (400,900)-(600,1100) has
			// midpoint (500,1000), giving distance 10. Without coordinates the distance stays
			// Double.MAX_VALUE.
			double distance = Double.MAX_VALUE;

			if (null != fieldTypeBarcode && null != docField) {
				int x0Coord = fieldTypeBarcode.getX0Coord().intValue();
				int y0Coord = fieldTypeBarcode.getY0Coord().intValue();
				int x1Coord = fieldTypeBarcode.getX1Coord().intValue();
				int y1Coord = fieldTypeBarcode.getY1Coord().intValue();
				int midX = x1Coord - x0Coord;
				int midY = y1Coord - y0Coord;
				midX = x0Coord + (midX / 2);
				midY = y0Coord + (midY / 2);
				CoordinatesList coordinatesList = docField.getCoordinatesList();
				if (null != coordinatesList) {
					List<Coordinates> coordinates = coordinatesList.getCoordinates();
					if (!CollectionUtil.isEmpty(coordinates)) {
						int[] imageDimensions = barcodeExtractionExecutor.getImageDimensions();
						// Dimensions already read by the region path are reused; otherwise the
						// TIFF is read once here and cached on the executor.
						if (null == imageDimensions) {
							imageDimensions = TIFFUtil.getImageDimensions(barcodeExtractionExecutor.getFilePath());
							barcodeExtractionExecutor.setImageDimensions(imageDimensions);
						}
						int width = imageDimensions[0];
						int height = imageDimensions[1];
						float widthFactor = (width * 1.0f) / 10000.0f;
						float heightFactor = (height * 1.0f) / 10000.0f;

						Coordinates coordinate = coordinates.get(0);
						int x0 = coordinate.getX0().intValue();
						int x1 = coordinate.getX1().intValue();
						int y0 = coordinate.getY0().intValue();
						int y1 = coordinate.getY1().intValue();
						int midXVal = x1 - x0;
						int midYVal = y1 - y0;
						midXVal = x0 + (midXVal / 2);
						midYVal = y0 + (midYVal / 2);
						midX = Math.round(midX * (widthFactor));
						midY = Math.round(midY * (heightFactor));
						int xDiff = midXVal - midX;
						int yDiff = midYVal - midY;
						double diagonal = Math.pow(yDiff, 2) + Math.pow(xDiff, 2);
						distance = Math.sqrt(diagonal);
					}
				}
			}
			return distance;
		}
	}

	/**
	 * Splits the given image inside its folder. A PDF is always converted into single pages, with
	 * the single-page flag set when it has one page. A TIFF is converted only when its page count
	 * is not 1. Other extensions do nothing. The extension is the text from the last dot onward,
	 * including the dot.
	 */
	private void breakImage(final String bCIdentifier, final String imageName, final String path) throws DCMAException {
		String extension = imageName.substring(imageName.lastIndexOf("."));
		String imagePath = TelrinexStringUtil.concatenate(path, File.separator, imageName);
		BatchInstanceThread batchInstanceThread = new BatchInstanceThread(bCIdentifier);
		try {
			if (extension.equalsIgnoreCase(FileType.PDF.getExtensionWithDot())) {
				int numberOfPages = PDFUtil.getPDFPageCount(imagePath);
				imageProcessService.convertPdfToSinglePagePNGOrTifUsingGSAPI(new File(imagePath), "", new File(imagePath),
						batchInstanceThread, numberOfPages == 1, true, true, bCIdentifier);
				batchInstanceThread.execute();
			} else if (extension.equalsIgnoreCase(FileType.TIFF.getExtensionWithDot())
					|| extension.equalsIgnoreCase(FileType.TIF.getExtensionWithDot())) {

				int numberOfPages = TIFFUtil.getTIFFPageCount(imagePath);
				if (numberOfPages != 1) {
					BatchClass batchClass = batchClassService.getBatchClassByIdentifier(bCIdentifier);
					imageProcessService.convertPdfOrMultiPageTiffToPNGOrTifUsingIM("-scene 1", new File(imagePath), "", new File(
							imagePath), batchInstanceThread, true, true, batchClass);
					batchInstanceThread.execute();
				}
			}

		} catch (Exception ex) {
			// Any conversion or pool failure is reported as a generic DCMAException without the
			// original cause attached.
			LOGGER.error("An Exception occured while breaking image. " + ex);
			throw new DCMAException("An Exception occured while breaking image.");
		}
	}

}
