package com.telrinex.dcma.core.common;

/**
 * Operators of the page number range of a document type's zone (RSP) page configuration: the last page of a document,
 * and a range of pages such as "2-4".
 */
public enum RSPPageOperator {

	/**
	 * The last page of the document.
	 */
	LAST_PAGE("LAST"),

	/**
	 * A range of pages, first and last page number (1-based) joined by a hyphen, e.g. "2-4".
	 */
	RANGE_HYPHEN("-");

	private final String operatorString;

	RSPPageOperator(final String operatorString) {
		this.operatorString = operatorString;
	}

	/**
	 * @return {@link String} the operator as the configuration writes it
	 */
	public String getOperatorString() {
		return operatorString;
	}

	/**
	 * @param pageNoRange {@link String} a range such as "2-4"
	 * @return int[] first and last page number, or null if the text is no range of two page numbers
	 */
	public int[] getOperatorPageValue(final String pageNoRange) {
		int[] pageValue = null;
		final String[] parts = pageNoRange.split(operatorString, -1);
		if (2 == parts.length) {
			try {
				pageValue = new int[] {Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim())};
			} catch (final NumberFormatException numberFormatException) {
				pageValue = null;
			}
		}
		return pageValue;
	}
}
