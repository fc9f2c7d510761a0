/*
 * Finds paragraph values in the hOCR text of a batch's pages and stores them as document-level
 * field values with ranked alternates. Both entry points, extractParagraphFields for a batch
 * instance and extractFieldsTestExtractionAPI for a batch class test, run processDocPage, which
 * sends each field type's enabled paragraph rules page by page down to findHeadNeighbour and
 * extractMatchingParagraphs. Found values land on the field through processPageType, are ranked
 * and trimmed by sortDocFdWithConfidence, then merged and saved by updateBatchXML. The instance
 * flag firstFieldValue, reset per field in processDocPage and cleared in processPageType, decides
 * which found value becomes the main value.
 */
package com.telrinex.dcma.paragraph.extraction;

import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.Batch.Documents;
import com.telrinex.dcma.batch.schema.Coordinates;
import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.batch.schema.DocField.AlternateValues;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.Document.DocumentLevelFields;
import com.telrinex.dcma.batch.schema.Field;
import com.telrinex.dcma.batch.schema.Field.CoordinatesList;
import com.telrinex.dcma.batch.schema.HocrPages;
import com.telrinex.dcma.batch.schema.HocrPages.HocrPage;
import com.telrinex.dcma.batch.schema.HocrPages.HocrPage.Spans;
import com.telrinex.dcma.batch.schema.HocrPages.HocrPage.Spans.Span;
import com.telrinex.dcma.batch.schema.Page;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.batch.service.PluginPropertiesService;
import com.telrinex.dcma.batch.util.BatchUtil;
import com.telrinex.dcma.batch.util.IndexFieldConfidenceComparator;
import com.telrinex.dcma.common.HocrUtil;
import com.telrinex.dcma.common.LineDataCarrier;
import com.telrinex.dcma.common.PatternMatcherUtil;
import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.core.common.CategoryType;
import com.telrinex.dcma.core.common.ExtractionType;
import com.telrinex.dcma.core.common.KVExtractZone;
import com.telrinex.dcma.core.common.KVPageValue;
import com.telrinex.dcma.core.common.SearchDirection;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.da.domain.AdvancedKVExtraction;
import com.telrinex.dcma.da.domain.FieldType;
import com.telrinex.dcma.da.domain.KVExtraction;
import com.telrinex.dcma.da.service.FieldTypeService;
import com.telrinex.dcma.kvfinder.LocationFinder;
import com.telrinex.dcma.kvfinder.data.CustomList;
import com.telrinex.dcma.kvfinder.data.InputDataCarrier;
import com.telrinex.dcma.kvfinder.data.KeyValueFieldCarrier;
import com.telrinex.dcma.kvfinder.data.OutputDataCarrier;
import com.telrinex.dcma.kvfinder.data.ZonalKeyParameters;
import com.telrinex.dcma.paragraph.extraction.domain.Paragraph;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.FileUtils;
import com.telrinex.dcma.util.TIFFUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * Paragraph Extraction.
 */
@Component
public class ParagraphExtraction {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(ParagraphExtraction.class);

	/**
	 * Loads the batch and its hOCR pages, and persists the updated batch after extraction.
	 */
	@Autowired
	private BatchSchemaService batchSchemaService;

	/**
	 * Supplies field types on the batch class test path; both public extraction entry points
	 * refuse to run when it is not injected.
	 */
	@Autowired
	private FieldTypeService fieldTypeService;

	/**
	 * Batch-instance properties: the plugin switch, each document type's alternate values limit,
	 * and the field types with their extraction rules during a batch run.
	 */
	@Autowired
	@Qualifier("batchInstancePluginPropertiesService")
	private PluginPropertiesService pluginPropertiesService;
	
	/**
	 * Batch-class properties, used when extraction runs against a batch class for testing: the
	 * plugin switch and the alternate values limit per document type.
	 */
	@Autowired
	@Qualifier("batchClassPluginPropertiesService")
	private PluginPropertiesService batchClassPluginPropertiesService;

	/**
	 * Plugin name under which the switch property is looked up for both batch instances and batch
	 * classes.
	 */
	public static final String PARAGRAPH_EXTRACTION_PLUGIN = "PARAGRAPH_EXTRACTION";

	/**
	 * Compared ignoring case, so "on" and "On" also enable a switch; any other value, including
	 * null, leaves it off.
	 */
	private static final String SWITCH_ON = "ON";
	
	/**
	 * Fraction of the average line right edge below which a line ends a paragraph; used whenever
	 * the configured threshold is missing, unparsable or not above 0 and at most 1.
	 */
	private static final double DEFAULT_SPACES_THRESHOLD = 0.85;

	/**
	 * Whether the next found value becomes the main value of the field.
	 */
	private boolean firstFieldValue;

	/**
	 * Passed both to LocationFinder and to exact start-pattern matching, which take it as text.
	 */
	private String confidenceScore = "100";

	/**
	 * Only a value equal to "ON", ignoring case, turns on the short-line end rule in
	 * extractMatchingParagraphs; it stays null until the setter runs, and null reads as off.
	 */
	private String endParagrpahSpacesSwitch;
	/**
	 * Kept as text and parsed on every check of the short-line rule, so a bad value falls back to
	 * the default at each check.
	 */
	private String endParagrpahSpacesThreshold;
	
	/**
	 * @return String
	 */
	public final String getConfidenceScore() {
		return confidenceScore;
	}

	/**
	 * Setter method for Confidence Score.
	 * 
	 * @param confidenceScore {@link String}
	 */
	public final void setConfidenceScore(final String confidenceScore) {
		this.confidenceScore = confidenceScore;
	}

	/**
	 * @return boolean
	 */
	public boolean isFirstFieldValue() {
		return firstFieldValue;
	}

	/**
	 * @param firstFieldValue {@link boolean}
	 */
	public void setFirstFieldValue(boolean firstFieldValue) {
		this.firstFieldValue = firstFieldValue;
	}

	/**
	 * API to check whether the plugin switch is on.
	 * 
	 * @param batchInstanceId
	 * @return boolean
	 */
	public final boolean isPluginSwitchOn(final String batchInstanceId) {
		// Read per batch instance, so each batch can turn the plugin on or off on its own.
		final String switchValue = pluginPropertiesService.getPropertyValue(batchInstanceId, PARAGRAPH_EXTRACTION_PLUGIN,
				ParagraphExtractionProperties.PARAGRAPH_EXTRACTION_SWITCH);
		boolean isEnabled = false;
		if (SWITCH_ON.equalsIgnoreCase(switchValue)) {
			isEnabled = true;
			LOGGER.info("PARAGRAPH_EXTRACTION_SWITCH values is ON.");
		}
		return isEnabled;
	}

	/**
	 * This will extract value for the fields of the document types of the batch.
	 * 
	 * @param batchInstanceId
	 * @return true if document type fields are added to xml.
	 * @throws DCMAApplicationException
	 */
	public final boolean extractParagraphFields(final String batchInstanceId) throws DCMAApplicationException {
		// Stays false when the batch, its documents element or its document list is missing; only
		// processDocPage can turn it true.
		boolean isSuccessful = false;
		String errMsg = null;
		if (null == batchInstanceId) {
			errMsg = "Invalid batchInstanceId.";
			LOGGER.error(errMsg);
			throw new DCMAApplicationException(errMsg);
		}

		if (null == fieldTypeService) {
			errMsg = "Invalid intialization of FieldService.";
			LOGGER.error(errMsg);
			throw new DCMAApplicationException(errMsg);
		}

		LOGGER.info("Batch Instance Id : " + batchInstanceId);
		// A missing batch is not an error: the method then returns false without writing anything.
		final Batch batch = batchSchemaService.getBatch(batchInstanceId);
		try {
			if (null != batch) {
				final Documents documents = batch.getDocuments();
				if (null != documents) {
					final List<Document> docTypeList = documents.getDocument();
					if (null == docTypeList) {
						LOGGER.info("Invalid batch documents.");
					} else {
						// Batch mode with no folder path, so processDocPage falls back to the
						// batch's local path and reads properties per batch instance.
						isSuccessful = processDocPage(docTypeList, batchInstanceId, batch, true, null);
					}
				}
			}

		} catch (DCMAApplicationException DCMAException) {
			// Both catch blocks rethrow as DCMAApplicationException with the original as cause, so
			// callers see one exception type.
			LOGGER.error(DCMAException.getMessage());
			throw new DCMAApplicationException(DCMAException.getMessage(), DCMAException);
		} catch (Exception exception) {
			LOGGER.error(exception.getMessage());
			throw new DCMAApplicationException(exception.getMessage(), exception);
		}

		return isSuccessful;
	}

