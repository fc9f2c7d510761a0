package com.telrinex.dcma.sdk.machinelearning.extraction.model.learning;

import java.io.Serializable;

/**
 * A word learned near a DLF's value: the word, how strongly its place ties it to the value (its confidence, higher for nearer
 * words), and how alike the text around it is to the DLF's name.
 */
public class AnchorLearning implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private Float confidence = 0f;

	private double dlfSimilarityConfidence;

	/**
	 * @return {@link String} the anchor word
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name {@link String}
	 */
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * @return {@link Float} the anchor's confidence
	 */
	public Float getConfidence() {
		return confidence;
	}

	/**
	 * @param confidence {@link Float}
	 */
	public void setConfidence(final Float confidence) {
		this.confidence = confidence;
	}

	/**
	 * @return double the similarity of the anchor's text to the DLF's name, from 0 to 1
	 */
	public double getDlfSimilarityConfidence() {
		return dlfSimilarityConfidence;
	}

	/**
	 * @param dlfSimilarityConfidence double
	 */
	public void setDlfSimilarityConfidence(final double dlfSimilarityConfidence) {
		this.dlfSimilarityConfidence = dlfSimilarityConfidence;
	}

	/**
	 * How close a confidence is to this anchor's: the smaller of the two divided by the larger. 0.4 against 0.8 gives 0.5.
	 * 
	 * @param otherConfidence float
	 * @return float from 0 to 1; 0 when either confidence is not positive
	 */
	public float getConfidenceMatch(final float otherConfidence) {
		float match = 0f;
		final float ownConfidence = null == confidence ? 0f : confidence.floatValue();
		if (ownConfidence > 0f && otherConfidence > 0f) {
			match = Math.min(ownConfidence, otherConfidence) / Math.max(ownConfidence, otherConfidence);
		}
		return match;
	}

	/**
	 * Moves this anchor's confidence halfway to the one given, as when the same anchor is learned again.
	 * 
	 * @param otherConfidence float
	 */
	public void normalizeConfidence(final float otherConfidence) {
		final float ownConfidence = null == confidence ? 0f : confidence.floatValue();
		confidence = (ownConfidence + otherConfidence) / 2f;
	}

	@Override
	public String toString() {
		return name + ":" + confidence;
	}
}
