/*
 * Runs an external OCR command on each page against its configured zone file, then reads the XML
 * each command writes and copies the recognized zone values into document-level fields. In the
 * batch path, extractDocLevelFields picks a zone file per page (mapZoneFileWithPages,
 * getRspFileNameArray) and queues one process executor per page on a single shared
 * BatchInstanceThread (createBatchInstanceThread). It then runs them all
 * (executeBatchInstanceThread), rotates images if the HOCR orientation calls for it, parses the
 * outputs (extractIndexFieldValuesFromPage) and merges the values into the Batch, which it saves.
 * Test extraction follows the same order with batch-class properties and does not save. The
 * zone-file methods build a standalone Documents from given images. Static fields cache the
 * license name, core count, wait time and confidence switch for every instance, and queueing must
 * finish before execution, which must finish before parsing.
 */
package com.telrinex.dcma.nuanceExtraction;

import com.telrinex.dcma.batch.constant.BatchConstants;
import com.telrinex.dcma.batch.encryption.service.XMLSignature;
import com.telrinex.dcma.batch.exception.XMLSignatureException;
import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.Coordinates;
import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.Documents;
import com.telrinex.dcma.batch.schema.Field;
import com.telrinex.dcma.batch.schema.HocrPages;
import com.telrinex.dcma.batch.schema.Page;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.batch.service.PluginPropertiesService;
import com.telrinex.dcma.core.common.CategoryType;
import com.telrinex.dcma.core.common.FileType;
import com.telrinex.dcma.core.common.RSPPageOperator;
import com.telrinex.dcma.core.component.ICommonConstants;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.core.threadpool.BatchInstanceThread;
import com.telrinex.dcma.core.threadpool.TelrinexProcessExecutor;
import com.telrinex.dcma.da.domain.DocumentType;
import com.telrinex.dcma.da.domain.FieldType;
import com.telrinex.dcma.da.domain.RSPPageConfig;
import com.telrinex.dcma.da.id.BatchInstanceID;
import com.telrinex.dcma.encryption.core.PasswordDecryptor;
import com.telrinex.dcma.imagemagick.ImageMagicProperties;
import com.telrinex.dcma.imagemagick.ImageRotator;
import com.telrinex.dcma.util.ApplicationConfigProperties;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.CustomFileFilter;
import com.telrinex.dcma.util.TelrinexRecostarUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.FileUtils;
import com.telrinex.dcma.util.IUtilCommonConstants;
import com.telrinex.dcma.util.NuanceUtil;
import com.telrinex.dcma.util.XMLUtil;
import com.telrinex.dcma.util.constant.HOCRGenerationPlugin;
import com.telrinex.dcma.util.exception.CryptographyException;
import com.telrinex.dcma.util.exception.LicenseException;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;
import com.telrinex.dcma.util.shared.NuanceCmd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.jdom.Element;
import org.jdom.Namespace;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;
import org.w3c.dom.NodeList;

/**
 * Class contains methods for Nuance extraction of index fields.
 * 
 */
@Component
public class NuanceExtractor implements IUtilCommonConstants, ICommonConstants {

	/**
	 * Used only by generateSignature to sign the input file name passed into each OCR command.
	 */
	@Autowired
	private XMLSignature xmlSignatureService;

	/**
	 * Marker substring that a result file name must contain, together with the batch class prefix,
	 * before it is deleted.
	 */
	private static final String HOCR_EXTRACTION = "HOCR_Extraction";

	/**
	 * Static cache shared by all instances: filled on the first getNumberOfOCRCores call. If the
	 * license lookup fails it is set to 0, so later calls return 0 without retrying.
	 */
	private static Integer numberOfOCRCores;

	/**
	 * Static cache of the decrypted license file name, read from the application properties on
	 * first use.
	 */
	private static String licenseFile;

	/**
	 * Static cache of the command wait time handed to every process executor; it is read once from
	 * the application properties.
	 */
	private static Integer nuanceWaitTime;

	/**
	 * Static cache of the confidence switch; it is fetched again whenever it is still null or
	 * empty.
	 */
	private static String ocrConfidenceSwitch;

	private static final String OCR_CONFIDENCE_SWITCH = "ocr_confidence_switch";

	private static final String NUANCE_EXTRACTION = "Nuance Extraction";

	/**
	 * Parsed as a float and multiplied by the measured execution time to get a pause after
	 * execution when fewer than one core is reported, e.g. 4000 ms of work gives a 2000 ms sleep.
	 */
	private static final String performanceFactor = "0.5";

	/**
	 * Confidence written on every field whose value comes from an OCR zone, whatever the engine
	 * reported.
	 */
	private static final float MAX_CONFIDENCE = 100.0f;

	/**
	 * Prefix for page identifiers built by the zone-file methods, giving PG0, PG1 and so on by
	 * page index.
	 */
	private static final String PG = "PG";

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(NuanceExtractor.class);

	private static final String ON_STRING = "ON";

	/**
	 * XPath to the text of the Orientation element in an HOCR file; rotateImage reads only the
	 * first match.
	 */
	private static final String DOCUMENT_ORIENTATION_ATTRIBUTE_VALUE = "/HocrPages/HocrPage/Orientation/text()";

	/**
	 * Property and field-type lookups keyed by batch instance identifier, used on the batch
	 * execution path.
	 */
	@Autowired
	@Qualifier(value = "batchInstancePluginPropertiesService")
	private PluginPropertiesService pluginPropertiesService;

	/**
	 * Property and field-type lookups keyed by batch class identifier, used by test extraction and
	 * the non-batch branches.
	 */
	@Autowired
	@Qualifier(value = "batchClassPluginPropertiesService")
	private PluginPropertiesService batchClassPluginPropertiesService;

	@Autowired
	private BatchSchemaService batchSchemaService;

	public NuanceExtractor() {
		super();
	}

	/**
	 * The plug-in NUANCE_EXTRACTION_PLUGIN as the workflow calls it: {@link #extractDocLevelFields(String)}.
	 * 
	 * @param batchInstanceID {@link BatchInstanceID} the batch instance
	 * @param pluginName {@link String} the plug-in's name
	 * @throws DCMAApplicationException if an application level error occurs
	 */
	public void extractDocLevelFields(final BatchInstanceID batchInstanceID, final String pluginName) throws DCMAApplicationException {
		// Delegates to the string overload with the instance's identifier; all further work is
		// keyed by that string.
		extractDocLevelFields(batchInstanceID.getID());
	}

	/**
	 * Main Method of this class to extract document level fields for every
	 * document type in a batch.
	 * 
	 * @param batchInstanceIdentifier
	 *            {@link String}
	 * @throws DCMAApplicationException
	 */
	public void extractDocLevelFields(final String batchInstanceIdentifier) throws DCMAApplicationException {
		LOGGER.info("Entering extract document level fields...");
		// A null or empty identifier makes the whole call a no-op apart from logging.
		if (!TelrinexStringUtil.isNullOrEmpty(batchInstanceIdentifier)) {
			final String nuanceSwitchValue = pluginPropertiesService.getPropertyValue(batchInstanceIdentifier,
					"NUANCE_EXTRACTION_PLUGIN", NuanceExtractionProperties.NUANCE_SWITCH);
			LOGGER.info("Nuance Switch is ", nuanceSwitchValue);
			// Extraction runs only when the switch equals ON, ignoring case; a missing value or
			// any other value skips all processing.
			if (!TelrinexStringUtil.isNullOrEmpty(nuanceSwitchValue) && ON_STRING.equalsIgnoreCase(nuanceSwitchValue)) {
				try {
					// Fetch number of OCR kernels.
					final int numberOfOcrCores = getNumberOfOCRCores();
					LOGGER.info("Number of Ocr cores: ", numberOfOcrCores);
					// Working folder of this batch instance: both the images the commands read and
					// the XML files they write live here.
					final String inputFolderLocation = TelrinexStringUtil.concatenate(batchSchemaService.getLocalFolderLocation(), File.separator, batchInstanceIdentifier);
					LOGGER.info("Input folder location: ", inputFolderLocation);
					final Batch batch = batchSchemaService.getBatch(batchInstanceIdentifier);
					// One thread object is shared by every document, so all pages of the batch are
					// queued first and then run together in a single execute call.
					final BatchInstanceThread<TelrinexProcessExecutor> batchInstanceThread = new BatchInstanceThread<TelrinexProcessExecutor>(
							batchInstanceIdentifier, numberOfOcrCores, true);

					// Read here for the rotation step after execution; createBatchInstanceThread
					// reads the same property again for the command line.
					final String autoRotateDeskewSwitch = pluginPropertiesService.getPropertyValue(batchInstanceIdentifier,
							"NUANCE_EXTRACTION_PLUGIN",
							NuanceExtractionProperties.NUANCE_AUTO_ROTATE_DESKEW_SWITCH);

					// When this is OFF, each extraction XML is deleted right after its values are
					// read.
					final String intermediateFileretentionSwitch = pluginPropertiesService.getPropertyValue(batchInstanceIdentifier,
							"NUANCE_EXTRACTION_PLUGIN",
							NuanceExtractionProperties.NUANCE_INTERMEDIATE_FILE_RETENTION_SWITCH);
					if (null != batch) {
						final Batch.Documents documents = batch.getDocuments();
						// Page identifier to document identifier, filled by mapZoneFileWithPages
						// and used later to group extracted values by document.
						final Map<String, String> pageDocumentMap = new HashMap<String, String>();
						// Every page that received a zone file, across all documents in document
						// order; parsing and rotation walk only these pages.
						final List<Page> masterPageList = new ArrayList<Page>();
						// Page identifier to the name of its extraction XML, relative to the input
						// folder; merged from each document's call below.
						Map<String, String> pageIdVsExtractionFileMap = new HashMap<String, String>();

						if (null != documents) {
							final List<Document> documentList = documents.getDocument();
							if (!CollectionUtil.isEmpty(documentList)) {
								Map<String, List<Page>> zoneFilePageMap;
								for (final Document currentDocument : documentList) {
									// A fresh map per document is needed because zone files are
									// resolved under a folder named after the document type, and
									// createBatchInstanceThread builds those paths with this
									// document's type.
									zoneFilePageMap = new HashMap<String, List<Page>>();
									final String documentType = currentDocument.getType();
									LOGGER.info("Extracting doc level fields for documentType: ", documentType);
									final DocumentType docType = pluginPropertiesService.getDocumentTypeByName(batchInstanceIdentifier,
											documentType);
									final Document.Pages pages = currentDocument.getPages();
									if (null != pages) {
										final List<Page> pageList = pages.getPage();
										// Pages that get no zone file are left out of all three
										// collections and get no command.
										mapZoneFileWithPages(pageDocumentMap, zoneFilePageMap, pageList, docType, currentDocument,
												masterPageList);
									}
									// Called even for a document without pages; its empty zone map
									// queues nothing, but the cached configuration values are
									// still fetched, and a failure there ends the whole run
									// through the catch below.
									pageIdVsExtractionFileMap.putAll(createBatchInstanceThread(inputFolderLocation, zoneFilePageMap,
											numberOfOcrCores, batchInstanceIdentifier, batch.getBatchClassIdentifier(),
											batchInstanceThread, nuanceSwitchValue, true, documentType));
								}
							}
						}
						// Uses the static cached count, which equals numberOfOcrCores once
						// getNumberOfOCRCores has returned.
						batchInstanceThread.getThreadPoolInstance().setCorePoolSize(numberOfOCRCores);
						// Every queued command runs here; the steps below read the XML files these
						// commands write, so they must come after this call.
						executeBatchInstanceThread(batchInstanceThread, numberOfOcrCores);
						// The instance identifier is passed into the parameter named for a batch
						// class; the callee uses it for instance-level property lookups and HOCR
						// access.
						processImageAfterNuanceExtractionExecution(inputFolderLocation, masterPageList, autoRotateDeskewSwitch,
								batch, batchInstanceIdentifier, true);
						// Parses each page's output, merges it into the documents and saves the
						// batch.
						extractIndexFieldValuesAndUpdateBatch(masterPageList, batch, inputFolderLocation, pageDocumentMap,
								pageIdVsExtractionFileMap, true, intermediateFileretentionSwitch);
					}
				} catch (final DCMAApplicationException dcmaApplicationException) {
					// Failures are only logged and the method returns normally, so the batch is
					// not saved and its fields keep their old values.
					LOGGER.error("Error occured in executing nuance extraction plugin", dcmaApplicationException.getMessage());
				}
			}
		}
		LOGGER.info("Exiting extract document level fields...");
	}

