/*
 * Groups the pages of a batch's Unknown document into typed documents, using each page's
 * Keyword_Classification page-level field, whose value is a document type name followed by a
 * first-page or last-page suffix. readAllPages loads the batch and returns the Unknown document's
 * pages. createDocForPages walks those pages while tracking the open document type and the
 * previous page type, and hands each page to a single-page or multi-page strategy chosen from the
 * KV process rule mappings. updateDocuments then strips the moved pages, applies the page-name
 * boundary rule and assigns predefined or default types. batchInstanceID, batchSchemaService,
 * batchPluginConfiguration and propertyMap need to be set before these methods run, because they
 * read these fields directly.
 */
package com.telrinex.dcma.docassembler.classification.kvpp.process;

import com.telrinex.dcma.batch.constant.BatchConstants;
import com.telrinex.dcma.batch.dao.impl.BatchPluginPropertyContainer;
import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.Field;
import com.telrinex.dcma.batch.schema.Page;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.batch.service.PluginPropertiesService;
import com.telrinex.dcma.core.TelrinexProperty;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.da.constant.PageType;
import com.telrinex.dcma.da.domain.BatchClassKVProcessConfig;
import com.telrinex.dcma.da.domain.DocumentType;
import com.telrinex.dcma.da.domain.KVProcessRuleDocumentMapping;
import com.telrinex.dcma.da.service.DocumentTypeService;
import com.telrinex.dcma.da.service.PageTypeService;
import com.telrinex.dcma.da.util.BatchClassUtil;
import com.telrinex.dcma.docassembler.DocumentAssembler;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Assert;

/**
 * It is having helper methods of KVPageProcessing plugin used for pages and documents processing.
 * 
 */
public class KVPageProcessHelper {

	/**
	 * LOGGER to print the logging information.
	 */
	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(KVPageProcessHelper.class);

	/**
	 * float constant for the minimum confidence value.
	 */
	public static final float PLF_MIN_CONFIDENCE = 0.0f;

	/**
	 * private variable of type page type service.
	 */
	private PageTypeService pageTypeService;

	/**
	 * private variable of type plugin properties service.
	 */
	private PluginPropertiesService pluginPropertiesService;

	/**
	 * private variable of type Document type service.
	 */
	private DocumentTypeService docTypeService;

	/**
	 * private variable of type list of document.
	 */
	private List<Document> xmlDocuments;

	/**
	 * private variable of type string to hold batch instance identifier.
	 */
	private String batchInstanceID;

	/**
	 * private variable of type string to hold batch class identifier.
	 */
	private String batchClassID;

	/**
	 * private variable of type batch schema service to hold references.
	 */
	private BatchSchemaService batchSchemaService;

	/**
	 * private variable of type BatchPluginConfiguration.
	 */
	private BatchPluginPropertyContainer.BatchPluginConfiguration batchPluginConfiguration;

	/**
	 * private variable of map, to hold the properties in form of map.
	 */
	private Map<String, String> propertyMap;

	/**
	 * This method is used to read the pages of the Unknown document type from the batch.
	 * 
	 * @param isFromWebService boolean
	 * @return List<Page>
	 * @throws DCMAApplicationException : within scope
	 */
	public final List<Page> readAllPages(boolean isFromWebService) throws DCMAApplicationException {
		LOGGER.info("Reading pages from document type Unknown ...");
		// Loads the batch again on every call and caches its document list in the xmlDocuments
		// field, which replaces any list set earlier through setXmlDocuments.
		Batch batch = batchSchemaService.getBatch(batchInstanceID);
		xmlDocuments = batch.getDocuments().getDocument();
		// Only the batch path rejects a batch without a document list.
		if (!isFromWebService && null == xmlDocuments) {
			throw new DCMAApplicationException("Unable to write pages for the document.");
		}
		// Stays null when the batch has no Unknown document. If several Unknown documents exist,
		// only the first one's pages are returned.
		List<Page> docPageInfo = null;
		for (int i = 0; i < xmlDocuments.size(); i++) {
			Document document = xmlDocuments.get(i);
			String docType = document.getType();
			if (null != docType && (TelrinexProperty.UNKNOWN.getProperty()).equals(docType)) {
				docPageInfo = document.getPages().getPage();
				break;
			}
		}
		return docPageInfo;
	}

	/**
	 * This method is used to merge the various pages into documents based on KeywordValue classification.
	 * 
	 * @param documents
	 *            List<Document>
	 * @param pageInfoList
	 *            List<Page>
	 * @param isFromWebService
	 *            boolean
	 * @throws DCMAApplicationException
	 */

