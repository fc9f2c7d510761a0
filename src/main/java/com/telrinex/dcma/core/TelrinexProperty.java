package com.telrinex.dcma.core;

/**
 * Fixed values the application gives parts of a batch, e.g. the prefix of a page identifier.
 */
public enum TelrinexProperty {

	/**
	 * Prefix of a page identifier, followed by the page's index: PG0, PG1 ...
	 */
	PAGE("PG"),

	/**
	 * Prefix of a document identifier, followed by the document's number: DOC1, DOC2 ...
	 */
	DOCUMENT("DOC"),

	/**
	 * Type (and description) of a document that is not classified yet.
	 */
	UNKNOWN("Unknown"),

	/**
	 * Prefix of a regex validation's identifier on a mobile device, followed by its id in hexadecimal.
	 */
	REGEX_VALIDATION_TYPE("RV"),

	/**
	 * Prefix of a key-value extraction's identifier on a mobile device, followed by its id in hexadecimal.
	 */
	KV_EXTRACTION_TYPE("KV"),

	/**
	 * Prefix of an advanced key-value extraction's identifier on a mobile device, followed by its id in hexadecimal.
	 */
	ADV_KV_EXTRACTION_TYPE("AKV"),

	/**
	 * Prefix of a field's barcode zone identifier on a mobile device, followed by its id in hexadecimal.
	 */
	FIELD_TYPE_BARCODE("FTB");

	/**
	 * The value.
	 */
	private final String property;

	TelrinexProperty(final String property) {
		this.property = property;
	}

	/**
	 * @return {@link String} the value, e.g. "PG"
	 */
	public String getProperty() {
		return property;
	}
}