	/**
	 * Parses the extraction XML of each mapped page and groups the values by document; pages are
	 * read in masterPageList order, so for the same field name a later page wins, e.g. page 1
	 * gives total=10 and page 2 gives total=12, leaving 12.
	 */
	private void extractIndexFieldValuesAndUpdateBatch(final List<Page> masterPageList, final Batch batch,
			final String inputFolderLocation, final Map<String, String> pageDocumentMap,
			final Map<String, String> pageIdVsExtractionFileMap, final boolean isBatchExecution,
			String intermediateFileretentionSwitch) {
		LOGGER.info("Entering extract index field values...");
		if (null != masterPageList && null != pageDocumentMap) {
			final Map<String, Map<String, Field>> documentFieldValuesMap = new HashMap<String, Map<String, Field>>();
			// For every page, extract index field values and add them to the
			// batch.
			if (!CollectionUtil.isEmpty(masterPageList)) {
				for (final Page ocrPage : masterPageList) {
					final String documentId = pageDocumentMap.get(ocrPage.getIdentifier());
					final String extractionFileName = pageIdVsExtractionFileMap.get(ocrPage.getIdentifier());
					// The file name is resolved against the same folder the commands wrote into.
					final String xmlFilePath = TelrinexStringUtil.concatenate(inputFolderLocation, File.separator, extractionFileName);
					final Map<String, Field> indexFieldValuesMap = extractIndexFieldValuesFromPage(xmlFilePath, ocrPage.getIdentifier());
					if (indexFieldValuesMap != null) {
						// The first page of a document supplies the map itself; later pages are
						// merged into it with putAll, replacing entries with the same lower-cased
						// name.
						final Map<String, Field> existingFieldMap = documentFieldValuesMap.get(documentId);
						if (existingFieldMap != null) {
							existingFieldMap.putAll(indexFieldValuesMap);
						} else {
							documentFieldValuesMap.put(documentId, indexFieldValuesMap);
						}
					}

					// Deletion comes after parsing, so values are already in memory; the result of
					// delete is not checked.
					if (null != xmlFilePath && "OFF".equalsIgnoreCase(intermediateFileretentionSwitch)) {
						File nuanceExtractionFile = new File(xmlFilePath);
						nuanceExtractionFile.delete();
					}
				}
			}

			// Called even when no page produced values, so documents still get their field lists
			// created or left as they are.
			addFieldValuesAndUpdateBatch(batch, documentFieldValuesMap, isBatchExecution);

		}
		LOGGER.info("Exiting extract index field values...");
	}

	/**
	 * Method to add index field values to the batch for respective field in a
	 * document.
	 * 
	 * @param batch
	 * @param documentFieldValuesMap
	 * @param isBatchExecution
	 */
	private void addFieldValuesAndUpdateBatch(final Batch batch, final Map<String, Map<String, Field>> documentFieldValuesMap,
			boolean isBatchExecution) {
		LOGGER.info("Entering update batch for batch ", batch.getBatchClassIdentifier());
		// With no batch or no value map nothing is changed or saved.
		if (null != batch && null != documentFieldValuesMap) {
			final Batch.Documents documents = batch.getDocuments();

			if (null != documents) {
				final List<Document> documentList = documents.getDocument();
				if (!CollectionUtil.isEmpty(documentList)) {
					Document.DocumentLevelFields documentLevelFields = null;
					List<FieldType> fieldTypeList = null;
					// Every document in the batch is visited, including those for which no values
					// were extracted.
					for (final Document document : documentList) {
						LOGGER.info("Updating Batch.xml for document: " + document.getIdentifier());
						documentLevelFields = document.getDocumentLevelFields();
						// Field types come from the instance-level service in batch execution and
						// from the class-level service in test extraction.
						if (isBatchExecution) {
							fieldTypeList = pluginPropertiesService.getFieldTypes(batch.getBatchInstanceIdentifier(),
									document.getType());
						} else {
							fieldTypeList = batchClassPluginPropertiesService.getFieldTypes(batch.getBatchClassIdentifier(),
									document.getType());
						}
						// A document with no field list gets one built from its field types;
						// otherwise only its existing fields are updated in place.
						if (documentLevelFields == null || CollectionUtil.isEmpty(documentLevelFields.getDocumentLevelField())) {
							createNewDocLevelFields(documentFieldValuesMap, fieldTypeList, document);
						} else {
							updateExistingDocLevelFields(documentFieldValuesMap, fieldTypeList, document, batch
									.getBatchInstanceIdentifier());
						}
					}
				}
			}
			// Only batch execution saves; in test extraction the caller's in-memory Batch holds
			// the result.
			if (isBatchExecution) {
				batchSchemaService.updateBatch(batch);
			}
		}
		LOGGER.info("Exiting update batch for batch ", batch.getBatchClassIdentifier());
	}

	/**
	 * Method to create a new Document Level Field in batch.xml corresponding to
	 * a field type in a document type where no doc level field.
	 * 
	 * @param documentFieldValuesMap
	 * @param fieldTypeList
	 * @param document
	 */
	private void createNewDocLevelFields(final Map<String, Map<String, Field>> documentFieldValuesMap,
			final List<FieldType> fieldTypeList, final Document document) {
		LOGGER.info("Entering create new  doc level fields...");
		Map<String, Field> indexFieldValuesMap = null;
		final Document.DocumentLevelFields documentLevelFields = new Document.DocumentLevelFields();
		DocField field = null;
		// With no field types configured, the document is left untouched.
		if (!CollectionUtil.isEmpty(fieldTypeList)) {
			LOGGER.info("Creating new  doc level field for: ", document.getIdentifier());
			// Values are keyed by lower-cased field name, as stored by the zone parsers.
			indexFieldValuesMap = documentFieldValuesMap.get(document.getIdentifier());

			// When the document has field types but no extracted values, the else branch only
			// logs, and the empty field list is still set on the document below.
			if (null != indexFieldValuesMap) {
				for (final FieldType fieldType : fieldTypeList) {
					LOGGER.info("Creating new doc level field for fieldType: " + fieldType.getDescription());
					field = new DocField();
					// Lower-casing matches the keys built from zone names, e.g. field type
					// InvoiceNo matches a zone named INVOICENO.
					final Field extractedField = indexFieldValuesMap.get(fieldType.getName().toLowerCase());
					if (null != extractedField) {
						field.setName(fieldType.getName());
						field.setType(fieldType.getDataType().name());
						field.setValue(extractedField.getValue());
						field.setFieldOrderNumber(fieldType.getFieldOrderNumber());
						field.setForceReview(false);
						field.setFieldValueChangeScript(fieldType.isFieldValueChangeScriptEnabled());
						field.setCoordinatesList(extractedField.getCoordinatesList());
						field.setPage(extractedField.getPage());
						// A matched field takes its value, coordinates and page from the zone and
						// gets full confidence.
						field.setConfidence(MAX_CONFIDENCE);
					} else {
						field.setName(fieldType.getName());
						field.setType(fieldType.getDataType().name());
						// An unmatched field type still gets an entry with an empty value and no
						// coordinates, page or confidence, so every configured field appears in
						// the document.
						field.setValue("");
						field.setFieldOrderNumber(fieldType.getFieldOrderNumber());
						field.setForceReview(false);
						field.setFieldValueChangeScript(fieldType.isFieldValueChangeScriptEnabled());
					}
					// Fields whose type has no category fall into GROUP_1.
					if (null != fieldType.getCategoryName()) {
						field.setCategory(fieldType.getCategoryName());
					} else {
						field.setCategory(CategoryType.GROUP_1.getCategoryName());
					}
					// Set in both branches, so every field created here carries this extraction
					// name.
					field.setExtractionName(NUANCE_EXTRACTION);
					documentLevelFields.getDocumentLevelField().add(field);
				}
			} else {
				LOGGER.info("No field exist for: ", document.getIdentifier());
			}
			// Replaces whatever field container the document had; the caller reaches here only
			// when that container was missing or empty.
			document.setDocumentLevelFields(documentLevelFields);
		}
		LOGGER.info("Exiting create new  doc level fields...");
	}

	/**
	 * Method to update an existing document level field.
	 * 
	 * @param documentFieldValuesMap
	 * @param fieldTypeList
	 * @param document
	 * @param batchInstanceId
	 *            {@link String}
	 */
	private void updateExistingDocLevelFields(final Map<String, Map<String, Field>> documentFieldValuesMap,
			final List<FieldType> fieldTypeList, final Document document, final String batchInstanceId) {
		LOGGER.info("Entering update existing doc level fields...");
		Map<String, Field> indexFieldValuesMap = null;
		final Document.DocumentLevelFields documentLevelFields = document.getDocumentLevelFields();
		final List<DocField> documentLevelFieldsList = documentLevelFields.getDocumentLevelField();

		if (!CollectionUtil.isEmpty(documentLevelFieldsList)) {
			indexFieldValuesMap = documentFieldValuesMap.get(document.getIdentifier());
			// The limit stays 5 only when no instance identifier is given; otherwise the document
			// type's configured limit is used.
			int alternateValuesLimit = 5;
			if (null != batchInstanceId) {
				alternateValuesLimit = pluginPropertiesService.getDocumentTypeByName(batchInstanceId, document.getType())
						.getAlternateValuesLimit();
			}
			if (null != indexFieldValuesMap) {

				Field extractedField = null;
				String currentDocFieldName = null;
				String extractedValue = null;
				// Only fields already in the document are updated; field types absent from the
				// list are not added here.
				for (final DocField currentDocField : documentLevelFieldsList) {
					LOGGER.info("Updating doc level field for fieldType: " + currentDocField.getName());
					currentDocFieldName = currentDocField.getName();
					extractedField = indexFieldValuesMap.get(currentDocFieldName.toLowerCase());
					// A missing or empty extracted value leaves the field and its alternates
					// unchanged.
					if (null != extractedField && !TelrinexStringUtil.isNullOrEmpty(extractedField.getValue())) {
						DocField.AlternateValues alternateValues = currentDocField.getAlternateValues();
						List<Field> alternateValuesList = null;
						if (alternateValues == null) {
							alternateValues = new DocField.AlternateValues();
						}
						alternateValuesList = alternateValues.getAlternateValue();
						// The current value, before it is overwritten, becomes the newest
						// alternate with all its metadata.
						final Field alternateField = new Field();
						alternateField.setName(currentDocFieldName);
						alternateField.setValue(currentDocField.getValue());
						alternateField.setForceReview(Boolean.FALSE);
						alternateField.setType(currentDocField.getType());
						alternateField.setConfidence(currentDocField.getConfidence());
						alternateField.setPage(currentDocField.getPage());
						alternateField.setFieldOrderNumber(currentDocField.getFieldOrderNumber());
						alternateField.setCoordinatesList(currentDocField.getCoordinatesList());
						alternateField.setExtractionName(NUANCE_EXTRACTION);
						// Inserting at index 0 keeps alternates ordered newest first, so trimming
						// from the end drops the oldest.
						alternateValuesList.add(0, alternateField);
						// Trims to the limit from the tail, e.g. with limit 3 and 3 stored
						// alternates the insert makes 4 and index 3 is removed; a limit of 0
						// removes every alternate.
						if (alternateValuesList.size() > alternateValuesLimit) {
							int ind = alternateValuesLimit;
							while (ind < alternateValuesList.size())
								alternateValuesList.remove(ind);
						}
						extractedValue = extractedField.getValue();
						LOGGER.info(TelrinexStringUtil.concatenate("Over-writing the field value with ", extractedValue));
						currentDocField.setValue(extractedValue);
						currentDocField.setCoordinatesList(extractedField.getCoordinatesList());
						currentDocField.setPage(extractedField.getPage());
						currentDocField.setConfidence(MAX_CONFIDENCE);
						currentDocField.setExtractionName(NUANCE_EXTRACTION);
						// Needed because a newly created alternate container is not attached to
						// the field until this call.
						currentDocField.setAlternateValues(alternateValues);
					} else {
						LOGGER.info("No extraction via Nuance for fieldType: " + currentDocField.getName());
					}
				}
			}
		}
		LOGGER.info("Exiting update existing doc level fields...");

	}