	public final void createDocForPages(List<Document> documents, List<Page> pageInfoList, boolean isFromWebService)
			throws DCMAApplicationException {
		// These are JUnit assertions, so a null argument raises an AssertionError rather than a
		// DCMAApplicationException.
		Assert.assertNotNull("Documents cannot be null", documents);
		Assert.assertNotNull("List of pages cannot be null", pageInfoList);
		// State carried from page to page: lastKnownDocumentType is the type of the document still
		// open and is cleared after its last page; idGenerator counts documents added by the
		// strategies; removePageIndexList collects positions in pageInfoList of pages taken out of
		// the Unknown document, and the strategies receive the same list.
		DocumentType lastKnownDocumentType = null;
		PageType previousPageType = null;
		long idGenerator = 0;
		List<Integer> removePageIndexList = new ArrayList<Integer>();
		for (int index = 0; index < pageInfoList.size(); index++) {
			Page currentPageInfo = pageInfoList.get(index);
			PageType currentPageType = null;
			DocumentType currentDocumentType = null;
			float pageConfidence = PLF_MIN_CONFIDENCE;
			// Every page must carry a Keyword_Classification field, otherwise the whole run fails
			// with an exception.
			DocField keywordClassificationDocField = getPageLevelFieldsForKeywordClassification(currentPageInfo);
			if (keywordClassificationDocField == null) {
				StringBuilder errMsg = new StringBuilder();
				errMsg.append("Invalid format of page level fields. DocFieldType found for ");
				errMsg.append("KeywordClassification is null.");
				throw new DCMAApplicationException(errMsg.toString());
			} else {

				final String docFieldValue = keywordClassificationDocField.getValue();
				if (docFieldValue != null) {
					// For a value made of a type name plus the first-page suffix, the suffix after
					// its last occurrence is cut off and the remaining name is looked up. A value
					// with neither suffix leaves both the page type and the document type null,
					// but its confidence is still read below.
					if (docFieldValue.endsWith(PageType.FIRST_PAGE.getPageType())) {
						currentPageType = PageType.FIRST_PAGE;
						// getMatchingDocType returns null for a name with no KV mapping, so such a
						// page is handled as untyped even though it has a suffix.
						currentDocumentType = getMatchingDocType(docFieldValue.substring(0, docFieldValue
								.lastIndexOf(PageType.FIRST_PAGE.getPageType())));
					} else if (docFieldValue.endsWith(PageType.LAST_PAGE.getPageType())) {
						currentPageType = PageType.LAST_PAGE;
						currentDocumentType = getMatchingDocType(docFieldValue.substring(0, docFieldValue
								.lastIndexOf(PageType.LAST_PAGE.getPageType())));
					}
					pageConfidence = keywordClassificationDocField.getConfidence();
				}
			}

			LOGGER.info("Reading page with identifier " + currentPageInfo.getIdentifier() + " of document type "
					+ (currentDocumentType == null ? TelrinexProperty.UNKNOWN.getProperty() : currentDocumentType)
					+ " and page confidence as " + pageConfidence + " ...");
			// No document is open and the page is untyped, so the page becomes its own one-page
			// Unknown document. Its identifier is built from idGenerator + 1, and idGenerator
			// itself is not advanced here.
			if (lastKnownDocumentType == null && currentDocumentType == null) {
				Document document = createUnknownPageDocument(idGenerator, currentPageInfo);
				document.setConfidence(pageConfidence);
				documents.add(document);
				removePageIndexList.add(Integer.valueOf(index));
			} else {
				// A typed page selects the strategy by its own type. An untyped page that follows
				// an open document uses the open document's type, so it is treated as a
				// continuation of that document.
				DocumentType documentTypeForStrategy = currentDocumentType != null ? currentDocumentType : lastKnownDocumentType;
				KVPPDocumentStrategy kvppDocumentStrategy = getClassificationMethod(documentTypeForStrategy);
				// A document type with no KV rule mapping stops processing with an exception.
				if (null == kvppDocumentStrategy) {
					LOGGER.error("EXCEPTION: Document could not be found for type: " + documentTypeForStrategy.getName());
					throw new DCMAApplicationException("Document could not be found for type: " + documentTypeForStrategy.getName());
				}
				KVPPDocumentStrategyDTO kvppDocumentStrategyDTO = new KVPPDocumentStrategyDTO();
				kvppDocumentStrategyDTO.setIdGenerator(idGenerator);
				kvppDocumentStrategyDTO.setCurrentPageIndex(index);
				kvppDocumentStrategyDTO.setCurrentDocumentType(currentDocumentType);
				kvppDocumentStrategyDTO.setPreviousDocumentType(lastKnownDocumentType);
				kvppDocumentStrategyDTO.setCurrentPageType(currentPageType);
				kvppDocumentStrategyDTO.setPreviousPageType(previousPageType);
				kvppDocumentStrategyDTO.setMergedDocuments(documents);
				kvppDocumentStrategyDTO.setPageInfo(currentPageInfo);
				kvppDocumentStrategyDTO.setRemovePagesIndex(removePageIndexList);
				kvppDocumentStrategyDTO.setPageConfidence(pageConfidence);
				// The strategy receives the shared documents list and removal index list and may
				// add to both.
				KVPPStrategyResponseDTO responseDTO = kvppDocumentStrategy.executeStrategy(kvppDocumentStrategyDTO);
				// When no new document was created and the page had no type, the page was joined
				// to an existing document. It is then marked as a middle page and inherits the
				// keyword confidence of that document's first page.
				if (responseDTO.isDocumentAdded()) {
					idGenerator++;
				} else if (null == currentPageType) {
					currentPageType = PageType.MIDDLE_PAGE;
					pageConfidence = getFirstPageConfidenceFromDocument(responseDTO.getDocument());
				}
			}
			// Untyped pages leave the open type unchanged. A last page closes the document, so the
			// next untyped page is not attached to it.
			if (null != currentDocumentType) {
				if (currentPageType == PageType.LAST_PAGE) {
					lastKnownDocumentType = null;
				} else {
					lastKnownDocumentType = currentDocumentType;
				}
			}
			// In this case lastKnownDocumentType is non-null, because a middle page only arises on
			// an untyped page that follows an open document. The page's field is rewritten to the
			// middle-page value of that type, and its alternate values are replaced.
			if (currentPageType == PageType.MIDDLE_PAGE) {
				String documentTypeValue = BatchClassUtil.getDocumentTypeValue(lastKnownDocumentType, currentPageType);
				keywordClassificationDocField.setValue(documentTypeValue);
				keywordClassificationDocField.setConfidence(pageConfidence);
				updateKVClassificationAlternateValues(keywordClassificationDocField);
			}
			previousPageType = currentPageType;
		}
		// The web-service path only updates the given list and never saves the batch. The batch
		// path merges the list into the stored batch and saves it.
		if (isFromWebService) {
			updateBatchXMLFromWS(documents);
		} else {
			updateBatchXML(documents, removePageIndexList);
		}
	}

