/*
 * Runs an OCR engine over batch page images and turns its per-page XML output into document level
 * fields. The batch entry points give each page a project file, optionally rotate images by the
 * HOCR orientation, write one RS batch file and queue one process per project file on a shared
 * BatchInstanceThread, then execute it. Afterwards each page's XML, found by its OCR input file
 * name, is parsed: ReadArea elements matching configured field names become DocField values and
 * alternates, and fields still missing get empty defaults. Other entry points handle uploaded
 * files and return new Documents instead.
 */
package com.telrinex.dcma.recostarExtraction;

import com.telrinex.dcma.batch.constant.BatchConstants;
import com.telrinex.dcma.batch.dao.impl.BatchPluginPropertyContainer;
import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.Coordinates;
import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.Documents;
import com.telrinex.dcma.batch.schema.Field;
import com.telrinex.dcma.batch.schema.HocrPages;
import com.telrinex.dcma.batch.schema.Page;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.batch.service.TelrinexContext;
import com.telrinex.dcma.batch.service.PluginPropertiesService;
import com.telrinex.dcma.batch.util.BatchUtil;
import com.telrinex.dcma.batch.util.IndexFieldConfidenceComparator;
import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.core.common.CategoryType;
import com.telrinex.dcma.core.common.FileType;
import com.telrinex.dcma.core.common.RSPPageOperator;
import com.telrinex.dcma.core.common.WidgetType;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.core.threadpool.BatchInstanceThread;
import com.telrinex.dcma.core.threadpool.TelrinexProcessExecutor;
import com.telrinex.dcma.da.domain.BatchClass;
import com.telrinex.dcma.da.domain.DocumentType;
import com.telrinex.dcma.da.domain.FieldType;
import com.telrinex.dcma.da.domain.RSPPageConfig;
import com.telrinex.dcma.da.domain.TableInfo;
import com.telrinex.dcma.da.id.BatchInstanceID;
import com.telrinex.dcma.da.service.BatchClassService;
import com.telrinex.dcma.da.service.FieldTypeService;
import com.telrinex.dcma.encryption.core.PasswordDecryptor;
import com.telrinex.dcma.imagemagick.ImageMagicProperties;
import com.telrinex.dcma.imagemagick.ImageRotator;
import com.telrinex.dcma.imagemagick.service.ImageProcessService;
import com.telrinex.dcma.util.ApplicationConfigProperties;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.TelrinexRecostarUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.XMLUtil;
import com.telrinex.dcma.util.exception.CryptographyException;
import com.telrinex.dcma.util.exception.LicenseException;
import com.telrinex.dcma.util.shared.RecostarCommandParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.xml.bind.DatatypeConverter;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Spring-managed component whose only per-instance state besides the injected services is the
 * cached licence file name and the command string given to setMandatorycmds; every other value
 * lives in method locals or in the Batch and Documents objects passed in.
 */
@Component
public class RecostarExtractor {

	/**
	 * Written as the extraction name on fields created from the OCR output and on the defaults
	 * added by setDefaultDocField, and copied onto the alternate that is built when a main value
	 * is pushed back into the alternates.
	 */
	private static final String RECOSTAR_EXTRACTION = "Recostar Extraction";

	public static final String RECOSTAR_BASE_PATH = "RECOSTAR_PATH";

	/**
	 * Filled by getLicenseFileName on its first call, so the property lookup and decryption run
	 * only while this is still null.
	 */
	private String licenseFileName;

	private static final float ZERO_CONFIDENCE_SCORE = 0f;

	private static final String PERCENTAGE = "Percentage";

	private static final String BEST_STRING_CONFIDENCE = "BestStringConfidence";

	private static final String SEMICOLON = ";";

	private static final String SPACE = " ";

	private static final String EMPTY = "";

	private static final String HYPHEN = "-";

	private static final String GEOMETRY = "Geometry";

	private static final String IS_IN_RANGE = "IsInRange";

	private static final String BEST_STRING = "BestString";

	private static final String PIXEL_COUNTERS = "PixelCounters";

	private static final String READ_AREA = "ReadArea";

	private static final String NAME = "Name";

	private static final String TEXT_LINES = "TextLines";

	private static final String TEXT_LINE = "TextLine";

	private static final String BAR_CODES = "BarCodes";

	private static final String BAR_CODE = "BarCode";

	private static final String TEXT = "Text";

	private static final String TEXT_BASE_64 = "TextBase64";

	/**
	 * XPath into the HOCR file; rotateImage reads only the first matching node, so a file with
	 * several HocrPage elements is rotated by the first page's orientation.
	 */
	private static final String DOCUMENT_ORIENTATION_ATTRIBUTE_VALUE = "/HocrPages/HocrPage/Orientation/text()";

	private static final String ON_STRING = "ON";

	private static final String RECOSTAR_EXTRACTION_PLUGIN = "RECOSTAR_EXTRACTION";

	public static final String PNG_FILE_EXT = ".png";

	public static final String HOCR_CHECKBOX_FIELD_TYPE_NAME = "CheckBox";

	public static final String HOCR_PIXELCOUNT_FIELD_TYPE_NAME = "PixelCounter";

	/**
	 * Confidence kept when a line has no confidence attribute or one that does not parse as a
	 * float; it is also the multiplier that puts scaled scores on a base of 100.
	 */
	private static final float DEFAULT_CONFIDENCE_SCORE = 100.0F;

	/**
	 * Divisor for a BestStringConfidence value: 204 gives 204 / 255 * 100 = 80, and 255 gives 100.
	 */
	private static final float SCALE_CONFIDENCE_SCORE = 255.0F;

	/**
	 * Divisor for a PixelCounter's Percentage attribute, so the percentage passes through
	 * unchanged: 42 gives 42 / 100 * 100 = 42.
	 */
	private static final float SCALE_CONFIDENCE_SCORE_PIXELFIELD = 100.0F;

	/**
	 * Minimum number of space-separated tokens a Geometry attribute needs before any coordinate is
	 * read; of those tokens only indexes 0, 1, 2 and 5 are used.
	 */
	private static final int MAX_GEOMETRY_LENGTH = 6;

	@Autowired
	private BatchSchemaService batchSchemaService;

	@Autowired
	private FieldTypeService fieldTypeService;

	@Autowired
	private ImageProcessService imService;

	@Autowired
	private BatchClassService bcService;

	/**
	 * Reads plug-in properties, document types and field types per batch instance; used whenever
	 * the run belongs to a batch instance.
	 */
	@Autowired
	@Qualifier("batchInstancePluginPropertiesService")
	private PluginPropertiesService pluginPropertiesService;

	/**
	 * Reads the same kinds of values per batch class; used by the batch class extraction path and
	 * whenever isBatchExecution is false.
	 */
	@Autowired
	@Qualifier("batchClassPluginPropertiesService")
	private PluginPropertiesService batchClassPluginPropertiesService;

	/**
	 * LOGGER {@link Logger} To log the messages in the log file.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(RecostarExtractor.class);

	private static final String CHECKBOXES = "CheckBoxes";

	private static final String BLOCKS = "Blocks";

	private static final String BLOCK = "Block";

	/**
	 * Joins merged checkbox values, so two checked lines reading A and then B leave the field
	 * value as A|B.
	 */
	private static final String SEPARATOR = "|";

	/**
	 * The mandatorycmds.
	 */
	private transient String mandatorycmds;

	/**
	 * Factor applied to the execution time to pause after running with reduced performance.
	 */
	private static final String performanceFactor = "0.5";

	/**
	 * Prefix for the page identifiers of uploaded-file extraction, joined with the zero-based page
	 * index; the array variant of extractDocLevelFieldsForRspFile gives its last page PGL instead.
	 */
	private static final String PAGE_NAME_VALUE_TAG = "PG";

	/**
	 * @param mandatorycmds
	 *            the mandatorycmds to set
	 */
	public void setMandatorycmds(final String mandatorycmds) {
		// populateCommandsList tokenizes this value, so it has to be set before that call.
		this.mandatorycmds = mandatorycmds;
	}
	

	/**
	 * @return the batchSchemaService
	 */
	public BatchSchemaService getBatchSchemaService() {
		return batchSchemaService;
	}

	/**
	 * @param batchSchemaService
	 *            the batchSchemaService to set
	 */
	public void setBatchSchemaService(final BatchSchemaService batchSchemaService) {
		this.batchSchemaService = batchSchemaService;
	}

	/**
	 * @return the pluginPropertiesService
	 */
	public PluginPropertiesService getPluginPropertiesService() {
		return pluginPropertiesService;
	}

	/**
	 * @param pluginPropertiesService
	 *            the pluginPropertiesService to set
	 */
	public void setPluginPropertiesService(final PluginPropertiesService pluginPropertiesService) {
		this.pluginPropertiesService = pluginPropertiesService;
	}

	/**
	 * 
	 * This method is used to populate the cmds that are to be executed on the folder
	 * 
	 * @return list of commands
	 */
	public List<String> populateCommandsList() {
		// Empty tokens are skipped by StringTokenizer: a;;b; yields the two commands a and b, and
		// an empty string yields an empty list.
		List<String> cmdList = new ArrayList<String>();
		StringTokenizer token = new StringTokenizer(mandatorycmds, SEMICOLON);

		while (token.hasMoreTokens()) {
			String eachCmd = token.nextToken();
			cmdList.add(eachCmd);
		}
		return cmdList;
	}

	/**
	 * The plug-in RECOSTAR_EXTRACTION as the workflow calls it: {@link #extractDocLevelFields(String, int)} with the
	 * number of OCR cores the licence grants.
	 * 
	 * @param batchInstanceID {@link BatchInstanceID} the batch instance
	 * @param pluginName {@link String} the plug-in's name
	 * @throws DCMAApplicationException if the licence grants no cores, or an application level error occurs
	 */
	public void extractDocLevelFields(final BatchInstanceID batchInstanceID, final String pluginName) throws DCMAApplicationException {
		final int numberOfOCRCores;
		try {
			// The core count comes from the licence; a licence failure is rewrapped so the
			// workflow only ever sees a DCMAApplicationException from this entry point.
			numberOfOCRCores = TelrinexRecostarUtil.getNumberOfOCRCores();
		} catch (final LicenseException licenseException) {
			throw new DCMAApplicationException(licenseException.toString(), licenseException);
		}
		extractDocLevelFields(batchInstanceID.getID(), numberOfOCRCores);
	}

	/**
	 * This method is used to extract text values of document level fields from generated XML files at the time of capture and then
	 * calling appropriate method to update the same in batch XML.
	 */
	public void extractDocLevelFields(final String batchInstanceID, int numberOfOCRCores) throws DCMAApplicationException {
		// A null identifier only logs an error and returns, so the workflow step ends without an
		// exception and without touching the batch.
		if (null != batchInstanceID) {
			final String licenseFile = getLicenseFileName();
			String switchValue = pluginPropertiesService.getPropertyValue(batchInstanceID, RECOSTAR_EXTRACTION_PLUGIN,
					RecostarExtractionProperties.RECOSTAR_SWITCH);

			// The on/off switch is compared ignoring case, while the colour and auto-rotate
			// switches read below must equal ON exactly and the retention switch is tested against
			// OFF ignoring case.
			if (ON_STRING.equalsIgnoreCase(switchValue)) {

				// Working folder of this batch instance: page images, RS batch list files, the OCR
				// XML output and the HOCR files are all resolved against it.
				final String actualFolderLocation = batchSchemaService.getLocalFolderLocation() + File.separator + batchInstanceID;
				final String colorSwitch = pluginPropertiesService.getPropertyValue(batchInstanceID, RECOSTAR_EXTRACTION_PLUGIN,
						RecostarExtractionProperties.RECOSTAR_COLOR_SWITCH);
				final String intermediateFileretentionSwitch = pluginPropertiesService.getPropertyValue(batchInstanceID,
						RECOSTAR_EXTRACTION_PLUGIN, RecostarExtractionProperties.RECOSTAR_INTERMEDIATE_FILE_RETENTION_SWITCH);
				final String autoRotateSwitch = pluginPropertiesService.getPropertyValue(batchInstanceID, RECOSTAR_EXTRACTION_PLUGIN,
						RecostarExtractionProperties.RECOSTAR_AUTO_ROTATE_SWITCH);

				final Batch batch = batchSchemaService.getBatch(batchInstanceID);
				final List<Document> documents = batch.getDocuments().getDocument();
				// One pool gathers the processes of every document; nothing runs until execute
				// below, so the document loop only prepares list files, commands and rotated
				// images.
				final BatchInstanceThread<TelrinexProcessExecutor> batchInstanceThread = new BatchInstanceThread<TelrinexProcessExecutor>(
						batchInstanceID, true);
				// With four or fewer licensed cores the pool's core size is set to one; each
				// process still receives the full core count in its command parameters.
				if (numberOfOCRCores <= 4) {
					batchInstanceThread.getThreadPoolInstance().setCorePoolSize(1);
				}

				boolean isReducePerformance = false;
				// A licence reporting zero or fewer cores still runs with one core but switches on
				// the pause after execution.
				if (numberOfOCRCores < 1) {
					numberOfOCRCores = 1;
					isReducePerformance = true;
				}
				// Pages of all documents that were given a project file; only these are read back
				// after execution, and their order follows document order, then page order.
				final List<Page> masterPageList = new ArrayList<Page>();
				for (Document document : documents) {
					// Per-document map from project file name to the pages it reads, in page
					// order; createBatchInstanceThread queues one process per key.
					Map<String, List<Page>> rspFilePageMap = new HashMap<String, List<Page>>();
					List<Page> pageList = document.getPages().getPage();
					String docTypeString = document.getType();
					final String docIdentifierString = document.getIdentifier();
					DocumentType documentTypeByName = pluginPropertiesService.getDocumentTypeByName(batchInstanceID, docTypeString);
					String projectFileBaseFolderPath = null;
					// Global document types take their project files from the global batch class
					// folder, other types from the folder of the batch's own class.
					if (documentTypeByName.isGlobal()) {
						projectFileBaseFolderPath = batchSchemaService.getBaseFolderLocation() + File.separator
								+ TelrinexContext.getGlobalBCIdentifier() + File.separator
								+ batchSchemaService.getProjectFileBaseFolder();
					} else {
						projectFileBaseFolderPath = batchSchemaService.getBaseFolderLocation() + File.separator
								+ batch.getBatchClassIdentifier() + File.separator + batchSchemaService.getProjectFileBaseFolder();
					}
					// Project files sit in a subfolder named after the document type, below the
					// chosen base folder.
					String projectFileFolderPath = TelrinexStringUtil.concatenate(new String[] { projectFileBaseFolderPath,
							File.separator, docTypeString });

					int sizeOfPageList = pageList.size();

					List<RSPPageConfig> rspPageConfigs = documentTypeByName.getRspPageConfigs();
					String[] rspFileNameArray = null;
					if (CollectionUtil.isEmpty(rspPageConfigs)) {
						LOGGER.warn("No RSP Files found for document: {}", docTypeString);
					} else {
						// Slot i holds the project file for page i + 1 or stays null when no
						// configuration covers that page; a null array means no page got one and
						// the document queues nothing.
						rspFileNameArray = getRspFileNameArray(docTypeString, sizeOfPageList, rspPageConfigs);

						if (null != rspFileNameArray) {
							Page page = null;
							String tempRspFileName = null;
							for (int i = 0; i < sizeOfPageList; i++) {
								page = pageList.get(i);
								tempRspFileName = rspFileNameArray[i];
								// Pages without a project file get no OCR input name and are not
								// sent to the engine, so they contribute no extracted values.
								if (!TelrinexStringUtil.isNullOrEmpty(tempRspFileName)) {
									// The OCR input name has to be set here, before rotation and
									// queuing, because both read it, and the read-back later
									// builds the XML path from it.
									setOcrInputFileName(colorSwitch, page);
									mapPageWithRspFile(rspFilePageMap, tempRspFileName, page);
									masterPageList.add(page);
								}
							}
						}
					}

					// Rotation runs now, before execute, so the engine reads the already corrected
					// images.
					if (ON_STRING.equals(autoRotateSwitch)) {
						rotateImageBeforeRecostarExecution(batchInstanceID, actualFolderLocation, colorSwitch, autoRotateSwitch,
								batch, rspFilePageMap, true);
					}
					// The document identifier prefixes each list file name, so two documents using
					// the same project file write separate list files.
					createBatchInstanceThread(licenseFile, actualFolderLocation, projectFileFolderPath, batchInstanceThread,
							rspFilePageMap, numberOfOCRCores, docIdentifierString);

				}
				long initialTimeMillis = System.currentTimeMillis();
				LOGGER.info("Starting execution by thread pool");
				// The time measured around this call drives the reduced-performance pause below.
				batchInstanceThread.execute();
				long finalTimeMillis = System.currentTimeMillis();
				// Reduced mode sleeps for half the measured run: an 8000 ms execution is followed
				// by a 4000 ms pause.
				if (isReducePerformance) {
					long timeTaken = finalTimeMillis - initialTimeMillis;
					try {
						Thread.sleep((long) (timeTaken * Float.parseFloat(performanceFactor)));
					} catch (NumberFormatException nfe) {
					} catch (InterruptedException ie) {
						// Restores the interrupt flag so code further up the thread still sees the
						// interruption.
						Thread.currentThread().interrupt();
					}
				}

				// Reads each processed page's XML back into its document, deleting the XML
				// afterwards when retention is OFF.
				processImageAfterRecostarExecution(batchInstanceID, actualFolderLocation, colorSwitch, autoRotateSwitch, batch,
						masterPageList, true, intermediateFileretentionSwitch);

				// Runs after extraction so only field types that no ReadArea produced receive
				// empty defaults; existing fields are left alone.
				setDefaultDocField(batchInstanceID, batch.getDocuments().getDocument(), true, batch.getBatchClassIdentifier());

				// Saves the batch; the field values gathered above exist only in the in-memory
				// Batch until this call.
				batchSchemaService.updateBatch(batch);
			} else {
				LOGGER.info("Skipping Recostar extraction. Switch set as off.");
			}
		} else {
			LOGGER.error("Unable to extract document level field's value as invalid batch instance is specified.");
		}
	}

