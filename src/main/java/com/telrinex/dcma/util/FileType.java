package com.telrinex.dcma.util;

/**
 * Files the utilities and the learning code name, with the ending of their names.
 */
public enum FileType {

	/**
	 * Serialized Java object, e.g. a batch class prepared for a mobile device.
	 */
	SER("ser"),

	/**
	 * PDF file.
	 */
	PDF("pdf"),

	/**
	 * TIFF image, the page image a learned HOCR file was made from.
	 */
	TIF("tif"),

	/**
	 * Text file, e.g. a knowledge-base dictionary of words, one a line.
	 */
	TXT("txt"),

	/**
	 * XML file, e.g. the result an OCR engine writes for an image.
	 */
	XML("xml"),

	/**
	 * Project file of the RecoStar engine.
	 */
	RSP("rsp"),

	/**
	 * Batch file of the RecoStar engine: the images it reads, one a line.
	 */
	RS_BATCH("rsb");

	/**
	 * Ending of the file name, without its leading dot.
	 */
	private final String extension;

	/**
	 * @param extension {@link String} ending of the file name, without its leading dot
	 */
	FileType(final String extension) {
		this.extension = extension;
	}

	/**
	 * @return {@link String} the extension without its leading dot, e.g. "tif"
	 */
	public String getExtension() {
		return extension;
	}

	/**
	 * @return {@link String} the extension with its leading dot, e.g. ".tif"
	 */
	public String getExtensionWithDot() {
		return "." + extension;
	}
}
