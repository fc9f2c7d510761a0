package com.telrinex.dcma.exporttoimageimport.constant;

/**
 * Attributes of the batch class element of the image import configuration file.
 */
public enum BatchAttributeFields {

	/**
	 * Working directory of the image import: the transaction folders and the batch (.eob) files are written in it.
	 */
	WORKING_DIRECTORY("workingDirectory");

	/**
	 * Name of the attribute.
	 */
	private final String value;

	/**
	 * @param value {@link String} name of the attribute
	 */
	BatchAttributeFields(final String value) {
		this.value = value;
	}

	/**
	 * @return {@link String} name of the attribute
	 */
	public String getValue() {
		return value;
	}
}