	/**
	 * Assigns project files to pages by walking the configurations in list order; a filled slot is
	 * never replaced, so earlier configurations win. With three pages, a range from 2 to 5 for A
	 * is clipped to 2 to 3 and fills slots 1 and 2, then page number 1 for B fills slot 0; the
	 * counter reaches 3 and the loop stops. Null entries in the list are skipped, and the array is
	 * null when no slot was filled.
	 */
	private String[] getRspFileNameArray(String docTypeString, int sizeOfPageList, List<RSPPageConfig> rspPageConfigs)
			throws DCMAApplicationException {
		String[] rspFileNameArray = new String[sizeOfPageList];
		String pageNoRange = null;
		String rspFileName = null;
		int noOfConfigAdded = 0;
		for (RSPPageConfig rspPageConfig : rspPageConfigs) {
			if (null == rspPageConfig) {
				continue;
			}
			// Trimmed so spaces around the operator or the number do not change how the
			// configuration is read.
			pageNoRange = rspPageConfig.getPageNoRange().trim();
			rspFileName = rspPageConfig.getFileName();
			if (RSPPageOperator.LAST_PAGE.getOperatorString().equals(pageNoRange)) {

				// The last-page operator writes the final slot only when it is still empty.
				if (TelrinexStringUtil.isNullOrEmpty(rspFileNameArray[sizeOfPageList - 1])) {
					rspFileNameArray[sizeOfPageList - 1] = rspFileName;
					noOfConfigAdded++;
				}
			} else if (pageNoRange.contains(RSPPageOperator.RANGE_HYPHEN.getOperatorString())) {
				int[] operatorPageValue = RSPPageOperator.RANGE_HYPHEN.getOperatorPageValue(pageNoRange);
				// A range the operator cannot split into two numbers aborts the whole run rather
				// than skipping this one configuration.
				if (null == operatorPageValue) {
					throw new DCMAApplicationException("Cannot fetch RSP file due to wrong configuration in document type"
							+ docTypeString);
				} else {
					int startNumber = operatorPageValue[0];
					int endNumber = operatorPageValue[1];
					// The end is clipped to the page count; a start beyond the clipped end leaves
					// nothing to fill, so the configuration is passed over.
					endNumber = endNumber < sizeOfPageList ? endNumber : sizeOfPageList;
					if (startNumber > endNumber) {
						continue;
					}
					// Converts one-based page numbers to zero-based array indexes.
					startNumber--;
					endNumber--;
					for (int i = startNumber; i <= endNumber; i++) {
						if (TelrinexStringUtil.isNullOrEmpty(rspFileNameArray[i])) {
							rspFileNameArray[i] = rspFileName;
							noOfConfigAdded++;
						}
					}
				}
			} else {
				int pageNumber = 0;
				try {
					pageNumber = Integer.parseInt(pageNoRange);
				} catch (NumberFormatException numberFormatException) {
					throw new DCMAApplicationException("Cannot fetch RSP file due to wrong configuration in document type"
							+ docTypeString, numberFormatException);
				}
				// A page number past the document's last page is ignored rather than rejected.
				if (pageNumber > sizeOfPageList) {
					continue;
				}
				pageNumber--;
				if (TelrinexStringUtil.isNullOrEmpty(rspFileNameArray[pageNumber])) {
					rspFileNameArray[pageNumber] = rspFileName;
					noOfConfigAdded++;
				}
			}
			// The counter only grows when an empty slot is filled, so it reaches the page count
			// exactly when every page has a file, and later configurations are not read.
			if (noOfConfigAdded == sizeOfPageList) {
				break;
			}
		}
		// Turns an all-empty result into null, which the callers test instead of scanning the
		// array.
		if (noOfConfigAdded == 0) {
			rspFileNameArray = null;
		}
		return rspFileNameArray;
	}

	/**
	 * Chooses the image the engine reads. With colour ON it is the display file, or, when that
	 * name is empty, the new file name with its extension swapped, so img_7.tif becomes img_7.png;
	 * otherwise it is the new file name.
	 */
	private void setOcrInputFileName(final String colorSwitch, Page page) {
		if (ON_STRING.equals(colorSwitch)) {
			String displayFileName = page.getDisplayFileName();
			String newFileName = page.getNewFileName();
			if ((TelrinexStringUtil.isNullOrEmpty(displayFileName)) && (!TelrinexStringUtil.isNullOrEmpty(newFileName))) {
				// The new file name needs a dot here, since substring with an end index of -1
				// throws.
				displayFileName = TelrinexStringUtil.concatenate(new String[] {
						newFileName.substring(0, newFileName.lastIndexOf(".")), FileType.PNG.getExtensionWithDot() });
			}
			page.setOCRInputFileName(displayFileName);
		} else {
			page.setOCRInputFileName(page.getNewFileName());
		}
	}

	/**
	 * Appends the page to the list of its project file, creating the list on first use; the list
	 * keeps page order, which becomes the image order of the list file written later.
	 */
	private void mapPageWithRspFile(final Map<String, List<Page>> rspFilePageMap, String rspProjectFileName, Page page) {
		if (!TelrinexStringUtil.isNullOrEmpty(rspProjectFileName)) {
			List<Page> list = rspFilePageMap.get(rspProjectFileName);
			if (null == list) {
				list = new ArrayList<Page>();
				list.add(page);
				rspFilePageMap.put(rspProjectFileName, list);
			} else {
				list.add(page);
			}
		}
	}

	/**
	 * Batch instance read-back over the processed pages: each page's output is expected at the
	 * working folder plus the OCR input file name plus the XML extension, and is merged into the
	 * document that owns the page.
	 */
	private final void processImageAfterRecostarExecution(final String batchInstanceID, final String actualFolderLocation,
			final String colorSwitch, final String autoRotateSwitch, final Batch batch, final List<Page> masterPageList,
			boolean isBatchExecution, final String intermediateFileretentionSwitch) {
		for (Page page : masterPageList) {
			String ocrInputFileName = page.getOCRInputFileName();
			String folderLocation = actualFolderLocation + File.separator;

			StringBuilder xmlPathBuilder = new StringBuilder();
			xmlPathBuilder.append(folderLocation);
			xmlPathBuilder.append(ocrInputFileName);
			xmlPathBuilder.append(FileType.XML.getExtensionWithDot());
			String xmlPath = xmlPathBuilder.toString();

			LOGGER.info("Started Updating batch XML");
			extractFieldValueAndUpdateBatchXML(xmlPath, ocrInputFileName, batch, colorSwitch);
			// The XML is removed only when retention is OFF, ignoring case; any other value, null
			// included, keeps the file.
			if (null != xmlPath && "OFF".equalsIgnoreCase(intermediateFileretentionSwitch)) {
				File recostarExtractionFile = new File(xmlPath);
				recostarExtractionFile.delete();
			}
			LOGGER.info("Finished Updating batch XML");
		}
	}

	/**
	 * Reads the thumbnail width, height and output parameters from the CREATE_THUMBNAILS plug-in
	 * once, so all pages of the document are rotated with the same thumbnail settings. The
	 * dimension stays null unless both width and height are set; 150 and 200 give 150x200.
	 */
	private final void rotateImageBeforeRecostarExecution(final String batchInstanceID, final String actualFolderLocation,
			final String colorSwitch, final String autoRotateSwitch, final Batch batch,
			final Map<String, List<Page>> rspFilePageMap, boolean isBatchExecution) {
		final Set<Map.Entry<String, List<Page>>> entrySet = rspFilePageMap.entrySet();

		LOGGER.info("Initializing properties...");
		final String displayThumbnailW = pluginPropertiesService.getPropertyValue(batchInstanceID, "CREATE_THUMBNAILS",
				ImageMagicProperties.CREATE_THUMBNAILS_DISP_THUMB_WIDTH);
		final String displayThumbnailH = pluginPropertiesService.getPropertyValue(batchInstanceID, "CREATE_THUMBNAILS",
				ImageMagicProperties.CREATE_THUMBNAILS_DISP_THUMB_HEIGHT);
		final String outputImageParameters = pluginPropertiesService.getPropertyValue(batchInstanceID,
				"CREATE_THUMBNAILS", ImageMagicProperties.CREATE_THUMBNAILS_OUTPUT_IMAGE_PARAMETERS);
		String dimension = null;

		if ((!TelrinexStringUtil.isNullOrEmpty(displayThumbnailW)) && (!TelrinexStringUtil.isNullOrEmpty(displayThumbnailH))) {
			dimension = TelrinexStringUtil.concatenate(new String[] { displayThumbnailW, "x", displayThumbnailH });
		}

		for (final Map.Entry<String, List<Page>> entry : entrySet) {
			final List<Page> ocrPagesList = entry.getValue();

			for (Page page : ocrPagesList) {
				String ocrInputFileName = page.getOCRInputFileName();

				if (ON_STRING.equals(autoRotateSwitch)) {
					rotateImage(batchInstanceID, page, actualFolderLocation, ocrInputFileName, isBatchExecution, dimension,
							outputImageParameters);
				}
			}
		}
	}

	/**
	 * Batch class counterpart of processImageAfterRecostarExecution: the same XML path and
	 * deletion rule, but field types come from the loaded batch class rather than from batch
	 * instance properties.
	 */
	private final void processImageAfterRecostarExecutionExtraction(final String actualFolderLocation, final String colorSwitch,
			final Batch batch, final List<Page> masterPageList, String batchClassIdentifier, final String autoRotateSwitch,
			final String intermediateFileretentionSwitch) {
		for (Page page : masterPageList) {
			String ocrInputFileName = page.getOCRInputFileName();
			String folderLocation = actualFolderLocation + File.separator;

			StringBuilder xmlPathBuilder = new StringBuilder();
			xmlPathBuilder.append(folderLocation);
			xmlPathBuilder.append(ocrInputFileName);
			xmlPathBuilder.append(FileType.XML.getExtensionWithDot());
			String xmlPath = xmlPathBuilder.toString();

			LOGGER.info("Started Updating batch XML");
			extractFieldValueAndUpdateBatchXMLExtraction(xmlPath, ocrInputFileName, batch, colorSwitch, batchClassIdentifier);
			if (null != xmlPath && "OFF".equalsIgnoreCase(intermediateFileretentionSwitch)) {
				File recostarExtractionFile = new File(xmlPath);
				recostarExtractionFile.delete();
			}
			LOGGER.info("Finished Updating batch XML");
		}
	}

	/**
	 * Batch class counterpart of the rotation setup: thumbnail properties come from batch class
	 * properties, and rotateImage is called with isBatchExecution false, so the HOCR update goes
	 * through the test-content path.
	 */
	private final void rotateImageBeforeRecostarExecutionExtraction(final String actualFolderLocation, final String colorSwitch,
			final Batch batch, final Map<String, List<Page>> rspFilePageMap, final String batchClassIdentifier,
			final String autoRotateSwitch) {
		final Set<Map.Entry<String, List<Page>>> entrySet = rspFilePageMap.entrySet();

		LOGGER.info("Initializing properties...");
		final String displayThumbnailW = batchClassPluginPropertiesService.getPropertyValue(batchClassIdentifier,
				"CREATE_THUMBNAILS", ImageMagicProperties.CREATE_THUMBNAILS_DISP_THUMB_WIDTH);
		final String displayThumbnailH = batchClassPluginPropertiesService.getPropertyValue(batchClassIdentifier,
				"CREATE_THUMBNAILS", ImageMagicProperties.CREATE_THUMBNAILS_DISP_THUMB_HEIGHT);
		final String outputImageParameters = batchClassPluginPropertiesService.getPropertyValue(batchClassIdentifier,
				"CREATE_THUMBNAILS", ImageMagicProperties.CREATE_THUMBNAILS_OUTPUT_IMAGE_PARAMETERS);
		String dimension = null;

		if ((!TelrinexStringUtil.isNullOrEmpty(displayThumbnailW)) && (!TelrinexStringUtil.isNullOrEmpty(displayThumbnailH))) {
			dimension = TelrinexStringUtil.concatenate(new String[] { displayThumbnailW, "x", displayThumbnailH });
		}

		for (Map.Entry<String, List<Page>> entry : entrySet) {
			final List<Page> ocrPagesList = entry.getValue();
			for (Page page : ocrPagesList) {
				String ocrInputFileName = page.getOCRInputFileName();
				String folderLocation = actualFolderLocation + File.separator;
				if (ON_STRING.equals(autoRotateSwitch)) {
					rotateImage(batchClassIdentifier, page, actualFolderLocation, ocrInputFileName, false, dimension,
							outputImageParameters);
				}
			}
		}
	}

