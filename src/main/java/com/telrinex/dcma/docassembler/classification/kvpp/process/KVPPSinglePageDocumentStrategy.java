/*
 * Handles a page whose type is mapped as single-page: each call builds one one-page document,
 * appends it to the shared merged list, records the page's index for removal from the source
 * Unknown document, and reports a document as added.
 */
package com.telrinex.dcma.docassembler.classification.kvpp.process;

import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.Page;
import com.telrinex.dcma.da.domain.DocumentType;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.util.List;

import org.junit.Assert;

public class KVPPSinglePageDocumentStrategy implements KVPPDocumentStrategy {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(KVPPSinglePageDocumentStrategy.class);

	@Override
	public KVPPStrategyResponseDTO executeStrategy(KVPPDocumentStrategyDTO kvppDocumentStrategyDTO) {
		Assert.assertNotNull(kvppDocumentStrategyDTO);
		KVPPStrategyResponseDTO kvppStrategyResponseDTO = new KVPPStrategyResponseDTO();
		DocumentType currentDocumentType = kvppDocumentStrategyDTO.getCurrentDocumentType();
		final DocumentType lastKnownDocumentType = kvppDocumentStrategyDTO.getPreviousDocumentType();
		// The previous type is used only for the non-null check and the log messages; an unmarked
		// page still gets no type of its own.
		final DocumentType documentType = currentDocumentType != null ? currentDocumentType : lastKnownDocumentType;

		Assert.assertNotNull(documentType);

		LOGGER.info("Executing SinglePageDocumentStrategy for document type " + documentType.getName() + "...");
		long idGenerator = kvppDocumentStrategyDTO.getIdGenerator();
		Page currentPage = kvppDocumentStrategyDTO.getPageInfo();
		float pageConfidence = kvppDocumentStrategyDTO.getPageConfidence();

		// A null name keeps the new document typed Unknown, so an unmarked page after a
		// single-page type becomes a separate Unknown document.
		String documentTypeValue = currentDocumentType != null ? currentDocumentType.getName() : null;
		List<Document> mergedDocuments = kvppDocumentStrategyDTO.getMergedDocuments();
		List<Integer> removedPagesIndex = kvppDocumentStrategyDTO.getRemovePagesIndex();
		Document document = createDocument(idGenerator, currentDocumentType, currentPage, documentTypeValue);
		document.setConfidence(pageConfidence);
		// The index goes into the list the helper later uses to take this page out of the Unknown
		// document.
		removedPagesIndex.add(Integer.valueOf(kvppDocumentStrategyDTO.getCurrentPageIndex()));
		mergedDocuments.add(document);

		LOGGER.info("Finished execution of SinglePageDocumentStrategy for document type " + documentType.getName() + ".");
		kvppStrategyResponseDTO.setDocumentAdded(true);
		kvppStrategyResponseDTO.setDocument(document);
		return kvppStrategyResponseDTO;
	}

	/**
	 * Starts from a one-page Unknown document, whose identifier uses idGenerator plus one, and
	 * overwrites type, threshold and description only when a type name is given.
	 */
	protected Document createDocument(long idGenerator, DocumentType documentType, Page currentPage, String documentTypeValue) {
		Document document = KVPageProcessHelper.createUnknownPageDocument(idGenerator, currentPage);
		if (documentTypeValue != null) {
			document.setType(documentTypeValue);
			document.setConfidenceThreshold(documentType.getMinConfidenceThreshold());
			document.setDescription(documentType.getDescription());
		}
		return document;
	}
}
