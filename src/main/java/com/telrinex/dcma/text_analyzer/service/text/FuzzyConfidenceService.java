/*
 * Declares one serializable method that scores how closely library text matches OCR text.
 */
package com.telrinex.dcma.text_analyzer.service.text;

import java.io.Serializable;

public interface FuzzyConfidenceService extends Serializable {

	float getFuzzyConfidence(String libText, String ocrText);
}
