package com.telrinex.dcma.classification.multidimensional.model;

import java.io.Serializable;
import java.util.Set;

/**
 * Root of the serializable learned model, holding the document types. The constructor and the
 * setter store the given set reference without copying it.
 */
public class DimensionBatchClass implements Serializable {

	private static final long serialVersionUID = 5415301733203122592L;

	private Set<DimensionDocumentType> documentTypes;

	/**
	 * Creates instance of DimensionBatchClass.
	 */
	public DimensionBatchClass() {
	}

	/**
	 * Constructor for DimensionBatchClass with parameter documentTypes.
	 * 
	 * @param documentTypes {@link Set<DimensionDocumentType>}
	 */
	public DimensionBatchClass(final Set<DimensionDocumentType> documentTypes) {
		this.documentTypes = documentTypes;
	}

	/**
	 * Getter for document types.
	 * 
	 * @return {@link Set<DimensionDocumentType>}
	 */
	public Set<DimensionDocumentType> getDocumentTypes() {
		return documentTypes;
	}

	/**
	 * Setter for document types.
	 * 
	 * @param documentTypes {@link Set<DimensionDocumentType>}
	 */
	public void setDocumentTypes(final Set<DimensionDocumentType> documentTypes) {
		this.documentTypes = documentTypes;
	}

}