	/**
	 * Function to process Document pages.
	 * 
	 * @param xmlDocuments {@link List<Document>}
	 * @param batchIdentifier {@link String}
	 * @param batch Batch
	 * @param isBatchExecution boolean
	 * @param folderPath {@link String}
	 * @throws DCMAApplicationException
	 */
	private boolean processDocPage(final List<Document> xmlDocuments, final String batchIdentifier, final Batch batch,
			boolean isBatchExecution, final String folderPath) throws DCMAApplicationException {
		// Becomes true once any document has field types; a later document without them does not
		// reset it to false.
		boolean isSuccessful = false;
		String errMsg = null;
		// An empty or null document list is rejected with an exception rather than treated as
		// nothing to do.
		if (null != xmlDocuments && !xmlDocuments.isEmpty()) {
			String batchLocalFolder = folderPath;
			// Test runs pass their own folder; batch runs pass null and use the batch's local
			// path.
			if (null == batchLocalFolder) {
				batchLocalFolder = batch.getBatchLocalPath();
			}
			// updtDocList and isValidateDataList get exactly one entry per document, in document
			// order, because updateBatchXML pairs them with the batch's documents by index.
			List<List<DocField>> updtDocList = new ArrayList<List<DocField>>();
			List<Boolean> isValidateDataList = new ArrayList<Boolean>();
			List<DocField> documentDocFields = null;

			final String batchClassIdentifier = batch.getBatchClassIdentifier();

			for (Document document : xmlDocuments) {
				final List<Page> pageList = document.getPages().getPage();
				final String docTypeName = document.getType();
				LOGGER.info("docTypeName : " + docTypeName);
				// Placeholder only: both branches below overwrite it with the document type's
				// configured limit.
				int alternateValuesLimit = 5;
				// Get alternate values limit from DocumentType.
				if (null != batchIdentifier && isBatchExecution) {
					alternateValuesLimit = pluginPropertiesService.getDocumentTypeByName(batchIdentifier, docTypeName)
							.getAlternateValuesLimit();
				} else {
					alternateValuesLimit = batchClassPluginPropertiesService.getDocumentTypeByName(batchClassIdentifier, docTypeName)
							.getAlternateValuesLimit();
				}
				// Reset per document so fields of an earlier document are never matched against
				// this one.
				documentDocFields = null;
				if (null != document.getDocumentLevelFields()) {

					documentDocFields = document.getDocumentLevelFields().getDocumentLevelField();
				}
				// Becomes true when at least one field of this document had no non-empty value and
				// was built fresh from its field type.
				boolean isValidateData = false;

				List<FieldType> allFdTypes = null;
				// Field types and their rules come from batch-instance properties in batch runs
				// and from the field type service for batch class tests.
				if (isBatchExecution) {
					allFdTypes = pluginPropertiesService.getFieldTypeAndKVExtractions(batchIdentifier, docTypeName);
				} else {
					allFdTypes = fieldTypeService.getFdTypeByDocTypeNameForBatchClass(docTypeName, batchClassIdentifier);
				}
				if (null != allFdTypes && !allFdTypes.isEmpty()) {
					List<DocField> updtDocFdTyList = new ArrayList<DocField>();
					LOGGER.info("FieldType data found from data base for document type : " + docTypeName);
					// Holds one KeyValueFieldCarrier per field name, each created just before that
					// field's search.
					Map<String, KeyValueFieldCarrier> fieldTypeKVMap = new HashMap<String, KeyValueFieldCarrier>(allFdTypes.size());
					final int size = null == pageList ? 0 : pageList.size();
					// Caches image width and height by file path for this document, so later
					// fields do not reread the same image; sized to the page count.
					final Map<String, int[]> imageDimensionMap = new HashMap<String, int[]>(size);

					for (FieldType fdType : allFdTypes) {
						final String key = fdType.getName();
						KeyValueFieldCarrier keyValueFieldCarrier;
						String fdTypeName = null;
						if (fdType.getDataType() != null) {
							fdTypeName = fdType.getDataType().name();
						}
						// Store fieldType in new DocField so that it doesnt updates
						// original fieldTypes list.
						DocField updtDocFdType = new DocField();
						// Get list of alternate alternateValues for this field type.
						setFirstFieldValue(true);
						// firstFieldValue was just set to true, so unless an existing non-empty
						// value is found below, the first value extracted for this field becomes
						// its main value.
						DocField.AlternateValues alternateValues = null;
						// Existing document-level fields are matched by name ignoring case; the
						// first match ends the scan even when its value is empty, and in that case
						// the fresh DocField is kept.
						if (!CollectionUtil.isEmpty(documentDocFields)) {
							for (DocField dlf : documentDocFields) {
								if (dlf.getName().equalsIgnoreCase(key)) {
									if (!TelrinexStringUtil.isNullOrEmpty(dlf.getValue())) {
										setFirstFieldValue(false);
										// Reusing the existing field keeps its value as main; with
										// firstFieldValue now false, everything extracted goes to
										// its alternates, and sorting later decides which value
										// wins.
										updtDocFdType = dlf;
										alternateValues = dlf.getAlternateValues();

									}
									break;
								}
							}
						}

						// Fresh fields start with zero OCR confidence and threshold, take order,
						// change script and option list from the field type, and fall back to the
						// GROUP_1 category when none is set.
						if (isFirstFieldValue()) {
							// No value at document level yet, so initialize the field from its field type.
							updtDocFdType.setType(fdTypeName);
							updtDocFdType.setOcrConfidence(0.0f);
							updtDocFdType.setOcrConfidenceThreshold(0.0f);
							updtDocFdType.setName(key);
							updtDocFdType.setFieldOrderNumber(fdType.getFieldOrderNumber());
							updtDocFdType.setFieldValueChangeScript(fdType.isFieldValueChangeScriptEnabled());
							updtDocFdType.setFieldValueOptionList(fdType.getFieldOptionValueList());
							if (null != fdType.getCategoryName()) {
								updtDocFdType.setCategory(fdType.getCategoryName());
							} else {
								updtDocFdType.setCategory(CategoryType.GROUP_1.getCategoryName());
							}
							updtDocFdType.setExtractionName("Paragraph Extraction");
							isValidateData = true;
						}
						// setting alternateValues object to a local DocField object to if use later.
						if (null == alternateValues) {
							// This empty container is attached to the field only when
							// processPageType adds an alternate to it.
							alternateValues = new DocField.AlternateValues();
						}
						// Failures are logged per field and the field is still added below, so one
						// failing field does not stop the others or the batch update.
						try {

							keyValueFieldCarrier = new KeyValueFieldCarrier();
							fieldTypeKVMap.put(key, keyValueFieldCarrier);
							// Runs every enabled rule over the chosen pages; all values found
							// across pages and rules land on this same field.
							searchParagraphsForValue(updtDocFdType, alternateValues, pageList, fdType, fieldTypeKVMap,
									batchIdentifier, keyValueFieldCarrier, batchLocalFolder, isBatchExecution, imageDimensionMap);
							// Ranking happens once per field, after all rules and pages have added
							// their values.
							sortDocFdWithConfidence(updtDocFdType, alternateValuesLimit);
						} catch (DCMAApplicationException dcma) {
							LOGGER.error(dcma.getMessage());
						} catch (Exception e) {
							LOGGER.error(e.getMessage());
						}
						// Add field type data in the batch xml.
						updtDocFdTyList.add(updtDocFdType);
					}
					isSuccessful = true;
					updtDocList.add(updtDocFdTyList);
					isValidateDataList.add(isValidateData);
				} else {
					// A document without field types still gets null entries in both lists so
					// later indexes stay aligned with the batch's documents.
					errMsg = "No FieldType data found from data base for document type : " + docTypeName;
					LOGGER.error(errMsg);
					updtDocList.add(null);
					isValidateDataList.add(null);
				}

			}
			// Called with isBatchProcessing set to true, so the batch is saved whenever at least
			// one document's fields were merged, in test runs as well.
			updateBatchXML(batchIdentifier, updtDocList, batch, isValidateDataList, true);
			LOGGER.info("All files are written.");
		} else {
			throw new DCMAApplicationException("Invalid parameters.");
		}
		return isSuccessful;
	}

