package com.telrinex.dcma.docassembler.classification.kvpp.process;

import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.Page;
import com.telrinex.dcma.da.constant.PageType;
import com.telrinex.dcma.da.domain.DocumentType;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.util.List;

/**
 * Strategy for document types whose documents have several pages. A first page starts a new document of its type. A
 * page of no type of its own, or a last (or middle) page of the type of the document still open, goes into that
 * document, the last of the merged documents. Any other page starts a new document of its type. Every page is
 * recorded for removal from the source document.
 */
public class KVPPMultiPageDocumentStrategy implements KVPPDocumentStrategy {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(KVPPMultiPageDocumentStrategy.class);

	@Override
	public KVPPStrategyResponseDTO executeStrategy(final KVPPDocumentStrategyDTO kvppDocumentStrategyDTO) {
		final DocumentType currentDocumentType = kvppDocumentStrategyDTO.getCurrentDocumentType();
		final DocumentType previousDocumentType = kvppDocumentStrategyDTO.getPreviousDocumentType();
		final DocumentType documentType = null == currentDocumentType ? previousDocumentType : currentDocumentType;
		final Page currentPage = kvppDocumentStrategyDTO.getPageInfo();
		final List<Document> mergedDocuments = kvppDocumentStrategyDTO.getMergedDocuments();
		LOGGER.info("Executing MultiPageDocumentStrategy for page ", currentPage.getIdentifier(), " of document type ",
				documentType.getName(), " ...");
		final Document openDocument = getOpenDocument(mergedDocuments, previousDocumentType);
		final boolean isContinued = null != openDocument
				&& (null == currentDocumentType || (PageType.FIRST_PAGE != kvppDocumentStrategyDTO.getCurrentPageType() && currentDocumentType
						.getId() == previousDocumentType.getId()));
		final KVPPStrategyResponseDTO kvppStrategyResponseDTO = new KVPPStrategyResponseDTO();
		if (isContinued) {
			openDocument.getPages().getPage().add(currentPage);
			kvppStrategyResponseDTO.setDocument(openDocument);
		} else {
			final Document document = KVPageProcessHelper.createUnknownPageDocument(kvppDocumentStrategyDTO.getIdGenerator(),
					currentPage);
			document.setType(documentType.getName());
			document.setDescription(documentType.getDescription());
			document.setConfidenceThreshold(documentType.getMinConfidenceThreshold());
			document.setConfidence(kvppDocumentStrategyDTO.getPageConfidence());
			mergedDocuments.add(document);
			kvppStrategyResponseDTO.setDocumentAdded(true);
			kvppStrategyResponseDTO.setDocument(document);
		}
		kvppDocumentStrategyDTO.getRemovePagesIndex().add(Integer.valueOf(kvppDocumentStrategyDTO.getCurrentPageIndex()));
		LOGGER.info("Finished MultiPageDocumentStrategy: page ", currentPage.getIdentifier(), isContinued ? " continues " : " starts ",
				"document ", kvppStrategyResponseDTO.getDocument().getIdentifier(), ".");
		return kvppStrategyResponseDTO;
	}

	/**
	 * @param mergedDocuments {@link List} the documents assembled so far
	 * @param previousDocumentType {@link DocumentType} type of the document still open, or null
	 * @return {@link Document} the last merged document when it is of that type, else null
	 */
	private Document getOpenDocument(final List<Document> mergedDocuments, final DocumentType previousDocumentType) {
		Document openDocument = null;
		if (null != previousDocumentType && !mergedDocuments.isEmpty()) {
			final Document lastDocument = mergedDocuments.get(mergedDocuments.size() - 1);
			if (previousDocumentType.getName().equals(lastDocument.getType())) {
				openDocument = lastDocument;
			}
		}
		return openDocument;
	}
}
