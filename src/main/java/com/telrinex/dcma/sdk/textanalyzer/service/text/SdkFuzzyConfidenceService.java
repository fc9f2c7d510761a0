package com.telrinex.dcma.sdk.textanalyzer.service.text;

import java.io.Serializable;

/**
 * To return fuzzy confidence on comparison of two strings.
 */
public interface SdkFuzzyConfidenceService extends Serializable {

	/**
	 * Returns the fuzzy confidence of the comparison of the two given strings.
	 * 
	 * @param value
	 *            Reference string.
	 * @param durValue
	 *            String to be compared.
	 * 
	 * @return confidence level.
	 */
	float getFuzzyConfidence(String value, String durValue);
}
