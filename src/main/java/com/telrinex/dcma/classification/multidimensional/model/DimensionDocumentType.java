package com.telrinex.dcma.classification.multidimensional.model;

import java.io.Serializable;
import java.util.Set;

/**
 * Learned model of one document type: its id and the page types learned for it. The constructor
 * and the setters store the given set reference, so later changes to that set are visible here.
 */
public class DimensionDocumentType implements Serializable {

	private static final long serialVersionUID = 6933728322234880591L;

	private String docId;

	private Set<DimensionPageType> pageTypes;

	/**
	 * Creates instance of DimensionDocumentType
	 */
	public DimensionDocumentType() {
	}

	/**
	 * Constructor for DimensionDocumentType with parameters docId and pageTypes.
	 * 
	 * @param docId String.
	 * @param pageTypes {@link Set<DimensionPageType>}
	 */
	public DimensionDocumentType(final String docId, final Set<DimensionPageType> pageTypes) {
		this.docId = docId;
		this.pageTypes = pageTypes;
	}

	/**
	 * Getter for document id.
	 * 
	 * @return String.
	 */
	public String getDocId() {
		return docId;
	}

	/**
	 * Setter for document id.
	 * 
	 * @param docId String.
	 */
	public void setDocId(final String docId) {
		this.docId = docId;
	}

	/**
	 * Getter for page type.
	 * 
	 * @return {@link Set<DimensionPageType>}
	 */
	public Set<DimensionPageType> getPageTypes() {
		return pageTypes;
	}

	/**
	 * Setter for page type.
	 * 
	 * @param pageTypes {@link Set<DimensionPageType>}
	 */
	public void setPageTypes(final Set<DimensionPageType> pageTypes) {
		this.pageTypes = pageTypes;
	}

}