	/**
	 * API to write into Batch Xml.
	 * 
	 * @param batchInstanceId {@link String}
	 * @param updtDocList {@link List<List<DocField>>}
	 * @param batch {@link Batch}
	 * @param isValidateDataList {@link List<Boolean>}
	 * @param isBatchProcessing boolean
	 * @throws DCMAApplicationException
	 */
	private void updateBatchXML(String batchInstanceId, final List<List<DocField>> updtDocList, final Batch batch,
			final List<Boolean> isValidateDataList, boolean isBatchProcessing) throws DCMAApplicationException {
		String errMsg = null;
		// A null or empty identifier fails before anything is merged.
		if (null != batchInstanceId && !"".equals(batchInstanceId)) {
			// When the batch is to be saved, the validation list must hold at least one entry.
			if (isBatchProcessing && (null == isValidateDataList || isValidateDataList.isEmpty())) {
				errMsg = "Invalid argument isValidateDataList.";
				LOGGER.error(errMsg);
				throw new DCMAApplicationException(errMsg);
			}
			if (null != updtDocList && !updtDocList.isEmpty()) {
				boolean isWrite = false;

				// Documents are taken from the batch itself, so the changes made below go directly
				// into the batch object that is saved.
				final List<Document> xmlDocuments = batch.getDocuments().getDocument();

				// If the counts differ nothing is merged and isWrite stays false, so the batch is
				// not saved: three documents against two field lists write nothing.
				if (null != xmlDocuments && xmlDocuments.size() == updtDocList.size()) {
					for (int i = 0; i < xmlDocuments.size(); i++) {
						final List<DocField> docFdTyLt = updtDocList.get(i);
						// Null placeholders from documents without field types are skipped.
						if (null != docFdTyLt && !docFdTyLt.isEmpty()) {
							final Document document = xmlDocuments.get(i);
							DocumentLevelFields documentLevelFields = document.getDocumentLevelFields();
							if (null == documentLevelFields) {
								// A new container is attached to the document once the merge below
								// is done.
								documentLevelFields = new Document.DocumentLevelFields();
							}

							List<DocField> documentLevelField = documentLevelFields.getDocumentLevelField();
							// When the document has no fields yet, all extracted fields are added
							// as they are, including ones without a value.
							if (documentLevelField.isEmpty()) {
								documentLevelField.addAll(docFdTyLt);
							} else {
								// Otherwise each existing field is replaced by the extracted field
								// of the same name, compared with case, but only when the
								// extracted value is non-empty; extracted fields with no existing
								// counterpart are not added.
								String orgName, actName, actValue;
								DocField actFieldType, orgFieldType;
								for (int orgIndex = 0; orgIndex < documentLevelField.size(); orgIndex++) {
									orgFieldType = documentLevelField.get(orgIndex);
									orgName = orgFieldType.getName();
									loop: for (DocField actFieldTypeTemp : docFdTyLt) {
										actFieldType = actFieldTypeTemp;
										actName = actFieldType.getName();
										if (null != actName && null != orgName && orgName.equals(actName)) {
											actValue = actFieldType.getValue();
											if (null != actValue && !actValue.isEmpty()) {
												documentLevelField.set(orgIndex, actFieldType);
											}
											// Only the first extracted field with a matching name
											// is considered.
											break loop;
										}
									}

								}
							}
							document.setDocumentLevelFields(documentLevelFields);
							isWrite = true;
						}
					}
				}
				// Persist the updated batch.
				if (isBatchProcessing) {
					if (isWrite) {
						batchSchemaService.updateBatch(batch);
						LOGGER.info("Document level fields are added to the batch xml file.");
					} else {
						LOGGER.info("Document level fields are not added to the batch xml file.");
					}
					LOGGER.info("updateBatchXML done.");
				}
			} else {
				errMsg = "Invalid argument DocFieldType.";
				LOGGER.error(errMsg);
				throw new DCMAApplicationException(errMsg);
			}
		} else {
			errMsg = "Invalid argument batchInstanceId.";
			LOGGER.error(errMsg);
			throw new DCMAApplicationException(errMsg);
		}
	}

	/**
	 * This method sorts alternate and actual field value as per confidence and remove redundant values.
	 * 
	 * @param updtDocFdType {@link DocField}
	 * @param alternateValueLimit {@link int}
	 */
	private void sortDocFdWithConfidence(DocField updtDocFdType, int alternateValueLimit) {
		// Nothing changes when the field has no alternates; its current main value then stands.
		if (null != updtDocFdType) {
			final AlternateValues alternateValues = updtDocFdType.getAlternateValues();
			if (null != alternateValues) {
				List<Field> alternateValue = alternateValues.getAlternateValue();

				if (!alternateValue.isEmpty()) {

					// Copies the current main value into a Field so it can be ranked together with
					// the alternates.
					Field localFdType = new Field();
					localFdType.setForceReview(Boolean.FALSE);
					localFdType.setName(updtDocFdType.getName());
					localFdType.setValue(updtDocFdType.getValue());
					localFdType.setConfidence(updtDocFdType.getConfidence());
					localFdType.setCoordinatesList(updtDocFdType.getCoordinatesList());
					localFdType.setPage(updtDocFdType.getPage());
					localFdType.setType(updtDocFdType.getType());
					localFdType.setFieldOrderNumber(updtDocFdType.getFieldOrderNumber());
					localFdType.setFieldValueChangeScript(updtDocFdType.isFieldValueChangeScript());
					localFdType.setExtractionName(updtDocFdType.getExtractionName());
					localFdType.setFieldValueOptionList(updtDocFdType.getFieldValueOptionList());

					// To sort the field value along with alternate as per the confidence.
					alternateValue.add(0, localFdType);
					Collections.sort(alternateValue, new IndexFieldConfidenceComparator());
					// The steps below act on the list returned here.
					alternateValue = BatchUtil.removeDuplicateValues(alternateValue);

					// The winner supplies confidence, coordinates, page, value and extraction
					// name; the field's name, type and order number stay as they were.
					final Field fdType = alternateValue.get(0);

					updtDocFdType.setConfidence(fdType.getConfidence());
					updtDocFdType.setCoordinatesList(fdType.getCoordinatesList());
					updtDocFdType.setPage(fdType.getPage());
					updtDocFdType.setValue(fdType.getValue());
					updtDocFdType.setExtractionName(fdType.getExtractionName());
					// Removing the winner keeps it from also appearing as an alternate.
					alternateValue.remove(0);

					// Trims the tail by removing the element at the limit until the size reaches
					// it: with a limit of 5 and 8 alternates, index 5 is removed three times,
					// leaving 5; a limit of 0 clears them all.
					int index = alternateValueLimit;
					while (index < alternateValue.size()) {
						alternateValue.remove(index);
					}
				}
			}
		}
	}

	/**
	 * This method iterate through the kvExtraction records and update the updtDocFdType fields as per that record.
	 * 
	 * @param updtDocFdType {@link DocField}
	 * @param alternateValues {@link AlternateValues}
	 * @param pageList {@link List<Page>}
	 * @param fdType {@link FieldType}
	 * @param fieldTypeKVMap {@link Map<String,KeyValueFieldCarrier>}
	 * @param batchIdentifier {@link String}
	 * @param keyValueFieldCarrier {@link KeyValueFieldCarrier}
	 * @param batchLocalFolder {@link String}
	 * @throws DCMAApplicationException
	 * @throws DCMAException
	 */
	private void searchParagraphsForValue(DocField updtDocFdType, AlternateValues alternateValues, final List<Page> pageList,
			final FieldType fdType, final Map<String, KeyValueFieldCarrier> fieldTypeKVMap, final String batchIdentifier,
			final KeyValueFieldCarrier keyValueFieldCarrier, final String batchLocalFolder, boolean isBatchExecution,
			final Map<String, int[]> imageDimensionMap) throws DCMAApplicationException, DCMAException {
		// Only rules of the paragraph extraction type are used.
		final List<KVExtraction> extractionList = fdType.getKvExtractionByExtractionType(ExtractionType.PARAGRAPH_EXTRACTION);
		final String key = fdType.getName();
		// No rules or no pages is not an error; it is only logged.
		if (null != extractionList && null != pageList && !pageList.isEmpty()) {
			KVPageValue kvPageValue;
			for (KVExtraction kVExtraction : extractionList) {
				// Null and disabled rules are skipped; every enabled rule runs and adds to the
				// same field.
				if (null == kVExtraction || !kVExtraction.getIsEnabled()) {
					continue;
				}

				kvPageValue = kVExtraction.getPageValue();
				// A rule without a page setting searches every page.
				if (kvPageValue == null) {
					LOGGER.info("Page Value null. Setting its value to ALL.");
					kvPageValue = KVPageValue.ALL;
				}
				LOGGER.info("Performing kv extraction for page value = " + kvPageValue);
				switch (kvPageValue) {
					case ALL:
						// Only this branch passes the image dimension cache; FIRST and LAST pass
						// null, so their image size is read from the file on each call.
						for (Page pageType : pageList) {
							// Iterate for all the pages.
							LOGGER.info("Extract Key value data for page : " + pageType.getIdentifier());
							// An exception from any page ends the search of this field's remaining
							// pages and rules; processDocPage logs it.
							extractData(updtDocFdType, alternateValues, fdType, batchIdentifier, kVExtraction, pageType, fieldTypeKVMap,
									keyValueFieldCarrier, batchLocalFolder, isBatchExecution, imageDimensionMap);
						}
						break;
					// FIRST and LAST each search a single page.
					case FIRST:
						if (null != pageList && pageList.size() > 0) {
							extractData(updtDocFdType, alternateValues, fdType, batchIdentifier, kVExtraction, pageList.get(0),
									fieldTypeKVMap, keyValueFieldCarrier, batchLocalFolder, isBatchExecution, null);
						}
						break;
					case LAST:
						if (null != pageList && pageList.size() > 0) {
							extractData(updtDocFdType, alternateValues, fdType, batchIdentifier, kVExtraction,
									pageList.get(pageList.size() - 1), fieldTypeKVMap, keyValueFieldCarrier, batchLocalFolder,
									isBatchExecution, null);
						}
						break;
					// Any other page value searches nothing.
					default:
						break;
				}
			}
		} else {
			final String errMsg = "No KVExtraction data found from data base for field type : " + key;
			LOGGER.info(errMsg);
		}
	}