	/**
	 * Method to extract field values for all the fields contained in a page.
	 * 
	 * @param xmlFilePath
	 *            {@link String}
	 * @param pageIdentifier
	 * @return {@link Map} <{@link String} ,{@link Field}> .
	 */
	private Map<String, Field> extractIndexFieldValuesFromPage(String xmlFilePath, String pageIdentifier) {
		LOGGER.info("Entering extract index field values for page ", pageIdentifier);
		Map<String, Field> indexFieldValuesMap = null;
		// Returns null for an empty path, an unreadable file, or when no page element has both a
		// dpix value and a zones child.
		if (!TelrinexStringUtil.isNullOrEmpty(xmlFilePath)) {
			final Namespace namespace = Namespace.getNamespace("http://www.scansoft.com/omnipage/xml/ssdoc-schema3.xsd");
			final org.jdom.Document document = FileUtils.createJDOMDocumentFromXML(xmlFilePath);
			if (null != document) {
				// Element lookups use the namespace of the OCR output schema; elements outside it
				// are not found.
				final List<Element> pages = document.getRootElement().getChildren("page", namespace);
				for (final Element page : pages) {
					if (null != page) {
						final Element description = page.getChild("description", namespace);
						String dpix = null;
						if (null != description) {
							final Element source = description.getChild("source", namespace);
							if (null != source) {
								// The horizontal resolution is used to scale both x and y
								// coordinates of every zone on this page.
								dpix = source.getAttributeValue("dpix");
							}
						}
						// A page without dpix is skipped, since its coordinates cannot be scaled.
						if (!TelrinexStringUtil.isNullOrEmpty(dpix)) {
							final Element zones = page.getChild("zones", namespace);
							if (null != zones) {
								final List<Element> textZones = zones.getChildren("textZone", namespace);
								final List<Element> zoneList = zones.getChildren("zone", namespace);
								final List<Element> tableZones = zones.getChildren("tableZone", namespace);

								// Each page element with zones starts a fresh map, so the returned
								// map holds the values of the last such page.
								indexFieldValuesMap = new HashMap<String, Field>();
								// Text zones are read before form zones, so a non-empty form zone
								// value replaces a text zone with the same name.
								processTextZones(textZones, indexFieldValuesMap, namespace, dpix, pageIdentifier);
								processFormZones(zoneList, indexFieldValuesMap, namespace, dpix, pageIdentifier);
								processTableZones(tableZones, indexFieldValuesMap, namespace, dpix);
							} else {
								LOGGER.error("zones are null");
							}
						}
					}
				}
			} else {
				LOGGER.error("document is null");
			}
		}
		LOGGER.info("Exiting extract index field values for page ", pageIdentifier);

		return indexFieldValuesMap;
	}

	/**
	 * Method to process table zones in a page.
	 * 
	 * @param tableZones
	 * @param indexFieldValuesMap
	 * @param namespace
	 * @param dpi
	 */
	private void processTableZones(final List<Element> tableZones, final Map<String, Field> indexFieldValuesMap,
			final Namespace namespace, final String dpi) {

	}

	/**
	 * Method to process all the form zones in a page in order to extract values
	 * for form zones.
	 * 
	 * @param zoneList
	 * @param indexFieldValuesMap
	 * @param namespace
	 * @param dpi
	 * @param pageIdentifier
	 */
	private void processFormZones(final List<Element> zoneList, final Map<String, Field> indexFieldValuesMap,
			final Namespace namespace, final String dpi, String pageIdentifier) {
		LOGGER.info("Entering process form zones for page ", pageIdentifier);
		// Each zone is handled on its own; a failure in one zone skips only that zone.
		if (!CollectionUtil.isEmpty(zoneList)) {
			StringBuilder indexFieldValue = null;
			String indexFieldName;
			Field field = null;
			Field.CoordinatesList coordinatesList = null;
			boolean isFormGroup = false;
			for (final Element zone : zoneList) {
				// A non-numeric coordinate or dpi throws NumberFormatException from
				// createCoodinateList and only this zone is skipped.
				try {
					isFormGroup = false;
					field = new Field();
					indexFieldValue = new StringBuilder();
					final Element formZone = zone.getChild("formZone", namespace);
					LOGGER.info("FormZone retrieved");
					// Coordinates are computed before any other check, so a zone with bad
					// coordinates is dropped even if it has a usable value.
					coordinatesList = createCoodinateList(dpi, zone);
					field.setCoordinatesList(coordinatesList);
					List<Element> lineList;
					// Zones without a formZone child are ignored entirely.
					if (null != formZone) {
						indexFieldName = formZone.getAttributeValue("fieldName");
						if (null != indexFieldName) {
							final Element checkBox = formZone.getChild("checkBox", namespace);
							// A checkbox zone leaves the field without name or value; it is still
							// stored below under its name unless an entry with that name already
							// exists.
							if (null == checkBox) {
								final Element formGroup = formZone.getChild("formGroup", namespace);

								if (null != formGroup) {
									lineList = formGroup.getChildren("ln", namespace);
									// Words of a form group are joined without spaces, e.g.
									// character boxes 1, 2, 3 give 123; plain zone words are
									// followed by a space each, giving 1 2 3 with a trailing
									// space.
									isFormGroup = true;
								} else {
									lineList = formZone.getChildren("ln", namespace);
								}
								if (!CollectionUtil.isEmpty(lineList)) {
									List<Element> wordList;
									for (final Element line : lineList) {
										wordList = line.getChildren("wd", namespace);
										if (!CollectionUtil.isEmpty(wordList)) {
											for (final Element word : wordList) {
												indexFieldValue.append(word.getValue());
												if (!isFormGroup) {
													indexFieldValue.append(" ");
												}
											}
										}
									}
									LOGGER.info(indexFieldName, " has value ", indexFieldValue);
									field.setName(indexFieldName);
									// The stored value is the untrimmed builder content; trimming
									// is used only for the emptiness check below.
									field.setValue(indexFieldValue.toString());
									field.setPage(pageIdentifier);
								}
							}
						}
						// The trimmed value decides whether this zone may replace an existing
						// entry with the same lower-cased name.
						final String finalFieldValue = indexFieldValue.toString().trim();
						// An empty value never replaces an existing entry while a non-empty one
						// always does; a zone whose formZone has no fieldName only logs an error.
						if (null == indexFieldName
								|| (indexFieldValuesMap.get(indexFieldName.toLowerCase()) != null && TelrinexStringUtil.isNullOrEmpty(finalFieldValue))) {
							LOGGER.error("Index field name not present.");
						} else {
							indexFieldValuesMap.put(indexFieldName.toLowerCase(), field);
						}
					}
				} catch (NumberFormatException numberFormatException) {
					LOGGER.error("Invalid coordinate value found for index field.");
				}

			}
		}
		LOGGER.info(TelrinexStringUtil.concatenate("Exiting process form zones for page ", pageIdentifier));
	}

	/**
	 * Scales zone edges by dpi over 1440 with integer division, e.g. at 300 dpi l=1440 becomes 300
	 * and l=1000 becomes 1000*300/1440 = 208 after truncation.
	 */
	private Field.CoordinatesList createCoodinateList(final String dpi, final Element zone) {
		BigInteger x0 = null;
		BigInteger y0 = null;
		BigInteger x1 = null;
		BigInteger y1 = null;
		// Throws NumberFormatException when dpi or any edge attribute is not an integer; both
		// callers catch it and skip the zone.
		final BigInteger dotsPerInch = new BigInteger(dpi);
		final BigInteger coordinateFactor = new BigInteger("1440");
		x0 = new BigInteger(zone.getAttributeValue("l"));
		y0 = new BigInteger(zone.getAttributeValue("t"));
		x1 = new BigInteger(zone.getAttributeValue("r"));
		y1 = new BigInteger(zone.getAttributeValue("b"));
		final Field.CoordinatesList coordinatesList = new Field.CoordinatesList();
		final Coordinates coordinates = new Coordinates();
		coordinates.setX0(x0.multiply(dotsPerInch).divide(coordinateFactor));
		coordinates.setY0(y0.multiply(dotsPerInch).divide(coordinateFactor));
		coordinates.setX1(x1.multiply(dotsPerInch).divide(coordinateFactor));
		coordinates.setY1(y1.multiply(dotsPerInch).divide(coordinateFactor));
		// The list always holds exactly one rectangle: the whole zone.
		coordinatesList.getCoordinates().add(coordinates);
		return coordinatesList;
	}

