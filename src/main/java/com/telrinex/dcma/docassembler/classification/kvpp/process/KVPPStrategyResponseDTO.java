package com.telrinex.dcma.docassembler.classification.kvpp.process;

import com.telrinex.dcma.batch.schema.Document;

/**
 * This class holds the data retrieved from the various DocumentStrategy implementation executeStrategy method.
 */
public class KVPPStrategyResponseDTO {

	/**
	 * False means the page was merged into an existing document. In that case the caller reads
	 * getDocument to take its first-page confidence, so the document must then be set.
	 */
	private boolean isDocumentAdded = false;
	
	private Document document;

	public boolean isDocumentAdded() {
		return isDocumentAdded;
	}

	public void setDocumentAdded(boolean isDocumentAdded) {
		this.isDocumentAdded = isDocumentAdded;
	}

	public Document getDocument() {
		return document;
	}

	public void setDocument(Document document) {
		this.document = document;
	}
}