	/**
	 * This is the method which will create required data structures for extracting key-value and call kvExtractionCommon for that
	 * value.
	 * 
	 * @param updtDocFdType {@link DocField}
	 * @param alternateValues {@link AlternateValues}
	 * @param fdType {@link FieldType}
	 * @param batchIdentifier {@link String}
	 * @param kvExtraction {@link KVExtraction}
	 * @param pageType {@link Page}
	 * @param fieldTypeKVMap {@link Map<String,KeyValueFieldCarrier>}
	 * @param keyValueFieldCarrier {@link KeyValueFieldCarrier}
	 * @param batchLocalFolder {@link String}
	 * @throws DCMAApplicationException
	 * @throws DCMAException
	 */
	private void extractData(DocField updtDocFdType, AlternateValues alternateValues, final FieldType fdType,
			final String batchIdentifier, final KVExtraction kvExtraction, final Page pageType,
			final Map<String, KeyValueFieldCarrier> fieldTypeKVMap, final KeyValueFieldCarrier keyValueFieldCarrier,
			final String batchLocalFolder, final boolean isBatchExecution, final Map<String, int[]> imageDimensionMap)
			throws DCMAApplicationException, DCMAException {
		// Left null here; kvExtractionCommon sets it from the field type's data type.
		String type = null;

		final String ocrInputFileName = pageType.getOCRInputFileName();
		// Initial path only; both branches below replace it.
		String filePath = TelrinexStringUtil.concatenate(batchLocalFolder, File.separatorChar, batchIdentifier, File.separatorChar,
				ocrInputFileName);
		HocrPages hocrPages = null;

		if (isBatchExecution) {
			// Batch runs read the page's hOCR through the batch and expect the OCR input image
			// under the batch local folder, in a subfolder named by the batch identifier.
			hocrPages = batchSchemaService.getHocrPages(batchIdentifier, pageType.getHocrFileName(), false);
			filePath = TelrinexStringUtil.concatenate(batchLocalFolder, File.separatorChar, batchIdentifier, File.separatorChar,
					pageType.getOCRInputFileName());
		} else {
			// Test runs read hOCR from the given folder and expect the image directly in that
			// folder, named by the page's new file name or, when that is empty, its display name.
			hocrPages = batchSchemaService.getHocrPagesForTestContent(batchIdentifier, batchLocalFolder, pageType.getHocrFileName());
			String newFileName = pageType.getNewFileName();
			String imageName = TelrinexStringUtil.isNullOrEmpty(newFileName) ? pageType.getDisplayFileName() : newFileName;
			filePath = TelrinexStringUtil.concatenate(batchLocalFolder, File.separator, imageName);
		}

		final String pageID = pageType.getIdentifier();

		// A page without hOCR data throws, ending this field's search; processDocPage logs it.
		if (null == hocrPages) {
			throw new DCMAApplicationException("In valid parameters. HocrPages is null for page id : " + pageID);
		}
		kvExtractionCommon(updtDocFdType, alternateValues, fdType, kvExtraction, fieldTypeKVMap, keyValueFieldCarrier, type,
				filePath, hocrPages, pageID, imageDimensionMap);
	}

	/**
	 * This is the common method which will extract key-value for all the types mentioned in Advanced key-value extraction.
	 * 
	 * @param updtDocFdType {@link DocField}
	 * @param alternateValues {@link AlternateValues}
	 * @param fdType {@link FieldType}
	 * @param kvExtraction {@link KVExtraction}
	 * @param fieldTypeKVMap {@link Map<String,KeyValueFieldCarrier>}
	 * @param keyValueFieldCarrier {@link KeyValueFieldCarrier}
	 * @param type {@link String}
	 * @param ocrInputFilePath {@link String}
	 * @param hocrPages {@link HocrPages}
	 * @param pageID {@link String}
	 * @throws DCMAApplicationException
	 */
	private void kvExtractionCommon(DocField updtDocFdType, AlternateValues alternateValues, final FieldType fdType,
			final KVExtraction kvExtraction, final Map<String, KeyValueFieldCarrier> fieldTypeKVMap,
			final KeyValueFieldCarrier keyValueFieldCarrier, String type, final String ocrInputFilePath,
			final HocrPages hocrPages, final String pageID, final Map<String, int[]> imageDimensionMap) throws DCMAApplicationException {

		String key = null;

		LOGGER.info("HocrPage page ID : " + pageID);

		final AdvancedKVExtraction advancedKVExtraction = kvExtraction.getAdvancedKVExtraction();
		Coordinates keyRectangleCoordinates = null;
		Coordinates valueRectangleCoordinates = null;

		// With advanced settings, the key and value rectangles are copied from them into
		// BigInteger coordinates; without them both rectangles stay null.
		if (advancedKVExtraction != null) {
			keyRectangleCoordinates = new Coordinates();
			valueRectangleCoordinates = new Coordinates();

			keyRectangleCoordinates.setX0(BigInteger.valueOf(advancedKVExtraction.getKeyX0Coord().intValue()));
			keyRectangleCoordinates.setY0(BigInteger.valueOf(advancedKVExtraction.getKeyY0Coord().intValue()));
			keyRectangleCoordinates.setX1(BigInteger.valueOf(advancedKVExtraction.getKeyX1Coord().intValue()));
			keyRectangleCoordinates.setY1(BigInteger.valueOf(advancedKVExtraction.getKeyY1Coord().intValue()));

			valueRectangleCoordinates.setX0(BigInteger.valueOf(advancedKVExtraction.getValueX0Coord().intValue()));
			valueRectangleCoordinates.setY0(BigInteger.valueOf(advancedKVExtraction.getValueY0Coord().intValue()));
			valueRectangleCoordinates.setX1(BigInteger.valueOf(advancedKVExtraction.getValueX1Coord().intValue()));
			valueRectangleCoordinates.setY1(BigInteger.valueOf(advancedKVExtraction.getValueY1Coord().intValue()));
		}

		// key and type come from the field type; type keeps the passed value when the field type
		// has no data type.
		if (fdType != null) {
			key = fdType.getName();
			if (fdType.getDataType() != null) {
				type = fdType.getDataType().name();
			}
		}
		boolean isNormalized = false;
		// Normalization is off unless advanced settings turn it on.
		if (null != advancedKVExtraction) {
			isNormalized = advancedKVExtraction.isNormalized();
		}

		// Bundles the rule's location type, patterns, word count, fetch setting, size, offsets,
		// rectangles, weight and fuzziness for the finders.
		final InputDataCarrier inputDataCarrier = new InputDataCarrier(kvExtraction.getLocationType(), kvExtraction.getKeyPattern(),
				kvExtraction.getValuePattern(), kvExtraction.getNoOfWords(), kvExtraction.getFetchValue(), kvExtraction.getLength(),
				kvExtraction.getWidth(), kvExtraction.getXoffset(), kvExtraction.getYoffset(), kvExtraction.isUseExistingKey(),
				keyRectangleCoordinates, valueRectangleCoordinates, kvExtraction.getWeight(), kvExtraction.getKeyFuzziness(),
				Boolean.valueOf(isNormalized));
		inputDataCarrier.setExtractZone(kvExtraction.getExtractZone());
		inputDataCarrier.setSearchDirection(kvExtraction.getSearchDirection());
		// Word wrap is always on here, so processPageType takes rectangles from the value span
		// list.
		inputDataCarrier.setWordWrap(true);
		// The rule's filter pattern serves as the paragraph end pattern in
		// extractMatchingParagraphs.
		inputDataCarrier.setFilterPattern(kvExtraction.getFilterPattern());
		performKVExtraction(updtDocFdType, alternateValues, fdType.getFieldOrderNumber(), key, type, hocrPages, pageID, inputDataCarrier,
				fieldTypeKVMap, keyValueFieldCarrier, ocrInputFilePath, imageDimensionMap);
	}