	/**
	 * Method to process all the text zones in a page in order to extract values
	 * for text zones.
	 * 
	 * @param textZones
	 *            {@link List} <{@link Element}>
	 * @param indexFieldValuesMap
	 * @param namespace
	 * @param dpi
	 * @param pageIdentifier
	 */
	private void processTextZones(final List<Element> textZones, final Map<String, Field> indexFieldValuesMap, final Namespace namespace,
			final String dpi, String pageIdentifier) {
		LOGGER.info(TelrinexStringUtil.concatenate("Entering process text zones for page ", pageIdentifier));
		if (!CollectionUtil.isEmpty(textZones)) {
			StringBuilder indexFieldValue = null;
			String indexFieldName;
			Field field = null;
			Field.CoordinatesList coordinatesList = null;
			// Each text zone gets a new Field even if a previous zone failed.
			for (final Element textZone : textZones) {
				field = new Field();
				try {
					// Coordinates come first, so a zone with bad coordinates is skipped before its
					// words are read.
					coordinatesList = createCoodinateList(dpi, textZone);
					field.setCoordinatesList(coordinatesList);
					indexFieldValue = new StringBuilder();
					indexFieldName = textZone.getAttributeValue("fieldName");
					if (null != indexFieldName) {
						final List<Element> lineList = textZone.getChildren("ln", namespace);
						if (!CollectionUtil.isEmpty(lineList)) {
							List<Element> wordList;
							for (final Element line : lineList) {
								wordList = line.getChildren("wd", namespace);
								if (!CollectionUtil.isEmpty(wordList)) {
									for (final Element word : wordList) {
										indexFieldValue.append(word.getValue());
										// A space follows every word, including those at the end
										// of a line; the trim below removes only the last one,
										// e.g. ACME CORP plus a space becomes ACME CORP.
										indexFieldValue.append(" ");
									}
								}
							}
						}
						field.setName(indexFieldName);
						final String finalFieldValue = indexFieldValue.toString().trim();
						field.setValue(finalFieldValue);
						field.setPage(pageIdentifier);
						LOGGER.info(indexFieldName, " has value ", finalFieldValue);
						// The same keep rule as for form zones: an empty value does not replace an
						// earlier entry with the same lower-cased name.
						if (indexFieldValuesMap.get(indexFieldName.toLowerCase()) != null && TelrinexStringUtil.isNullOrEmpty(finalFieldValue)) {
							continue;
						}
						// Zone names are stored lower-cased, so names differing only in case
						// overwrite each other.
						indexFieldValuesMap.put(indexFieldName.toLowerCase(), field);
					} else {
						LOGGER.error("Index field name not present.");
					}
				} catch (NumberFormatException numberFormatException) {
					LOGGER.error("Invalid coordinates for an index field");
				}
			}
		}

		LOGGER.info(TelrinexStringUtil.concatenate("Exiting process text zones for page ", pageIdentifier));
	}

	/**
	 * Method to execute the batch instance thread for the currently running
	 * batch.
	 * 
	 * @param batchInstanceThread
	 * @param numberOfOcrCores
	 * @throws DCMAApplicationException
	 */
	private void executeBatchInstanceThread(final BatchInstanceThread<TelrinexProcessExecutor> batchInstanceThread,
			final int numberOfOcrCores) throws DCMAApplicationException {
		boolean reducePerformance = false;
		LOGGER.info("Entering executeBatchInstanceThread");
		// A core count below 1 turns on the pause after execution; the zone-file methods pass 5,
		// so they never pause.
		if (numberOfOcrCores < 1) {
			reducePerformance = true;
		}
		final long startTime = System.currentTimeMillis();
		// Runs every executor queued on this thread object; the elapsed time is measured around
		// this call.
		batchInstanceThread.execute();
		final long endTime = System.currentTimeMillis();
		long timeTaken;
		if (reducePerformance) {
			timeTaken = endTime - startTime;
			try {
				// The pause is the elapsed time times the factor, e.g. 6000 ms of execution
				// followed by 3000 ms of sleep.
				Thread.sleep((long) (timeTaken * Float.parseFloat(performanceFactor)));
			} catch (NumberFormatException numberFormatException) {
				LOGGER.error("NumberFormatException");
			} catch (InterruptedException interruptedException) {
				LOGGER.error("InterruptedException");
			}
		}
		LOGGER.info("Exiting executeBatchInstanceThread");
	}

	/**
	 * Method to create a new batch instance thread based on the number of
	 * pages. Adds the Executor process to the Batch Instance Thread.
	 * 
	 * @param inputFolderLocation
	 * @param zoneFilePageMap
	 *            {@link Map}<{@link String}, {@link List}<{@link Page}>>
	 * @param numberOfOcrCores
	 * @param batchInstanceIdentifier
	 * @param batchClassIdentifier
	 * @param batchInstanceThread
	 *            {@link BatchInstanceThread} <{@link TelrinexProcessExecutor}>
	 * @param nuanceExtractionSwitch
	 * @param isBatchExecution
	 * @param documentType
	 * @return {@link Map}<{@link String}, {@link String}> .
	 * @throws DCMAApplicationException
	 */
	private Map<String, String> createBatchInstanceThread(final String inputFolderLocation,
			final Map<String, List<Page>> zoneFilePageMap, final int numberOfOcrCores, final String batchInstanceIdentifier,
			final String batchClassIdentifier, final BatchInstanceThread<TelrinexProcessExecutor> batchInstanceThread,
			final String nuanceExtractionSwitch, final boolean isBatchExecution, String documentType) throws DCMAApplicationException {
		LOGGER.info(TelrinexStringUtil.concatenate("Entering create batch instance thread for batch ", batchInstanceIdentifier));
		Map<String, String> pageIdVsExtractionFileMap = null;
		// Returns null when the folder is empty or the map is null; otherwise returns a map,
		// possibly empty.
		if (!TelrinexStringUtil.isNullOrEmpty(inputFolderLocation) && null != zoneFilePageMap) {
			final Set<Map.Entry<String, List<Page>>> zoneFileForPageSet = zoneFilePageMap.entrySet();

			try {
				// These four values are fetched before any page is queued, so a failure stops
				// queueing for the whole document.
				final String licenseFileName = getLicenseFileName();
				LOGGER.info("licenseFileName: " + licenseFileName);
				final String settingFileName = getSettingFileName(batchClassIdentifier);
				final String ocrConfidenceSwitch = getOcrConfidenceSwitchValue();
				final int waitTime = getNuanceWaitTime();
				pageIdVsExtractionFileMap = new HashMap<String, String>();
				String autoRotateDeskewSwitch = "OFF";
				String lineRemovalSwitch = "OFF";
				// Batch execution reads switches by instance identifier; test extraction reads
				// them by class identifier because the instance identifier is null there.
				if (isBatchExecution) {
					autoRotateDeskewSwitch = pluginPropertiesService.getPropertyValue(batchInstanceIdentifier,
							"NUANCE_EXTRACTION_PLUGIN",
							NuanceExtractionProperties.NUANCE_AUTO_ROTATE_DESKEW_SWITCH);
					lineRemovalSwitch = pluginPropertiesService.getPropertyValue(batchInstanceIdentifier,
							"NUANCE_EXTRACTION_PLUGIN",
							NuanceExtractionProperties.NUANCE_LINE_REMOVAL_SWITCH);
				} else {
					autoRotateDeskewSwitch = batchClassPluginPropertiesService.getPropertyValue(batchClassIdentifier,
							"NUANCE_EXTRACTION_PLUGIN",
							NuanceExtractionProperties.NUANCE_AUTO_ROTATE_DESKEW_SWITCH);
					lineRemovalSwitch = batchClassPluginPropertiesService.getPropertyValue(batchClassIdentifier,
							"NUANCE_EXTRACTION_PLUGIN",
							NuanceExtractionProperties.NUANCE_LINE_REMOVAL_SWITCH);
				}
				// Zone files are looked up under base folder, batch class, project folder and then
				// the document type, so the same zone name can differ per document type.
				String zoneFilesBaseFolderPath = TelrinexStringUtil.concatenate(batchSchemaService.getBaseFolderLocation(),
						File.separator, batchClassIdentifier, File.separator, batchSchemaService.getProjectFileBaseFolder(),
						File.separator, documentType);
				if (null != zoneFileForPageSet) {
					String extractionFileName = null;
					for (final Map.Entry<String, List<Page>> zoneFileForPagesEntry : zoneFileForPageSet) {
						final List<Page> pageList = zoneFileForPagesEntry.getValue();
						// One command is queued per page, each page reusing its zone file path.
						for (final Page currentPage : pageList) {
							final String zoneFileName = TelrinexStringUtil.concatenate(zoneFilesBaseFolderPath, File.separator,
									zoneFileForPagesEntry.getKey());
							// The output name is the OCR input file name with the XML extension
							// appended, e.g. page1.tif gives page1.tif followed by that extension.
							extractionFileName = createExtractionFileNameForPage(currentPage.getOCRInputFileName());
							if (!TelrinexStringUtil.isNullOrEmpty(extractionFileName)) {
								// The page is recorded before its command is built, so a signature
								// failure below can leave a mapped page without a queued command.
								pageIdVsExtractionFileMap.put(currentPage.getIdentifier(), extractionFileName);
								// Each command carries a signature over the page's input file
								// name.
								final String signature = generateSignature(currentPage.getOCRInputFileName());
								final String[] cmds = NuanceUtil.getCommand(
										new NuanceCmd(inputFolderLocation, currentPage.getOCRInputFileName(), currentPage
												.getIdentifier(), extractionFileName, settingFileName, autoRotateDeskewSwitch,
												lineRemovalSwitch, zoneFileName, null, null), licenseFileName, ocrConfidenceSwitch,
										nuanceExtractionSwitch, signature);
								LOGGER.info("Nuance Command formed: ");
								for (int i = 0; i < cmds.length; i++) {
									LOGGER.info(cmds[i]);
								}
								// Only queued here; nothing runs until executeBatchInstanceThread
								// calls execute.
								batchInstanceThread.add(new TelrinexProcessExecutor(cmds, waitTime, batchClassIdentifier));
							}
						}
					}
				}
			} catch (DCMAApplicationException dcmaApplicationException) {
				LOGGER.error(TelrinexStringUtil.concatenate("Error occured in fetching nuance license file name",
						dcmaApplicationException.getMessage()));
				throw new DCMAApplicationException("Error occured in extracting doc level fields", dcmaApplicationException);
			}
		}
		LOGGER.info("Exiting create batch instance thread...");
		return pageIdVsExtractionFileMap;
	}

	/**
	 * Method to create an Extraction XML file Name for a Nuance command, using
	 * input file name from user.
	 * 
	 * @param fileName
	 * @return xmlFileName {@link String} returns the extraction file name.
	 */
	private String createExtractionFileNameForPage(final String fileName) {

		String extractionFileName = null;
		// A null or empty input name yields null, and the caller then queues no command for that
		// page.
		if (!TelrinexStringUtil.isNullOrEmpty(fileName)) {
			extractionFileName = TelrinexStringUtil.concatenate(fileName, FileType.XML.getExtensionWithDot());
		}

		return extractionFileName;
	}

	/**
	 * Gets the setting file name for the specified batchclasss identifier.
	 * 
	 * @param batchClassIdentifier
	 *            {@link String}
	 * @return {@link String}
	 */
	private String getSettingFileName(final String batchClassIdentifier) {
		LOGGER.info("Entering get setting file name");
		String settingFilePath = null;
		final String projectFileBaseFolder = batchSchemaService.getProjectFileBaseFolder();
		final String baseFolderPath = batchSchemaService.getBaseFolderLocation();
		// Returns null unless the base folder, batch class and project folder are all non-empty;
		// the caller passes that null on into the command.
		if (!TelrinexStringUtil.isNullOrEmpty(baseFolderPath) && !TelrinexStringUtil.isNullOrEmpty(batchClassIdentifier)
				&& !TelrinexStringUtil.isNullOrEmpty(projectFileBaseFolder)) {
			// The settings file sits in the batch class's project folder, shared by all its
			// document types.
			settingFilePath = TelrinexStringUtil.concatenate(baseFolderPath, File.separator, batchClassIdentifier, File.separator,
					projectFileBaseFolder, File.separator, "SETTING.STS");
		}
		LOGGER.info("Exiting get setting file name");
		return settingFilePath;
	}

