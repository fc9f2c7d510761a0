/*
 * Splits the pages of a batch's Unknown document into typed documents, using each page's
 * Keyword_Classification field. createDocForPages walks the pages in order and reads a document
 * type and a first-or-last marker from that field. It hands each page either to a new one-page
 * Unknown document or to a strategy chosen from the batch class key-value rule mappings, and it
 * carries the last known type across pages that have no marker of their own. The new documents and
 * the indices of consumed pages collect in shared lists. These are then merged into the batch, or,
 * for web-service calls, only into the given list. The services, batchInstanceID, property map and
 * plugin configuration must be set before these methods run.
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
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Assert;

/**
 * This class works as a helper for assembling documents from key-value classified pages.
 * 
 */
public class KVPageProcessHelper {

	/**
	 * An instance of TelrinexLogger.
	 */
	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(KVPageProcessHelper.class);

	/**
	 * Confidence a page keeps when it has no Keyword_Classification field or that field has no
	 * value; a field with a value supplies its own confidence instead.
	 */
	public static final float PLF_MIN_CONFIDENCE = 0.0f;

	/**
	 * An instance of PageTypeService.
	 */
	private PageTypeService pageTypeService;

	/**
	 * An instance of pluginPropertyService.
	 */
	private PluginPropertiesService pluginPropertiesService;

	/**
	 * An instance of DocumentTypeService.
	 */
	private DocumentTypeService docTypeService;

	/**
	 * List containing all the documents.
	 */
	private List<Document> xmlDocuments;

	/**
	 * Batch Instance Identifier.
	 */
	private String batchInstanceID;

	/**
	 * Batch Class Identifier.
	 */
	private String batchClassID;

	/**
	 * An instance of batch schema service.
	 */
	private BatchSchemaService batchSchemaService;
	
	/**
	 * Source of the key-value rule mappings that link type names to document types and to single-
	 * or multi-page handling; getClassificationMethod asserts it is set, so it must be present
	 * before createDocForPages handles any page with a known type.
	 */
	private BatchPluginPropertyContainer.BatchPluginConfiguration batchPluginConfiguration;	

			
	/**
	 * Plugin settings read by key: pageNameBoundaryType, predefinedDocumentType,
	 * predefinedDocumentConfidenceThreshold, switchUnknownPredefinedDocumentType and
	 * unknownPredefinedDocumentType; it must be set before updateDocuments runs.
	 */
	private Map<String, String> propertyMap;

	/**
	 * Reads the pages of the first document of type Unknown.
	 * 
	 * @param isFromWebService whether the call comes from the web service.
	 * @return List<Page> list of pages that are read.
	 * @throws DCMAApplicationException
	 */
	public final List<Page> readAllPages(boolean isFromWebService) throws DCMAApplicationException {
		// Read the pages
		LOGGER.info("Reading pages from document type Unknown ...");
		// The batch is loaded afresh on each call, and its document list is kept in the
		// xmlDocuments field.
		final Batch batch = batchSchemaService.getBatch(batchInstanceID);
		xmlDocuments = batch.getDocuments().getDocument();

		// A null document list is rejected only outside web-service calls.
		if (!isFromWebService && null == xmlDocuments) {
			throw new DCMAApplicationException("Unable to write pages for the document.");
		}

		List<Page> docPageInfo = null;
		// Only the first document typed Unknown is read; if there is none, the result stays null.
		for (int i = 0; i < xmlDocuments.size(); i++) {
			final Document document = xmlDocuments.get(i);
			final String docType = document.getType();
			if (null != docType && TelrinexProperty.UNKNOWN.getProperty().equals(docType)) {
				docPageInfo = document.getPages().getPage();
				break;
			}
		}
		return docPageInfo;
	}

