/*
 * Extends Field with a DocumentType and a string-to-string map of document attributes; both are
 * kept as given and are null until set.
 */
package com.telrinex.dcma.bodgenerator.domain;

import java.util.Map;

public class DocumentFields extends Field {
	
	private DocumentType documentType;
	
	private Map<String, String> docAttributes;

	public DocumentType getDocumentType() {
		return documentType;
	}

	public void setDocumentType(DocumentType documentType) {
		this.documentType = documentType;
	}

	public Map<String, String> getDocAttributes() {
		return docAttributes;
	}

	public void setDocAttributes(Map<String, String> docAttributes) {
		this.docAttributes = docAttributes;
	}
}
