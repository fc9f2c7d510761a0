/*
 * Two table boundary error categories: OCR reading errors and duplicate entry mismatches.
 */
package com.telrinex.dcma.tableml.enums;

public enum TableBoundaryErrorsEnum {

	OCRING_ERROR,
	DUPLICATE_ENTRY_MISMATCH_ERROR 
}
