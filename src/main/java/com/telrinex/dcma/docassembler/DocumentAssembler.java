package com.telrinex.dcma.docassembler;

import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.Page;
import com.telrinex.dcma.batch.service.PluginPropertiesService;
import com.telrinex.dcma.core.TelrinexProperty;
import com.telrinex.dcma.da.domain.DocumentType;
import com.telrinex.dcma.da.service.DocumentTypeService;
import com.telrinex.dcma.docassembler.constant.DocumentAssemblerConstants;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of document assembly: the document type of a name, the numbering of the documents of a batch, and the page
 * name boundaries, which cut or join documents by the source file of their pages (a page's OldFileName, the file it was
 * taken from).
 */
public final class DocumentAssembler {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(DocumentAssembler.class);

	private DocumentAssembler() {
	}

	/**
	 * Finds a document type of a batch by its name.
	 * 
	 * @param pluginPropertiesService {@link PluginPropertiesService} reads the document types of the batch class of
	 *            the batch instance
	 * @param documentTypeName {@link String} the name
	 * @param batchIdentifier {@link String} the batch class identifier for a web service call, the batch instance
	 *            identifier else
	 * @param isFromWebService boolean true for a web service call
	 * @param documentTypeService {@link DocumentTypeService} reads the document type of a batch class in a web service
	 *            call; not used else
	 * @return {@link DocumentType} the document type, or null when there is none of the name
	 */
	public static DocumentType getDescriptionForDocument(final PluginPropertiesService pluginPropertiesService,
			final String documentTypeName, final String batchIdentifier, final boolean isFromWebService,
			final DocumentTypeService documentTypeService) {
		DocumentType documentType = null;
		if (isFromWebService) {
			documentType = documentTypeService.getDocTypeByBatchClassAndDocTypeName(batchIdentifier, documentTypeName);
		} else {
			final List<DocumentType> documentTypes = pluginPropertiesService.getDocumentTypes(batchIdentifier);
			if (null != documentTypes) {
				for (final DocumentType candidate : documentTypes) {
					if (candidate.getName().equals(documentTypeName)) {
						documentType = candidate;
						break;
					}
				}
			}
		}
		if (null == documentType) {
			LOGGER.error("No document type ", documentTypeName, " found for ", batchIdentifier);
		}
		return documentType;
	}

	/**
	 * Numbers the documents in their order: DOC1, DOC2 ...
	 * 
	 * @param documents {@link List} of {@link Document} the documents; their identifiers are set
	 */
	public static void setUpdatedListIdentifiers(final List<Document> documents) {
		for (int index = 0; index < documents.size(); index++) {
			documents.get(index).setIdentifier(TelrinexProperty.DOCUMENT.getProperty() + (index + 1));
		}
	}

	/**
	 * Cuts or joins documents at the boundaries of their pages' source files. CreateNewDocumentForDifferentFile cuts a
	 * document wherever a page comes from another file than the page before it; MergeDocumentsBelongingToSameFile makes
	 * each run of pages of one file, across documents, one document. Each document made takes type, description,
	 * confidence and confidence threshold from the document its first page was in; the documents given are not
	 * changed. Any other boundary keeps the documents as they are, in new document objects.
	 * 
	 * @param documents {@link List} of {@link Document} the documents, in batch order
	 * @param pageNameBoundaryType {@link String} the boundary
	 * @param isBatchProcessing boolean true for a batch instance, false for a web service call; both are handled alike
	 * @return {@link List} of {@link Document} the documents made, numbered DOC1, DOC2 ...
	 */
	public static List<Document> namingBoundryClassification(final List<Document> documents, final String pageNameBoundaryType,
			final boolean isBatchProcessing) {
		LOGGER.info("Applying page name boundary ", pageNameBoundaryType, " to ", documents.size(), " documents (batch processing: ",
				isBatchProcessing, ")");
		final boolean isCutAtFile = DocumentAssemblerConstants.CREATE_NEW_DOCUMENT_FOR_DIFFERENT_FILE.equalsIgnoreCase(pageNameBoundaryType);
		final boolean isJoinByFile = DocumentAssemblerConstants.MERGE_DOCUMENTS_BELONGING_TO_SAME_FILE.equalsIgnoreCase(pageNameBoundaryType);
		final List<Document> documentList = new ArrayList<Document>();
		Document currentDocument = null;
		String currentFile = null;
		for (final Document document : documents) {
			boolean isDocumentStart = true;
			for (final Page page : null == document.getPages() ? new ArrayList<Page>() : document.getPages().getPage()) {
				final String pageFile = getSourceFile(page);
				final boolean isFileChanged = !pageFile.equals(currentFile);
				final boolean isNewDocument = isJoinByFile ? isFileChanged : isDocumentStart || (isCutAtFile && isFileChanged);
				if (isNewDocument) {
					currentDocument = copyDocument(document);
					documentList.add(currentDocument);
				}
				currentDocument.getPages().getPage().add(page);
				currentFile = pageFile;
				isDocumentStart = false;
			}
		}
		setUpdatedListIdentifiers(documentList);
		return documentList;
	}

	/**
	 * @return {@link String} the file the page was taken from; a page with none is taken as a file of its own
	 */
	private static String getSourceFile(final Page page) {
		return null == page.getOldFileName() ? page.getIdentifier() : page.getOldFileName();
	}

	/**
	 * @return {@link Document} a new document, without pages, with the classification of the given one
	 */
	private static Document copyDocument(final Document document) {
		final Document copy = new Document();
		copy.setIdentifier(document.getIdentifier());
		copy.setType(document.getType());
		copy.setDescription(document.getDescription());
		copy.setConfidence(document.getConfidence());
		copy.setConfidenceThreshold(document.getConfidenceThreshold());
		copy.setDocumentDisplayInfo("");
		copy.setReviewed(false);
		copy.setValid(false);
		copy.setPages(new Document.Pages());
		return copy;
	}
}