	/**
	 * This method is used to update List of KV classification AlternateValues provided by docfield.
	 * 
	 * @param docField DocField
	 */
	protected void updateKVClassificationAlternateValues(DocField docField) {
		// Replaces any existing alternate values with a single entry that mirrors the field's
		// current name, value and confidence. The field therefore has to be updated before this
		// call.
		DocField.AlternateValues alternateValues = new DocField.AlternateValues();
		Field field = new Field();
		field.setName(docField.getName());
		field.setValue(docField.getValue());
		field.setConfidence(docField.getConfidence());
		alternateValues.getAlternateValue().add(field);
		docField.setAlternateValues(alternateValues);
	}

	/**
	 * This method is used to generate Documents with Pages individualized.
	 * 
	 * @param idGenerator long
	 * @param page Page
	 * @return Document
	 */
	public static Document createUnknownPageDocument(long idGenerator, Page page) {
		// Increments only the parameter copy; the caller's counter is unchanged. For example,
		// idGenerator 0 gives the identifier made of the DOCUMENT property followed by 1.
		idGenerator += 1;
		Document document = new Document();
		document.setIdentifier(TelrinexProperty.DOCUMENT.getProperty() + idGenerator);
		document.setDocumentDisplayInfo("");
		document.setType(TelrinexProperty.UNKNOWN.getProperty());
		document.setDescription(TelrinexProperty.UNKNOWN.getProperty());
		document.setConfidence(BatchConstants.DEFAULT_FLOAT_INITIALIZIATION_VALUE);
		document.setConfidenceThreshold(BatchConstants.DEFAULT_FLOAT_INITIALIZIATION_VALUE);
		document.setReviewed(false);
		document.setValid(false);
		// The new document holds exactly the one given page.
		document.setPages(new Document.Pages());
		document.getPages().getPage().add(page);
		return document;
	}