	/**
	 * The method creates new document for each set of supporting pages.
	 * 
	 * @param documents List<Documents> List of documents to be updated.
	 * @param pageInfoList List<Page> Pages to be supported with corresponding doc type.
	 * @param isFromWebService whether the call comes from the web service.
	 * @throws DCMAApplicationException
	 */
	public final void createDocForPages(final List<Document> documents, final List<Page> pageInfoList, boolean isFromWebService)
			throws DCMAApplicationException {
		Assert.assertNotNull("Documents cannot be null", documents);
		Assert.assertNotNull("List of pages cannot be null", pageInfoList);
		// Carries the type of the last page that named one, so unmarked pages that follow can be
		// assigned to it; a last-page marker resets it to null.
		DocumentType lastKnownDocumentType = null;
		PageType previousPageType = null;
		// Counter handed to the strategies for new document identifiers; it advances only when a
		// strategy reports that it added a document.
		long idGenerator = 0;
		// Positions, within pageInfoList, of pages moved into new documents; updateDocuments later
		// removes them in reverse, which relies on them being recorded in ascending page order.
		List<Integer> removePageIndexList = new ArrayList<Integer>();
		// Iterate over pages for merging
		for (int index = 0; index < pageInfoList.size(); index++) {
			Page currentPageInfo = pageInfoList.get(index);
			PageType currentPageType = null;
			DocumentType currentDocumentType = null;
			float pageConfidence = PLF_MIN_CONFIDENCE;
			// get the keyword classification field of the current page
			DocField keywordClassificationDocField = getPageLevelFieldsForKeywordClassification(currentPageInfo);
			if (keywordClassificationDocField != null) {
				final String docFieldValue = keywordClassificationDocField.getValue();
				if (docFieldValue != null) {
					// The field value is a type name followed by a page-type suffix; the suffix is
					// cut at its last occurrence and the rest is looked up as a type name. A value
					// ending in neither suffix leaves both type and page type null but still
					// supplies its confidence.
					if (docFieldValue.endsWith(PageType.FIRST_PAGE.getPageType())) {
						currentPageType = PageType.FIRST_PAGE;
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

			// Neither this page nor an open document names a type, so the page becomes a one-page
			// Unknown document; its identifier uses idGenerator plus one, and idGenerator is not
			// advanced in this branch.
			if (lastKnownDocumentType == null && currentDocumentType == null) {
				final Document document = createUnknownPageDocument(idGenerator, currentPageInfo);
				document.setConfidence(pageConfidence);
				documents.add(document);
				removePageIndexList.add(Integer.valueOf(index));
			} else {
				// An unmarked page falls back to the last known type and is handled by that type's
				// strategy, but the strategy still receives a null current type.
				final DocumentType documentTypeForStrategy = currentDocumentType != null ? currentDocumentType : lastKnownDocumentType;
				KVPPDocumentStrategy kvppDocumentStrategy = getClassificationMethod(documentTypeForStrategy);
				// A type with no rule mapping stops the whole run; documents already appended stay
				// in the caller's list, but the batch is not updated.
				if (kvppDocumentStrategy == null) {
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

				// The strategy works on the same documents and removePageIndexList objects held in
				// the DTO, so what it appends appears directly in this method's lists.
				KVPPStrategyResponseDTO responseDTO = kvppDocumentStrategy.executeStrategy(kvppDocumentStrategyDTO);
				if (responseDTO.isDocumentAdded()) {
					idGenerator++;
				} else {
					// An unmarked page that did not start a document is treated as a middle page
					// and takes the confidence of the Keyword_Classification field on the first
					// page of the document it joined.
					if (currentPageType == null) {
						currentPageType = PageType.MIDDLE_PAGE;
						pageConfidence = getFirstPageConfidenceFromDocument(responseDTO.getDocument());
					}
				}
			}
			// Only pages that name a type change the carried type; a last-page marker closes the
			// document, so a following page with no type of its own becomes Unknown.
			if (currentDocumentType != null) {
				if (currentPageType == PageType.LAST_PAGE) {
					lastKnownDocumentType = null;
				} else {
					lastKnownDocumentType = currentDocumentType;
				}
			}
			
			// A middle page's field is rewritten to the carried type's middle-page value, with the
			// joined document's first-page confidence and one matching alternate value.
			if (currentPageType == PageType.MIDDLE_PAGE && keywordClassificationDocField != null) {
				String documentTypeValue = BatchClassUtil.getDocumentTypeValue(lastKnownDocumentType, currentPageType);
				keywordClassificationDocField.setValue(documentTypeValue);
				keywordClassificationDocField.setConfidence(pageConfidence);
				updateKVClassificationAlternateValues(keywordClassificationDocField);
			}
				
			// Passed to the next page's strategy as its previous page type; an unmarked page that
			// started a document leaves it null.
			previousPageType = currentPageType;
		}

		// Web-service calls only reorganise the given list; other calls also remove the consumed
		// pages from the batch's Unknown document and save the batch.
		if (isFromWebService) {
			// update batch.xml
			updateBatchXMLFromWS(documents);
		} else {
			// update batch.xml
			updateBatchXML(documents, removePageIndexList);
		}
	}

	/**
	 * Replaces any existing alternate values with a single entry copying the field's current name,
	 * value and confidence, so the alternates agree with the rewritten value.
	 */
	protected void updateKVClassificationAlternateValues(DocField docField) {
		DocField.AlternateValues alternateValues = new DocField.AlternateValues();
		Field field = new Field();
		field.setName(docField.getName());
		field.setValue(docField.getValue());
		field.setConfidence(docField.getConfidence());
		alternateValues.getAlternateValue().add(field);
		docField.setAlternateValues(alternateValues);
	}

	/**
	 * Create a document with only one page and type "Unknown".
	 * 
	 * @param idGenerator - batch-wide counter showing next document ID to be set.
	 * @param page - page to be added to the document.
	 * @return Document document with the page.
	 */
	public static Document createUnknownPageDocument(long idGenerator, Page page) {
		// Only the local copy is incremented, so the identifier suffix is one more than the value
		// passed: 0 gives the Document property followed by 1, and the caller's counter is
		// unchanged.
		idGenerator++;
		final Document document = new Document();
		document.setIdentifier(TelrinexProperty.DOCUMENT.getProperty() + idGenerator);
		document.setDocumentDisplayInfo("");
		document.setType(TelrinexProperty.UNKNOWN.getProperty());
		document.setDescription(TelrinexProperty.UNKNOWN.getProperty());
		document.setConfidence(BatchConstants.DEFAULT_FLOAT_INITIALIZIATION_VALUE);
		document.setConfidenceThreshold(BatchConstants.DEFAULT_FLOAT_INITIALIZIATION_VALUE);
		document.setReviewed(Boolean.FALSE);
		document.setValid(Boolean.FALSE);
		document.setPages(new Document.Pages());
		document.getPages().getPage().add(page);
		return document;
	}

	/**
	 * Returns the confidence of the Keyword_Classification field on the document's first page; if
	 * there are several such fields the last one wins, and with no pages or no such field the
	 * result is 0.
	 */
	public static float getFirstPageConfidenceFromDocument(Document mergedDocument) {
		float firstPageConfidence = 0f;
		List<Page> pages = mergedDocument.getPages().getPage();
		if (!CollectionUtil.isEmpty(pages)) {
			Page firstPage = pages.get(0);
			Page.PageLevelFields pageLevelFieldsNode = firstPage.getPageLevelFields();
			List<DocField> pageLevelFields = pageLevelFieldsNode.getPageLevelField();
			for (DocField pageLevelField : pageLevelFields) {
				if ("Keyword_Classification".equals(pageLevelField.getName())) {
					firstPageConfidence = pageLevelField.getConfidence();
				}
			}
		}
		return firstPageConfidence;
	}

	/**
	 * gets the PageLevelFields Node Contents
	 * 
	 * @param pgType
	 * @return docFdType
	 */
	private DocField getPageLevelFieldsForKeywordClassification(Page pgType) {
		// Returns the first field named Keyword_Classification, or null for a null page, a page
		// without level fields, or a page with no such field.
		DocField keywordClassificationDocField = null;
		if (null != pgType) {
			final Page.PageLevelFields pageLevelFields = pgType.getPageLevelFields();
			if (null != pageLevelFields) {
				final List<DocField> pageLevelField = pageLevelFields.getPageLevelField();
				for (DocField docFdType : pageLevelField) {
					if (null != docFdType && null != docFdType.getName()
							&& "Keyword_Classification".equals(docFdType.getName())) {
						keywordClassificationDocField = docFdType;
						break;
					}
				}
			}
		}
		return keywordClassificationDocField;
	}

	/**
	 * Update document with new Document data.
	 * 
	 * @param documents List of documents.
	 * @param removePageIndexList List of pages to be removed.
	 * @throws DCMAApplicationException
	 */
	protected void updateBatchXML(final List<Document> documents, List<Integer> removePageIndexList) throws DCMAApplicationException {
		// The batch is read again here, so the new documents go into a freshly loaded list; this
		// local list hides the xmlDocuments field.
		final Batch batch = batchSchemaService.getBatch(batchInstanceID);
		final List<Document> xmlDocuments = batch.getDocuments().getDocument();

		// When documents is empty or the batch has no list, nothing is merged or removed, but the
		// batch is still saved below.
		if (null != xmlDocuments && null != documents && !documents.isEmpty()) {
			// New documents are appended after the existing ones, so the lookup in updateDocuments
			// finds an existing Unknown document before any Unknown document created in this run.
			xmlDocuments.addAll(documents);
			updateDocuments(xmlDocuments, removePageIndexList);
		}

		// Set all the changes in batchInstance object
		batchSchemaService.updateBatch(batch);
		LOGGER.info("Finished updating batch.xml!");
	}

	/**
	 * @param documents
	 * @throws DCMAApplicationException
	 */
	protected void updateBatchXMLFromWS(final List<Document> documents) throws DCMAApplicationException {
		// No removal list is passed, so pages stay in the Unknown document and the batch is not
		// saved here.
		updateDocuments(documents, null);
	}

	/**
	 * @param documents
	 * @throws DCMAApplicationException
	 */
	protected void updateDocuments(final List<Document> documents, List<Integer> removePageIndexList)
			throws DCMAApplicationException {
		List<Page> docPageInfo = null;
		// The first document typed Unknown is the one whose pages are removed; -1 means none was
		// found.
		int indexDocType = -1;
		for (int i = 0; i < documents.size(); i++) {
			final Document document = documents.get(i);
			final String docType = document.getType();
			if (null != docType && docType.equals(TelrinexProperty.UNKNOWN.getProperty())) {
				docPageInfo = document.getPages().getPage();
				indexDocType = i;
				break;
			}
		}
		if (removePageIndexList != null && !removePageIndexList.isEmpty()) {
			// Indices are removed from the last recorded to the first. With pages [A, B, C] and
			// indices [0, 2], removing 2 and then 0 leaves [B]; going forward would remove A and
			// then find index 2 out of range in [B, C].
			for (int index = removePageIndexList.size() - 1; index >= 0; index--) {
				final int rIndex = removePageIndexList.get(index);
				// An index past the end aborts with an exception, and pages removed before it stay
				// removed from the in-memory list.
				if (rIndex >= docPageInfo.size()) {
					final String errMsg = "Invalid argument for removal of pages for document type: "
							+ TelrinexProperty.UNKNOWN.getProperty();
					LOGGER.error(errMsg);
					throw new DCMAApplicationException(errMsg);
				}
				docPageInfo.remove(rIndex);
			}
		}
		// An Unknown document left with no pages is dropped from the list.
		if (indexDocType != -1 && null != docPageInfo && docPageInfo.isEmpty()) {
			documents.remove(indexDocType);
		}

		// With UseDAGeneratedDocument, low-confidence typed documents are retyped before
		// identifiers are reassigned and Unknown documents are retyped after; any other value
		// leaves the types as they are.
		final String fileNameBreakValue = getPropertyMap().get("pageNameBoundaryType");
		if ("UseDAGeneratedDocument".equals(fileNameBreakValue)) {
			setPredefinedDocumentType(documents);
		}
		// Set unique identifier for newly added document to be merged/split
		DocumentAssembler.setUpdatedListIdentifiers(documents);
		if ("UseDAGeneratedDocument".equals(fileNameBreakValue)) {
			setDefaultDocumentType(documents);
		}
	}
	
	/**
	 * Finds the strategy for a type: the first rule mapping whose document type has the same id
	 * chooses between multi-page and single-page handling, and no match returns null, which
	 * createDocForPages turns into an exception.
	 */
	protected KVPPDocumentStrategy getClassificationMethod(final DocumentType documentType) {
		// Fails with an AssertionError, not a DCMAApplicationException, when no configuration is
		// set.
		Assert.assertNotNull(batchPluginConfiguration);
		BatchClassKVProcessConfig batchClassKVProcessConfig = batchPluginConfiguration.getBatchClassKVProcessConfig();
		if (batchClassKVProcessConfig != null && !CollectionUtil.isEmpty(batchClassKVProcessConfig.getKvProcessRuleDocumentMappings())) {
			for (KVProcessRuleDocumentMapping kvProcessRuleDocumentMapping : batchClassKVProcessConfig.getKvProcessRuleDocumentMappings()) {
				if (kvProcessRuleDocumentMapping.getDocumentType() != null
						&& documentType.getId() == kvProcessRuleDocumentMapping.getDocumentType().getId()) {
					boolean isMultiPageDocument = kvProcessRuleDocumentMapping.isMultiPageDocument();
					return getClassificationMethod(isMultiPageDocument);
				}
			}
		}
		return null;
	}


	protected final KVPPDocumentStrategy getClassificationMethod(boolean isMultiPageDocument) {
		// A new strategy instance is built on every call.
		return isMultiPageDocument ? new KVPPMultiPageDocumentStrategy(): new KVPPSinglePageDocumentStrategy();
	}

	/**
	 * Retypes documents the classification was not confident about to the configured predefined
	 * type, taking that type's description.
	 */
	protected void setPredefinedDocumentType(final List<Document> xmlDocuments) {
		String predefinedDocType = (String) getPropertyMap().get("predefinedDocumentType");
		Float confThreshold;
		try {
			// A missing threshold becomes the string null and fails to parse, so the catch below
			// logs it and no document is retyped.
			confThreshold = Float.parseFloat(String.valueOf(getPropertyMap().get("predefinedDocumentConfidenceThreshold")));
			if (null != predefinedDocType && !predefinedDocType.trim().isEmpty()) {
				predefinedDocType = predefinedDocType.trim();
				final DocumentType predefinedDocTypeDesc = DocumentAssembler
						.getDescriptionForDocument(pluginPropertiesService, predefinedDocType, batchInstanceID, false, null);
				if (null != predefinedDocTypeDesc) {
					for (final Document doc : xmlDocuments) {
						// Only typed documents with confidence strictly below the threshold are
						// retyped: with threshold 50, a document at 42 changes and one at 50 does
						// not. Unknown is matched ignoring case here.
						if (!TelrinexProperty.UNKNOWN.getProperty().equalsIgnoreCase(doc.getType())
								&& doc.getConfidence() < confThreshold) {
							doc.setType(predefinedDocType);
							doc.setDescription(predefinedDocTypeDesc.getDescription());
						}
					}
				}
			}
		} catch (final NumberFormatException noFormatException) {
			LOGGER.error("The value of predefined document type could not be set because the confidence threshold is incorrect.");
		}
	}

	protected void setDefaultDocumentType(final List<Document> xmlDocuments) {
		String switchUnknownDocType = getPropertyMap().get("switchUnknownPredefinedDocumentType");
		String unknownDocType = getPropertyMap().get("unknownPredefinedDocumentType");
		// Applies only when the switch reads ON in any case after trimming and a non-blank type
		// name is given.
		if (null != switchUnknownDocType && "ON".equalsIgnoreCase(switchUnknownDocType.trim()) && null != unknownDocType
				&& !unknownDocType.trim().isEmpty()) {
			unknownDocType = unknownDocType.trim();
			final DocumentType unknownDocTypeDesc = DocumentAssembler.getDescriptionForDocument(pluginPropertiesService,
					unknownDocType, batchInstanceID, false, null);
			if (null != unknownDocTypeDesc) {
				for (final Document doc : xmlDocuments) {
					// Unknown is matched case-sensitively here, unlike in
					// setPredefinedDocumentType; the confidence threshold also comes from the
					// looked-up type.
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
	 * Maps a type name, as cut from the Keyword_Classification value, to the document type of its
	 * rule mapping; returns null when the configuration, the name, the key-value configuration or
	 * the mapping is missing.
	 */
	protected DocumentType getMatchingDocType(final String docTypeName) {
		DocumentType documentType = null;
		if (batchPluginConfiguration != null && docTypeName != null) {
			BatchClassKVProcessConfig batchClassKVConfig = batchPluginConfiguration.getBatchClassKVProcessConfig();
			if (batchClassKVConfig != null) {
				KVProcessRuleDocumentMapping kvProcessRuleDocumentMpng = batchClassKVConfig
						.getKVProcessRuleDocumentMappingByDocument(docTypeName);
				if (kvProcessRuleDocumentMpng != null) {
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
	 * @param pageTypeService the pageTypeService to set
	 */
	public void setPageTypeService(final PageTypeService pageTypeService) {
		this.pageTypeService = pageTypeService;
	}

	/**
	 * @return the pluginPropertiesService
	 */
	public PluginPropertiesService getPluginPropertiesService() {
		return pluginPropertiesService;
	}

	/**
	 * @param pluginPropertiesService the pluginPropertiesService to set
	 */
	public void setPluginPropertiesService(final PluginPropertiesService pluginPropertiesService) {
		this.pluginPropertiesService = pluginPropertiesService;
	}

	/**
	 * @return the docTypeService
	 */
	public DocumentTypeService getDocTypeService() {
		return docTypeService;
	}

	/**
	 * @param docTypeService the docTypeService to set
	 */
	public void setDocTypeService(final DocumentTypeService docTypeService) {
		this.docTypeService = docTypeService;
	}

	/**
	 * @return the xmlDocuments
	 */
	public List<Document> getXmlDocuments() {
		return xmlDocuments;
	}

	/**
	 * @param xmlDocuments the xmlDocuments to set
	 */
	public void setXmlDocuments(final List<Document> xmlDocuments) {
		this.xmlDocuments = xmlDocuments;
	}

	/**
	 * @return the batchInstanceID
	 */
	public String getBatchInstanceID() {
		return batchInstanceID;
	}

	/**
	 * @param batchInstanceID the batchInstanceID to set
	 */
	public void setBatchInstanceID(final String batchInstanceID) {
		// Used to load and save the batch and passed to the document type lookups.
		this.batchInstanceID = batchInstanceID;
	}

	/**
	 * @return the batchClassID
	 */
	public String getBatchClassID() {
		return batchClassID;
	}

	/**
	 * @param batchClassID the batchClassID to set
	 */
	public void setBatchClassID(final String batchClassID) {
		this.batchClassID = batchClassID;
	}

	/**
	 * @return the batchSchemaService
	 */
	public BatchSchemaService getBatchSchemaService() {
		return batchSchemaService;
	}

	/**
	 * @param batchSchemaService the batchSchemaService to set
	 */
	public void setBatchSchemaService(final BatchSchemaService batchSchemaService) {
		this.batchSchemaService = batchSchemaService;
	}

	public Map<String, String> getPropertyMap() {
		return propertyMap;
	}

	public void setPropertyMap(final Map<String, String> propertyMap) {
		this.propertyMap = propertyMap;
	}

	public BatchPluginPropertyContainer.BatchPluginConfiguration getBatchPluginConfiguration() {
		return batchPluginConfiguration;
	}

	public void setBatchPluginConfiguration(BatchPluginPropertyContainer.BatchPluginConfiguration batchPluginConfiguration) {
		this.batchPluginConfiguration = batchPluginConfiguration;
	}	
}
