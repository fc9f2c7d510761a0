package com.telrinex.dcma.exporttoimageimport.constant;

/**
 * Attributes of a document class element of the image import configuration file.
 */
public enum DocClassAttributeFields {

	/**
	 * Code of the document class, written at the start of each transaction line.
	 */
	CLASS_CODE("classCode"),

	/**
	 * Start of the names of the index attributes: indexName1, indexName2 ... name the index fields of the class in the
	 * order they are written.
	 */
	INDEX_NAME("indexName");

	/**
	 * Name of the attribute.
	 */
	private final String value;

	/**
	 * @param value {@link String} name of the attribute
	 */
	DocClassAttributeFields(final String value) {
		this.value = value;
	}

	/**
	 * @return {@link String} name of the attribute
	 */
	public String getValue() {
		return value;
	}
}