	/**
	 * Returns the keyword classification confidence of the first page of the given document.
	 * 
	 * @param mergedDocument {@link Document}
	 * @return float
	 */
	public static float getFirstPageConfidenceFromDocument(final Document mergedDocument) {
		// Returns 0 when the document has no pages.
		float firstPageConfidence = 0.00f;
		List<Page> pages = mergedDocument.getPages().getPage();
		if (!CollectionUtil.isEmpty(pages)) {
			Page firstPage = pages.get(0);
			com.telrinex.dcma.batch.schema.Page.PageLevelFields pageLevelFieldsNode = firstPage.getPageLevelFields();
			List<DocField> pageLevelFields = pageLevelFieldsNode.getPageLevelField();
			// The loop does not break, so if several Keyword_Classification fields exist, the last
			// one wins. getPageLevelFieldsForKeywordClassification takes the first one instead.
			for (DocField pageLevelField : pageLevelFields) {
				if ("Keyword_Classification".equals(pageLevelField.getName())) {
					firstPageConfidence = pageLevelField.getConfidence();
				}
			}
		}
		return firstPageConfidence;
	}

	/**
	 * This method is used to extract the Page level fields for the provided page object.
	 * 
	 * @param page
	 *            {@link Page}
	 * @return {@link DocField}
	 */
	private DocField getPageLevelFieldsForKeywordClassification(final Page page) {
		// Returns null for a null page, a missing field container or no matching field; otherwise
		// returns the first field named Keyword_Classification.
		DocField keywordClassificationDocField = null;
		if (null != page) {
			com.telrinex.dcma.batch.schema.Page.PageLevelFields pageLevelFields = page.getPageLevelFields();
			if (null != pageLevelFields) {
				List<DocField> pageLevelField = pageLevelFields.getPageLevelField();
				for (DocField docField : pageLevelField) {
					if (null != docField && null != docField.getName()
							&& "Keyword_Classification".equals(docField.getName())) {
						keywordClassificationDocField = docField;
						break;
					}
				}
			}
		}
		return keywordClassificationDocField;
	}

	protected void updateBatchXML(List<Document> documents, List<Integer> removePageIndexList) throws DCMAApplicationException {
		// Reloads the batch and replaces its classification types with the single
		// factoryClassification property value. It then appends the new documents and runs
		// updateDocuments over the whole batch list, so the recorded removal indexes are applied
		// to the first Unknown document stored in the batch.
		Batch batch = batchSchemaService.getBatch(batchInstanceID);
		List<Document> xmlDocuments = batch.getDocuments().getDocument();
		if (null != xmlDocuments && null != documents && !documents.isEmpty()) {
			Batch.DocumentClassificationTypes documentClassificationTypes = new Batch.DocumentClassificationTypes();
			List<String> documentClassificationType = documentClassificationTypes.getDocumentClassificationType();
			documentClassificationType.add(getPropertyMap().get("factoryClassification"));
			batch.setDocumentClassificationTypes(documentClassificationTypes);
			xmlDocuments.addAll(documents);
			updateDocuments(xmlDocuments, removePageIndexList, true);
		}
		// The batch is saved even when there were no documents to append.
		batchSchemaService.updateBatch(batch);
		LOGGER.info("Finished updating batch.xml!");
	}

	protected void updateBatchXMLFromWS(List<Document> documents) throws DCMAApplicationException {
		// No removal indexes are passed, and because isBatchProcessing is false, the type lookups
		// further down resolve descriptions by batch class ID.
		updateDocuments(documents, null, false);
	}

	protected void updateDocuments(List<Document> documents, List<Integer> removePageIndexList, boolean isBatchProcessing)
			throws DCMAApplicationException {
		List<Page> docPageInfo = null;
		// Finds the first Unknown document in the list; -1 means none was found.
		int indexDocType = -1;
		for (int i = 0; i < documents.size(); i++) {
			Document document = documents.get(i);
			String docType = document.getType();
			if (null != docType && docType.equals(TelrinexProperty.UNKNOWN.getProperty())) {
				docPageInfo = document.getPages().getPage();
				indexDocType = i;
				break;
			}
		}

		if (removePageIndexList != null && !removePageIndexList.isEmpty()) {
			// Indexes are removed from the last recorded to the first, so each removal does not
			// shift the positions still to be removed, provided they were recorded in ascending
			// order. For example, [1, 3] on five pages removes index 3 first and then index 1.
			for (int index = removePageIndexList.size() - 1; index >= 0; index--) {
				int rIndex = removePageIndexList.get(index).intValue();
				// An index past the end of the page list aborts with an exception; pages already
				// removed at that point stay removed.
				if (rIndex < docPageInfo.size()) {
					docPageInfo.remove(rIndex);
				} else {
					final String errMsg = "Invalid argument for removal of pages for document type: "
							+ TelrinexProperty.UNKNOWN.getProperty();
					LOGGER.error(errMsg);
					throw new DCMAApplicationException(errMsg);
				}
			}
		}

		// An Unknown document left with no pages is dropped from the list.
		if (indexDocType != -1 && null != docPageInfo && docPageInfo.isEmpty()) {
			documents.remove(indexDocType);
		}
		
		// pageNameBoundaryType selects the flow. With UseDAGeneratedDocument, documents are typed
		// in place: predefined types, then identifiers, then default types. The first two checks
		// are case-sensitive and the third is not, so a value that differs only in case skips all
		// three branches.
		String fileNameBreakValue = getPropertyMap().get("pageNameBoundaryType");
		if("UseDAGeneratedDocument".equals(fileNameBreakValue)){
			setPredefinedDocumentType(documents,!isBatchProcessing);
		}
		
		DocumentAssembler.setUpdatedListIdentifiers(documents);

		if ("UseDAGeneratedDocument".equals(fileNameBreakValue)) {
			setDefaultDocumentType(documents, !isBatchProcessing);
		}

		if (!"UseDAGeneratedDocument".equalsIgnoreCase(fileNameBreakValue)) {
			// Any other boundary value rebuilds the documents by file-name boundaries. New
			// documents that do not match an old one lose their type, are reclassified from their
			// pages, and then replace the contents of the caller's list in place.
			List<Document> documentList = DocumentAssembler.namingBoundryClassification(documents, fileNameBreakValue,
					isBatchProcessing);
			updatePageLevelForNewDoc(documents, documentList, fileNameBreakValue);			
			for (Document document : documentList) {
				processDocument(document);
			}
			documents.clear();
			documents.addAll(documentList);
			// Predefined and default types are applied only after reclassification, so
			// reclassified documents are covered too.
			setPredefinedDocumentType(documents,!isBatchProcessing);
			setDefaultDocumentType(documents, !isBatchProcessing);
		}
	}

