package com.telrinex.dcma.docassembler.classification.kvpp.process;

/**
 * A way of assembling key-value classified pages into documents: the document type's mapping says which (documents of
 * one page, or of several pages).
 */
public interface KVPPDocumentStrategy {

	/**
	 * Puts the current page into a document: a new one added to the merged documents, or the one still open.
	 * 
	 * @param kvppDocumentStrategyDTO {@link KVPPDocumentStrategyDTO} the page and the state of the assembly
	 * @return {@link KVPPStrategyResponseDTO} whether a document was added, and the document the page went into
	 */
	KVPPStrategyResponseDTO executeStrategy(KVPPDocumentStrategyDTO kvppDocumentStrategyDTO);
}