	/**
	 * This API will perform key value extraction.
	 * 
	 * @param updtDocFdType {@link DocField}
	 * @param alternateValues {@link AlternateValues}
	 * @param fieldOrderNumber {@link int}
	 * @param key {@link String}
	 * @param type {@link String}
	 * @param hocrPages {@link HocrPages}
	 * @param pageID {@link String}
	 * @param inputDataCarrier {@link InputDataCarrier}
	 * @param fieldTypeKVMap {@link Map<String,KeyValueFieldCarrier>}
	 * @param keyValueFieldCarrier {@link KeyValueFieldCarrier}
	 * @param ocrInputFilePath
	 * @throws DCMAApplicationException
	 */
	private void performKVExtraction(DocField updtDocFdType, AlternateValues alternateValues, final int fieldOrderNumber,
			final String key, final String type, final HocrPages hocrPages, final String pageID,
			final InputDataCarrier inputDataCarrier, final Map<String, KeyValueFieldCarrier> fieldTypeKVMap,
			final KeyValueFieldCarrier keyValueFieldCarrier, final String ocrInputFilePath, final Map<String, int[]> imageDimensionMap)
			throws DCMAApplicationException {
		// Only the first hOCR page is searched; the list is expected to hold at least one page.
		final List<HocrPage> hocrPageList = hocrPages.getHocrPage();
		final HocrPage hocrPage = hocrPageList.get(0);
		if (null == hocrPage) {
			LOGGER.error("Invalid InputDataCarrier. inputDataCarrier is null.");
			throw new DCMAApplicationException("Invalid inputDataCarrier.");
		}
		final String hocrPageId = hocrPage.getPageID();
		// Null when the page has no spans.
		List<LineDataCarrier> lineDataCarrierList = getLineDataCarriersFromHocrPage(hocrPage);
		List<InputDataCarrier> inputDataCarrierList = new ArrayList<InputDataCarrier>();
		// A single-entry list, as findHeadNeighbour takes any number of rules.
		inputDataCarrierList.add(inputDataCarrier);
		List<OutputDataCarrier> valueFoundData = null;
		try {
			// Integer.MAX_VALUE is the capacity of each paragraph's CustomList, so results are not
			// capped.
			valueFoundData = findHeadNeighbour(inputDataCarrierList, hocrPageId, fieldTypeKVMap, keyValueFieldCarrier,
					Integer.MAX_VALUE, ocrInputFilePath, lineDataCarrierList, imageDimensionMap);
		} catch (DCMAException e) {
			LOGGER.error(e.getMessage(), e);
		}

		// Only a non-empty result reaches processPageType.
		if (null != valueFoundData && !valueFoundData.isEmpty()) {
			processPageType(updtDocFdType, valueFoundData, key, pageID, alternateValues, type, fieldOrderNumber,
					inputDataCarrier.getValuePattern());
		}
	}

	/**
	 * Groups the page's spans into lines with HocrUtil; returns null when the page has no spans.
	 */
	private List<LineDataCarrier> getLineDataCarriersFromHocrPage(HocrPage hocrPage) {
		List<LineDataCarrier> lineDataCarrierList = null;
		final Spans spans = hocrPage.getSpans();
		if (null != spans) {
			lineDataCarrierList = HocrUtil.getLineDataCarrierList(spans, hocrPage.getPageID());

		}
		return lineDataCarrierList;
	}

	private List<OutputDataCarrier> findHeadNeighbour(List<InputDataCarrier> inputDataCarrierList, String pageID,
			Map<String, KeyValueFieldCarrier> fieldTypeKVMap, KeyValueFieldCarrier keyValueFieldCarrier, int maxResults,
			final String inputFilePath, List<LineDataCarrier> lineDataCarrierList, final Map<String, int[]> imageDimensionMap)
			throws DCMAException, DCMAApplicationException {
		// Perform search algorithm for these data
		LOGGER.info("Key value search for hocr page.");
		LOGGER.info("page id: " + pageID);
		// A new LocationFinder per call, given the current confidence score below.
		LocationFinder locationFinder = new LocationFinder();
		// Null when the image is missing or unreadable; the page bounds below then stay unset and
		// no fixed zone is computed.
		final int[] imageDimension = getImageDimensions(inputFilePath, imageDimensionMap);
		List<OutputDataCarrier> outputDataCarrierList = new ArrayList<OutputDataCarrier>();
		locationFinder.setConfidenceScore(getConfidenceScore());
		for (InputDataCarrier inputDataCarrier : inputDataCarrierList) {
			// These values are only logged here.
			boolean useExistingKey = inputDataCarrier.isUseExistingField();
			String keyPattern = inputDataCarrier.getKeyPattern();
			String valuePattern = inputDataCarrier.getValuePattern();
			LOGGER.info("Key pattern : " + keyPattern);
			LOGGER.info("Use Existing key : " + useExistingKey);
			// Dumps every line's text for diagnosis when info logging is on.
			if (LOGGER.isInfoEnabled()) {
				for (LineDataCarrier lineDataCarrier : lineDataCarrierList) {
					String lineRowData = lineDataCarrier.getLineRowData();
					LOGGER.info(lineRowData);
				}
			}
			// The rule's key pattern serves as the paragraph start pattern.
			List<Paragraph> paragraphList = extractMatchingParagraphs(keyValueFieldCarrier, maxResults, outputDataCarrierList, pageID,
					locationFinder, lineDataCarrierList, inputDataCarrier, keyPattern, imageDimension);
			if (null != paragraphList && !paragraphList.isEmpty()) {
				// Whole-page bounds from the image size: index 0 is the width and index 1 the
				// height.
				Coordinates pageCoordinates = new Coordinates();
				if (null != imageDimension && imageDimension.length > 0) {
					pageCoordinates.setX0(BigInteger.valueOf(0));
					pageCoordinates.setY0(BigInteger.valueOf(0));
					pageCoordinates.setX1(BigInteger.valueOf(imageDimension[0]));
					pageCoordinates.setY1(BigInteger.valueOf(imageDimension[1]));
				}
				for (Paragraph paragraph : paragraphList) {
					// Each paragraph gets its own result list, and only its lines go to
					// LocationFinder, so a value never spans two paragraphs.
					CustomList valueFoundData = new CustomList(maxResults);
					List<LineDataCarrier> paragraphLineList = paragraph.getParagraphLines();
					locationFinder.createOutputDataCarrierList(paragraphLineList, inputDataCarrier, valueFoundData, pageCoordinates);
					if (null != valueFoundData && !valueFoundData.isEmpty()) {
						for (OutputDataCarrier outputDataCarrier : valueFoundData) {
							if (outputDataCarrier != null) {
								float confidence = outputDataCarrier.getConfidence();
								// Rounds confidence to two decimals: 0.8765 becomes 87.65, rounds
								// to 88, then 0.88.
								outputDataCarrier.setConfidence(Math.round(confidence * 100f) / 100f);
								// The found start text and its widened span become the key,
								// replacing whatever LocationFinder set.
								outputDataCarrier.setKey(paragraph.getFoundStartPattern());
								outputDataCarrier.setKeySpan(paragraph.getFoundStartPatternSpan());
								outputDataCarrier.setWordWrap(true);
								outputDataCarrierList.add(outputDataCarrier);
							}
						}
					}
				}
			}
		}
		return outputDataCarrierList;
	}

	/**
	 * This API sets the found values on the document level field, the first as its value and the rest as alternate values.
	 * 
	 * @param updtDocFdType {@link DocField}
	 * @param valueFoundData {@link List<OutputDataCarrier>}
	 * @param key {@link String}
	 * @param pageID {@link String}
	 * @param alternateValues {@link AlternateValues}
	 * @param type {@link String}
	 * @param fieldOrderNumber {@int}
	 * @param valuePattern
	 * @throws DCMAApplicationException
	 */
	private void processPageType(DocField updtDocFdType, List<OutputDataCarrier> valueFoundData, String key, String pageID,
			AlternateValues alternateValues, String type, int fieldOrderNumber, String valuePattern) throws DCMAApplicationException {
		// Values go in order: while firstFieldValue is true the value becomes the field's main
		// value; every later value, from this call or later pages and rules, becomes an alternate.
		for (OutputDataCarrier dataCarrier : valueFoundData) {
			Span span = dataCarrier.getSpan();
			// Surrounding whitespace is removed from every value.
			String value = dataCarrier.getValue().trim();
			if (isFirstFieldValue()) {
				updtDocFdType.setName(key);
				updtDocFdType.setFieldOrderNumber(fieldOrderNumber);
				updtDocFdType.setPage(pageID);
				updtDocFdType.setType(type);
				updtDocFdType.setConfidence(dataCarrier.getConfidence());
				updtDocFdType.setValue(value);
				updtDocFdType.setExtractionName("Paragraph Extraction");

				Coordinates coordinates = new Coordinates();
				Coordinates hocrCoordinates = null;
				CoordinatesList coordinatesList = new CoordinatesList();
				// Word-wrapped values get one rectangle per value span; a new Coordinates is made
				// after each add so the list entries are separate objects rather than one instance
				// overwritten.
				if (dataCarrier.isWordWrap()) {
					for (Span valueSpan : dataCarrier.getValueSpanList()) {
						hocrCoordinates = valueSpan.getCoordinates();
						coordinates.setX0(hocrCoordinates.getX0());
						coordinates.setX1(hocrCoordinates.getX1());
						coordinates.setY0(hocrCoordinates.getY0());
						coordinates.setY1(hocrCoordinates.getY1());
						coordinatesList.getCoordinates().add(coordinates);
						coordinates = new Coordinates();
					}
				} else {
					hocrCoordinates = span.getCoordinates();
					coordinates.setX0(hocrCoordinates.getX0());
					coordinates.setX1(hocrCoordinates.getX1());
					coordinates.setY0(hocrCoordinates.getY0());
					coordinates.setY1(hocrCoordinates.getY1());
					coordinatesList.getCoordinates().add(coordinates);
				}
				updtDocFdType.setCoordinatesList(coordinatesList);
				// Cleared so every remaining value of this field goes to the alternates.
				setFirstFieldValue(false);
			} else {
				// Each alternate starts not forced to review and carries its own page, confidence
				// and rectangles.
				List<Field> alternateValue = alternateValues.getAlternateValue();
				Field fieldType = new Field();
				fieldType.setForceReview(Boolean.FALSE);
				fieldType.setName(key);
				fieldType.setFieldOrderNumber(fieldOrderNumber);
				fieldType.setValue(value);
				fieldType.setType(type);
				fieldType.setConfidence(dataCarrier.getConfidence());
				fieldType.setPage(pageID);
				fieldType.setExtractionName("Paragraph Extraction");

				Coordinates coordinates = new Coordinates();
				Coordinates hocrCoordinates = null;
				CoordinatesList coordinatesList = new CoordinatesList();
				if (dataCarrier.isWordWrap()) {
					for (Span valueSpan : dataCarrier.getValueSpanList()) {
						hocrCoordinates = valueSpan.getCoordinates();
						coordinates.setX0(hocrCoordinates.getX0());
						coordinates.setX1(hocrCoordinates.getX1());
						coordinates.setY0(hocrCoordinates.getY0());
						coordinates.setY1(hocrCoordinates.getY1());
						coordinatesList.getCoordinates().add(coordinates);
						coordinates = new Coordinates();
					}
				} else {
					hocrCoordinates = span.getCoordinates();
					coordinates.setX0(hocrCoordinates.getX0());
					coordinates.setX1(hocrCoordinates.getX1());
					coordinates.setY0(hocrCoordinates.getY0());
					coordinates.setY1(hocrCoordinates.getY1());
					coordinatesList.getCoordinates().add(coordinates);
				}
				fieldType.setCoordinatesList(coordinatesList);
				alternateValue.add(fieldType);
				// Attaches the container, which may be the new empty one from processDocPage, so
				// the field holds these alternates.
				updtDocFdType.setAlternateValues(alternateValues);
			}
		}
	}