	/**
	 * Method that identifies the zone file name for every page of a document
	 * type based on configuration in Plugin.xml using its identifying pages and
	 * creates the map with zone file name as key and list of pages as value.
	 * 
	 * Every zone file is then mapped to a list of corresponding pages.
	 * 
	 * @param pageDocumentMap
	 *            {@link Map} <{@link String}, {@link String}> : stores mapping
	 *            of every page with its document.
	 * @param zoneFilePageMap
	 *            {@link Map} <{@link String}, {@link List} < {@link Page}>> :
	 *            will store mapping of every zone file with its pages
	 * @param pageList
	 *            {@link List} <{@link Page}> : List of pages for a document
	 *            type.
	 * @param docType
	 *            {@link DocumentType} : contains a document type.
	 * @param document
	 *            {@link Document} : stores the current document under process.
	 * @param masterPageList
	 *            {@link List} <{@link Page}> : collects every mapped page.
	 * @throws DCMAApplicationException
	 */
	private void mapZoneFileWithPages(final Map<String, String> pageDocumentMap, final Map<String, List<Page>> zoneFilePageMap,
			final List<Page> pageList, final DocumentType docType, final Document document, final List<Page> masterPageList)
			throws DCMAApplicationException {
		LOGGER.info(TelrinexStringUtil.concatenate("Entering map zone file with pages for document"));
		// A missing document type, empty page list or null map leaves every collection unchanged.
		if (!CollectionUtil.isEmpty(pageList) && null != zoneFilePageMap && null != pageDocumentMap && null != docType) {
			LOGGER.info(TelrinexStringUtil.concatenate("The document type is : ", docType.getName()));
			String docTypeString;
			String[] rspFileNameArray = null;
			String tempZoneFileName = null;
			int sizeOfPageList = pageList.size();
			docTypeString = document.getType();
			Page page = null;
			String ocrInputFileName;
			final List<RSPPageConfig> rspPageConfigs = docType.getRspPageConfigs();
			if (CollectionUtil.isEmpty(rspPageConfigs)) {
				LOGGER.warn("No Zones Files configured for document type: " + docTypeString);
			} else {
				// Entry i of the array belongs to the page at index i of the document, so the page
				// list order must match the configured page numbers.
				rspFileNameArray = getRspFileNameArray(docTypeString, sizeOfPageList, rspPageConfigs);
				if (null != rspFileNameArray) {
					for (int i = 0; i < sizeOfPageList; i++) {
						page = pageList.get(i);
						tempZoneFileName = rspFileNameArray[i];
						// Pages with no zone file are skipped and are not added to any collection.
						if (!TelrinexStringUtil.isNullOrEmpty(tempZoneFileName)) {
							// The OCR input is the page's new file name, stored on the page so
							// that later steps derive the extraction name and rotation input from
							// it.
							ocrInputFileName = page.getNewFileName();
							page.setOCRInputFileName(ocrInputFileName);
							LOGGER.info("Populating page document map for: ", page.getIdentifier(), " with value: ",
									document.getIdentifier());
							pageDocumentMap.put(page.getIdentifier(), document.getIdentifier());
							insertInZonePageMap(zoneFilePageMap, tempZoneFileName, page);
							masterPageList.add(page);
							LOGGER.info(tempZoneFileName, "is mapped to ", page.getIdentifier());
						}
					}
				}
			}
		}
		LOGGER.info(TelrinexStringUtil.concatenate("Exiting map zone file with pages for document"));
	}

	/**
	 * Method to fetch Rsp file array for a specified document type based on its
	 * configuration in plugin.xml. The respective Rsp are mapped with
	 * corresponding page numbers to which they are applicable
	 * 
	 * @param docTypeString
	 *            {@link String} : string for document type
	 * @param sizeOfPageList
	 *            int : number of pages in the document
	 * @param rspPageConfigs
	 *            {@link List} <{@link RSPPageConfig}>
	 * @return rspFileNameArray {@link String[]} returns the zone file configured
	 *         for each page, or null if no page has a zone file configured.
	 * @throws DCMAApplicationException
	 */
	private String[] getRspFileNameArray(String docTypeString, int sizeOfPageList, List<RSPPageConfig> rspPageConfigs)
			throws DCMAApplicationException {
		// Slots are filled by 1-based page configs; each slot counts once when it goes from empty
		// to filled, so the count is the number of filled slots.
		String[] rspFileNameArray = new String[sizeOfPageList];
		String pageNoRange = null;
		String rspFileName = null;
		int pageNumber = 0;
		int noOfConfigAdded = 0;
		boolean lastPageApplied = false;
		// Configs are applied in order and the first one to claim a page wins, except the
		// last-page operator, which always overwrites the final slot.
		for (final RSPPageConfig rspPageConfig : rspPageConfigs) {
			if (null == rspPageConfig) {
				continue;
			}
			pageNoRange = rspPageConfig.getPageNoRange().trim();
			rspFileName = rspPageConfig.getFileName();
			// Example with 4 pages and configs 1-2 to A, 3 to B and last-page to C: after 1-2 the
			// slots are A,A,-,- (count 2); after 3 they are A,A,B,- (count 3); last-page fills
			// slot 4 (count 4) and the loop stops.
			if (RSPPageOperator.LAST_PAGE.getOperatorString().equals(pageNoRange)) {
				// The last slot is counted only when it was empty, so overwriting a slot filled by
				// a range does not inflate the count.
				if (TelrinexStringUtil.isNullOrEmpty(rspFileNameArray[sizeOfPageList - 1])) {
					noOfConfigAdded++;
				}
				rspFileNameArray[sizeOfPageList - 1] = rspFileName;
				lastPageApplied = true;
			} else if (pageNoRange.contains(RSPPageOperator.RANGE_HYPHEN.getOperatorString())) {
				int[] operatorPageValue = RSPPageOperator.RANGE_HYPHEN.getOperatorPageValue(pageNoRange);
				if (null == operatorPageValue) {
					throw new DCMAApplicationException("Cannot fetch Zone/Template file due to wrong configuration in document type"
							+ docTypeString);
				}
				int startNumber = operatorPageValue[0];
				int endNumber = operatorPageValue[1];
				// The range end is clamped to the page count, e.g. 2-10 on 4 pages covers pages 2
				// to 4, and a range starting past the last page is skipped.
				endNumber = endNumber < sizeOfPageList ? endNumber : sizeOfPageList;
				if (startNumber > endNumber) {
					continue;
				} else {
					// Converts 1-based page numbers to array indexes.
					startNumber--;
					endNumber--;
				}
				for (int i = startNumber; i <= endNumber; i++) {
					if (TelrinexStringUtil.isNullOrEmpty(rspFileNameArray[i])) {
						rspFileNameArray[i] = rspFileName;
						noOfConfigAdded++;
					}
				}
			} else {
				try {
					// A value that is neither the last-page operator, a range nor an integer is a
					// configuration error and aborts the document type.
					pageNumber = Integer.parseInt(pageNoRange);
				} catch (NumberFormatException numberFormatException) {
					throw new DCMAApplicationException("Cannot fetch Zone/Template file due to wrong configuration in document type"
							+ docTypeString, numberFormatException);
				}
				// A single page number beyond the document's length is ignored, e.g. page 5 of a
				// 4-page document.
				if (pageNumber > sizeOfPageList) {
					continue;
				} else {
					pageNumber--;
				}
				if (TelrinexStringUtil.isNullOrEmpty(rspFileNameArray[pageNumber])) {
					rspFileNameArray[pageNumber] = rspFileName;
					noOfConfigAdded++;
				}
			}
			// Stops reading configs once the count of filled slots reaches the page count and a
			// last-page config has been applied.
			if (noOfConfigAdded == sizeOfPageList && lastPageApplied) {
				break;
			}
		}
		// A null return tells the caller that no page of this document has a zone file.
		if (noOfConfigAdded == 0) {
			rspFileNameArray = null;
		}
		return rspFileNameArray;
	}

	/**
	 * Method to insert a Page object into a List of corresponding pages for a
	 * Zone file in a map.If the List is not initialized, then a new List is
	 * initialized and the page object is added to it.
	 * 
	 * @param zoneFilePageMap
	 *            {@link Map} <{@link String}, {@link List} < {@link Page}>>
	 * @param zoneFileName
	 *            {@link String} : zone file name corresponding to which the
	 *            page is to be mapped.
	 * @param page
	 *            {@link Page} : Page object for which the Zone file name is
	 *            mapped.
	 */
	private void insertInZonePageMap(final Map<String, List<Page>> zoneFilePageMap, final String zoneFileName, final Page page) {
		List<Page> pages;
		// A null zone name adds nothing.
		if (null != zoneFileName) {
			LOGGER.info("Inside insertInZonePageMap for zonefile: " + zoneFileName);
			pages = zoneFilePageMap.get(zoneFileName);
			// The first page for a zone file creates its list; later pages are appended in order.
			if (CollectionUtil.isEmpty(pages)) {
				pages = new ArrayList<Page>();
				pages.add(page);
				zoneFilePageMap.put(zoneFileName, pages);
			} else {
				pages.add(page);
			}

		}
	}

	/**
	 * Method to fetch the number of OCR cores from Recostar license file.
	 * 
	 * @return int
	 * @throws DCMAApplicationException
	 */
	private int getNumberOfOCRCores() throws DCMAApplicationException {
		LOGGER.info("Entering get number of ocr cores...");
		// Only the first call asks the license; later calls return the cached value, including 0
		// after a failed lookup.
		if (numberOfOCRCores == null) {
			try {
				numberOfOCRCores = TelrinexRecostarUtil.getNumberOfOCRCores();
			} catch (LicenseException licenseException) {
				// The count is set to 0 before throwing, so the next call skips the lookup and
				// returns 0 with no exception.
				numberOfOCRCores = 0;
				throw new DCMAApplicationException(licenseException.toString(), licenseException);
			}
			LOGGER.info("Number of ocr cores : ", numberOfOCRCores);
		}
		LOGGER.info("Exiting get number of ocr cores...");
		return numberOfOCRCores;
	}

	/**
	 * Method to fetch the wait time for Nuance commands from application's
	 * property file.
	 * 
	 * @return int
	 */
	private int getNuanceWaitTime() {
		LOGGER.info("Entering get nuance wait time...");
		// Read once from the application properties and reused for every executor.
		if (nuanceWaitTime == null) {
			nuanceWaitTime = ApplicationConfigProperties.getWaitTimeProperty("nuance.command.wait.time");
			LOGGER.info("Nuance wait time is : ", nuanceWaitTime);
		}
		LOGGER.info("Exiting get nuance wait time...");
		return nuanceWaitTime;
	}

	/**
	 * Method to fetch the value of license file from application's property
	 * file.
	 * 
	 * @return licenseFile {@link String} which returns the value of the license
	 *         file.
	 * @throws DCMAApplicationException
	 */
	private String getLicenseFileName() throws DCMAApplicationException {
		LOGGER.info("Entering get license file name...");
		if (licenseFile == null) {
			try {

				final ApplicationConfigProperties applicationConfigProperties = ApplicationConfigProperties
						.getApplicationConfigProperties();
				// The property holds an encrypted value; the cache is replaced by its decrypted
				// form on the next line.
				licenseFile = applicationConfigProperties.getProperty("nuance.license.file.name");
				PasswordDecryptor passwordDecryptor = new PasswordDecryptor(licenseFile);
				licenseFile = passwordDecryptor.getDecryptedString(false);
			} catch (IOException exception) {
				LOGGER.error("Unable to fetch nuance license filename from property file.");
				// Reading and decryption failures are both turned into DCMAApplicationException,
				// which stops command creation.
				throw new DCMAApplicationException(TelrinexStringUtil.concatenate(
						"Unable to fetch nuance license filename from property file", exception.getMessage()), exception);
			} catch (CryptographyException exception) {
				LOGGER.error("Unable to decrypt nuance license filename.");
				throw new DCMAApplicationException(TelrinexStringUtil.concatenate("Unable to decrypt nuance license filename ",
						exception.getMessage()), exception);
			}
		}
		LOGGER.info("Exiting get license file name...");
		return licenseFile;
	}

