/*
 * Shared constants for regex validation: value type names, a day/month/year date pattern, and a
 * switch key.
 */
package com.telrinex.dcma.regexvalidation.constant;

public interface RegexValidationConstants {
	
	String EMPTY = "";
	
	String PATTERN = "dd/MM/yyyy";
	
	String DATE = "DATE";
	
	String LONG = "LONG";
	
	String DOUBLE = "DOUBLE";
	
	String STRING = "STRING";
	
	String AND_STRING = "AND";
	
	String OCR_CONFIDENCE_SWITCH = "ocr_confidence_switch";
}
