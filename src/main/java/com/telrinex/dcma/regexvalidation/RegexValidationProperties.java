package com.telrinex.dcma.regexvalidation;

import com.telrinex.dcma.core.common.PluginProperty;
import com.telrinex.dcma.regexvalidation.constant.RegexValidationConstants;
import com.telrinex.dcma.regexvalidation.constant.RegexValidationPluginConstants;

/**
 * The configuration keys of the regex validation plug-in: its switch and the switch that fills in the OCR confidence
 * and threshold of the fields.
 */
public enum RegexValidationProperties implements PluginProperty {

	/**
	 * ON: the documents are validated; anything else leaves the batch as it is.
	 */
	REGEX_VALIDATION_SWITCH(RegexValidationPluginConstants.REGEX_VALIDATION_SWITCH),

	/**
	 * ON: the fields' OCR confidence and threshold are filled in before the validation.
	 */
	OCR_CONFIDENCE_SWITCH(RegexValidationConstants.OCR_CONFIDENCE_SWITCH);

	/**
	 * key {@link String}
	 */
	private final String key;

	/**
	 * @param key {@link String} the configuration key
	 */
	private RegexValidationProperties(final String key) {
		this.key = key;
	}

	/**
	 * @return {@link String} the configuration key
	 */
	@Override
	public String getPropertyKey() {
		return key;
	}
}