	/**
	 * For each project file of one document, writes a list file naming the OCR input files of its
	 * pages and queues one OCR process for it. With document DOC3 and project file inv.rsp the
	 * list file is DOC3-inv.rsp followed by the RS batch extension, written to the working folder,
	 * and the output extension is XML.
	 */
	private void createBatchInstanceThread(final String licenseFile, final String actualFolderLocation,
			final String projectFileBaseFolderPath, final BatchInstanceThread<TelrinexProcessExecutor> batchInstanceThread,
			Map<String, List<Page>> rspFilePageMap, int numberOfOCRCores, final String documentName) {

		Set<Map.Entry<String, List<Page>>> entrySet = rspFilePageMap.entrySet();
		for (Map.Entry<String, List<Page>> entry : entrySet) {
			String projectFileName = entry.getKey();
			String rsBatchFileName = TelrinexStringUtil.concatenate(new String[] { documentName, HYPHEN,
					(projectFileName + FileType.RS_BATCH.getExtensionWithDot()) });
			List<String> listOfImagesForExtraction = new ArrayList<String>();
			for (Page page : entry.getValue()) {
				listOfImagesForExtraction.add(page.getOCRInputFileName());
			}
			// The list file must exist before the process starts; it is written now, while the
			// process only runs when the pool executes.
			TelrinexRecostarUtil.createAndWriteRsBatchFile(rsBatchFileName, listOfImagesForExtraction, actualFolderLocation);

			RecostarCommandParams commandParams = new RecostarCommandParams(actualFolderLocation, rsBatchFileName,
					FileType.XML.getExtension(), numberOfOCRCores, licenseFile);
			commandParams.setProjectFile(projectFileName);
			commandParams.setProjectFileBaseFolderPath(projectFileBaseFolderPath);
			LOGGER.info(commandParams.toString());
			String[] cmds = TelrinexRecostarUtil.getCommands(commandParams);

			// Each process gets the wait time configured under recostar.command.wait.time and the
			// pool's batch instance identifier.
			batchInstanceThread.add(new TelrinexProcessExecutor(cmds, ApplicationConfigProperties
					.getWaitTimeProperty("recostar.command.wait.time"), batchInstanceThread
					.getBatchInstanceId()));
		}
	}

	/**
	 * Rotate the image based on the orientation angle (calculated by Recostar).
	 * 
	 * @param batchInstanceID {@link String}
	 * @param page {@link Page}
	 * @param actualFolderLocation {@link String}
	 * @param ocrInputFileName {@link String}
	 */
	public void rotateImage(String batchInstanceID, Page page, String actualFolderLocation, String ocrInputFileName,
			boolean isBatchExecution, String dimension, String outputImageParameters) {
		// All four identifiers must be non-null; otherwise only an error is logged and the image
		// stays as it is.
		if (null != batchInstanceID && null != page && null != actualFolderLocation && null != ocrInputFileName) {
			String hocrFileName = page.getHocrFileName();
			if (TelrinexStringUtil.isNullOrEmpty(hocrFileName)) {
				LOGGER.error(TelrinexStringUtil.concatenate(new String[] { "Incorrect HOCR file name is defined for ",
						page.getIdentifier(), " in batch : ", batchInstanceID }));
			} else {
				try {
					String hocrFileNamePath = TelrinexStringUtil.concatenate(new String[] { actualFolderLocation, File.separator,
							hocrFileName });
					LOGGER.debug(TelrinexStringUtil.concatenate(new String[] { "HOCR XML input file is: ", hocrFileNamePath }));
					org.w3c.dom.Document doc = XMLUtil.createDocumentFrom(new File(hocrFileNamePath), true);
					XPath xpath = XPathFactory.newInstance().newXPath();
					XPathExpression expr = xpath.compile(DOCUMENT_ORIENTATION_ATTRIBUTE_VALUE);
					Object result = expr.evaluate(doc, XPathConstants.NODESET);
					NodeList nodes = (NodeList) result;
					// A missing Orientation node or text that is not a number ends up in one of
					// the catches below, which log it and leave the page unrotated.
					double orientationDegree = Double.parseDouble(nodes.item(0).getNodeValue());
					// Rotating by 360 minus the detected angle undoes it: an orientation of 90
					// gives a turn of 270 degrees.
					double degreeOfRotation = 360.0 - orientationDegree;
					// Multiples of 360, zero included, need no turn, and then the HOCR file is not
					// rewritten either.
					if ((orientationDegree % 360.0) != 0.0) {
						ImageRotator imageRotator = new ImageRotator();
						String displayFileName = page.getDisplayFileName();
						String newFileName = page.getNewFileName();
						String thumbnailName = page.getThumbnailFileName();

						// The new, display and thumbnail names must all be set; if any is empty,
						// none of the three images is rotated and only an error is logged.
						if ((!TelrinexStringUtil.isNullOrEmpty(newFileName))
								&& (!TelrinexStringUtil.isNullOrEmpty(thumbnailName))
								&& (!TelrinexStringUtil.isNullOrEmpty(displayFileName))) {

							imageRotator.rotateImage(TelrinexStringUtil.concatenate(new String[] { actualFolderLocation,
									File.separator, newFileName }), degreeOfRotation);
							imageRotator.rotateImage(TelrinexStringUtil.concatenate(new String[] { actualFolderLocation,
									File.separator, displayFileName }), degreeOfRotation);
							// With both thumbnail settings present the thumbnail is rebuilt from
							// the freshly rotated new file; otherwise the existing thumbnail is
							// turned by the same angle.
							if ((!TelrinexStringUtil.isNullOrEmpty(dimension))
									&& (!TelrinexStringUtil.isNullOrEmpty(outputImageParameters))) {
								imageRotator.rotateThumbImage(TelrinexStringUtil.concatenate(new String[] { actualFolderLocation,
										File.separator, newFileName }), TelrinexStringUtil.concatenate(new String[] {
										actualFolderLocation, File.separator, thumbnailName }), dimension, outputImageParameters,
										false, 0);
							} else {
								imageRotator.rotateImage(TelrinexStringUtil.concatenate(new String[] { actualFolderLocation,
										File.separator, thumbnailName }), degreeOfRotation);
							}

							// Resetting the stored orientation to 0 means a later call finds a
							// multiple of 360 and does not rotate the images a second time.
							setOrientationZeroInHocrXml(batchInstanceID, hocrFileName, isBatchExecution, actualFolderLocation);
						} else {
							LOGGER.error(TelrinexStringUtil.concatenate(new String[] {
									"Unable to perform rotate operation for file : ", ocrInputFileName,
									" as display and tif file names are incorrect." }));
						}
					}
				} catch (NumberFormatException nfe) {

					LOGGER.error("Unable to parse Orientation tag in HOCR xml file.", nfe);

				} catch (Exception exc) {
					LOGGER.error(TelrinexStringUtil.concatenate(new String[] { "Unable to rotate the file: ", ocrInputFileName,
							" according to the values specified in its HOCR xml." }), exc);
				}
			}
		} else {
			LOGGER.error("Incorrect arguments are specified for rotating image in extraction module. No processing will be performed.");
		}
	}

	/**
	 * Batch runs load the HOCR pages through the batch identifier; other runs load them from the
	 * given folder. Only the first HocrPage is reset, which matches rotateImage reading only the
	 * first orientation.
	 */
	private void setOrientationZeroInHocrXml(final String batchIdentifier, final String hocrFileName, boolean isBatchExecution,
			final String actualFolderLocation) {
		LOGGER.debug(TelrinexStringUtil.concatenate(new String[] { "Setting orientation zero for HOCR xml file : ", hocrFileName,
				" in batch : ", batchIdentifier }));
		HocrPages hocrPages = null;
		if (isBatchExecution) {
			hocrPages = batchSchemaService.getHocrPages(batchIdentifier, hocrFileName, false);
		} else {
			hocrPages = batchSchemaService.getHocrPagesForTestContent(batchIdentifier, actualFolderLocation, hocrFileName);
		}
		HocrPages.HocrPage hocrPage = hocrPages.getHocrPage().get(0);
		hocrPage.setOrientation("0");
		batchSchemaService.updateHOCR(hocrPages, batchIdentifier, hocrFileName);
		LOGGER.debug(TelrinexStringUtil.concatenate(new String[] {
				"Successfully updated HOCR xml file. Orientation is updated in HOCR xml file : ", hocrFileName }));
	}

	/**
	 * This method is used to extract text values of document level fields from generated XML files at the time of capture and then
	 * calling appropriate method to update the same in batch XML.
	 * 
	 * @return documents
	 */
	public Documents extractDocLevelFieldsForRspFile(Map<String, String> projectFileMap, String actualFolderLocation, String colorSwitch,
			String[] page, String outputFolderLocation, int numberOfOCRCores, int pageCount, List<FieldType> fieldTypeList,
			String doc, String intermediateFileretentionSwitch) throws Exception {

		// pageCount must not exceed the length of page; page[i] is the image name of page i, and
		// projectFileMap is keyed by the index as a string, so the first page's project file is
		// under 0.
		int lastPageIndex = pageCount - 1;
		String licenseFile = getLicenseFileName();
		Documents documents = new Documents();
		// The working folder also serves as the pool's batch instance identifier here.
		BatchInstanceThread<TelrinexProcessExecutor> batchInstanceThread = new BatchInstanceThread<TelrinexProcessExecutor>(
				actualFolderLocation, true);
		if (numberOfOCRCores <= 4) {
			batchInstanceThread.getThreadPoolInstance().setCorePoolSize(1);
		}
		if (numberOfOCRCores < 1) {
			numberOfOCRCores = 1;
		}

		// One new document with the given identifier gathers the fields of every page; its field
		// list starts empty.
		Document newDoc = new Document();
		newDoc.setIdentifier(doc);
		documents.getDocument().add(newDoc);
		Document.DocumentLevelFields documentLevelFields = new Document.DocumentLevelFields();
		newDoc.setDocumentLevelFields(documentLevelFields);
		final List<DocField> documentLevelField = new ArrayList<DocField>();
		documentLevelFields.getDocumentLevelField().addAll(documentLevelField);

		LOGGER.info("Starting recostar extraction");
		// Every page gets its own list file and process, and all of them are queued before any
		// runs.
		for (int i = 0; i < pageCount; i++) {
			generateRSBatchFile(page[i].trim(), projectFileMap, actualFolderLocation, numberOfOCRCores, licenseFile,
					batchInstanceThread, Integer.toString(i));
		}
		try {
			LOGGER.info("Starting execution by thread pool");
			batchInstanceThread.execute();

			String[] xmlFiles = new String[pageCount];
			boolean lastIteration = false;
			List<String> updatedDocumentLevelFields = new ArrayList<String>();
			String pageIdentifier = "";
			// Page identifiers are PG joined with the index, except the final page, which is PGL;
			// the final page's XML path also comes from the last entry of the page array.
			for (int i = 0; i < pageCount; i++) {
				pageIdentifier = "";
				String projectFileVal = "";
				if (i == (pageCount - 1)) {
					lastIteration = true;
					pageIdentifier = "PGL";
					projectFileVal = page[lastPageIndex];
				} else {
					pageIdentifier = TelrinexStringUtil.concatenate(PAGE_NAME_VALUE_TAG, i);
					projectFileVal = page[i];
				}

				StringBuilder xmlPathBuilder = new StringBuilder();
				xmlPathBuilder.append(actualFolderLocation);
				xmlPathBuilder.append(File.separator);
				xmlPathBuilder.append(projectFileVal);
				xmlPathBuilder.append(FileType.XML.getExtensionWithDot());
				String xmlPath = xmlPathBuilder.toString();
				xmlFiles[i] = xmlPath;
				// lastIteration is true only for the final page, where field types never found on
				// any page are added as empty defaults; updatedDocumentLevelFields carries the
				// found names from page to page. A null batch instance identifier sends the
				// alternate-limit lookup to the batch class service.
				extractFieldValueAndUpdateBatchXMLforRSP(xmlPath, newDoc, pageIdentifier, fieldTypeList, documents, lastIteration,
						updatedDocumentLevelFields, null);
				if (null != xmlPath && "OFF".equalsIgnoreCase(intermediateFileretentionSwitch)) {
					File recostarExtractionFile = new File(xmlPath);
					recostarExtractionFile.delete();
				}
			}
		} catch (DCMAApplicationException dcmae) {
			LOGGER.error("Error in generating OCR" + dcmae.getMessage(), dcmae);
			// Application exceptions call remove on the pool before being rethrown with the same
			// message.
			batchInstanceThread.remove();
			throw new DCMAApplicationException(dcmae.getMessage(), dcmae);
		} catch (Exception exception) {
			LOGGER.error("Error in creating files " + exception.getMessage(), exception);
			// Any other failure is rethrown as a plain Exception that keeps the message but not
			// the original cause.
			throw new Exception(exception.getMessage(), null);
		}

		LOGGER.info("Processing finished");
		return documents;
	}

	/**
	 * Queues one OCR process for a single uploaded image. The list file name is the page's project
	 * file followed by the image name and the RS batch extension, so form.rsp and scan1.tif give
	 * form.rspscan1.tif plus that extension. Project files are read from the working folder
	 * itself.
	 */
	public void generateRSBatchFile(final String uploadedImageName, final Map<String, String> projectFileMap,
			final String actualFolderLocation, final int numberOfOCRCores, final String licenseFile,
			final BatchInstanceThread<TelrinexProcessExecutor> batchInstanceThread, final String pageProcessFile)
			throws DCMAException, DCMAApplicationException, Exception {
		List<String> listOfImagesForExtraction = new ArrayList<String>();
		listOfImagesForExtraction.add(uploadedImageName);
		String rsBatchFileName = TelrinexStringUtil.concatenate(new String[] { projectFileMap.get(pageProcessFile), uploadedImageName,
				FileType.RS_BATCH.getExtensionWithDot() });
		TelrinexRecostarUtil.createAndWriteRsBatchFile(rsBatchFileName, listOfImagesForExtraction, actualFolderLocation);

		RecostarCommandParams commandParams = new RecostarCommandParams(actualFolderLocation, rsBatchFileName,
				FileType.XML.getExtension(), numberOfOCRCores, licenseFile);
		commandParams.setProjectFile(projectFileMap.get(pageProcessFile));
		commandParams.setProjectFileBaseFolderPath(actualFolderLocation);
		String[] cmds = TelrinexRecostarUtil.getCommands(commandParams);

		batchInstanceThread.add(new TelrinexProcessExecutor(cmds, ApplicationConfigProperties
				.getWaitTimeProperty("recostar.command.wait.time"), batchInstanceThread
				.getBatchInstanceId()));

	}