	/**
	 * Splits the page into horizontal thirds or vertical halves with integer division: for a 2400
	 * by 3000 image TOP is y 0 to 1000, MIDDLE 1000 to 2000, BOTTOM 2000 to 3000, LEFT x 0 to 1200
	 * and RIGHT x 1200 to 2400. ALL and other zones return coordinates with no bounds set.
	 */
	private Coordinates getExtractZoneCoordinates(KVExtractZone extractZone, int imageWidth, int imageHeight) {
		Coordinates zoneCooridnates = new Coordinates();
		switch (extractZone) {
			case TOP:
				zoneCooridnates.setX0(BigInteger.valueOf(0));
				zoneCooridnates.setY0(BigInteger.valueOf(0));
				zoneCooridnates.setX1(BigInteger.valueOf(imageWidth));
				zoneCooridnates.setY1(BigInteger.valueOf(imageHeight / 3));
				break;
			case MIDDLE:
				zoneCooridnates.setX0(BigInteger.valueOf(0));
				zoneCooridnates.setY0(BigInteger.valueOf(imageHeight / 3));
				zoneCooridnates.setX1(BigInteger.valueOf(imageWidth));
				// Multiplying before dividing rounds once: a height of 1001 gives 667 here, where
				// twice 1001 / 3 would give 666.
				zoneCooridnates.setY1(BigInteger.valueOf(imageHeight * 2 / 3));
				break;
			case BOTTOM:
				zoneCooridnates.setX0(BigInteger.valueOf(0));
				zoneCooridnates.setY0(BigInteger.valueOf(imageHeight * 2 / 3));
				zoneCooridnates.setX1(BigInteger.valueOf(imageWidth));
				zoneCooridnates.setY1(BigInteger.valueOf(imageHeight));
				break;
			case LEFT:
				zoneCooridnates.setX0(BigInteger.valueOf(0));
				zoneCooridnates.setY0(BigInteger.valueOf(0));
				zoneCooridnates.setX1(BigInteger.valueOf(imageWidth / 2));
				zoneCooridnates.setY1(BigInteger.valueOf(imageHeight));
				break;
			case RIGHT:
				zoneCooridnates.setX0(BigInteger.valueOf(imageWidth / 2));
				zoneCooridnates.setY0(BigInteger.valueOf(0));
				zoneCooridnates.setX1(BigInteger.valueOf(imageWidth));
				zoneCooridnates.setY1(BigInteger.valueOf(imageHeight));
				break;
			case ALL:
				break;
			default:
				break;
		}
		return zoneCooridnates;
	}

	/**
	 * @param inputFilePath
	 * @param imageDimensionMap
	 * @return the image width and height, or null if they could not be read
	 */
	private int[] getImageDimensions(String inputFilePath, final Map<String, int[]> imageDimensionMap) {
		// Returns the cached size when the map holds one for this path; otherwise reads it with
		// TIFFUtil and stores it, or reads without caching when no map is given. A missing file or
		// a read error yields null.
		LOGGER.debug("Entering method getImageDimensions....");
		int[] imageDimension = null;
		try {
			// Nothing is read when the path is empty or the file does not exist.
			if (!TelrinexStringUtil.isNullOrEmpty(inputFilePath) && FileUtils.isFileExists(inputFilePath)) {
				if (null != imageDimensionMap) {
					// Empty and non-empty maps end the same way: a miss reads the file and stores
					// the result.
					if (!imageDimensionMap.isEmpty()) {
						imageDimension = imageDimensionMap.get(inputFilePath);
						if (null == imageDimension) {
							imageDimension = TIFFUtil.getImageDimensions(inputFilePath);
							imageDimensionMap.put(inputFilePath, imageDimension);
						}
					} else {
						imageDimension = TIFFUtil.getImageDimensions(inputFilePath);
						imageDimensionMap.put(inputFilePath, imageDimension);
					}
				} else {
					imageDimension = TIFFUtil.getImageDimensions(inputFilePath);
				}

			} else {
				LOGGER.debug(TelrinexStringUtil.concatenate("Image not found = ", inputFilePath));
			}
		} catch (Exception ioException) {
			// Read errors are logged and give null rather than failing the extraction.
			LOGGER.error(TelrinexStringUtil.concatenate("Error occurred while reading file dimensions for ", inputFilePath),
					ioException);
		}
		LOGGER.debug("Exiting method getImageDimensions....");
		return imageDimension;
	}