	/**
	 * Method to fetch the value of ocr confidence switch from application's
	 * property file. If exception occurs then the ocr confidence is set to off.
	 * 
	 * @return switchValue {@link String} or OFF if confidence switch has to be
	 *         off.
	 */
	private String getOcrConfidenceSwitchValue() {

		LOGGER.info("Entering get ocr confidence switch value...");
		// An empty cached value counts as unset, so a missing property is looked up again on each
		// call.
		if (TelrinexStringUtil.isNullOrEmpty(ocrConfidenceSwitch)) {
			try {

				final ApplicationConfigProperties applicationConfigProperties = ApplicationConfigProperties
						.getApplicationConfigProperties();
				ocrConfidenceSwitch = applicationConfigProperties.getProperty(OCR_CONFIDENCE_SWITCH);
			} catch (IOException ioException) {
				LOGGER.error("Input ouput exception while reading the property: ocr_confidence_switch."
						+ " Setting the switch value to OFF.");
				// A read failure caches OFF, so later calls return OFF without retrying.
				ocrConfidenceSwitch = "OFF";
			}
		}
		LOGGER.info("Exiting get ocr confidence switch value...");
		return ocrConfidenceSwitch;
	}

	/**
	 * @param projectFileMap
	 * @param actualFolderLocation
	 * @param colorSwitch
	 * @param inputFileName
	 * @param outputFolderLocation
	 * @param pageCount
	 * @param fieldTypeList
	 * @param doc
	 * @param intermediateFileretentionSwitch
	 * @throws DCMAApplicationException
	 * @return {@link Documents}
	 */
	public Documents extractDocLevelFieldsForZonFile(Map<String, String> projectFileMap, final String actualFolderLocation,
			final String colorSwitch, final String[] inputFileName, final String outputFolderLocation, final int pageCount,
			List<FieldType> fieldTypeList, String doc, final String intermediateFileretentionSwitch) throws DCMAApplicationException {
		Documents documents = null;
		final BatchInstanceThread<TelrinexProcessExecutor> batchInstanceThread = new BatchInstanceThread<TelrinexProcessExecutor>();
		String[] xmlFiles;
		int xmlcounter = 0;
		// Assumes projectFileMap has a key for every index "0" to pageCount-1 and that
		// inputFileName has at least pageCount entries.
		int lastPageIndex = pageCount - 1;
		Map<String, List<String>> imageZONFileMap;
		imageZONFileMap = new HashMap<String, List<String>>(4);
		Map<String, String> imagePageMap = new HashMap<String, String>(4);
		Map<String, String> XMLImageMap;
		XMLImageMap = new HashMap<String, String>(4);
		// Groups images by the zone file configured for their page index, e.g.
		// {"0":"A","1":"B","2":"A"} gives A mapped to image 0 and image 2, and B to image 1.
		for (int i = 0; i < pageCount; i++) {
			String tempKey = projectFileMap.get(String.valueOf(i));
			if (imageZONFileMap.containsKey(tempKey)) {
				imageZONFileMap.get(tempKey).add(inputFileName[i].trim());
			} else {
				List<String> imageList = new ArrayList<String>();
				imageList.add(inputFileName[i].trim());
				imageZONFileMap.put(tempKey, imageList);
			}
			// Page identifiers are PG plus the page index; if two pages share an image name, the
			// later index wins.
			imagePageMap.put(inputFileName[i].trim(), TelrinexStringUtil.concatenate(PG, i));

		}
		// Output files are numbered Extraction0, Extraction1 and so on in map iteration order, not
		// page order, so XMLImageMap records which image each number belongs to.
		for (Map.Entry<String, List<String>> entry : imageZONFileMap.entrySet()) {
			List<String> imageList = entry.getValue();
			for (int i = 0; i < imageList.size(); i++) {
				// Empty image names are skipped without using a counter value, keeping the numbers
				// contiguous.
				if (!TelrinexStringUtil.isNullOrEmpty(imageList.get(i))) {
					String extractionXML = TelrinexStringUtil.concatenate("Extraction", xmlcounter, FileType.XML.getExtensionWithDot());
					XMLImageMap.put(extractionXML, imageList.get(i));
					generateBatchFile(imageList.get(i), actualFolderLocation, entry.getKey(), extractionXML, batchInstanceThread,
							imagePageMap.get(imageList.get(i)));
					xmlcounter++;
				}
			}
		}
		LOGGER.info("Starting nuance extraction");
		try {
			LOGGER.info("Starting execution by thread pool");
			// Passing 5 cores keeps executeBatchInstanceThread from pausing after the run.
			executeBatchInstanceThread(batchInstanceThread, 5);
			xmlFiles = new String[xmlcounter];
			// Paths are rebuilt from the counter and match the names given to the commands above.
			for (int i = 0; i < xmlcounter; i++) {
				xmlFiles[i] = TelrinexStringUtil.concatenate(actualFolderLocation, File.separator, "Extraction", i,
						FileType.XML.getExtensionWithDot());
			}
			documents = extractFieldValueAndCreateDocumentFromZonFile(xmlFiles, fieldTypeList, XMLImageMap, imagePageMap);
			// Output files are deleted only after their values have been copied into the returned
			// documents.
			if ("OFF".equalsIgnoreCase(intermediateFileretentionSwitch)) {
				File nuanceExtractionFile = null;
				for (int i = 0; i < xmlcounter; i++) {
					if (null != xmlFiles[i]) {
						nuanceExtractionFile = new File(xmlFiles[i]);
						nuanceExtractionFile.delete();
					}
				}
			}
		} catch (DCMAApplicationException dcmae) {
			LOGGER.error("Error in generating OCR", dcmae);
			// Thread state is cleared before the failure is rethrown with the same message.
			batchInstanceThread.remove();
			throw new DCMAApplicationException(dcmae.getMessage(), dcmae);
		}
		LOGGER.info("Processing finished");
		return documents;
	}

	/**
	 * Generate batch file for any stage destination which is specified.
	 * 
	 * @param inputFileName
	 * @param actualFolderLocation
	 * @param pageProcessFile
	 * @param extractionFilePath
	 * @param batchInstanceThread
	 * @param pageIdentifier
	 * @throws DCMAApplicationException
	 */
	private void generateBatchFile(final String inputFileName, final String actualFolderLocation, final String pageProcessFile,
			final String extractionFilePath, final BatchInstanceThread<TelrinexProcessExecutor> batchInstanceThread,
			final String pageIdentifier) throws DCMAApplicationException {
		// The zone file is resolved inside the working folder, not under the batch class project
		// folder.
		final String projectFilePath = TelrinexStringUtil.concatenate(actualFolderLocation, File.separator, pageProcessFile);
		final String signature = generateSignature(inputFileName);
		// Zone-file commands run with no settings file, with rotation, line removal and confidence
		// OFF, and with extraction ON.
		final String[] cmds = NuanceUtil.getCommand(
				new NuanceCmd(actualFolderLocation, inputFileName, pageIdentifier, extractionFilePath, null, "OFF", "OFF",
						projectFilePath, null, null), getLicenseFileName(), "OFF", "ON", signature);
		LOGGER.info("Nuance Command formed: ");
		for (int i = 0; i < cmds.length; i++) {
			LOGGER.error(cmds[i]);
		}
		// The executor is tied to the thread's own instance identifier, since this path has no
		// batch.
		batchInstanceThread.add(new TelrinexProcessExecutor(cmds, getNuanceWaitTime(), batchInstanceThread.getBatchInstanceId()));
	}

	/**
	 * Method responsible for extraction of all the fields of a document with
	 * their values.
	 * 
	 * As there can be multiple fields in a page, the field values are stored as
	 * a Map with Field Name as key and value as the Field itself.
	 * 
	 * @param extractionXML
	 * @param fieldTypeList
	 * @param XMLImageMap
	 * @param imagePageMap
	 * @return {@link Documents}
	 */
	public Documents extractFieldValueAndCreateDocumentFromZonFile(final String[] extractionXML, List<FieldType> fieldTypeList,
			final Map<String, String> XMLImageMap, Map<String, String> imagePageMap) {

		LOGGER.info("Starting extraction of fields from xml :" + extractionXML);
		final Documents documents = new Documents();
		final Document newDoc = new Document();
		newDoc.setConfidence(BatchConstants.DEFAULT_FLOAT_INITIALIZIATION_VALUE);
		newDoc.setConfidenceThreshold(BatchConstants.DEFAULT_FLOAT_INITIALIZIATION_VALUE);
		newDoc.setReviewed(Boolean.FALSE);
		newDoc.setValid(Boolean.FALSE);
		final Document.DocumentLevelFields documentLevelFields = new Document.DocumentLevelFields();
		documents.getDocument().add(newDoc);
		newDoc.setDocumentLevelFields(documentLevelFields);
		List<String> addedDocumentLevelFields = new ArrayList<String>();
		List<String> fieldNames = new ArrayList<String>();
		// Field names keep their configured case and are matched exactly against zone names below,
		// unlike the lower-cased matching in the batch path.
		for (int i = 0; i < fieldTypeList.size(); i++) {
			fieldNames.add(fieldTypeList.get(i).getName());
		}
		for (int i = 0; i < extractionXML.length; i++) {
			// Parsed only to check that the file is readable; the values are read by a separate
			// parse in extractIndexFieldValuesFromPage.
			final org.w3c.dom.Document documentVal = createDocumentFromXML(extractionXML[i]);
			try {
				if (documentVal != null) {
					Map<String, Field> indexFieldValuesMap = new HashMap<String, Field>();
					// The file name part of the path is the key to XMLImageMap, e.g.
					// folder/Extraction2.xml gives Extraction2.xml.
					String extractredXMLName = extractionXML[i].substring(extractionXML[i].lastIndexOf(File.separator) + 1,
							extractionXML[i].length());
					String imageFile = XMLImageMap.get(extractredXMLName);
					// If this returns null, the keySet call below throws and the catch logs it, so
					// that file adds nothing.
					indexFieldValuesMap = extractIndexFieldValuesFromPage(extractionXML[i], imagePageMap.get(imageFile));
					Set<String> keySet = indexFieldValuesMap.keySet();
					DocField field = null;
					for (String key : keySet) {
						final Field extractedField = indexFieldValuesMap.get(key);
						// Zones whose name is not a configured field type are ignored.
						if (null != extractedField && fieldNames.indexOf(extractedField.getName()) != -1) {
							field = new DocField();
							// The first file that yields a value for a field wins; later files
							// cannot replace it.
							if (!addedDocumentLevelFields.contains(extractedField.getName())) {
								field.setName(extractedField.getName());
								field.setValue(extractedField.getValue());
								field.setForceReview(false);
								field.setConfidence(MAX_CONFIDENCE);
								// The order number comes from the matching field type, found by
								// its position in fieldNames.
								int fieldTypeIndex = fieldNames.indexOf(extractedField.getName());
								int fieldOrderNumber = fieldTypeList.get(fieldTypeIndex).getFieldOrderNumber();
								field.setFieldOrderNumber(fieldOrderNumber);
								field.setOcrConfidence(extractedField.getOcrConfidence());
								field.setOcrConfidenceThreshold(extractedField.getOcrConfidenceThreshold());
								field.setType(extractedField.getType());
								field.setFieldValueChangeScript(extractedField.isFieldValueChangeScript());
								field.setType(extractedField.getType());
								field.setPage(extractedField.getPage());
								field.setCoordinatesList(extractedField.getCoordinatesList());
								newDoc.getDocumentLevelFields().getDocumentLevelField().add(field);
								addedDocumentLevelFields.add(extractedField.getName());
							}
						}
					}
				}
			} catch (Exception e) {
				LOGGER.error(e.getMessage(), e);
			}
		}
		// Every field type without an extracted value gets an empty placeholder, so the document
		// always lists all configured fields.
		for (int i = 0; i < fieldTypeList.size(); i++) {
			if (!addedDocumentLevelFields.contains(fieldTypeList.get(i).getName())) {
				DocField eachDocField = null;
				eachDocField = new DocField();
				eachDocField.setConfidence(0.0f);
				eachDocField.setFieldOrderNumber(0);
				eachDocField.setForceReview(false);
				eachDocField.setOcrConfidence(0.0f);
				eachDocField.setOcrConfidenceThreshold(0.0f);
				eachDocField.setName(fieldTypeList.get(i).getName());
				eachDocField.setType(fieldTypeList.get(i).getDataType().name());
				eachDocField.setFieldOrderNumber(fieldTypeList.get(i).getFieldOrderNumber());
				eachDocField.setFieldValueChangeScript(fieldTypeList.get(i).isFieldValueChangeScriptEnabled());
				eachDocField.setValue("");
				newDoc.getDocumentLevelFields().getDocumentLevelField().add(eachDocField);
			}

		}
		return documents;
	}

