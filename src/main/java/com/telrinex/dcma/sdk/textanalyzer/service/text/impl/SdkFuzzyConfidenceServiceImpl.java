package com.telrinex.dcma.sdk.textanalyzer.service.text.impl;

import com.telrinex.dcma.sdk.textanalyzer.service.text.SdkFuzzyConfidenceService;
import com.telrinex.dcma.text_analyzer.service.text.FuzzyConfidenceService;

/**
 * Fuzzy confidence from the edit distance: 1 minus the number of single-character insertions, deletions and replacements that turn
 * one text into the other, divided by the length of the longer text. Equal texts give 1, texts with nothing in common 0, and a null
 * or empty text 0.
 */
public class SdkFuzzyConfidenceServiceImpl implements SdkFuzzyConfidenceService, FuzzyConfidenceService {

	private static final long serialVersionUID = 1L;

	/**
	 * @param value {@link String} the reference text
	 * @param durValue {@link String} the text compared with it
	 * @return float the confidence, from 0 to 1
	 */
	@Override
	public float getFuzzyConfidence(final String value, final String durValue) {
		float confidence = 0f;
		if (null != value && null != durValue && !value.isEmpty() && !durValue.isEmpty()) {
			final int longer = Math.max(value.length(), durValue.length());
			confidence = 1f - getEditDistance(value, durValue) * 1f / longer;
		}
		return confidence;
	}

	private static int getEditDistance(final String first, final String second) {
		int[] previous = new int[second.length() + 1];
		int[] current = new int[second.length() + 1];
		for (int column = 0; column <= second.length(); column++) {
			previous[column] = column;
		}
		for (int row = 1; row <= first.length(); row++) {
			current[0] = row;
			for (int column = 1; column <= second.length(); column++) {
				final int replace = previous[column - 1] + (first.charAt(row - 1) == second.charAt(column - 1) ? 0 : 1);
				current[column] = Math.min(replace, Math.min(previous[column], current[column - 1]) + 1);
			}
			final int[] swap = previous;
			previous = current;
			current = swap;
		}
		return previous[second.length()];
	}
}