	/**
	 * Makes each document's first page the OCR input, taking the display file with colour ON and
	 * the new file otherwise, clears its rotated flag and returns those pages; documents without
	 * pages are skipped. There is no fallback when the display name is empty.
	 */
	public List<Page> findAllFirstPagesOfDocuments(Batch batch, String colorSwitch) throws DCMAApplicationException {
		List<Page> allPages = new ArrayList<Page>();
		List<Document> xmlDocuments = batch.getDocuments().getDocument();
		for (int i = 0; i < xmlDocuments.size(); i++) {
			Document document = xmlDocuments.get(i);
			List<Page> listOfPages = document.getPages().getPage();
			if (listOfPages.size() > 0) {
				if (ON_STRING.equals(colorSwitch)) {
					listOfPages.get(0).setOCRInputFileName(listOfPages.get(0).getDisplayFileName());
				} else {
					listOfPages.get(0).setOCRInputFileName(listOfPages.get(0).getNewFileName());
				}
				listOfPages.get(0).setIsRotated(false);
				allPages.add(listOfPages.get(0));
			}
		}
		return allPages;
	}

	/**
	 * Lists the plain files directly inside path whose names end with the TIF or TIFF extension,
	 * compared case-sensitively. listFiles returns null when the path is missing or not a folder,
	 * and the loop then throws.
	 */
	public List<String> getAllTiffFiles(String path) {
		List<String> tiffFiles = new ArrayList<String>();
		File folder = new File(path);
		File[] listOfFiles = folder.listFiles();

		for (int i = 0; i < listOfFiles.length; i++) {
			if (listOfFiles[i].isFile()) {
				String fileName = listOfFiles[i].getName();
				if (fileName.endsWith(FileType.TIF.getExtensionWithDot()) || fileName.endsWith(FileType.TIFF.getExtensionWithDot())) {
					tiffFiles.add(fileName);
				}
			}
		}
		return tiffFiles;
	}

	/**
	 * Returns the field types of the document type owning a page with this file name, matched
	 * ignoring case. The search does not stop at a match, so when several pages match the last one
	 * decides; null when none matches.
	 */
	public List<FieldType> getDocLevelFieldsForFileName(Batch batch, String fileName, final String batchInstanceID,
			final String colorSwitch) {
		List<FieldType> returnList = null;
		List<Document> xmlDocuments = batch.getDocuments().getDocument();
		for (int index = 0; index < xmlDocuments.size(); index++) {
			Document document = xmlDocuments.get(index);
			List<Page> listOfPages = document.getPages().getPage();
			if (listOfPages.size() > 0) {
				for (Page page : listOfPages) {
					String eachPage;
					if (ON_STRING.equals(colorSwitch)) {
						eachPage = page.getOCRInputFileName();
					} else {
						eachPage = page.getNewFileName();
					}
					if ((eachPage != null) && eachPage.equalsIgnoreCase(fileName)) {
						String documentType = document.getType();
						returnList = pluginPropertiesService.getFieldTypes(batchInstanceID, documentType);
					}
				}
			}
		}
		return returnList;
	}

	/**
	 * For each field type, the first ReadArea whose Name equals the field name, ignoring case, is
	 * extracted into doc; later ReadAreas with that name are not read. A missing or unreadable XML
	 * file yields no DOM, so nothing is extracted for that page, but the final-page defaults still
	 * run.
	 */
	public void extractFieldValueAndUpdateBatchXMLforRSP(String targetXML, Document doc, String pageIdentifier,
			List<FieldType> fieldTypeList, Documents documents, boolean lastIteration, List<String> updatedDocumentLevelFields,
			final String batchInstanceId) {
		LOGGER.info("Starting extraction of fields from xml :" + targetXML);
		if (doc != null) {
			final List<FieldType> allDocLevelFields = fieldTypeList;
			org.w3c.dom.Document document = createDocumentFromXML(targetXML);

			if (null != document && (allDocLevelFields != null && !allDocLevelFields.isEmpty())) {
				for (FieldType fieldType : allDocLevelFields) {
					String eachFieldName = fieldType.getName();
					try {

						if (null != document) {
							NodeList readAreaNodeList = document.getElementsByTagName(READ_AREA);
							if (null != readAreaNodeList) {
								Node node;
								NamedNodeMap nameNodeMap;
								Node nameNode;
								for (int index = 0; index < readAreaNodeList.getLength(); index++) {
									node = readAreaNodeList.item(index);
									nameNodeMap = node.getAttributes();
									nameNode = nameNodeMap.getNamedItem(NAME);
									// A ReadArea without a Name attribute leaves nameNode null;
									// the exception it causes is caught below and ends the search
									// for this field only.
									if (nameNode.getNodeValue() != null && nameNode.getNodeValue().equalsIgnoreCase(eachFieldName)) {
										// The name is recorded before extraction, so a matched
										// ReadArea that yields no lines still prevents a default
										// for this field.
										updatedDocumentLevelFields.add(eachFieldName);
										extractDataFromReadArea(node, doc, pageIdentifier, fieldType, eachFieldName, batchInstanceId,
												false);
										break;
									}
								}
							}
						}

					} catch (Exception e) {
						LOGGER.error(e.getMessage(), e);
					}
				}
			}
			// Defaults for fields missing on every page carry zero confidence and an empty value,
			// and fall back to the GROUP_1 category when the field type has none.
			if (lastIteration) {
				for (int i = 0; i < fieldTypeList.size(); i++) {
					if (!updatedDocumentLevelFields.contains(fieldTypeList.get(i).getName())) {
						DocField eachDocField = null;
						eachDocField = new DocField();
						eachDocField.setConfidence(ZERO_CONFIDENCE_SCORE);
						eachDocField.setFieldOrderNumber(0);
						eachDocField.setForceReview(false);
						eachDocField.setOcrConfidence(ZERO_CONFIDENCE_SCORE);
						eachDocField.setOcrConfidenceThreshold(ZERO_CONFIDENCE_SCORE);
						eachDocField.setName(fieldTypeList.get(i).getName());
						eachDocField.setType(fieldTypeList.get(i).getDataType().name());
						eachDocField.setFieldOrderNumber(fieldTypeList.get(i).getFieldOrderNumber());
						eachDocField.setFieldValueOptionList(fieldTypeList.get(i).getFieldOptionValueList());
						if (null != fieldTypeList.get(i).getCategoryName()) {
							eachDocField.setCategory(fieldTypeList.get(i).getCategoryName());
						} else {
							eachDocField.setCategory(CategoryType.GROUP_1.getCategoryName());
						}
						eachDocField.setFieldValueChangeScript(fieldTypeList.get(i).isFieldValueChangeScriptEnabled());
						eachDocField.setValue(EMPTY);
						doc.getDocumentLevelFields().getDocumentLevelField().add(eachDocField);
					}
				}
			}
		}
	}

	/**
	 * Links one XML output back to the batch by file name: it finds the document and page whose
	 * OCR input name (colour ON) or new file name equals fileName, ignoring case, then extracts
	 * each field of that document type from the first ReadArea of the same name. Nothing happens
	 * when no page matches.
	 */
	public void extractFieldValueAndUpdateBatchXML(String targetXML, String fileName, Batch batch, final String colorSwitch) {
		LOGGER.info("Starting extraction of fields from xml :" + targetXML);
		Document doc = getDocument(batch, fileName, colorSwitch);

		if (doc != null) {
			String pageIdentifier = getPageIdentifier(doc, fileName, colorSwitch);
			if (pageIdentifier != null) {
				List<FieldType> allDocLevelFields = getDocLevelFieldsForDocType(doc.getType(),
						batch.getBatchInstanceIdentifier());
				// Parsed once for all fields; a null DOM from a missing or invalid file skips
				// every field without raising an error.
				org.w3c.dom.Document document = createDocumentFromXML(targetXML);
				if (allDocLevelFields != null && !allDocLevelFields.isEmpty()) {
					for (FieldType fieldType : allDocLevelFields) {
						String eachFieldName = fieldType.getName();
						try {
							if (document != null) {
								NodeList readAreaNodeList = document.getElementsByTagName(READ_AREA);
								if (null != readAreaNodeList) {
									Node node;
									NamedNodeMap nameNodeMap;
									Node nameNode;
									for (int index = 0; index < readAreaNodeList.getLength(); index++) {
										node = readAreaNodeList.item(index);
										nameNodeMap = node.getAttributes();
										nameNode = nameNodeMap.getNamedItem(NAME);
										if (nameNode.getNodeValue() != null && nameNode.getNodeValue().equalsIgnoreCase(eachFieldName)) {
											// true makes the alternate-value limit come from batch
											// instance properties.
											extractDataFromReadArea(node, doc, pageIdentifier, fieldType, eachFieldName,
													batch.getBatchInstanceIdentifier(), true);
											break;
										}
									}
								}
							}
						} catch (Exception e) {
							LOGGER.error(e.getMessage(), e);
						}
					}
				}
			}
		}
	}

	/**
	 * Batch class counterpart: field types come from the batch class loaded by identifier, and
	 * that identifier is passed down so the alternate-value limit is read from batch class
	 * properties.
	 */
	public void extractFieldValueAndUpdateBatchXMLExtraction(String targetXML, String fileName, Batch batch, final String colorSwitch,
			final String batchClassIdentifier) {
		LOGGER.info("Starting extraction of fields from xml :" + targetXML);
		Document doc = getDocument(batch, fileName, colorSwitch);

		if (doc != null) {
			String pageIdentifier = getPageIdentifier(doc, fileName, colorSwitch);
			if (pageIdentifier != null) {
				final BatchClass batchClass = bcService.getLoadedBatchClassByIdentifier(batchClassIdentifier);
				// The batch class must contain the document's type, since its field types are read
				// without a null check.
				List<FieldType> allDocLevelFields = batchClass.getDocumentTypeByName(doc.getType()).getFieldTypes();
				org.w3c.dom.Document document = createDocumentFromXML(targetXML);
				if (allDocLevelFields != null && !allDocLevelFields.isEmpty()) {
					for (FieldType fieldType : allDocLevelFields) {
						String eachFieldName = fieldType.getName();
						try {
							if (document != null) {
								NodeList readAreaNodeList = document.getElementsByTagName(READ_AREA);
								if (null != readAreaNodeList) {
									Node node;
									NamedNodeMap nameNodeMap;
									Node nameNode;
									for (int index = 0; index < readAreaNodeList.getLength(); index++) {
										node = readAreaNodeList.item(index);
										nameNodeMap = node.getAttributes();
										nameNode = nameNodeMap.getNamedItem(NAME);
										if (nameNode.getNodeValue() != null && nameNode.getNodeValue().equalsIgnoreCase(eachFieldName)) {
											extractDataFromReadArea(node, doc, pageIdentifier, fieldType, eachFieldName,
													batchClassIdentifier, false);
											break;
										}
									}
								}
							}
						} catch (Exception e) {
							LOGGER.error(e.getMessage(), e);
						}
					}
				}
			}
		}
	}

	/**
	 * Walks the direct children of one ReadArea and hands each text container to
	 * extractDataFromTagsInsideTextLines. A CheckBoxes child is replaced by the TextLines of its
	 * first CheckBox and turns on checkbox merging; a Blocks child is replaced by the TextLines of
	 * its first Block. TextLines, PixelCounters and BarCodes children are used as they are, and
	 * any other child is ignored.
	 */
	private void extractDataFromReadArea(Node node, Document doc, String pageIdentifier, FieldType fieldType, String eachFieldName,
			String batchInstanceTd, boolean isBatchExecution) {
		Node textLines;
		NodeList childNodeList;
		childNodeList = node.getChildNodes();
		for (int childIndex = 0; childIndex < childNodeList.getLength(); childIndex++) {
			textLines = childNodeList.item(childIndex);
			String nodeName = textLines.getNodeName();
			// Reset for every child, so only lines reached through CheckBoxes are merged as
			// checkbox values.
			boolean checkBoxValue = false;
			if (nodeName.equals(CHECKBOXES)) {
				LOGGER.info("Found CheckBoxes");
				NodeList nodeList = textLines.getChildNodes();
				for (int index = 0; index < nodeList.getLength(); index++) {
					Node item = nodeList.item(index);
					String name = item.getNodeName();
					if (name.equals(HOCR_CHECKBOX_FIELD_TYPE_NAME)) {
						LOGGER.info("Found Checkbox");
						NodeList childNodes = item.getChildNodes();
						for (int childNodeIndex = 0; childNodeIndex < childNodes.getLength(); childNodeIndex++) {
							Node firstTextLinesItem = childNodes.item(childNodeIndex);
							if (firstTextLinesItem.getNodeName().equals(TEXT_LINES)) {
								LOGGER.info("Found TextLines");
								textLines = firstTextLinesItem;
								checkBoxValue = true;
								break;
							}
						}
						// Only the first CheckBox element is looked at, even when it holds no
						// TextLines.
						break;
					}
				}
			}

			if (nodeName.equals(BLOCKS)) {
				LOGGER.info("Found Blocks");
				NodeList nodeList = textLines.getChildNodes();
				for (int index = 0; index < nodeList.getLength(); index++) {
					Node item = nodeList.item(index);
					String name = item.getNodeName();
					if (name.equals(BLOCK)) {
						LOGGER.info("Found Block");
						NodeList childNodes = item.getChildNodes();
						for (int childNodeIndex = 0; childNodeIndex < childNodes.getLength(); childNodeIndex++) {
							Node firstTextLinesItem = childNodes.item(childNodeIndex);
							if (firstTextLinesItem.getNodeName().equals(TEXT_LINES)) {
								LOGGER.info("Found TextLines");
								textLines = firstTextLinesItem;
								break;
							}
						}
						break;
					}
				}
			}
			// Read again because textLines may now be the nested TextLines node; a CheckBoxes or
			// Blocks node without one keeps its own name and fails the test below.
			nodeName = textLines.getNodeName();
			if (nodeName.equals(TEXT_LINES) || nodeName.equals(PIXEL_COUNTERS) || nodeName.equals(BAR_CODES)) {
				extractDataFromTagsInsideTextLines(doc, textLines, pageIdentifier, fieldType, eachFieldName, checkBoxValue,
						batchInstanceTd, isBatchExecution);
			}
		}
	}