	/**
	 * This method finds all the {@link Paragraph}s in a page from a search pattern line.
	 * 
	 * @param keyValueFieldCarrier {@link KeyValueFieldCarrier}
	 * @param maxResults {@link int}
	 * @param outputDataCarrierList {@link List<OutputDataCarrier>}
	 * @param pageID {@link String}
	 * @param locationFinder {@link LocationFinder}
	 * @param lineDataCarrierList {@link List<LineDataCarrier>}
	 * @param inputDataCarrier {@link InputDataCarrier}
	 * @param startPattern {@link String}
	 * @param imageDimension {@link int[]}
	 * @return list of found {@link Paragraph}s
	 */
	private List<Paragraph> extractMatchingParagraphs(KeyValueFieldCarrier keyValueFieldCarrier
													, int maxResults, List<OutputDataCarrier> outputDataCarrierList, String pageID,
			LocationFinder locationFinder, List<LineDataCarrier> lineDataCarrierList, InputDataCarrier inputDataCarrier,
			String startPattern, final int[] imageDimension) {
		// Scans lines top-down for the start pattern; each accepted match opens a Paragraph that
		// grows line by line until the end pattern, a short line, a wide gap or the last line
		// closes it.
		LOGGER.info("Inside method extractKey...");
		LineDataCarrier lineDataCarrier;

		// Collects the text of every line added to any paragraph, for one debug log at the end.
		final StringBuilder sb = new StringBuilder("Paragraph is : ");
		List<Paragraph> foundParagraphList = new ArrayList<>();
		Coordinates zoneCoordinates = null;

		// A fixed zone is computed once when the image size is known and the zone is not ALL; for
		// ALL it is set per match below.
		if (null != imageDimension && !inputDataCarrier.getExtractZone().equals(KVExtractZone.ALL)) {
			zoneCoordinates = getExtractZoneCoordinates(inputDataCarrier.getExtractZone(), imageDimension[0], imageDimension[1]);
		}
		// No start pattern means no paragraphs.
		if (null != startPattern) {
			// currentLineIndex is also advanced inside when a paragraph takes lines, so scanning
			// resumes after the paragraph's last line and its lines are not tested again as
			// starts.
			for (int currentLineIndex = 0; currentLineIndex < lineDataCarrierList.size(); currentLineIndex++) {
				lineDataCarrier = lineDataCarrierList.get(currentLineIndex);
				// Keeps the start line's index so further matches on the same line read that line
				// even after currentLineIndex has moved on.
				int currentLineIndexCopy = currentLineIndex;
				// Any exception is logged and the scan goes on with the next index; a paragraph
				// being built when it happens is not kept.
				try {

					Coordinates rowCoordinates = lineDataCarrier.getRowCoordinates();
					List<OutputDataCarrier> dataCarrierList = null;
					Float keyFuzziness = inputDataCarrier.getKeyFuzziness();
					// A non-zero fuzziness uses fuzzy matching; otherwise matching is exact,
					// scored with the confidence score and the rule's weight.
					if (null != keyFuzziness && keyFuzziness.floatValue() != 0) {
						dataCarrierList = PatternMatcherUtil.findFuzzyPattern(lineDataCarrier, startPattern, keyFuzziness);
					} else {
						dataCarrierList = PatternMatcherUtil.findPattern(lineDataCarrier, startPattern, getConfidenceScore(),
								inputDataCarrier.getWeightValue().floatValue());
					}
					if (null != dataCarrierList) {
						for (OutputDataCarrier dataCarrier : dataCarrierList) {
							String foundValue = dataCarrier.getValue();
							List<Double> listLineEndCoord = new ArrayList<Double>(1);
							LOGGER.info("Start Pattern found : " + foundValue);
							Span span = dataCarrier.getSpan();
							if (null != foundValue && !foundValue.isEmpty() && null != span) {
								lineDataCarrier = lineDataCarrierList.get(currentLineIndexCopy);
								// Accept the start pattern only at line start or after a ".", "0" or "o" span.
								if (null == lineDataCarrier.getLeftSpan(span)
										|| ".".equalsIgnoreCase(lineDataCarrier.getLeftSpan(span).getValue())
										|| "0".equalsIgnoreCase(lineDataCarrier.getLeftSpan(span).getValue())
										|| "o".equalsIgnoreCase(lineDataCarrier.getLeftSpan(span).getValue())) {
									// For a multi-word match the key rectangle is widened over the
									// following spans, one per extra word: "Terms of Use" has
									// three words, so two spans to the right are added.
									String[] foundValArr = foundValue.split(" ");
									List<Coordinates> coordinatesList = new ArrayList<Coordinates>();
									coordinatesList.add(span.getCoordinates());
									Integer spanIndex = lineDataCarrier.getIndexOfSpan(span);
									Span rightSpan = null;
									if (null != spanIndex && null != foundValArr && foundValArr.length > 1) {
										for (int p = 0; p < foundValArr.length - 1; p++) {
											rightSpan = lineDataCarrier.getRightSpan(spanIndex);
											if (null != rightSpan) {
												coordinatesList.add(rightSpan.getCoordinates());
											}
											spanIndex = spanIndex + 1;
										}
									}
									// One rectangle enclosing all collected span rectangles.
									Coordinates keyCoordinate = HocrUtil.getRectangleCoordinates(coordinatesList);
									// The new span keeps the first word's text but the whole key's
									// rectangle.
									Span newSpan = new Span();
									newSpan.setValue(span.getValue());
									newSpan.setCoordinates(keyCoordinate);
									// For ALL the zone becomes the key's own rectangle, so the
									// zone test is made against the key itself.
									if (inputDataCarrier.getExtractZone().equals(KVExtractZone.ALL)) {
										zoneCoordinates = keyCoordinate;
									}
									if (HocrUtil.isInsideZone(keyCoordinate, zoneCoordinates)) {
										LOGGER.info(TelrinexStringUtil.concatenate("Found paragraph start = ", foundValue));

										// paragraphLineSpace is the paragraph's base gap between
										// lines; previousParagraphLineSpace is the gap above the
										// start line, which stays 0 on the page's first line.
										double paragraphLineSpace = 0;
										double previousParagraphLineSpace = 0;
										Paragraph currentParagraph = new Paragraph();
										currentParagraph.setFoundStartPattern(foundValue);
										currentParagraph.setFoundStartPatternSpan(newSpan);
										if (currentLineIndex != 0) {
											LineDataCarrier previousLineDataCarrier = lineDataCarrierList.get(currentLineIndex - 1);
											previousParagraphLineSpace = calculateLineSpace(previousLineDataCarrier, lineDataCarrier);
										}

										// searchDirection is compared with the enum names. RIGHT
										// starts the paragraph with the start line itself and
										// takes its base gap from that line and the next.
										if (inputDataCarrier.getSearchDirection().equals(SearchDirection.RIGHT.name())) {
											if (currentLineIndex + 1 < lineDataCarrierList.size()) {
												paragraphLineSpace = calculateLineSpace(lineDataCarrier,
														lineDataCarrierList.get(currentLineIndex + 1));
											}
											String lineRowData = lineDataCarrier.getLineRowData();
											sb.append(lineRowData);
											currentParagraph.addLineDataCarrier(lineDataCarrier);
											// Line right edges (X1) are collected for the
											// short-line rule's average.
											listLineEndCoord.add(lineDataCarrier.getRowCoordinates().getX1().doubleValue());
										} else if (inputDataCarrier.getSearchDirection().equals(SearchDirection.BOTTOM.name())) {
											// BOTTOM leaves the start line out: the paragraph
											// starts on the next line, whose gap to the line after
											// it is the base gap, and the loop index moves onto
											// that line.
											if (currentLineIndex + 2 < lineDataCarrierList.size()) {
												paragraphLineSpace = calculateLineSpace(lineDataCarrierList.get(currentLineIndex + 1),
														lineDataCarrierList.get(currentLineIndex + 2));
											}
											if (currentLineIndex + 1 < lineDataCarrierList.size()) {
												currentLineIndex++;
												lineDataCarrier = lineDataCarrierList.get(currentLineIndex);
												String lineRowData = lineDataCarrier.getLineRowData();
												sb.append(lineRowData);
												currentParagraph.addLineDataCarrier(lineDataCarrier);
												listLineEndCoord.add(lineDataCarrier.getRowCoordinates().getX1().doubleValue());
											}
										}
										// With no positive base gap, as when no further line
										// exists or the lines touch or overlap, no more lines are
										// taken and the paragraph is not added to the result.
										if (paragraphLineSpace > 0) {
											while (true) {
												// The base gap exists only if the next line does, so
												// this index is in range on entry; the gap check
												// below stops before running past the last line.
												currentLineIndex++;
												lineDataCarrier = lineDataCarrierList.get(currentLineIndex);
												String lineRowData = lineDataCarrier.getLineRowData();
												sb.append(lineRowData);
												currentParagraph.addLineDataCarrier(lineDataCarrier);

												// End the paragraph at a line ending with the filter pattern.
												if (!TelrinexStringUtil.isNullOrEmpty(inputDataCarrier.getFilterPattern())
														&& breakForPattern(inputDataCarrier.getFilterPattern(), lineDataCarrier)) {
													foundParagraphList.add(currentParagraph);
													break;
												}

												// End the paragraph at a line clearly shorter than the average line so far.
												if (SWITCH_ON.equalsIgnoreCase(getEndParagrpahSpacesSwitch())) {
													double threshold = DEFAULT_SPACES_THRESHOLD;
													try {
														// Out-of-range values fall back to the default, so
														// 1.5 or 0 both become 0.85.
														threshold = Double.parseDouble(getEndParagrpahSpacesThreshold());
														if (threshold <= 0 || threshold > 1) {
															threshold = DEFAULT_SPACES_THRESHOLD;
														}
													} catch (NumberFormatException exception) {
														LOGGER.info("Improper value provided for property paragraph.endParagrpahSpacesThreshold, Setting it .85 by default.");
													}
													
													if (lineDataCarrier.getRowCoordinates().getX1()
															.doubleValue() < (threshold * getListAverage(listLineEndCoord))) {
														foundParagraphList.add(currentParagraph);
														break;
													}
												}
												// Recorded only after the check, so the average
												// covers the earlier lines of the paragraph.
												listLineEndCoord.add(lineDataCarrier.getRowCoordinates().getX1().doubleValue());

												if (currentLineIndex + 1 < lineDataCarrierList.size()) {
													double currentLineSpace = calculateLineSpace(lineDataCarrier,
															lineDataCarrierList.get(currentLineIndex + 1));
													// Ends when the next gap exceeds the base gap and
													// either reaches 0.9 of the gap above the start line
													// (when that is non-zero) or exceeds 1.75 times the
													// base gap. With base 20 and 60 above the start, a
													// gap of 40 ends it since 40 > 35 while 30
													// continues; with 30 above the start, 30 ends it
													// since 30 ≥ 27.
													if (currentLineSpace > paragraphLineSpace) {
														if (0 != previousParagraphLineSpace
																&& currentLineSpace >= (0.9d * previousParagraphLineSpace)
																|| currentLineSpace > 1.75d * paragraphLineSpace) {
															foundParagraphList.add(currentParagraph);
															break;
														}
													}
												} else {
													// The page's last line closes the paragraph.
													foundParagraphList.add(currentParagraph);
													break;
												}
											}
										}
									}
								}
							}
						}
					}
				} catch (Exception e) {
					LOGGER.error("Error while extracting key value data." + e.getMessage(), e);
				}
			}
		}
		LOGGER.debug(sb.toString());
		LOGGER.info("Exiting method extractKey.....");
		return foundParagraphList;
	}

	/**
	 * Mean of the values; 0.0 for an empty list, which no non-negative line edge can fall below in
	 * the short-line rule.
	 */
	private double getListAverage(List<Double> list) {
		double avg = 0.0;
		if (!CollectionUtil.isEmpty(list)) {
			for (double temp : list) {
				avg = avg + temp;
			}
			avg = avg / list.size();
		}
		return avg;
	}