	/**
	 * This method is used to get the strategy used to classify pages of the given document type.
	 * 
	 * @param documentType
	 * @return kvppDocumentStrategy.
	 *         <ul>
	 *         <li>KVPPMultiPageDocumentStrategy if the document type is mapped as a multi page document;</li>
	 *         <li>KVPPSinglePageDocumentStrategy if it is mapped as a single page document;</li>
	 *         <li>null if no mapping exists for the document type</li>
	 *         </ul>
	 */
	protected KVPPDocumentStrategy getClassificationMethod(final DocumentType documentType) {
		// Raises an AssertionError when no plugin configuration has been set.
		Assert.assertNotNull(batchPluginConfiguration);
		BatchClassKVProcessConfig batchClassKVProcessConfig = batchPluginConfiguration.getBatchClassKVProcessConfig();
		if (batchClassKVProcessConfig != null && !CollectionUtil.isEmpty(batchClassKVProcessConfig.getKvProcessRuleDocumentMappings())) {
			for (KVProcessRuleDocumentMapping kvProcessRuleDocumentMapping : batchClassKVProcessConfig
					.getKvProcessRuleDocumentMappings()) {
				// The first mapping whose document type has the same id decides the strategy.
				if (kvProcessRuleDocumentMapping.getDocumentType() != null
						&& documentType.getId() == kvProcessRuleDocumentMapping.getDocumentType().getId()) {
					return getClassificationMethod(kvProcessRuleDocumentMapping.isMultiPageDocument());
				}
			}
		}
		return null;
	}

	protected final KVPPDocumentStrategy getClassificationMethod(boolean isMultiPageDocument) {
		// A new strategy instance is created on every call, so strategies hold no state between
		// pages.
		return isMultiPageDocument ? new KVPPMultiPageDocumentStrategy() : new KVPPSinglePageDocumentStrategy();
	}

	/**
	 * Assigns the predefined document type to known documents whose confidence is below the configured threshold.
	 * 
	 * @param xmlDocuments List<Document>
	 * @param isFromWebService boolean
	 */
	protected void setPredefinedDocumentType(final List<Document> xmlDocuments, final boolean isFromWebService) {
		String predefinedDocType = getPropertyMap().get("predefinedDocumentType");
		try {
			// A missing threshold becomes the text "null" through String.valueOf, which parseFloat
			// rejects. The catch below then logs the error, and no predefined type is applied.
			Float confThreshold = Float.parseFloat(String.valueOf(getPropertyMap().get("predefinedDocumentConfidenceThreshold")));
			if (null != predefinedDocType && !predefinedDocType.trim().isEmpty()) {
				predefinedDocType = predefinedDocType.trim();
				DocumentType predefinedDocTypeDesc = null;
				// Web-service calls resolve the type description by batch class ID with the
				// document type service; batch calls resolve it by batch instance ID.
				if (isFromWebService) {
					predefinedDocTypeDesc = DocumentAssembler.getDescriptionForDocument(pluginPropertiesService, predefinedDocType,
							batchClassID, isFromWebService, docTypeService);
				} else {
					predefinedDocTypeDesc = DocumentAssembler.getDescriptionForDocument(pluginPropertiesService, predefinedDocType,
							batchInstanceID, false, null);
				}
				if (null != predefinedDocTypeDesc) {
					// Only known documents below the threshold are relabelled; the comparison with
					// Unknown ignores case. With a threshold of 50, a document at 42.5 is
					// relabelled and one at exactly 50 keeps its type. The confidence threshold of
					// a relabelled document is left unchanged.
					for (Document doc : xmlDocuments) {
						if (!TelrinexProperty.UNKNOWN.getProperty().equalsIgnoreCase(doc.getType())
								&& doc.getConfidence() < confThreshold) {
							doc.setType(predefinedDocType);
							doc.setDescription(predefinedDocTypeDesc.getDescription());
						}
					}
				}
			}
		} catch (NumberFormatException noFormatException) {
			LOGGER.error("The value of predefined document type could not be set because the confidence threshold is incorrect.");
		}

	}

