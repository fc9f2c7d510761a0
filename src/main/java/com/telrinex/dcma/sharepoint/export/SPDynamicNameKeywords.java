package com.telrinex.dcma.sharepoint.export;

enum SPDynamicNameKeywords {
	BATCH_IDENTIFIER, BATCH_CLASS, DOCUMENT_TYPE, SERVER_NAME, DATE, TIME, DOCUMENT_ID, TelrinexBatchID, TelrinexDOCID;

	/**
	 * API which returns true/false based on whether the input keywords matches with the enum parametres.
	 * @param folderPart String which will be checked.
	 * @return boolean
	 */
	public static boolean isValidKeyword(String folderPart) {
		boolean returnVal = false;
		try {
			// Matching is exact and case-sensitive; a null folderPart throws NullPointerException,
			// which is not caught here.
			SPDynamicNameKeywords.valueOf(folderPart);
			returnVal = true;
		} catch (IllegalArgumentException e) {
			returnVal = false;
		}
		return returnVal;
	}
}
