package com.telrinex.dcma.idm.domain;

import com.telrinex.dcma.util.algo.GUIDGenerator;
import com.telrinex.dcma.util.algo.UTCDate;

/**
 * Algorithms that make the values of generated fields, selected by their key in the mapping file.
 */
public enum GenerationAlgorithm {
	/**
	 * A new GUID.
	 */
	GUID("GUID"),
	/**
	 * The current date-time in UTC.
	 */
	CURRENT_DATE("CurrentDate");

	/**
	 * Key of the algorithm in the mapping file.
	 */
	private final String algoKey;

	GenerationAlgorithm(final String algoKey) {
		this.algoKey = algoKey;
	}

	/**
	 * Finds an algorithm by its key, in any letter case.
	 * 
	 * @param algoKey {@link String} e.g. CurrentDate
	 * @return {@link GenerationAlgorithm} the algorithm, or null for an unknown or null key
	 */
	public static GenerationAlgorithm getGenerationAlgorithm(final String algoKey) {
		GenerationAlgorithm generationAlgorithm = null;
		for (final GenerationAlgorithm algorithm : values()) {
			if (algorithm.algoKey.equalsIgnoreCase(algoKey)) {
				generationAlgorithm = algorithm;
				break;
			}
		}
		return generationAlgorithm;
	}

	/**
	 * @return {@link String} a value made now; each call makes a new one
	 */
	public String getGeneratedValue() {
		return GUID == this ? GUIDGenerator.getGUID() : UTCDate.getCurrentDataUTC();
	}

}