	/**
	 * Assigns the configured default document type to Unknown documents when the switch is ON.
	 * 
	 * @param xmlDocuments List<Document>
	 * @param isFromWebService boolean
	 */
	protected void setDefaultDocumentType(List<Document> xmlDocuments, boolean isFromWebService) {

		// Applies only when the switch reads ON, with case and spaces ignored, and a non-blank
		// type is configured.
		String switchUnknownDocType = getPropertyMap().get("switchUnknownPredefinedDocumentType");
		String unknownDocType = getPropertyMap().get("unknownPredefinedDocumentType");
		if (null != switchUnknownDocType && "ON".equalsIgnoreCase(switchUnknownDocType.trim()) && null != unknownDocType
				&& !unknownDocType.trim().isEmpty()) {
			unknownDocType = unknownDocType.trim();
			DocumentType unknownDocTypeDesc = null;
			if (isFromWebService) {
				unknownDocTypeDesc = DocumentAssembler.getDescriptionForDocument(pluginPropertiesService, unknownDocType,
						batchClassID, true, docTypeService);
			} else {
				unknownDocTypeDesc = DocumentAssembler.getDescriptionForDocument(pluginPropertiesService, unknownDocType,
						batchInstanceID, false, null);
			}
			if (null != unknownDocTypeDesc) {
				for (Document doc : xmlDocuments) {
					// Unlike setPredefinedDocumentType, this check is case-sensitive. Relabelled
					// documents also take the type's minimum confidence threshold.
					if (TelrinexProperty.UNKNOWN.getProperty().equals(doc.getType())) {
						doc.setType(unknownDocType);
						doc.setDescription(unknownDocTypeDesc.getDescription());
						doc.setConfidenceThreshold(unknownDocTypeDesc.getMinConfidenceThreshold());
					}
				}
			}
		}
	}

	/**
	 * This method is used to get the document type by comparing the document type value from page level fields of a page file.
	 * 
	 * @param docTypeName {@link String}
	 * @return {@link DocumentType}
	 */
	protected DocumentType getMatchingDocType(String docTypeName) {
		// Returns null when the plugin configuration or the name is missing, or when no KV rule
		// mapping exists for the name.
		DocumentType documentType = null;
		if (null != batchPluginConfiguration && null != docTypeName) {
			BatchClassKVProcessConfig batchClassKVConfig = batchPluginConfiguration.getBatchClassKVProcessConfig();
			if (null != batchClassKVConfig) {
				KVProcessRuleDocumentMapping kvProcessRuleDocumentMpng = batchClassKVConfig
						.getKVProcessRuleDocumentMappingByDocument(docTypeName);
				if (null != kvProcessRuleDocumentMpng) {
					documentType = kvProcessRuleDocumentMpng.getDocumentType();
				}
			}
		}
		return documentType;
	}

	/**
	 * @return the pageTypeService
	 */
	public PageTypeService getPageTypeService() {
		return pageTypeService;
	}

