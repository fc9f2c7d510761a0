package com.telrinex.dcma.exporttoimageimport.constant;

/**
 * Type of the document files uploaded to the image import; any other configured value uploads the multipage TIFF.
 */
public enum UploadExtension {

	/**
	 * The multipage PDF of each document.
	 */
	PDF("pdf");

	/**
	 * Configured value of the type.
	 */
	private final String value;

	/**
	 * @param value {@link String} configured value of the type
	 */
	UploadExtension(final String value) {
		this.value = value;
	}

	/**
	 * @return {@link String} configured value of the type
	 */
	public String getValue() {
		return value;
	}
}