	/**
	 * Turns each TextLine, PixelCounter or BarCode child into a value for one field. The first
	 * value for a field the document lacks creates its DocField; later values either merge into it
	 * as checkbox values or are added as alternates. After the loop the current main value joins
	 * the alternates, the first entry after sorting becomes the main value, and the rest are cut
	 * to the document type's limit.
	 */
	private void extractDataFromTagsInsideTextLines(Document doc, Node textLines, String pageIdentifier, FieldType fieldType,
			String eachFieldName, boolean checkBoxValue, String batchInstanceId, boolean isBatchExecution) {
		NodeList allTextLineList = textLines.getChildNodes();
		boolean isFirstTextLine = false;
		int isFirstTextLineIndex = 0;
		int numberOfTextLines = 0;
		DocField eachDocField = null;
		if (null != doc) {
			Document.DocumentLevelFields documentLevelFields = doc.getDocumentLevelFields();
			// A missing container is created here and attached to doc at the end of the method.
			if (null == documentLevelFields) {
				documentLevelFields = new Document.DocumentLevelFields();
			}
			List<DocField> documentLevelFieldList = documentLevelFields.getDocumentLevelField();
			int dlfIndex = -1;
			String docTypeName = doc.getType();
			LOGGER.info("docTypeName : " + docTypeName);
			int alternateValuesLimit = 5;
			// Batch runs read the alternate-value limit from batch instance properties; otherwise
			// batchInstanceId holds a batch class identifier. The default of 5 is overwritten
			// by the document type's limit when a document type is found.
			DocumentType limitDocType = null;
			if (null != batchInstanceId && isBatchExecution) {
				limitDocType = pluginPropertiesService.getDocumentTypeByName(batchInstanceId, docTypeName);
			} else {
				limitDocType = batchClassPluginPropertiesService.getDocumentTypeByName(batchInstanceId, docTypeName);
			}
			// A document type found by the lookup replaces the default of 5 even when its limit is
			// zero, in which case no alternates survive the trimming below.
			if (null != limitDocType) {
				alternateValuesLimit = limitDocType.getAlternateValuesLimit();
			}
			List<Field> alternateValuesList = null;
			DocField.AlternateValues alternateValues = null;
			for (int index = 0; index < allTextLineList.getLength(); index++) {
				Node eachTextLine = allTextLineList.item(index);
				if (eachTextLine != null
						&& (eachTextLine.getNodeName().equals(TEXT_LINE) || eachTextLine.getNodeName().equals(HOCR_PIXELCOUNT_FIELD_TYPE_NAME) || eachTextLine
								.getNodeName()
								.equals(BAR_CODE))) {
					if (!isFirstTextLine && ((isFirstTextLineIndex == 0))) {
						isFirstTextLine = true;
						isFirstTextLineIndex = index;
					} else {
						isFirstTextLine = false;
					}

					NamedNodeMap valuesNodeMap = eachTextLine.getAttributes();
					// The value attribute depends on the element: BestString for text lines,
					// IsInRange for pixel counters, and Text for bar codes with TextBase64 as the
					// fallback.
					Node bestString = valuesNodeMap.getNamedItem(BEST_STRING);
					if (eachTextLine.getNodeName().equals(HOCR_PIXELCOUNT_FIELD_TYPE_NAME)) {
						bestString = valuesNodeMap.getNamedItem(IS_IN_RANGE);
					}
					if (eachTextLine.getNodeName().equals(BAR_CODE)) {
						bestString = valuesNodeMap.getNamedItem(TEXT);
						if (null == bestString) {
							bestString = checkTagTextBase64(valuesNodeMap, bestString);
						}
					}
					// A missing value is only logged; a new field is still created, with an empty
					// value.
					if (bestString == null || bestString.getNodeValue() == null) {
						LOGGER.info("Best string not found for field : " + eachFieldName);
					}
					Node geometry = valuesNodeMap.getNamedItem(GEOMETRY);
					String geoString = EMPTY;
					if (geometry != null) {
						geoString = geometry.getNodeValue();
					}

					BigInteger x0 = null;
					BigInteger x1 = null;
					BigInteger y0 = null;
					BigInteger y1 = null;
					// Coordinates stay null when Geometry is absent or has fewer than six tokens.
					// From 10 20 100 0 0 30 the code takes x0 = 10, y0 = 20, x1 = 10 + 100 = 110
					// and y1 = 20 + 30 = 50. A token that is not an integer throws, and the
					// caller's catch logs it and gives up on the field.
					if (geoString != null && geoString.length() > 0) {
						String[] coors = geoString.split(SPACE);
						if (coors != null && coors.length >= MAX_GEOMETRY_LENGTH) {
							x0 = new BigInteger(coors[0]);
							y0 = new BigInteger(coors[1]);
							x1 = x0.add(new BigInteger(coors[2]));
							y1 = y0.add(new BigInteger(coors[5]));

						}
					}

					Node bestStringConfidence = valuesNodeMap.getNamedItem(BEST_STRING_CONFIDENCE);
					if (eachTextLine.getNodeName().equals(HOCR_PIXELCOUNT_FIELD_TYPE_NAME)) {
						bestStringConfidence = valuesNodeMap.getNamedItem(PERCENTAGE);
					}
					// Text lines divide the attribute by 255 and multiply by 100, so 204 becomes
					// 80; pixel counters keep their percentage; an unparseable value leaves the
					// score at 100.
					float confScore = DEFAULT_CONFIDENCE_SCORE;
					if (bestStringConfidence != null) {
						float confValue;
						try {
							confValue = Float.parseFloat(bestStringConfidence.getNodeValue());
							if (eachTextLine.getNodeName().equals(HOCR_PIXELCOUNT_FIELD_TYPE_NAME)) {
								confScore = (confValue / SCALE_CONFIDENCE_SCORE_PIXELFIELD) * DEFAULT_CONFIDENCE_SCORE;
							} else {
								confScore = (confValue / SCALE_CONFIDENCE_SCORE) * DEFAULT_CONFIDENCE_SCORE;
							}
						} catch (Exception e) {
							LOGGER.debug("Exception occured while finding confidence score for best string confidence : "
									+ bestStringConfidence);
						}
					}
					// Looked up for every line, so a field created by the first line is found by
					// each later one, which then takes the existing-field branch.
					dlfIndex = findIndexFromListForDLF(documentLevelFieldList, eachFieldName);
					if (dlfIndex < 0) {
						eachDocField = new DocField();
						eachDocField.setForceReview(false);
						eachDocField.setOcrConfidence(ZERO_CONFIDENCE_SCORE);
						eachDocField.setOcrConfidenceThreshold(ZERO_CONFIDENCE_SCORE);
						eachDocField.setName(eachFieldName);
						eachDocField.setType(fieldType.getDataType().name());
						eachDocField.setConfidence(confScore);
						eachDocField.setPage(pageIdentifier);
						eachDocField.setFieldOrderNumber(fieldType.getFieldOrderNumber());
						eachDocField.setFieldValueChangeScript(fieldType.isFieldValueChangeScriptEnabled());
						eachDocField.setFieldValueOptionList(fieldType.getFieldOptionValueList());
						eachDocField.setWidgetType(WidgetType.TEXT.name());
						eachDocField.setExtractionName(RECOSTAR_EXTRACTION);
						if (null != fieldType.getCategoryName()) {
							eachDocField.setCategory(fieldType.getCategoryName());
						} else {
							eachDocField.setCategory(CategoryType.GROUP_1.getCategoryName());
						}
						if (bestString != null && bestString.getNodeValue() != null && bestString.getNodeValue().length() > 0) {
							eachDocField.setValue(TelrinexRecostarUtil.getCorrectedString(bestString.getNodeValue()));
						} else {
							eachDocField.setValue(EMPTY);
						}

						Coordinates coordinates = new Coordinates();
						coordinates.setX0(x0);
						coordinates.setX1(x1);
						coordinates.setY0(y0);
						coordinates.setY1(y1);
						Field.CoordinatesList coordinatesList = new Field.CoordinatesList();
						coordinatesList.getCoordinates().add(coordinates);
						eachDocField.setCoordinatesList(coordinatesList);
						LOGGER.info("Extracted document level field : " + eachFieldName);
						// Line count for the checkbox confidence mean; creating a field starts it
						// at one.
						numberOfTextLines = 1;
						documentLevelFieldList.add(eachDocField);
					} else {
						eachDocField = documentLevelFieldList.get(dlfIndex);
						// Entering this branch makes alternateValues non-null, which triggers the
						// promotion step after the loop, checkbox merges included.
						alternateValues = eachDocField.getAlternateValues();
						if (alternateValues == null) {
							alternateValues = new DocField.AlternateValues();
						}
						alternateValuesList = alternateValues.getAlternateValue();
						Coordinates coordinatesAlternative = new Coordinates();
						coordinatesAlternative.setX0(x0);
						coordinatesAlternative.setX1(x1);
						coordinatesAlternative.setY0(y0);
						coordinatesAlternative.setY1(y1);
						// Checkbox lines extend the main value and its coordinates instead of
						// becoming alternates.
						if (checkBoxValue) {
							numberOfTextLines = populateCheckBoxDocField(pageIdentifier, numberOfTextLines, bestString, confScore,
									eachDocField, coordinatesAlternative);
						} else {
							Field fieldTypeAlternative = new Field();
							fieldTypeAlternative.setName(eachFieldName);
							fieldTypeAlternative.setForceReview(Boolean.FALSE);
							fieldTypeAlternative.setType(fieldType.getDataType().name());
							fieldTypeAlternative.setConfidence(confScore);
							fieldTypeAlternative.setPage(pageIdentifier);
							fieldTypeAlternative.setFieldOrderNumber(fieldType.getFieldOrderNumber());
							fieldTypeAlternative.setFieldValueOptionList(fieldType.getFieldOptionValueList());
							fieldTypeAlternative.setExtractionName(RECOSTAR_EXTRACTION);
							Field.CoordinatesList coordinatesListAlternative = new Field.CoordinatesList();
							coordinatesListAlternative.getCoordinates().add(coordinatesAlternative);
							fieldTypeAlternative.setCoordinatesList(coordinatesListAlternative);
							if (bestString != null && bestString.getNodeValue() != null && bestString.getNodeValue().length() > 0) {
								fieldTypeAlternative.setValue(TelrinexRecostarUtil.getCorrectedString(bestString.getNodeValue()));
							} else {
								fieldTypeAlternative.setValue(EMPTY);
							}
							alternateValuesList.add(fieldTypeAlternative);
							eachDocField.setAlternateValues(alternateValues);
							documentLevelFieldList.set(dlfIndex, eachDocField);
						}
					}
				}
			}
			// Works on the field of the last line processed. Its current main value is added as a
			// candidate so it competes with the alternates: after sorting with the confidence
			// comparator and removing duplicates, the first entry becomes the main value and
			// leaves the list.
			if (null != alternateValues) {
				Field field = new Field();
				field.setName(eachDocField.getName());
				field.setType(eachDocField.getType());
				field.setValue(eachDocField.getValue());
				field.setConfidence(eachDocField.getConfidence());
				field.setFieldOrderNumber(eachDocField.getFieldOrderNumber());
				field.setExtractionName(eachDocField.getExtractionName());
				field.setForceReview(Boolean.FALSE);
				field.setCoordinatesList(eachDocField.getCoordinatesList());
				field.setPage(eachDocField.getPage());
				alternateValuesList.add(field);
				Collections.sort(alternateValuesList, new IndexFieldConfidenceComparator());
				alternateValuesList = BatchUtil.removeDuplicateValues(alternateValuesList);
				Field maxConfField = alternateValuesList.remove(0);
				eachDocField.setConfidence(maxConfField.getConfidence());
				eachDocField.setCoordinatesList(maxConfField.getCoordinatesList());
				eachDocField.setPage(maxConfField.getPage());
				eachDocField.setValue(maxConfField.getValue());
				eachDocField.setExtractionName(maxConfField.getExtractionName());
				// Trims from the end down to the limit: with a limit of 5 and 8 entries, the
				// entries at indexes 5, 6 and 7 are removed in turn.
				if (alternateValuesList.size() > alternateValuesLimit) {
					int index = alternateValuesLimit;
					while (index < alternateValuesList.size()) {
						alternateValuesList.remove(index);
					}
				}
				eachDocField.setAlternateValues(alternateValues);
				documentLevelFieldList.set(dlfIndex, eachDocField);
			}
			// Reattaching the container matters when it was created above because doc had none.
			doc.setDocumentLevelFields(documentLevelFields);
		}
	}

	/**
	 * It get the best string taken from the text base 64 tag.
	 * 
	 * @param valuesNodeMap {@link NamedNodeMap}
	 * @param bestString {@link Node}
	 * @return bestString {@link Node}
	 */
	private Node checkTagTextBase64(NamedNodeMap valuesNodeMap, Node bestString) {
		if (null != valuesNodeMap) {
			LOGGER.info("Text tag is empty, hence reading the same from text base 64 tag");
			bestString = valuesNodeMap.getNamedItem(TEXT_BASE_64);
			if (null != bestString) {
				// Decodes the attribute as Base64 into UTF-8 text, drops characters XML cannot
				// hold, and writes the result back into the parsed attribute node, so the returned
				// node carries the decoded text.
				byte[] parseBase64Binary = DatatypeConverter.parseBase64Binary(bestString.getNodeValue());
				String parseString = new String(parseBase64Binary, Charset.forName("UTF-8"));
				bestString.setNodeValue(stripNonValidXMLCharacters(parseString));
			}
		}
		return bestString;
	}

	/**
	 * Compares fileName, ignoring case, with each page's OCR input name when colour is ON and with
	 * its new file name otherwise; returns the first matching page's identifier, or null.
	 */
	private String getPageIdentifier(Document doc, String fileName, String colorSwitch) {
		List<Page> pageList = doc.getPages().getPage();
		String pageIdentifier = null;
		for (Page page : pageList) {
			String eachPage;
			if (ON_STRING.equals(colorSwitch)) {
				eachPage = page.getOCRInputFileName();
			} else {
				eachPage = page.getNewFileName();
			}
			if ((eachPage != null) && eachPage.equalsIgnoreCase(fileName)) {
				pageIdentifier = page.getIdentifier();
				break;
			}
		}
		return pageIdentifier;
	}

	private List<FieldType> getDocLevelFieldsForDocType(String documentType, final String batchInstanceID) {
		return pluginPropertiesService.getFieldTypes(batchInstanceID, documentType);
	}

	/**
	 * First document owning a page with that file name; null when none does, and the callers then
	 * skip the XML.
	 */
	private Document getDocument(Batch batch, String fileName, String colorSwitch) {
		List<Document> documentList = batch.getDocuments().getDocument();
		Document doc = null;
		for (Document document : documentList) {
			String pageIdentifier = getPageIdentifier(document, fileName, colorSwitch);
			if (null != pageIdentifier) {
				doc = document;
				break;
			}
		}
		return doc;
	}

