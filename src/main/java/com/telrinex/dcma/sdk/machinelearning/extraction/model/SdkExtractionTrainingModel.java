package com.telrinex.dcma.sdk.machinelearning.extraction.model;

import com.telrinex.dcma.text_analyzer.vo.CustomParameters;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A trained extraction model, as {@link com.telrinex.dcma.sdk.machinelearning.extraction.util.JsonReadWriteUtil} writes and reads
 * it: the training of each document type and the batch class's custom value types.
 */
public class SdkExtractionTrainingModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<DocumentType> documentTypes;

	private CustomParameters customParameters;

	/**
	 * @return {@link List} of the trained {@link DocumentType}s, live: never null
	 */
	public List<DocumentType> getDocumentTypes() {
		if (null == documentTypes) {
			documentTypes = new ArrayList<DocumentType>();
		}
		return documentTypes;
	}

	/**
	 * @param documentName {@link String} the name of a document type
	 * @return {@link DocumentType} its training, or null when it has none
	 */
	public DocumentType getTrainingByDocumentName(final String documentName) {
		DocumentType training = null;
		for (final DocumentType documentType : getDocumentTypes()) {
			if (null != documentType && null != documentType.getName() && documentType.getName().equals(documentName)) {
				training = documentType;
				break;
			}
		}
		return training;
	}

	/**
	 * @return {@link CustomParameters} the custom value types, never null
	 */
	public CustomParameters getCustomParameters() {
		if (null == customParameters) {
			customParameters = new CustomParameters();
		}
		return customParameters;
	}

	/**
	 * @param customParameters {@link CustomParameters}
	 */
	public void setCustomParameters(final CustomParameters customParameters) {
		this.customParameters = customParameters;
	}
}
