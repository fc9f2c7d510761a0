package com.telrinex.dcma.sdk.machinelearning.extraction.dimension.type;

import com.telrinex.dcma.sdk.machinelearning.extraction.dimension.Dimension;
import com.telrinex.dcma.sdk.textanalyzer.exception.MLException;

/**
 * A sub-dimension scoring how alike a training anchor and a test anchor are once both are stemmed in the page's language.
 */
public interface StemmingDimension extends Dimension<Float, String, String> {

	/**
	 * @param training {@link String} the training anchor
	 * @param job {@link String} the test anchor
	 * @param langCode {@link String} the page's language code, e.g. en
	 * @return float the score, from 0 to 1
	 * @throws MLException when the words cannot be compared
	 */
	float calculateScore(String training, String job, String langCode) throws MLException;
}