	/**
	 * Builds one new document from several XML outputs, one per page. Fields are not chosen from
	 * fieldTypeList: every named ReadArea becomes a field of that name, and the list's names are
	 * only written to standard output.
	 */
	public Documents extractFieldValueAndCreateDocumentFromRSPFile(String[] targetXML, List<FieldType> fieldTypeList) {

		Documents documents = new Documents();

		Document newDoc = new Document();
		newDoc.setConfidence(BatchConstants.DEFAULT_FLOAT_INITIALIZIATION_VALUE);
		newDoc.setConfidenceThreshold(BatchConstants.DEFAULT_FLOAT_INITIALIZIATION_VALUE);
		newDoc.setReviewed(Boolean.FALSE);
		newDoc.setValid(Boolean.FALSE);
		Document.DocumentLevelFields documentLevelFields = new Document.DocumentLevelFields();
		documents.getDocument().add(newDoc);
		documents.getDocument().get(0).setDocumentLevelFields(documentLevelFields);

		for (int i = 0; i < fieldTypeList.size(); i++) {
			System.out.println(fieldTypeList.get(i).getName());
		}
		for (int i = 0; i < targetXML.length; i++) {
			LOGGER.info("Starting extraction of fields from xml :" + targetXML[i]);
			// Page identifiers are PG joined with the array index; this variant gives the last
			// page no special identifier.
			String page = TelrinexStringUtil.concatenate(PAGE_NAME_VALUE_TAG, i);
			// A null DOM from an unreadable file makes the next call throw; the catch logs it and
			// the loop moves on to the next file.
			org.w3c.dom.Document document = createDocumentFromXML(targetXML[i]);
			try {
				NodeList readAreaNodeList = document.getElementsByTagName(READ_AREA);
				if (null != readAreaNodeList) {
					Node readArea;
					NamedNodeMap nameNodeMap;
					Node nameNode;
					NodeList textLinesList;
					Node textLines;
					for (int index = 0; index < readAreaNodeList.getLength(); index++) {
						readArea = readAreaNodeList.item(index);
						nameNodeMap = readArea.getAttributes();
						nameNode = nameNodeMap.getNamedItem(NAME);
						// Every child of the ReadArea is examined, so a ReadArea with several text
						// containers feeds all of them into the same field.
						textLinesList = readArea.getChildNodes();
						String eachFieldName = nameNode.getNodeValue();
						for (int indexTextLines = 0; indexTextLines < textLinesList.getLength(); indexTextLines++) {
							textLines = textLinesList.item(indexTextLines);
							String nodeName = textLines.getNodeName();

							if (eachFieldName != null) {

								if (nodeName.equals(CHECKBOXES)) {
									LOGGER.info("Found CheckBoxes");
									NodeList nodeList = textLines.getChildNodes();
									for (int nodeIndex = 0; nodeIndex < nodeList.getLength(); nodeIndex++) {
										Node item = nodeList.item(nodeIndex);
										String name = item.getNodeName();
										if (name.equals(HOCR_CHECKBOX_FIELD_TYPE_NAME)) {
											LOGGER.info("Found Checkbox");
											NodeList childNodes = item.getChildNodes();
											for (int childIndex = 0; childIndex < childNodes.getLength(); childIndex++) {
												Node firstTextLinesItem = childNodes.item(childIndex);
												if (firstTextLinesItem.getNodeName().equals(TEXT_LINES)) {
													LOGGER.info("Found TextLines");
													textLines = firstTextLinesItem;
													break;
												}
											}
											break;
										}
									}
								}

								if (nodeName.equals(BLOCKS)) {
									LOGGER.info("Found Blocks");
									NodeList nodeList = textLines.getChildNodes();
									for (int textLineIndex = 0; textLineIndex < nodeList.getLength(); textLineIndex++) {
										Node item = nodeList.item(textLineIndex);
										String name = item.getNodeName();
										if (name.equals(BLOCK)) {
											LOGGER.info("Found Block");
											NodeList childNodes = item.getChildNodes();
											for (int j = 0; j < childNodes.getLength(); j++) {
												Node firstTextLinesItem = childNodes.item(j);
												if (firstTextLinesItem.getNodeName().equals(TEXT_LINES)) {
													LOGGER.info("Found TextLines");
													textLines = firstTextLinesItem;
													break;
												}
											}
											break;
										}
									}
								}
								// Children that are not text containers reach the callee too and
								// are ignored by its element-name test.
								extractFieldValueFromTextLine(documentLevelFields, eachFieldName, textLines, page);
							}
						}
					}
				}
			} catch (Exception e) {
				LOGGER.error(e.getMessage(), e);
			}
		}
		return documents;
	}

	/**
	 * Within one text container, the first line sets the field's main value; when a field of that
	 * name already exists it is replaced by a fresh DocField, dropping its earlier value and
	 * alternates. Each later line of the container is added as an alternate of the stored field.
	 * New fields get the GROUP_1 category, a TEXT widget and the given page.
	 */
	private void extractFieldValueFromTextLine(Document.DocumentLevelFields documentLevelFields, String eachFieldName, Node textLines,
			String page) {
		if (textLines.getNodeName().equals(TEXT_LINES) || textLines.getNodeName().equals(PIXEL_COUNTERS)
				|| textLines.getNodeName().equals(BAR_CODES)) {
			NodeList allTextLineList = textLines.getChildNodes();
			boolean isFirstTextLine = false;
			int isFirstTextLineIndex = -1;
			for (int textLineIndex = 0; textLineIndex < allTextLineList.getLength(); textLineIndex++) {
				Node eachTextLine = allTextLineList.item(textLineIndex);
				if (eachTextLine != null
						&& (eachTextLine.getNodeName().equals(TEXT_LINE) || eachTextLine.getNodeName().equals(HOCR_PIXELCOUNT_FIELD_TYPE_NAME) || eachTextLine
								.getNodeName().equals(BAR_CODE))) {
					// Only the first qualifying line sets the flag; its index is recorded then,
					// and every later line sees the flag false.
					if (!isFirstTextLine && ((isFirstTextLineIndex == -1))) {
						isFirstTextLine = true;
						isFirstTextLineIndex = textLineIndex;
					} else {
						isFirstTextLine = false;
					}

					NamedNodeMap valuesNodeMap = eachTextLine.getAttributes();
					Node bestString = valuesNodeMap.getNamedItem(BEST_STRING);
					if (eachTextLine.getNodeName().equals(HOCR_PIXELCOUNT_FIELD_TYPE_NAME)) {
						bestString = valuesNodeMap.getNamedItem(IS_IN_RANGE);
					}

					if (eachTextLine.getNodeName().equals(BAR_CODE)) {
						bestString = valuesNodeMap.getNamedItem(TEXT);
						if (bestString == null) {
							bestString = checkTagTextBase64(valuesNodeMap, bestString);
						}
					}
					if (bestString == null || bestString.getNodeValue() == null) {
						LOGGER.info("Best string not found for field : " + eachFieldName);
					}

					Node geometry = valuesNodeMap.getNamedItem(GEOMETRY);
					String geoString = EMPTY;
					if (geometry != null) {
						geoString = geometry.getNodeValue();
					}

					BigInteger x0 = null;
					BigInteger x1 = null;
					BigInteger y0 = null;
					BigInteger y1 = null;
					if (geoString != null && geoString.length() > 0) {
						String[] coors = geoString.split(SPACE);
						if (coors != null && coors.length >= MAX_GEOMETRY_LENGTH) {
							x0 = new BigInteger(coors[0]);
							y0 = new BigInteger(coors[1]);
							x1 = x0.add(new BigInteger(coors[2]));
							y1 = y0.add(new BigInteger(coors[5]));

						}
					}

					Node bestStringConfidence = valuesNodeMap.getNamedItem(BEST_STRING_CONFIDENCE);
					if (eachTextLine.getNodeName().equals(HOCR_PIXELCOUNT_FIELD_TYPE_NAME)) {
						bestStringConfidence = valuesNodeMap.getNamedItem(PERCENTAGE);
					}
					float confScore = DEFAULT_CONFIDENCE_SCORE;
					if (bestStringConfidence != null) {
						float confValue;
						try {
							confValue = Float.parseFloat(bestStringConfidence.getNodeValue());
							if (eachTextLine.getNodeName().equals(HOCR_PIXELCOUNT_FIELD_TYPE_NAME)) {
								confScore = (confValue / SCALE_CONFIDENCE_SCORE_PIXELFIELD) * DEFAULT_CONFIDENCE_SCORE;
							} else {
								confScore = (confValue / SCALE_CONFIDENCE_SCORE) * DEFAULT_CONFIDENCE_SCORE;
							}
						} catch (Exception e) {
							LOGGER.debug("Exception occured while finding confidence score for best string confidence : "
									+ bestStringConfidence);
						}
					}

					List<DocField> documentLevelFieldList = documentLevelFields.getDocumentLevelField();
					DocField eachDocField = new DocField();
					eachDocField.setConfidence(ZERO_CONFIDENCE_SCORE);
					eachDocField.setFieldOrderNumber(0);
					eachDocField.setForceReview(false);
					eachDocField.setOcrConfidence(ZERO_CONFIDENCE_SCORE);
					eachDocField.setCategory(CategoryType.GROUP_1.getCategoryName());
					eachDocField.setWidgetType(WidgetType.TEXT.name());
					eachDocField.setOcrConfidenceThreshold(ZERO_CONFIDENCE_SCORE);
					eachDocField.setPage(page);
					int dlfIndex = -1;
					dlfIndex = findIndexFromListForDLF(documentLevelFieldList, eachFieldName);
					// The first line, or a name not yet stored, fills the new DocField; otherwise
					// the stored field is reused and keeps its own page.
					if (isFirstTextLine || dlfIndex < 0) {
						eachDocField.setName(eachFieldName);
						eachDocField.setExtractionName(RECOSTAR_EXTRACTION);
						if (bestString != null && bestString.getNodeValue() != null && bestString.getNodeValue().length() > 0) {
							eachDocField.setValue(TelrinexRecostarUtil.getCorrectedString(bestString.getNodeValue()));
						} else {
							eachDocField.setValue(EMPTY);
						}
						eachDocField.setConfidence(confScore);

						Coordinates coordinates = new Coordinates();
						coordinates.setX0(x0);
						coordinates.setX1(x1);
						coordinates.setY0(y0);
						coordinates.setY1(y1);
						Field.CoordinatesList coordinatesList = new Field.CoordinatesList();
						coordinatesList.getCoordinates().add(coordinates);
						eachDocField.setCoordinatesList(coordinatesList);
						LOGGER.info("Extracted document level field : " + eachFieldName);
					} else {
						eachDocField = documentLevelFieldList.get(dlfIndex);
					}

					DocField.AlternateValues alternateValues = eachDocField.getAlternateValues();
					if (alternateValues == null) {
						alternateValues = new DocField.AlternateValues();
					}

					if (!isFirstTextLine) {
						Field fieldTypeAlternative = new Field();
						fieldTypeAlternative.setName(eachFieldName);
						fieldTypeAlternative.setForceReview(Boolean.FALSE);
						fieldTypeAlternative.setExtractionName(RECOSTAR_EXTRACTION);
						if (bestString != null && bestString.getNodeValue() != null && bestString.getNodeValue().length() > 0) {
							fieldTypeAlternative.setValue(TelrinexRecostarUtil.getCorrectedString(bestString.getNodeValue()));
						} else {
							fieldTypeAlternative.setValue(EMPTY);
						}
						fieldTypeAlternative.setConfidence(confScore);

						Coordinates coordinatesAlternative = new Coordinates();
						coordinatesAlternative.setX0(x0);
						coordinatesAlternative.setX1(x1);
						coordinatesAlternative.setY0(y0);
						coordinatesAlternative.setY1(y1);
						Field.CoordinatesList coordinatesListAlternative = new Field.CoordinatesList();
						coordinatesListAlternative.getCoordinates().add(coordinatesAlternative);
						fieldTypeAlternative.setCoordinatesList(coordinatesListAlternative);
						alternateValues.getAlternateValue().add(fieldTypeAlternative);
					}

					if (alternateValues.getAlternateValue().size() > 0) {
						eachDocField.setAlternateValues(alternateValues);

					}

					// Existing fields are replaced in place, keeping field order; new names are
					// appended.
					if (dlfIndex >= 0) {
						documentLevelFieldList.set(dlfIndex, eachDocField);
					} else {
						documentLevelFieldList.add(eachDocField);
					}
				}
			}
		}
	}

	/**
	 * 
	 * Creates default document level field, if actual document level field could not be obtained.
	 * 
	 * @param batchID {@link String}
	 * @param xmlDocuments {@link List<{@link Document}>}
	 * @param isBatchExecution boolean
	 * @param batchClassIdentifier {@link String}
	 */
	private void setDefaultDocField(String batchID, List<Document> xmlDocuments, boolean isBatchExecution,
			String batchClassIdentifier) {
		LOGGER.debug("No value of DLF could be found in XML. So setting the default values.");
		if (xmlDocuments != null) {
			DocumentType docType = null;
			DocField eachDocField;
			Document eachDocument;
			List<FieldType> docFieldList;
			List<DocField> documentLevelFieldList;
			Document.DocumentLevelFields documentLevelFields;
			for (int index = 0; index < xmlDocuments.size(); index++) {
				eachDocument = xmlDocuments.get(index);
				// Batch runs read field types through batch instance properties; otherwise batchID
				// holds a batch class identifier read through batch class properties.
				if (isBatchExecution) {
					docFieldList = pluginPropertiesService.getFieldTypes(batchID, eachDocument.getType());
				} else {
					docFieldList = batchClassPluginPropertiesService.getFieldTypes(batchID, eachDocument.getType());
				}
				documentLevelFields = eachDocument.getDocumentLevelFields();
				if (null == documentLevelFields) {
					documentLevelFields = new Document.DocumentLevelFields();
				}
				documentLevelFieldList = documentLevelFields.getDocumentLevelField();
				// A document type without a field type list is left untouched, and a container
				// created above is then not attached.
				if (null != docFieldList) {
					int dlfIndex;
					for (FieldType fieldType : docFieldList) {
						String eachFieldName = fieldType.getName();
						dlfIndex = findIndexFromListForDLF(documentLevelFieldList, eachFieldName);
						// Fields already present, from extraction or an earlier call, are kept as
						// they are, so a second call adds nothing.
						if (dlfIndex < 0) {
							eachDocField = new DocField();
							eachDocField.setConfidence(ZERO_CONFIDENCE_SCORE);
							eachDocField.setFieldOrderNumber(0);
							eachDocField.setForceReview(false);
							eachDocField.setOcrConfidence(ZERO_CONFIDENCE_SCORE);
							eachDocField.setOcrConfidenceThreshold(ZERO_CONFIDENCE_SCORE);
							eachDocField.setName(eachFieldName);
							eachDocField.setValue(EMPTY);
							eachDocField.setType(fieldType.getDataType().name());
							eachDocField.setConfidence(ZERO_CONFIDENCE_SCORE);
							eachDocField.setFieldOrderNumber(fieldType.getFieldOrderNumber());
							eachDocField.setFieldValueChangeScript(fieldType.isFieldValueChangeScriptEnabled());
							eachDocField.setFieldValueOptionList(fieldType.getFieldOptionValueList());
							eachDocField.setExtractionName(RECOSTAR_EXTRACTION);
							if (null != fieldType.getCategoryName()) {
								eachDocField.setCategory(fieldType.getCategoryName());
							} else {
								eachDocField.setCategory(CategoryType.GROUP_1.getCategoryName());
							}

							documentLevelFieldList.add(eachDocField);
						}
						LOGGER.info("Created default document level field : " + eachFieldName);
					}
					eachDocument.setDocumentLevelFields(documentLevelFields);
				}
			}
		}
	}

