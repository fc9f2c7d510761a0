package com.telrinex.dcma.sdk.machinelearning.extraction.model;

import java.io.Serializable;

/**
 * The training an extraction job is scored against: the trained document type.
 */
public class TrainingParameters implements Serializable {

	private static final long serialVersionUID = 1L;

	private DocumentType documentType;

	private TrainingParameters() {
	}

	/**
	 * @return {@link DocumentType} the trained document type
	 */
	public DocumentType getDocumentType() {
		return documentType;
	}

	/**
	 * Builds {@link TrainingParameters}.
	 */
	public static class TrainingParametersBuilder {

		private final TrainingParameters trainingParameters = new TrainingParameters();

		/**
		 * @param documentType {@link DocumentType} the trained document type
		 * @return {@link TrainingParametersBuilder} this builder
		 */
		public TrainingParametersBuilder setTrainingModel(final DocumentType documentType) {
			trainingParameters.documentType = documentType;
			return this;
		}

		/**
		 * @return {@link TrainingParameters} the parameters built
		 */
		public TrainingParameters build() {
			return trainingParameters;
		}
	}
}