	/**
	 * Create an XML file out of the input stream for the specified zone file.
	 * 
	 * @param targetXML
	 *            xml file name.
	 * @return Document of XML file.
	 */
	private org.w3c.dom.Document createDocumentFromXML(final String targetXML) {
		// Returns null for a missing or unparsable file; callers treat null as no output.
		InputStream inputStream = null;
		org.w3c.dom.Document document = null;
		try {
			inputStream = new FileInputStream(targetXML);
			document = XMLUtil.createDocumentFrom(inputStream);
		} catch (FileNotFoundException fnfe) {
			LOGGER.error("File not found = ", targetXML, fnfe);
		} catch (Exception exception) {
			LOGGER.error("Exception occured while creating document from xml = ", targetXML, exception);
		} finally {
			// The stream is closed in every case, and a close failure is only logged.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (final IOException e) {
					LOGGER.info("Error closing input stream for :", targetXML.toString());
				}
			}
		}
		return document;
	}

	/**
	 * @param projectFileName
	 * @param actualFolderLocation
	 * @param colorSwitch
	 * @param inputFileName
	 * @param outputFolderLocation
	 * @throws DCMAApplicationException
	 * @return {@link Documents}
	 */
	public Documents extractDocLevelFieldsForZonFile(final String projectFileName, final String actualFolderLocation,
			final String colorSwitch, String inputFileName, final String outputFolderLocation) throws DCMAApplicationException {
		Documents documents = null;
		final BatchInstanceThread<TelrinexProcessExecutor> batchInstanceThread = new BatchInstanceThread<TelrinexProcessExecutor>();
		LOGGER.info("Starting nuance extraction");
		// An empty input name returns null without running anything.
		if (!TelrinexStringUtil.isNullOrEmpty(inputFileName)) {
			inputFileName = inputFileName.trim();
			final File inputFolder = new File(actualFolderLocation);
			// Creates only the last folder level if it is missing; the output is written here.
			if (!inputFolder.exists()) {
				inputFolder.mkdir();
			}
			final String projectFilePath = TelrinexStringUtil.concatenate(actualFolderLocation, File.separator, projectFileName);
			// The output name is fixed, so repeated calls on the same folder overwrite earlier
			// results.
			final String extractionFilePath = TelrinexStringUtil.concatenate("Extraction", FileType.XML.getExtensionWithDot());
			final String signature = generateSignature(inputFileName);
			final String[] cmds = NuanceUtil.getCommand(
					new NuanceCmd(actualFolderLocation, inputFileName, PG + 0, extractionFilePath, null, "OFF", "OFF", projectFilePath,
							null, null), getLicenseFileName(), "OFF", "ON", signature);
			LOGGER.info("Nuance Command formed: ");
			for (int i = 0; i < cmds.length; i++) {
				LOGGER.info(cmds[i]);
			}
			batchInstanceThread.add(new TelrinexProcessExecutor(cmds, getNuanceWaitTime(), batchInstanceThread.getBatchInstanceId()));
			try {
				LOGGER.info("Starting execution by thread pool");
				// Passing 5 cores keeps the run from pausing afterwards.
				executeBatchInstanceThread(batchInstanceThread, 5);
				documents = extractFieldValueAndCreateDocumentFromZonFile(TelrinexStringUtil.concatenate(actualFolderLocation,
						File.separator, extractionFilePath));
			} catch (DCMAApplicationException dcmae) {
				LOGGER.error("Error in generating OCR", dcmae);
				batchInstanceThread.remove();
				throw new DCMAApplicationException(dcmae.getMessage(), dcmae);
			}
		}
		LOGGER.info("Processing finished");
		return documents;
	}

	/**
	 * Method responsible for extraction of all the fields of a document with
	 * their values.
	 * 
	 * As there can be multiple fields in a page, the field values are stored as
	 * a Map with Field Name as key and value as the Field itself.
	 * 
	 * @param extractionXML
	 * @return {@link Documents}
	 */
	public Documents extractFieldValueAndCreateDocumentFromZonFile(final String extractionXML) {
		LOGGER.info("Starting extraction of fields from xml :" + extractionXML);
		// An unreadable output file makes the method return null.
		final org.w3c.dom.Document document = createDocumentFromXML(extractionXML);
		Documents documents = null;
		try {
			if (document != null) {
				documents = new Documents();
				final Document newDoc = new Document();
				newDoc.setConfidence(BatchConstants.DEFAULT_FLOAT_INITIALIZIATION_VALUE);
				newDoc.setConfidenceThreshold(BatchConstants.DEFAULT_FLOAT_INITIALIZIATION_VALUE);
				newDoc.setReviewed(Boolean.FALSE);
				newDoc.setValid(Boolean.FALSE);
				final Document.DocumentLevelFields documentLevelFields = new Document.DocumentLevelFields();
				documents.getDocument().add(newDoc);
				newDoc.setDocumentLevelFields(documentLevelFields);
				Map<String, Field> indexFieldValuesMap = new HashMap<String, Field>();
				// No page identifier is passed, so extracted fields carry a null page.
				indexFieldValuesMap = extractIndexFieldValuesFromPage(extractionXML, null);
				Set<String> keySet = indexFieldValuesMap.keySet();
				DocField field = null;
				for (String key : keySet) {
					final Field extractedField = indexFieldValuesMap.get(key);
					if (null != extractedField) {
						LOGGER.info("Creating new doc level field for fieldType: ", extractedField.getName());
						field = new DocField();
						field.setName(extractedField.getName());
						field.setValue(extractedField.getValue());
						field.setForceReview(false);
						field.setCoordinatesList(extractedField.getCoordinatesList());

					}
					// Fields are added in map iteration order, not by field type order.
					newDoc.getDocumentLevelFields().getDocumentLevelField().add(field);
				}
			}
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
		}

		return documents;
	}

	/**
	 * Main Method of this class to extract document level fields for every
	 * document type in a batch. Only for test extraction.
	 * 
	 * @param folderLocation
	 *            {@link String}
	 * @param batchClassID
	 *            {@link String}
	 * @param batch
	 *            {@link Batch}
	 * @throws DCMAApplicationException
	 */
	public void extractDocLevelFieldsForTestExtraction(final String folderLocation, final String batchClassID, final Batch batch)
			throws DCMAApplicationException {
		LOGGER.info("Entering extract document level fields for test extraction...");
		// A null or empty batch class skips everything apart from logging.
		if (!TelrinexStringUtil.isNullOrEmpty(batchClassID)) {
			final String nuanceSwitchValue = batchClassPluginPropertiesService.getPropertyValue(batchClassID,
					"NUANCE_EXTRACTION_PLUGIN", NuanceExtractionProperties.NUANCE_SWITCH);
			LOGGER.info("Nuance Switch is ", nuanceSwitchValue);
			// The ON check ignores case and treats null as off.
			if (ON_STRING.equalsIgnoreCase(nuanceSwitchValue)) {
				try {
					// Fetch number of OCR kernels.
					final int numberOfOcrCores = getNumberOfOCRCores();
					LOGGER.info("Number of Ocr cores: ", numberOfOcrCores);
					// The thread is keyed by batch class, since test content has no batch
					// instance.
					final BatchInstanceThread<TelrinexProcessExecutor> batchInstanceThread = new BatchInstanceThread<TelrinexProcessExecutor>(
							batchClassID, numberOfOcrCores, true);

					if (null != batch) {
						final Batch.Documents documents = batch.getDocuments();
						// This map will store mapping of every zone file with
						// its pages.
						Map<String, List<Page>> zoneFilePageMap;
						// This map will store mapping of every page with its
						// document.
						final Map<String, String> pageDocumentMap = new HashMap<String, String>();
						List<Page> masterPageList = new ArrayList<Page>();
						Map<String, String> pageIdVsExtractionFileMap = new HashMap<String, String>();

						// Read by batch class, since there is no instance in test extraction.
						final String intermediateFileretentionSwitch = batchClassPluginPropertiesService.getPropertyValue(batchClassID,
								"NUANCE_EXTRACTION_PLUGIN",
								NuanceExtractionProperties.NUANCE_INTERMEDIATE_FILE_RETENTION_SWITCH);

						if (null != documents) {
							final List<Document> documentList = documents.getDocument();
							if (!CollectionUtil.isEmpty(documentList)) {
								for (final Document currentDocument : documentList) {
									zoneFilePageMap = new HashMap<String, List<Page>>();
									final String documentType = currentDocument.getType();
									LOGGER.info("Extracting doc level fields for documentType: ", documentType);
									final DocumentType docType = batchClassPluginPropertiesService.getDocumentTypeByName(batchClassID,
											documentType);
									final Document.Pages pages = currentDocument.getPages();
									if (null != pages) {
										final List<Page> pageList = pages.getPage();
										mapZoneFileWithPages(pageDocumentMap, zoneFilePageMap, pageList, docType, currentDocument,
												masterPageList);
									}
									// A null instance identifier with isBatchExecution false makes
									// the callee read switches by batch class; the same folder
									// serves as image input and XML output.
									pageIdVsExtractionFileMap.putAll(createBatchInstanceThread(folderLocation, zoneFilePageMap,
											numberOfOcrCores, null, batch.getBatchClassIdentifier(), batchInstanceThread,
											nuanceSwitchValue, false, documentType));

								}
							}
						}
						batchInstanceThread.getThreadPoolInstance().setCorePoolSize(numberOfOCRCores);
						// Test extraction skips the rotation step that batch execution runs at
						// this point.
						executeBatchInstanceThread(batchInstanceThread, numberOfOcrCores);

						// Passing false keeps the results in the caller's Batch without saving it.
						extractIndexFieldValuesAndUpdateBatch(masterPageList, batch, folderLocation, pageDocumentMap,
								pageIdVsExtractionFileMap, false, intermediateFileretentionSwitch);
					}
				} catch (final DCMAApplicationException dcmaApplicationException) {
					// Failures are only logged, and the caller's Batch keeps whatever changes had
					// been made before the error.
					LOGGER.error("Error occured in executing nuance extraction plugin", dcmaApplicationException.getMessage());
				}
			} else {
				LOGGER.info("Skipping Nuance extraction. Switch set as off.");
			}
		}
		LOGGER.info("Exiting extract document level fields...");
	}

	/**
	 * This method processes images after completion of Nuance extraction
	 * process. It performs the following functions :-<br/>
	 * <br/>
	 * 1) If Auto Rotate & Deskew switch is ON, then rotates the thumbnail and
	 * display file.
	 * 
	 * @param actualFolderLocation
	 *            {@link String}
	 * @param masterPageList
	 *            {@link List} where {@link List#get(int)} gives {@link Page}
	 * @param autoRotateDeskewSwitch
	 *            {@link String} auto rotate & deskew switch value
	 * @param batch
	 *            {@link Batch} instance
	 * @param batchClassIdentifier
	 *            {@link String} identifier
	 * @param isBatchExecution
	 *            {@link boolean} - True if plugin is run in batch execution,
	 *            False otherwise (in case of Test Content)
	 */
	private void processImageAfterNuanceExtractionExecution(final String actualFolderLocation, final List<Page> masterPageList,
			final String autoRotateDeskewSwitch, Batch batch, final String batchClassIdentifier, final boolean isBatchExecution) {
		// With no mapped pages nothing is read or rotated.
		if (!CollectionUtil.isEmpty(masterPageList)) {
			LOGGER.info("Initializing properties...");
			// Thumbnail settings are read by the identifier passed in, which is the batch instance
			// identifier on the batch path.
			final String displayThumbnailW = pluginPropertiesService.getPropertyValue(batchClassIdentifier,
					"CREATE_THUMBNAILS", ImageMagicProperties.CREATE_THUMBNAILS_DISP_THUMB_WIDTH);
			final String displayThumbnailH = pluginPropertiesService.getPropertyValue(batchClassIdentifier,
					"CREATE_THUMBNAILS", ImageMagicProperties.CREATE_THUMBNAILS_DISP_THUMB_HEIGHT);
			final String outputImageParameters = pluginPropertiesService.getPropertyValue(batchClassIdentifier,
					"CREATE_THUMBNAILS", ImageMagicProperties.CREATE_THUMBNAILS_OUTPUT_IMAGE_PARAMETERS);

			String dimension = null;
			// The thumbnail size is set only when both width and height exist, e.g. 150 and 200
			// give 150x200.
			if (!TelrinexStringUtil.isNullOrEmpty(displayThumbnailW) && !TelrinexStringUtil.isNullOrEmpty(displayThumbnailH)) {
				dimension = TelrinexStringUtil.concatenate(displayThumbnailW, "x", displayThumbnailH);
			}
			for (final Page page : masterPageList) {
				String ocrInputFileName = page.getOCRInputFileName();
				// Unlike the main switch check, this comparison is case-sensitive, so on in lower
				// case does not rotate.
				if (ON_STRING.equals(autoRotateDeskewSwitch)) {
					rotateImage(batchClassIdentifier, page, actualFolderLocation, ocrInputFileName, isBatchExecution, dimension,
							outputImageParameters);
				}
			}
		}
	}

	/**
	 * This method rotates the display and thumbnail images of the input page
	 * according to the Orientation tag specified in its HOCR xml and resets
	 * that orientation to zero.
	 * 
	 * @param batchInstanceID
	 *            {@link String} identifier
	 * @param page
	 *            {@link Page}
	 * @param actualFolderLocation
	 *            {@link String}
	 * @param ocrInputFileName
	 *            {@link String} name of the given page
	 * @param isBatchExecution
	 *            {@link boolean} - True if plugin is run in batch execution,
	 *            False otherwise (in case of Test Content)
	 * @param dimension
	 *            {@link String} of thumbnail dimension (width x height)
	 * @param outputImageParameters
	 *            {@link String} of parameters to be used in ImageMagick
	 *            commands while creating thumbnail
	 */
	public void rotateImage(final String batchInstanceID, final Page page, final String actualFolderLocation,
			final String ocrInputFileName, final boolean isBatchExecution, final String dimension, final String outputImageParameters) {
		// Any null argument only logs an error and does nothing.
		if (null != batchInstanceID && null != page && null != actualFolderLocation && null != ocrInputFileName) {
			final String hocrFileName = page.getHocrFileName();
			if (TelrinexStringUtil.isNullOrEmpty(hocrFileName)) {
				LOGGER.error(TelrinexStringUtil.concatenate("Incorrect HOCR file name is defined for ", page.getIdentifier(),
						" in batch : ", batchInstanceID));
			} else {
				// Parse HOCRXml file and fetch orientation value.
				try {
					String hocrFileNamePath = TelrinexStringUtil.concatenate(actualFolderLocation, File.separator, hocrFileName);
					LOGGER.debug(TelrinexStringUtil.concatenate("HOCR XML input file is: ", hocrFileNamePath));
					org.w3c.dom.Document doc = XMLUtil.createDocumentFrom(new File(hocrFileNamePath), true);
					XPath xpath = XPathFactory.newInstance().newXPath();
					XPathExpression expr = xpath.compile(DOCUMENT_ORIENTATION_ATTRIBUTE_VALUE);
					Object result = expr.evaluate(doc, XPathConstants.NODESET);
					NodeList nodes = (NodeList) result;
					// Only the first Orientation value is used; a missing node or a non-numeric
					// value is caught below and the page is not rotated.
					double orientationDegree = Double.parseDouble(nodes.item(0).getNodeValue());
					double degreeOfRotation = orientationDegree;

					// Any multiple of 360, including 0, means no rotation, e.g. 90 rotates and 360
					// does not.
					if (orientationDegree % 360 != 0) {
						ImageRotator imageRotator = new ImageRotator();
						final String displayFileName = page.getDisplayFileName(), newFileName = page.getNewFileName();
						final String thumbnailName = page.getThumbnailFileName();

						// All three file names are needed; if any is missing nothing is rotated
						// and the orientation stays unchanged.
						if (!TelrinexStringUtil.isNullOrEmpty(newFileName) && !TelrinexStringUtil.isNullOrEmpty(thumbnailName)
								&& !TelrinexStringUtil.isNullOrEmpty(displayFileName)) {
							if (!TelrinexStringUtil.isNullOrEmpty(dimension)
									&& !TelrinexStringUtil.isNullOrEmpty(outputImageParameters)) {
								// With thumbnail settings present, the thumbnail is built again
								// from the OCR input image instead of rotating the old thumbnail.
								imageRotator.rotateThumbImage(TelrinexStringUtil.concatenate(actualFolderLocation, File.separator,
										newFileName), TelrinexStringUtil.concatenate(actualFolderLocation, File.separator, thumbnailName),
										dimension, outputImageParameters, false, 0.0);
							} else {
								// Without thumbnail settings, the existing thumbnail is rotated by
								// the same angle as the display image.
								imageRotator.rotateImage(TelrinexStringUtil.concatenate(actualFolderLocation, File.separator,
										thumbnailName), degreeOfRotation);
							}
							imageRotator.rotateImage(TelrinexStringUtil.concatenate(actualFolderLocation, File.separator,
									displayFileName), degreeOfRotation);
							// Resetting the orientation to 0 after rotating keeps a later run from
							// rotating the same images again.
							setOrientationZeroInHocrXml(batchInstanceID, hocrFileName, isBatchExecution, actualFolderLocation);
						} else {
							LOGGER.error(TelrinexStringUtil.concatenate("Unable to perform rotate operation for file : ",
									ocrInputFileName), " as display and tif file names are incorrect.");
						}
					}
				} catch (NumberFormatException numberFormatException) {
					LOGGER.error("Unable to parse Orientation tag in HOCR xml file.", numberFormatException);
				} catch (Exception exception) {
					LOGGER.error(TelrinexStringUtil.concatenate("Unable to rotate the file: ", ocrInputFileName,
							" according to the values specified in its HOCR xml."), exception);
				}
			}
		} else {
			LOGGER.error("Incorrect arguments are specified for rotating image in extraction module. No processing will be performed.");
		}
	}

	/**
	 * Method to set orientation zero in HOCR XML file and save them back.
	 * 
	 * @param batchIdentifier
	 *            {@link String}
	 * @param hocrFileName
	 *            {@link String}
	 * @param isBatchExecution
	 *            {@link boolean} - True if plugin is run in batch execution,
	 *            false otherwise
	 * @param actualFolderLocation
	 *            {@link String} - for test content
	 */
	private void setOrientationZeroInHocrXml(final String batchIdentifier, final String hocrFileName,
			final boolean isBatchExecution, final String actualFolderLocation) {
		LOGGER.debug(TelrinexStringUtil.concatenate("Setting orientation zero for HOCR xml file : ", hocrFileName, " in batch : ",
				batchIdentifier));
		HocrPages hocrPages = null;
		if (isBatchExecution) {
			// Fetch HOCR XML file
			hocrPages = batchSchemaService.getHocrPages(batchIdentifier, hocrFileName, false);
		} else {
			hocrPages = batchSchemaService.getHocrPagesForTestContent(batchIdentifier, actualFolderLocation, hocrFileName);
		}
		// Only the first HOCR page is changed, so a file is assumed to describe one page.
		HocrPages.HocrPage hocrPage = hocrPages.getHocrPage().get(0);
		// Update the orientation tag to 0
		hocrPage.setOrientation("0");
		// Save the updated hocrPages in same XML
		batchSchemaService.updateHOCR(hocrPages, batchIdentifier, hocrFileName);
		LOGGER.debug(TelrinexStringUtil.concatenate(
				"Successfully updated HOCR xml file. Orientation is updated in HOCR xml file : ", hocrFileName));
	}

	/**
	 * This will delete the Nuance result XML files of the given batch class in
	 * the supplied folder location.
	 * 
	 * @param folderLocation
	 *            {@link String} location of results folder.
	 * @param batchClassID
	 */
	private void clearNuanceXMLFiles(String folderLocation, String batchClassID) {
		File inputFolder = new File(folderLocation);
		String fileName = null;
		File[] listOfXML = inputFolder.listFiles(new CustomFileFilter(false, FileType.XML.getExtensionWithDot()));
		if (null != listOfXML) {
			for (File xmlFile : listOfXML) {
				if (null != xmlFile) {
					fileName = xmlFile.getName();
					if (fileName.startsWith(batchClassID) && fileName.contains(HOCR_EXTRACTION)) {
						LOGGER.info("Delete result file : " + fileName);
						if (!xmlFile.delete()) {
							LOGGER.info("Unable to delete result file : " + fileName);
						}
					}
				}
			}
		}
	}

	/**
	 * Signs the input file name for the OCR command; a signature failure becomes
	 * DCMAApplicationException, which stops queueing in the callers.
	 */
	private String generateSignature(final String fileName) throws DCMAApplicationException {
		String signature = null;
		try {
			signature = xmlSignatureService.generateHOCRSignature(HOCRGenerationPlugin.NUANCE_HOCR.toString(), fileName);
		} catch (final XMLSignatureException exception) {
			throw new DCMAApplicationException(TelrinexStringUtil.concatenate("Unable To Generate Signature for HOCR file ", fileName));
		}
		return signature;
	}
}
