/*
 * Categories of OCR misreading, split by capitalization and by character-versus-digit
 * substitution.
 */
package com.telrinex.dcma.tableml.enums;

public enum OCRErrorEnums {

	CAPITALIZATION_ERROR,
	CHARACTER_TO_INTEGER_ERROR,
	INTEGER_TO_INTEGER_ERROR,
	CHARACTER_TO_CHARACTER_ERROR,
	INTEGER_TO_CHARACTER_ERROR
}