	/**
	 * @param pageTypeService
	 *            the pageTypeService to set
	 */
	public void setPageTypeService(PageTypeService pageTypeService) {
		this.pageTypeService = pageTypeService;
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
	public void setPluginPropertiesService(PluginPropertiesService pluginPropertiesService) {
		this.pluginPropertiesService = pluginPropertiesService;
	}

	/**
	 * @return the docTypeService
	 */
	public DocumentTypeService getDocTypeService() {
		return docTypeService;
	}

	/**
	 * @param docTypeService
	 *            the docTypeService to set
	 */
	public void setDocTypeService(DocumentTypeService docTypeService) {
		this.docTypeService = docTypeService;
	}

	/**
	 * @return the xmlDocuments
	 */
	public List<Document> getXmlDocuments() {
		// Holds the batch document list cached by the last readAllPages call.
		return xmlDocuments;
	}

	/**
	 * @param xmlDocuments
	 *            the xmlDocuments to set
	 */
	public void setXmlDocuments(List<Document> xmlDocuments) {
		this.xmlDocuments = xmlDocuments;
	}

	/**
	 * @return the batchInstanceID
	 */
	public String getBatchInstanceID() {
		return batchInstanceID;
	}

	/**
	 * @param batchInstanceID
	 *            the batchInstanceID to set
	 */
	public void setBatchInstanceID(String batchInstanceID) {
		this.batchInstanceID = batchInstanceID;
	}

	/**
	 * @return the batchClassID
	 */
	public String getBatchClassID() {
		return batchClassID;
	}

	/**
	 * @param batchClassID
	 *            the batchClassID to set
	 */
	public void setBatchClassID(String batchClassID) {
		this.batchClassID = batchClassID;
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
	public void setBatchSchemaService(BatchSchemaService batchSchemaService) {
		this.batchSchemaService = batchSchemaService;
	}

	/**
	 * @return the propertyMap
	 */
	public Map<String, String> getPropertyMap() {
		return propertyMap;
	}

	/**
	 * @param propertyMap
	 *            the propertyMap to set
	 */
	public void setPropertyMap(Map<String, String> propertyMap) {
		this.propertyMap = propertyMap;
	}

	public BatchPluginPropertyContainer.BatchPluginConfiguration getBatchPluginConfiguration() {
		return batchPluginConfiguration;
	}

	public void setBatchPluginConfiguration(BatchPluginPropertyContainer.BatchPluginConfiguration batchPluginConfiguration) {
		this.batchPluginConfiguration = batchPluginConfiguration;
	}

	/**
	 * Clears type and description of newly created documents that do not correspond to an existing document, so that they get
	 * classified again.
	 */
	private void updatePageLevelForNewDoc(final List<Document> xmlDocuments, List<Document> documentList, String fileNameBreakValue) {

		// A rebuilt document counts as unchanged when its first page identifier equals the first
		// page identifier of an old document. Otherwise its type and description are cleared, so
		// processDocument classifies it again. Every document involved must have at least one
		// page.
		if ("CreateNewDocumentForDifferentFile".equalsIgnoreCase(fileNameBreakValue)) {
			for (Document newDocument : documentList) {

				final String newDocFirstPageId = newDocument.getPages().getPage().get(0).getIdentifier();
				boolean isMatched = false;
				for (Document oldDocument : xmlDocuments) {
					final String oldDocFirstPageId = oldDocument.getPages().getPage().get(0).getIdentifier();
					if (newDocFirstPageId.equals(oldDocFirstPageId)) {
						isMatched = true;
						break;
					}
				}
				if (!isMatched) {
					newDocument.setType(null);
					newDocument.setDescription(null);
				}
			}
		}
		
		// Here a match also needs the old document to contain the new document's last page. For
		// example, if old pages are p1, p2 and new pages are p1, p2, p3, p3 is not found and the
		// new document loses its type.
		if ("MergeDocumentsBelongingToSameFile".equalsIgnoreCase(fileNameBreakValue)) {
			for (Document newDocument : documentList) {				
				final List<Page> newDocPageList = newDocument.getPages().getPage();
				final String newDocFirstPageID = newDocPageList.get(0).getIdentifier();
				final Page newDocLastPage = newDocPageList.get(newDocPageList.size()-1);
				boolean isMatched = false;
				for (Document oldDocument : xmlDocuments) {
					final List<Page> oldDocPageList = oldDocument.getPages().getPage();
					final String oldDocumentFirstPageID = oldDocument.getPages().getPage().get(0).getIdentifier();
					if (newDocFirstPageID.equalsIgnoreCase(oldDocumentFirstPageID)) {
						// contains relies on Page.equals, so the match depends on how Page defines
						// equality.
						if(oldDocPageList.contains(newDocLastPage)){
							isMatched = true;
							break;
						}
					}
				}
				
				if (!isMatched) {
					newDocument.setType(null);
					newDocument.setDescription(null);
				}
			}
		}
	}
	
	
	/**
	 * Classifies a document without type from the keyword classification fields of its pages.
	 */
	private void processDocument(Document document) {
		// Only documents without a type are classified, which after updatePageLevelForNewDoc are
		// the unmatched ones.
		if (null != document && null == document.getType()) {
			Document.Pages pages = document.getPages();
			if (null != pages) {
				Map<String, Float[]> docConfidenceMap = new HashMap<String, Float[]>();
				List<Page> pageList = pages.getPage();
				if (!CollectionUtil.isEmpty(pageList)) {
					for (Page page : pageList) {
						if (null != page) {
							DocField keywordClassificationDocField = getPageLevelFieldsForKeywordClassification(page);
							populateDocConfidence(docConfidenceMap, keywordClassificationDocField);
						}
					}
				}
				// Called even when no page contributed; the document then ends as Unknown with
				// confidence 0.
				setDocumentType(document, docConfidenceMap);
			}
		}
	}

	/**
	 * Accumulates per document type the total (index 0) and maximum (index 1) page confidence.
	 */
	private void populateDocConfidence(Map<String, Float[]> docConfidenceMap, DocField kvPageLevelField) {
		if (null != docConfidenceMap && null != kvPageLevelField) {
			String value = kvPageLevelField.getValue();
			Float confidence = kvPageLevelField.getConfidence();
			// Pages with an empty value or a confidence of 0 or less do not count. Middle-page
			// values also do not count, because getDocTypeByPageType only recognises first-page
			// and last-page suffixes.
			if (!TelrinexStringUtil.isNullOrEmpty(value) && confidence > 0f) {
				DocumentType currentDocumentType = getDocTypeByPageType(value);
				if (null != currentDocumentType) {
					String currentDocumentTypeString = currentDocumentType.getName();

					// Entries are keyed by type name as [total, max]. For example, two pages of
					// one type with confidences 40 and 60 give [100, 60].
					Float[] populatedConfidences = docConfidenceMap.get(currentDocumentTypeString);
					Float populatedTotalConfidence, populatedMaxConfidence;
					if (null != populatedConfidences) {
						populatedTotalConfidence = populatedConfidences[0];
						populatedMaxConfidence = populatedConfidences[1];
						populatedTotalConfidence += confidence;
						populatedMaxConfidence = confidence > populatedMaxConfidence ? confidence : populatedMaxConfidence;
					} else {
						populatedConfidences = new Float[2];
						populatedTotalConfidence = confidence;
						populatedMaxConfidence = confidence;
					}
					populatedConfidences[0] = populatedTotalConfidence;
					populatedConfidences[1] = populatedMaxConfidence;

					docConfidenceMap.put(currentDocumentTypeString, populatedConfidences);
				}
			}
		}
	}

	private DocumentType getDocTypeByPageType(String pageTypeValue) {
		DocumentType documentType = null;
		// Uses the same suffix parsing as createDocForPages and returns null for any other value
		// or unmapped name.
		if (pageTypeValue.endsWith(PageType.FIRST_PAGE.getPageType())) {
			documentType = getMatchingDocType(pageTypeValue.substring(0,
					pageTypeValue.lastIndexOf(PageType.FIRST_PAGE.getPageType())));
		} else if (pageTypeValue.endsWith(PageType.LAST_PAGE.getPageType())) {
			documentType = getMatchingDocType(pageTypeValue
					.substring(0, pageTypeValue.lastIndexOf(PageType.LAST_PAGE.getPageType())));
		}
		return documentType;
	}

	/**
	 * Sets the document type with the highest total confidence, or Unknown if none matches.
	 */
	private void setDocumentType(Document document, Map<String, Float[]> docConfidenceMap) {
		// The document starts as Unknown with confidence 0 and keeps these values when no type is
		// found.
		document.setType(TelrinexProperty.UNKNOWN.getProperty());
		document.setDescription(TelrinexProperty.UNKNOWN.getProperty());
		document.setConfidence(0f);
		if (null != docConfidenceMap) {
			Set<String> documentTypes = docConfidenceMap.keySet();
			String documentTypeString = "";
			Float maxTotalConfidence = 0f;
			Float maxConfidence = 0f;
			if (!CollectionUtil.isEmpty(documentTypes)) {
				// The type with the strictly highest total wins. On a tie, the first type seen in
				// HashMap iteration order is kept, and that order is unspecified. For example, A
				// [100, 60] and B [80, 80] choose A.
				for (String docType : documentTypes) {
					Float[] populatedConfidences = docConfidenceMap.get(docType);
					Float populatedTotalConfidence = populatedConfidences[0];
					if (populatedTotalConfidence > maxTotalConfidence) {
						maxTotalConfidence = populatedTotalConfidence;
						maxConfidence = populatedConfidences[1];
						documentTypeString = docType;
					}
				}
			}
			DocumentType documentType = getMatchingDocType(documentTypeString);
			if (null != documentType) {
				document.setType(documentType.getName());
				document.setDescription(documentType.getDescription());
				// The document confidence is the winning type's highest single page confidence,
				// not its total, so the example above gives 60.
				document.setConfidence(maxConfidence);
			}
		}
	}
}