	/**
	 * Checks whether the line ends with a match of the given end pattern.
	 * 
	 * @param endPattern {@link String}
	 * @param inputLineDataCarrier {@link LineDataCarrier}
	 * @return true if the paragraph should end at this line
	 */
	private boolean breakForPattern(final String endPattern, final LineDataCarrier inputLineDataCarrier) {
		// True when any match ends on the line's last span: first matched span index plus word
		// count equals the span count, so a 6-span line with a two-word match at index 4 gives 4 +
		// 2 = 6. Matching errors are logged and count as no end.
		boolean breakParagraph = false;
		List<OutputDataCarrier> dataCarrierList = null;
		try {
			dataCarrierList = PatternMatcherUtil.findPattern(inputLineDataCarrier, endPattern);
			for (OutputDataCarrier dataCarrier : dataCarrierList) {
				Span firstMatchedSpan = dataCarrier.getSpan();
				int indexOfFirstSpan = inputLineDataCarrier.getIndexOfSpan(firstMatchedSpan);
				String value = dataCarrier.getValue();
				int lengthOfValue = 0;
				if (!TelrinexStringUtil.isNullOrEmpty(value)) {
					value = value.trim();
					lengthOfValue = (value.split(" ")).length;
					if (indexOfFirstSpan + lengthOfValue == inputLineDataCarrier.getSpanList().size()) {
						breakParagraph = true;
					}
				}
			}
		} catch (DCMAApplicationException e) {
			LOGGER.error("Paragraph Extraction : Error occured while checking for End Pattern.");
		}
		return breakParagraph;
	}

	private double calculateLineSpace(LineDataCarrier lineDataCarrier, LineDataCarrier lineDataCarrier2) {
		// Vertical gap from the first line's bottom (Y1) to the second line's top (Y0): 500 and
		// 530 give 30. Negative when the lines overlap, 0 when either line is null.
		double lineSpace = 0;
		if (null != lineDataCarrier && null != lineDataCarrier2) {
			Coordinates rowCoordinates = lineDataCarrier.getRowCoordinates();
			Coordinates rowCoordinates2 = lineDataCarrier2.getRowCoordinates();
			lineSpace = rowCoordinates2.getY0().doubleValue() - rowCoordinates.getY1().doubleValue();
		}
		return lineSpace;
	}

	private boolean isZonalKVExtraction(InputDataCarrier inputDataCarrier) {
		// True only when both length and width are set and at least one is positive; a length of 0
		// with a width of 40 still counts.
		boolean isZonalKV = false;
		if (inputDataCarrier.getLength() != null && inputDataCarrier.getWidth() != null
				&& (inputDataCarrier.getLength() > 0 || inputDataCarrier.getWidth() > 0)) {
			isZonalKV = true;
		}
		return isZonalKV;
	}

	/**
	 * Orders zonal key candidates by ascending distance from the zone, so 12.0 comes before 30.0;
	 * a null on either side, or equal distances, compare as equal.
	 */
	class CustomComparator implements Comparator<ZonalKeyParameters> {

		@Override
		public int compare(ZonalKeyParameters zonalKeyParameter1, ZonalKeyParameters zonalKeyParameter2) {
			int compare = 0;
			if (null != zonalKeyParameter1 && null != zonalKeyParameter2) {
				double distanceFromZone1 = zonalKeyParameter1.getDistanceFromZone();
				double distanceFromZone2 = zonalKeyParameter2.getDistanceFromZone();
				if (distanceFromZone2 > distanceFromZone1) {
					compare = -1;
				} else if (distanceFromZone2 < distanceFromZone1) {
					compare = 1;
				}
			}
			return compare;
		}

	}

	/**
	 * This API will extract paragraph values from the given hocr page for the given input data.
	 * 
	 * @param inputDataCarrierList {@link List<InputDataCarrier>}
	 * @param hocrPage {@link HocrPage}
	 * @param fieldTypeKVMap {@link Map<String,KeyValueFieldCarrier>}
	 * @param keyValueFieldCarrier {@link KeyValueFieldCarrier}
	 * @param maxValue {@link int}
	 * @param imagePath {@link String}
	 * @return List<OutputDataCarrier> {@link List<OutputDataCarrier}
	 * @throws DCMAApplicationException
	 */
	public List<OutputDataCarrier> extractValuesForTestParagraph(final List<InputDataCarrier> inputDataCarrierList,
			final HocrPage hocrPage, final Map<String, KeyValueFieldCarrier> fieldTypeKVMap,
			final KeyValueFieldCarrier keyValueFieldCarrier, final int maxValue, final String imagePath) throws DCMAException,
			DCMAApplicationException {

		// Runs the paragraph search for the given rules on one hOCR page without updating any
		// batch; no dimension cache is passed, so the image size is read from imagePath on each
		// call.
		if (null == hocrPage) {
			LOGGER.error("Invalid InputDataCarrier. inputDataCarrier is null.");
			throw new DCMAException("Invalid inputDataCarrier.");
		}
		final String hocrPageId = hocrPage.getPageID();
		// Null when the page has no spans.
		List<LineDataCarrier> lineDataCarrierList = getLineDataCarriersFromHocrPage(hocrPage);

		List<OutputDataCarrier> valueFoundData = null;
		try {
			valueFoundData = findHeadNeighbour(inputDataCarrierList, hocrPageId, fieldTypeKVMap, keyValueFieldCarrier,
					Integer.MAX_VALUE, imagePath, lineDataCarrierList, null);
		} catch (DCMAException e) {
			// A DCMAException from the search is logged and the method then returns null; a
			// DCMAApplicationException propagates.
			LOGGER.error(e.getMessage(), e);
		}

		return valueFoundData;
	}

	/**
	 * This API will test the key value extraction of the field types of a batch class.
	 * 
	 * @param batchClassIdentifier {@link String}
	 * @param folderPath {@link String}
	 * @param batch {@link Batch}
	 */
	public void extractFieldsTestExtractionAPI(final String batchClassIdentifier, final String folderPath, final Batch batch)
			throws DCMAApplicationException {
		String errMsg = null;

		// The switch is read from the batch class, not from a batch instance.
		final String switchValue = batchClassPluginPropertiesService.getPropertyValue(batchClassIdentifier, PARAGRAPH_EXTRACTION_PLUGIN,
				ParagraphExtractionProperties.PARAGRAPH_EXTRACTION_SWITCH);
		if (SWITCH_ON.equalsIgnoreCase(switchValue)) {
			if (null == fieldTypeService) {
				errMsg = "Invalid intialization of FieldService.";
				LOGGER.error(errMsg);
				throw new DCMAApplicationException(errMsg);
			}

			// A null or empty identifier does nothing, without logging or throwing.
			if (null != batchClassIdentifier && !TelrinexStringUtil.isNullOrEmpty(batchClassIdentifier)) {
				LOGGER.info("batch class identifier : " + batchClassIdentifier);

				try {
					// A batch without a documents element fails here, and the catch below rethrows
					// it wrapped.
					final List<Document> documentList = batch.getDocuments().getDocument();

					if (null == documentList) {
						LOGGER.info("In valid batch documents.");
					} else {
						// Test mode: field types and alternate limits come from the batch class,
						// hOCR and images from folderPath.
						processDocPage(documentList, batchClassIdentifier, batch, false, folderPath);
					}
				} catch (DCMAApplicationException e) {
					LOGGER.error(e.getMessage());
					throw new DCMAApplicationException(e.getMessage(), e);
				} catch (Exception e) {
					LOGGER.error(e.getMessage());
					throw new DCMAApplicationException(e.getMessage(), e);
				}
			}
		} else {
			LOGGER.info("Skipping CS extraction. Switch set as off.");
		}
	}

	public String getEndParagrpahSpacesSwitch() {
		return endParagrpahSpacesSwitch;
	}

	public void setEndParagrpahSpacesSwitch(String endParagrpahSpacesSwitch) {
		// A null or empty value turns the short-line end rule off.
		if (!TelrinexStringUtil.isNullOrEmpty(endParagrpahSpacesSwitch)) {
			this.endParagrpahSpacesSwitch = endParagrpahSpacesSwitch;
		} else {
			this.endParagrpahSpacesSwitch = "OFF";
			LOGGER.info("Unable to find value for property paragraph.endParagrpahSpacesSwitch, Setting it to OFF.");
		}
	}

	public String getEndParagrpahSpacesThreshold() {
		return endParagrpahSpacesThreshold;
	}

	public void setEndParagrpahSpacesThreshold(String endParagrpahSpacesThreshold) {
		// A null or empty value stores the default 0.85 as text.
		if (!TelrinexStringUtil.isNullOrEmpty(endParagrpahSpacesThreshold)) {
			this.endParagrpahSpacesThreshold = endParagrpahSpacesThreshold;
		} else {
			this.endParagrpahSpacesThreshold = String.valueOf(DEFAULT_SPACES_THRESHOLD);
			LOGGER.info("Unable to find value for property paragraph.endParagrpahSpacesThreshold, Setting it to .85 by default.");
		}
	}
}
