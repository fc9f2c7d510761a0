package com.telrinex.dcma.regexvalidation.constant;

/**
 * Keys and values of the regex validation plug-in's configuration.
 */
public interface RegexValidationPluginConstants {

	/**
	 * Value of a switch that is on (compared ignoring case); any other value, or none, is off.
	 */
	String SWITCH_ON = "ON";

	/**
	 * Configuration key of the plug-in's switch.
	 */
	String REGEX_VALIDATION_SWITCH = "regexvalidation.switch";

	/**
	 * Separator of the patterns a field is checked against, in the log.
	 */
	String PATTERN_JOIN = " " + RegexValidationConstants.AND_STRING + " ";
}