	/**
	 * Parses the file into a DOM; any failure, a missing file included, is logged and returns
	 * null, which the callers treat as nothing to extract. The stream is closed whenever it was
	 * opened.
	 */
	private org.w3c.dom.Document createDocumentFromXML(String targetXML) {
		InputStream inputStream = null;
		org.w3c.dom.Document document = null;
		try {
			inputStream = new FileInputStream(targetXML);
			document = XMLUtil.createDocumentFrom(inputStream);
		} catch (FileNotFoundException fnfe) {
			LOGGER.error("File not found = " + targetXML, fnfe);
		} catch (Exception exception) {
			LOGGER.error("Exception occured while creating document from xml = " + targetXML, exception);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					LOGGER.info("Error closing input stream for :" + targetXML.toString());
				}
			}
		}
		return document;
	}

	/**
	 * Finds the index of the document level field with the given name, ignoring case.
	 * 
	 * @param documentLevelFieldList {@link List<{@link DocField}>}
	 * @param dlfName {@link String}
	 * @return index of the field, or -1 if not found
	 */
	public int findIndexFromListForDLF(List<DocField> documentLevelFieldList, String dlfName) {
		// Null entries and entries without a name are skipped; the first match is returned, so
		// later fields with the same name are never found.
		int returnValue = -1;
		for (int index = 0; index < documentLevelFieldList.size(); index++) {
			DocField docField = documentLevelFieldList.get(index);
			if (docField != null) {
				String docFieldName = docField.getName();
				if (docFieldName != null && docFieldName.equalsIgnoreCase(dlfName)) {
					returnValue = index;
					return returnValue;
				}
			}
		}
		return returnValue;
	}

	/**
	 * Gets the license file name. It first check whether the license file name is already stored locally or not. If yes then fetched
	 * the same from there otherwise looks for the value in property file.
	 * 
	 * @return {@link String}
	 * @throws DCMAApplicationException
	 */
	public String getLicenseFileName() throws DCMAApplicationException {
		// The property holds an encrypted value; the lookup and decryption run only while the
		// field is still null.
		if (licenseFileName == null) {
			PasswordDecryptor passwordDecryptor;
			try {
				ApplicationConfigProperties applicationConfigProperties = ApplicationConfigProperties.getApplicationConfigProperties();
				licenseFileName = applicationConfigProperties.getProperty("recostar_license_filename");
				passwordDecryptor = new PasswordDecryptor(licenseFileName);
				licenseFileName = passwordDecryptor.getDecryptedString(false);
			} catch (IOException exception) {
				LOGGER.error("Unable to fetch recostar license filename from property file.");
				throw new DCMAApplicationException("Unable to fetch recostar license filename from property file "
						+ exception.getMessage(), exception);
			} catch (CryptographyException exception) {
				LOGGER.error("Unable to decrypt recostar license filename.");
				throw new DCMAApplicationException("Unable to decrypt recostar license filename " + exception.getMessage(), exception);
			}
		}
		return licenseFileName;
	}

	/**
	 * Merges one checkbox line into an existing field when the line has a value: the value is
	 * appended after the separator, the line's coordinates are added, the page becomes this page,
	 * and the confidence is averaged. A line without a value changes nothing and returns the count
	 * unchanged.
	 */
	private int populateCheckBoxDocField(final String pageIdentifier, int numberOfTextLines, final Node bestStringNode,
			final float confScore, final DocField eachDocField, final Coordinates coordinatesAlternative) {
		if (bestStringNode != null && bestStringNode.getNodeValue() != null && bestStringNode.getNodeValue().length() > 0) {
			String value = null;
			String eachDocFieldValue = eachDocField.getValue();
			if (eachDocFieldValue != null) {
				value = TelrinexStringUtil.concatenate(
						new String[] { eachDocField.getValue(), SEPARATOR, bestStringNode.getNodeValue() });
			} else {
				value = bestStringNode.getNodeValue();
			}
			eachDocField.setValue(TelrinexRecostarUtil.getCorrectedString(value));
			// A new coordinate list is only attached when the field had none before.
			Field.CoordinatesList coordinatesList = eachDocField.getCoordinatesList();
			if (coordinatesList != null) {
				coordinatesList.getCoordinates().add(coordinatesAlternative);
			} else {
				coordinatesList = new Field.CoordinatesList();
				coordinatesList.getCoordinates().add(coordinatesAlternative);
			}
			// Running mean of confidence across merged checkbox lines. With a current 90 over 1
			// line and a new 70, the result is (90 * 1 + 70) / 2 = 80, and the line count becomes
			// 2.
			// A field carried over from an earlier page counts as one line.
			numberOfTextLines = Math.max(numberOfTextLines, 1);
			eachDocField.setConfidence(((eachDocField.getConfidence() * numberOfTextLines) + confScore)
					/ (numberOfTextLines + 1));
			eachDocField.setCoordinatesList(coordinatesList);
			eachDocField.setPage(pageIdentifier);
			numberOfTextLines++;
		}
		return numberOfTextLines;

	}

	/**
	 * Batch class run of the pipeline in extractDocLevelFields: properties and document types come
	 * from the batch class, and the batch is not saved here, so the caller has to persist it. Web
	 * service requests ignore the colour, rotate and retention properties and keep them OFF, which
	 * means new file names as input, no rotation and deletion of the XML output.
	 */
	public void extractDocLevelFieldsExtraction(final String actualFolderLocation, final Batch batch, int numberOfOCRCores,
			final boolean isRequestThroughWebService) throws DCMAApplicationException {

		final String batchClassIdentifier = batch.getBatchClassIdentifier();
		final String switchValue = batchClassPluginPropertiesService.getPropertyValue(batchClassIdentifier,
				RECOSTAR_EXTRACTION_PLUGIN, RecostarExtractionProperties.RECOSTAR_SWITCH);
		if (ON_STRING.equalsIgnoreCase(switchValue)) {
			final String licenseFile = getLicenseFileName();
			String colorSwitch = "OFF";
			String autoRotateSwitch = "OFF";
			String intermediateFileretentionSwitch = "OFF";
			// Only requests from outside the web service read the three switches from batch class
			// properties.
			if (!isRequestThroughWebService) {
				colorSwitch = batchClassPluginPropertiesService.getPropertyValue(batchClassIdentifier, RECOSTAR_EXTRACTION_PLUGIN,
						RecostarExtractionProperties.RECOSTAR_COLOR_SWITCH);
				autoRotateSwitch = batchClassPluginPropertiesService.getPropertyValue(batchClassIdentifier, RECOSTAR_EXTRACTION_PLUGIN,
						RecostarExtractionProperties.RECOSTAR_AUTO_ROTATE_SWITCH);
				intermediateFileretentionSwitch = batchClassPluginPropertiesService.getPropertyValue(batchClassIdentifier,
						RECOSTAR_EXTRACTION_PLUGIN, RecostarExtractionProperties.RECOSTAR_INTERMEDIATE_FILE_RETENTION_SWITCH);
			}
			final List<Document> documents = batch.getDocuments().getDocument();
			final BatchInstanceThread<TelrinexProcessExecutor> batchInstanceThread = new BatchInstanceThread<TelrinexProcessExecutor>(
					actualFolderLocation, true);
			String rspProjectFileName = null;
			if (numberOfOCRCores <= 4) {
				batchInstanceThread.getThreadPoolInstance().setCorePoolSize(1);
			}
			boolean isReducePerformance = false;
			if (numberOfOCRCores < 1) {
				numberOfOCRCores = 1;
				isReducePerformance = true;
			}
			final List<Page> masterPageList = new ArrayList<Page>();
			for (Document document : documents) {
				Map<String, List<Page>> rspFilePageMap = new HashMap<String, List<Page>>();
				final List<Page> pageList = document.getPages().getPage();
				final String docTypeString = document.getType();
				final String docIdentifierString = document.getIdentifier();
				// Read for each document; the document type is rebuilt from this container rather
				// than taken from the domain services.
				BatchPluginPropertyContainer batchPluginPropertyContainer = batchClassPluginPropertiesService
						.getPluginProperties(batchClassIdentifier);
				final int sizeOfPageList = pageList.size();
				// The document's type name must be present in the container, since the copy reads
				// the entry without a null check.
				final DocumentType documentTypeByName = getDocumentFromContainer(docTypeString, batchPluginPropertyContainer);
				String projectFileBaseFolderPath = null;
				if (documentTypeByName.isGlobal()) {
					projectFileBaseFolderPath = batchSchemaService.getBaseFolderLocation() + File.separator
							+ TelrinexContext.getGlobalBCIdentifier() + File.separator + batchSchemaService.getProjectFileBaseFolder();
				} else {
					projectFileBaseFolderPath = batchSchemaService.getBaseFolderLocation() + File.separator
							+ batch.getBatchClassIdentifier() + File.separator + batchSchemaService.getProjectFileBaseFolder();
				}
				final String projectFileFolderPath = TelrinexStringUtil.concatenate(new String[] { projectFileBaseFolderPath,
						File.separator, docTypeString });
				String[] rspFileNameArray = null;
				final List<RSPPageConfig> rspPageConfigs = documentTypeByName.getRspPageConfigs();
				if (CollectionUtil.isEmpty(rspPageConfigs)) {
					LOGGER.warn("No RSP Files found for document: {}", docTypeString);
				} else {
					rspFileNameArray = getRspFileNameArray(docTypeString, sizeOfPageList, rspPageConfigs);
					if (null != rspFileNameArray) {
						Page page = null;
						String tempRspFileName = null;
						for (int i = 0; i < sizeOfPageList; i++) {
							page = pageList.get(i);
							tempRspFileName = rspFileNameArray[i];
							if (!TelrinexStringUtil.isNullOrEmpty(tempRspFileName)) {
								setOcrInputFileName(colorSwitch, page);
								mapPageWithRspFile(rspFilePageMap, tempRspFileName, page);
								masterPageList.add(page);
							}
						}
					}
				}
				if (ON_STRING.equals(autoRotateSwitch)) {
					rotateImageBeforeRecostarExecutionExtraction(actualFolderLocation, colorSwitch, batch, rspFilePageMap,
							batchClassIdentifier, autoRotateSwitch);
				}
				createBatchInstanceThread(licenseFile, actualFolderLocation, projectFileFolderPath, batchInstanceThread,
						rspFilePageMap, numberOfOCRCores, docIdentifierString);
			}
			final long initialTimeMillis = System.currentTimeMillis();
			LOGGER.info("Starting execution by thread pool");
			batchInstanceThread.execute();
			final long finalTimeMillis = System.currentTimeMillis();
			if (isReducePerformance) {
				final long timeTaken = finalTimeMillis - initialTimeMillis;
				try {
					// Same half-length pause as the batch instance path when the licence reports
					// no cores.
					Thread.sleep((long) (timeTaken * Float.parseFloat(performanceFactor)));
				} catch (NumberFormatException nfe) {
				} catch (InterruptedException ie) {
				}
			}
			processImageAfterRecostarExecutionExtraction(actualFolderLocation, colorSwitch, batch, masterPageList,
					batchClassIdentifier, autoRotateSwitch, intermediateFileretentionSwitch);
			// The batch class identifier is passed as batchID, and false selects batch class
			// properties for the field types.
			setDefaultDocField(batchClassIdentifier, batch.getDocuments().getDocument(), false, batchClassIdentifier);

		} else {

			LOGGER.info("Skipping Recostar extraction. Switch set as off.");
		}
	}

	/**
	 * Copies a container's serialized document type into a DocumentType. A null or empty container
	 * yields a blank DocumentType; otherwise the name must exist in the map and the priority must
	 * be a numeric string, since it goes through Integer.parseInt.
	 */
	private DocumentType getDocumentFromContainer(String docTypeName, BatchPluginPropertyContainer container) {
		DocumentType tempDocType = new DocumentType();
		if (container != null) {
			Map<String, com.telrinex.dcma.batch.dao.impl.BatchPluginPropertyContainer.DocumentType> allDocTypes = container
					.getAllDocumentTypes();
			if (allDocTypes != null && !allDocTypes.isEmpty()) {
				com.telrinex.dcma.batch.dao.impl.BatchPluginPropertyContainer.DocumentType serializedDocType = allDocTypes
						.get(docTypeName);
				tempDocType.setId(serializedDocType.getId());
				tempDocType.setIdentifier(serializedDocType.getIdentifier());
				tempDocType.setName(serializedDocType.getName());
				tempDocType.setDescription(serializedDocType.getDescription());
				tempDocType.setRspPageConfigs(serializedDocType.getRspPageConfigs());
				tempDocType.setCreationDate(serializedDocType.getCreationDate());
				tempDocType.setLastModified(serializedDocType.getLastModified());
				tempDocType.setMinConfidenceThreshold(serializedDocType.getMinConfidenceThreshold());
				tempDocType.setPriority(Integer.parseInt(serializedDocType.getPriority()));
				tempDocType.setHidden(serializedDocType.isHidden());
				tempDocType.setGlobal(serializedDocType.isGlobal());
				tempDocType.setLIMEnabled(serializedDocType.isLimEnabled());
				tempDocType.setAlternateValuesLimit(serializedDocType.getAlternateValuesLimit());
				List<TableInfo> tableInfos = serializedDocType.getTableInfos();
				tempDocType.setTableInfos(tableInfos);
			}
		}
		return tempDocType;
	}

	/**
	 * This method is used to extract text values of document level fields from generated XML files at the time of capture and then
	 * calling appropriate method to update the same in batch XML.
	 * 
	 * @return documents
	 */
	public Documents extractDocLevelFieldsForRspFile(String projectFileName, String actualFolderLocation, String colorSwitch,
			String page, String outputFolderLocation, int numberOfOCRCores) throws DCMAApplicationException {
		final String licenseFile = getLicenseFileName();
		Documents documents = null;
		// The image name is trimmed before it is used in the list file and in the XML path.
		page = page.trim();
		BatchInstanceThread<TelrinexProcessExecutor> batchInstanceThread = new BatchInstanceThread<TelrinexProcessExecutor>(
				actualFolderLocation, true);
		if (numberOfOCRCores <= 4) {
			batchInstanceThread.getThreadPoolInstance().setCorePoolSize(1);
		}
		if (numberOfOCRCores < 1) {
			numberOfOCRCores = 1;
		}

		LOGGER.info("Starting recostar extraction");
		List<String> listOfImagesForExtraction = new ArrayList<String>();
		listOfImagesForExtraction.add(page);
		// The list file is named after the project file alone, for example form.rsp plus the RS
		// batch extension, and project files are read from the working folder.
		String rsBatchFileName = projectFileName + FileType.RS_BATCH.getExtensionWithDot();
		TelrinexRecostarUtil.createAndWriteRsBatchFile(rsBatchFileName, listOfImagesForExtraction, actualFolderLocation);

		RecostarCommandParams commandParams = new RecostarCommandParams(actualFolderLocation, rsBatchFileName,
				FileType.XML.getExtension(), numberOfOCRCores, licenseFile);
		commandParams.setProjectFile(projectFileName);
		commandParams.setProjectFileBaseFolderPath(actualFolderLocation);
		String[] cmds = TelrinexRecostarUtil.getCommands(commandParams);

		batchInstanceThread.add(new TelrinexProcessExecutor(cmds, ApplicationConfigProperties
				.getWaitTimeProperty("recostar.command.wait.time"), batchInstanceThread
				.getBatchInstanceId()));

		try {
			LOGGER.info("Starting execution by thread pool");
			batchInstanceThread.execute();
			StringBuilder xmlPathBuilder = new StringBuilder();
			xmlPathBuilder.append(actualFolderLocation);
			xmlPathBuilder.append(File.separator);
			xmlPathBuilder.append(page);
			xmlPathBuilder.append(FileType.XML.getExtensionWithDot());
			String xmlPath = xmlPathBuilder.toString();

			// Returns null when the XML cannot be read.
			documents = extractFieldValueAndCreateDocumentFromRSPFile(xmlPath);
			// The XML is deleted whatever the retention setting, unlike the batch paths.
			if (null != xmlPath) {
				File recostarExtractionFile = new File(xmlPath);
				recostarExtractionFile.delete();
			}
		} catch (DCMAApplicationException dcmae) {
			LOGGER.error("Error in generating OCR" + dcmae.getMessage(), dcmae);
			batchInstanceThread.remove();
			throw new DCMAApplicationException(dcmae.getMessage(), dcmae);
		}

		LOGGER.info("Processing finished");
		return documents;
	}

	/**
	 * Builds one new document from a single XML output and returns null when the file cannot be
	 * parsed. Every named ReadArea becomes a field, and these fields carry no page, category,
	 * widget type or extraction name, since the three-argument helper sets none of them.
	 */
	public Documents extractFieldValueAndCreateDocumentFromRSPFile(String targetXML) {
		LOGGER.info("Starting extraction of fields from xml :" + targetXML);
		org.w3c.dom.Document document = createDocumentFromXML(targetXML);
		Documents documents = null;

		try {
			if (document != null) {
				documents = new Documents();
				Document newDoc = new Document();
				newDoc.setConfidence(BatchConstants.DEFAULT_FLOAT_INITIALIZIATION_VALUE);
				newDoc.setConfidenceThreshold(BatchConstants.DEFAULT_FLOAT_INITIALIZIATION_VALUE);
				newDoc.setReviewed(Boolean.FALSE);
				newDoc.setValid(Boolean.FALSE);
				Document.DocumentLevelFields documentLevelFields = new Document.DocumentLevelFields();
				documents.getDocument().add(newDoc);
				documents.getDocument().get(0).setDocumentLevelFields(documentLevelFields);
				NodeList readAreaNodeList = document.getElementsByTagName(READ_AREA);
				if (null != readAreaNodeList) {
					Node readArea;
					NamedNodeMap nameNodeMap;
					Node nameNode;
					NodeList textLinesList;
					Node textLines;
					String eachFieldName;
					for (int index = 0; index < readAreaNodeList.getLength(); index++) {
						readArea = readAreaNodeList.item(index);
						nameNodeMap = readArea.getAttributes();
						nameNode = nameNodeMap.getNamedItem(NAME);
						textLinesList = readArea.getChildNodes();
						eachFieldName = nameNode.getNodeValue();
						for (int indexTextLines = 0; indexTextLines < textLinesList.getLength(); indexTextLines++) {
							textLines = textLinesList.item(indexTextLines);
							String nodeName = textLines.getNodeName();

							if (eachFieldName != null) {

								if (nodeName.equals(CHECKBOXES)) {
									LOGGER.info("Found CheckBoxes");
									NodeList nodeList = textLines.getChildNodes();
									for (int nodeIndex = 0; nodeIndex < nodeList.getLength(); nodeIndex++) {
										Node item = nodeList.item(nodeIndex);
										String name = item.getNodeName();
										if (name.equals(HOCR_CHECKBOX_FIELD_TYPE_NAME)) {
											LOGGER.info("Found Checkbox");
											NodeList childNodes = item.getChildNodes();
											for (int childIndex = 0; childIndex < childNodes.getLength(); childIndex++) {
												Node firstTextLinesItem = childNodes.item(childIndex);
												if (firstTextLinesItem.getNodeName().equals(TEXT_LINES)) {
													LOGGER.info("Found TextLines");
													textLines = firstTextLinesItem;
													break;
												}
											}
											break;
										}
									}
								}

								if (nodeName.equals(BLOCKS)) {
									LOGGER.info("Found Blocks");
									NodeList nodeList = textLines.getChildNodes();
									for (int textLineIndex = 0; textLineIndex < nodeList.getLength(); textLineIndex++) {
										Node item = nodeList.item(textLineIndex);
										String name = item.getNodeName();
										if (name.equals(BLOCK)) {
											LOGGER.info("Found Block");
											NodeList childNodes = item.getChildNodes();
											for (int j = 0; j < childNodes.getLength(); j++) {
												Node firstTextLinesItem = childNodes.item(j);
												if (firstTextLinesItem.getNodeName().equals(TEXT_LINES)) {
													LOGGER.info("Found TextLines");
													textLines = firstTextLinesItem;
													break;
												}
											}
											break;
										}
									}
								}
								extractFieldValueFromTextLine(documentLevelFields, eachFieldName, textLines);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
		}

		return documents;
	}

	/**
	 * Same first-line and alternate rules as the four-argument version, without page, category,
	 * widget type or extraction name on the fields it builds.
	 */
	private void extractFieldValueFromTextLine(Document.DocumentLevelFields documentLevelFields, String eachFieldName, Node textLines) {
		if (textLines.getNodeName().equals(TEXT_LINES) || textLines.getNodeName().equals(PIXEL_COUNTERS)
				|| textLines.getNodeName().equals(BAR_CODES)) {
			NodeList allTextLineList = textLines.getChildNodes();
			boolean isFirstTextLine = false;
			int isFirstTextLineIndex = -1;
			for (int textLineIndex = 0; textLineIndex < allTextLineList.getLength(); textLineIndex++) {
				Node eachTextLine = allTextLineList.item(textLineIndex);
				if (eachTextLine != null
						&& (eachTextLine.getNodeName().equals(TEXT_LINE) || eachTextLine.getNodeName().equals(HOCR_PIXELCOUNT_FIELD_TYPE_NAME) || eachTextLine
								.getNodeName().equals(BAR_CODE))) {
					if (!isFirstTextLine && ((isFirstTextLineIndex == -1))) {
						isFirstTextLine = true;
						isFirstTextLineIndex = textLineIndex;
					} else {
						isFirstTextLine = false;
					}

					NamedNodeMap valuesNodeMap = eachTextLine.getAttributes();
					Node bestString = valuesNodeMap.getNamedItem(BEST_STRING);
					if (eachTextLine.getNodeName().equals(HOCR_PIXELCOUNT_FIELD_TYPE_NAME)) {
						bestString = valuesNodeMap.getNamedItem(IS_IN_RANGE);
					}

					if (eachTextLine.getNodeName().equals(BAR_CODE)) {
						bestString = valuesNodeMap.getNamedItem(TEXT);
						if (bestString == null) {
							bestString = checkTagTextBase64(valuesNodeMap, bestString);
						}
					}

					if (bestString == null || bestString.getNodeValue() == null) {
						LOGGER.info("Best string not found for field : " + eachFieldName);
					}

					Node geometry = valuesNodeMap.getNamedItem(GEOMETRY);
					String geoString = EMPTY;
					if (geometry != null) {
						geoString = geometry.getNodeValue();
					}

					BigInteger x0 = null;
					BigInteger x1 = null;
					BigInteger y0 = null;
					BigInteger y1 = null;
					if (geoString != null && geoString.length() > 0) {
						String[] coors = geoString.split(SPACE);
						if (coors != null && coors.length >= MAX_GEOMETRY_LENGTH) {
							x0 = new BigInteger(coors[0]);
							y0 = new BigInteger(coors[1]);
							x1 = x0.add(new BigInteger(coors[2]));
							y1 = y0.add(new BigInteger(coors[5]));
						}
					}

					Node bestStringConfidence = valuesNodeMap.getNamedItem(BEST_STRING_CONFIDENCE);
					if (eachTextLine.getNodeName().equals(HOCR_PIXELCOUNT_FIELD_TYPE_NAME)) {
						bestStringConfidence = valuesNodeMap.getNamedItem(PERCENTAGE);
					}
					float confScore = DEFAULT_CONFIDENCE_SCORE;
					if (bestStringConfidence != null) {
						float confValue;
						try {
							confValue = Float.parseFloat(bestStringConfidence.getNodeValue());
							if (eachTextLine.getNodeName().equals(HOCR_PIXELCOUNT_FIELD_TYPE_NAME)) {
								confScore = (confValue / SCALE_CONFIDENCE_SCORE_PIXELFIELD) * DEFAULT_CONFIDENCE_SCORE;
							} else {
								confScore = (confValue / SCALE_CONFIDENCE_SCORE) * DEFAULT_CONFIDENCE_SCORE;
							}
						} catch (Exception e) {
							LOGGER.debug("Exception occured while finding confidence score for best string confidence : "
									+ bestStringConfidence);
						}
					}

					List<DocField> documentLevelFieldList = documentLevelFields.getDocumentLevelField();
					DocField eachDocField = new DocField();
					eachDocField.setConfidence(ZERO_CONFIDENCE_SCORE);
					eachDocField.setFieldOrderNumber(0);
					eachDocField.setForceReview(false);
					eachDocField.setOcrConfidence(ZERO_CONFIDENCE_SCORE);
					eachDocField.setOcrConfidenceThreshold(ZERO_CONFIDENCE_SCORE);
					int dlfIndex = -1;
					dlfIndex = findIndexFromListForDLF(documentLevelFieldList, eachFieldName);
					// For the first line an existing field is replaced by a fresh one; later lines
					// reuse the stored field.
					if (isFirstTextLine || dlfIndex < 0) {
						eachDocField.setName(eachFieldName);
						if (bestString != null && bestString.getNodeValue() != null && bestString.getNodeValue().length() > 0) {
							eachDocField.setValue(TelrinexRecostarUtil.getCorrectedString(bestString.getNodeValue()));
						} else {
							eachDocField.setValue(EMPTY);
						}
						eachDocField.setConfidence(confScore);

						Coordinates coordinates = new Coordinates();
						coordinates.setX0(x0);
						coordinates.setX1(x1);
						coordinates.setY0(y0);
						coordinates.setY1(y1);
						Field.CoordinatesList coordinatesList = new Field.CoordinatesList();
						coordinatesList.getCoordinates().add(coordinates);
						eachDocField.setCoordinatesList(coordinatesList);
						LOGGER.info("Extracted document level field : " + eachFieldName);
					} else {
						eachDocField = documentLevelFieldList.get(dlfIndex);
					}

					DocField.AlternateValues alternateValues = eachDocField.getAlternateValues();
					if (alternateValues == null) {
						alternateValues = new DocField.AlternateValues();
					}

					if (!isFirstTextLine) {
						Field fieldTypeAlternative = new Field();
						fieldTypeAlternative.setName(eachFieldName);
						fieldTypeAlternative.setForceReview(Boolean.FALSE);
						if (bestString != null && bestString.getNodeValue() != null && bestString.getNodeValue().length() > 0) {
							fieldTypeAlternative.setValue(TelrinexRecostarUtil.getCorrectedString(bestString.getNodeValue()));
						} else {
							fieldTypeAlternative.setValue(EMPTY);
						}
						fieldTypeAlternative.setConfidence(confScore);
						Coordinates coordinatesAlternative = new Coordinates();
						coordinatesAlternative.setX0(x0);
						coordinatesAlternative.setX1(x1);
						coordinatesAlternative.setY0(y0);
						coordinatesAlternative.setY1(y1);
						Field.CoordinatesList coordinatesListAlternative = new Field.CoordinatesList();
						coordinatesListAlternative.getCoordinates().add(coordinatesAlternative);
						fieldTypeAlternative.setCoordinatesList(coordinatesListAlternative);
						alternateValues.getAlternateValue().add(fieldTypeAlternative);
					}

					if (alternateValues.getAlternateValue().size() > 0) {
						eachDocField.setAlternateValues(alternateValues);

					}

					if (dlfIndex >= 0) {
						documentLevelFieldList.set(dlfIndex, eachDocField);
					} else {
						documentLevelFieldList.add(eachDocField);
					}
				}
			}
		}
	}

	/**
	 * This method will strip the string of non valid XML characters.
	 * 
	 * @param in {@link String}
	 * @return {@link String}
	 */
	private String stripNonValidXMLCharacters(final String in) {
		// Keeps only code points allowed in XML 1.0: tab, line feed, carriage return, 0x20 to
		// 0xD7FF, 0xE000 to 0xFFFD and 0x10000 to 0x10FFFF. A, U+0001, B becomes AB.
		StringBuilder out = new StringBuilder();
		int current;

		// Null and empty input both return an empty string.
		if (in == null || EMPTY.equals(in)) {
			return EMPTY;
		}
		// Steps by code point so a surrogate pair is tested as one supplementary character; an
		// unpaired surrogate falls in the excluded range 0xD800 to 0xDFFF and is dropped.
		for (int i = 0; i < in.length(); i += Character.charCount(current)) {
			current = in.codePointAt(i);
			if ((current == 0x9) || (current == 0xA) || (current == 0xD) || ((current >= 0x20) && (current <= 0xD7FF))
					|| ((current >= 0xE000) && (current <= 0xFFFD)) || ((current >= 0x10000) && (current <= 0x10FFFF))) {
				out.appendCodePoint(current);
			}
		}
		return out.toString();
	}
}
