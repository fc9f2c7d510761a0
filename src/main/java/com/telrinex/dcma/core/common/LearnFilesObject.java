package com.telrinex.dcma.core.common;

import java.io.Serializable;
import java.util.List;

/**
 * The pages of one document of a batch instance to be learnt as samples of its document type, by page type: written
 * with the pages' files into a folder of files_to_learn (as the list obj.ser) for the auto learn service.
 */
public class LearnFilesObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String batchClassIdentifier;

	private final String documentType;

	private final List<String> firstPagedocuments;

	private final List<String> middlePagesdocuments;

	private final List<String> lastPagedocuments;

	/**
	 * @param batchClassIdentifier {@link String} the batch class whose samples they become
	 * @param documentType {@link String} the document type's name
	 * @param firstPagedocuments {@link List} file names of the first pages
	 * @param middlePagesdocuments {@link List} file names of the middle pages
	 * @param lastPagedocuments {@link List} file names of the last pages
	 */
	public LearnFilesObject(final String batchClassIdentifier, final String documentType, final List<String> firstPagedocuments,
			final List<String> middlePagesdocuments, final List<String> lastPagedocuments) {
		this.batchClassIdentifier = batchClassIdentifier;
		this.documentType = documentType;
		this.firstPagedocuments = firstPagedocuments;
		this.middlePagesdocuments = middlePagesdocuments;
		this.lastPagedocuments = lastPagedocuments;
	}

	/**
	 * @return {@link String} the batch class whose samples they become
	 */
	public String getBatchClassIdentifier() {
		return batchClassIdentifier;
	}

	/**
	 * @return {@link String} the document type's name
	 */
	public String getDocumentType() {
		return documentType;
	}

	/**
	 * @return {@link List} file names of the first pages
	 */
	public List<String> getFirstPagedocuments() {
		return firstPagedocuments;
	}

	/**
	 * @return {@link List} file names of the middle pages
	 */
	public List<String> getMiddlePagesdocuments() {
		return middlePagesdocuments;
	}

	/**
	 * @return {@link List} file names of the last pages
	 */
	public List<String> getLastPagedocuments() {
		return lastPagedocuments;
	}
}
