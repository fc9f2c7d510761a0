package com.telrinex.dcma.core.common;

/**
 * Files the application reads and writes, with the ending of their names.
 */
public enum FileType {
	/**
	 * TIFF image, short ending.
	 */
	TIF("tif"),
	/**
	 * TIFF image, long ending.
	 */
	TIFF("tiff"),
	/**
	 * PDF file.
	 */
	PDF("pdf"),
	/**
	 * XML file.
	 */
	XML("xml"),
	/**
	 * Properties file.
	 */
	PROPERTIES("properties"),
	/**
	 * HOCR file of a page, named <page>_HOCR.xml.
	 */
	HOCR_XML("_HOCR.xml"),
	/**
	 * HTML file, e.g. the body of an imported mail.
	 */
	HTML("html"),
	/**
	 * Plain text file, e.g. the body of an imported mail.
	 */
	TXT("txt"),
	/**
	 * ZIP archive.
	 */
	ZIP("zip"),
	/**
	 * Lock file, e.g. the one marking a mail folder while wkhtmltopdf converts it.
	 */
	LOCK("lock"),
	/**
	 * Excel spreadsheet (97-2003).
	 */
	XLS("xls"),
	/**
	 * Excel spreadsheet.
	 */
	XLSX("xlsx"),
	/**
	 * OpenDocument spreadsheet.
	 */
	ODS("ods"),
	/**
	 * Word document (97-2003).
	 */
	DOC("doc"),
	/**
	 * Word document.
	 */
	DOCX("docx"),
	/**
	 * OpenDocument text.
	 */
	ODT("odt"),
	/**
	 * PNG image.
	 */
	PNG("png"),
	/**
	 * Batch file of the RecoStar engine: the images it reads, one a line.
	 */
	RS_BATCH("rsb"),
	/**
	 * Serialized key file in a learning folder.
	 */
	SER("ser"),
	/**
	 * Weka data file, e.g. the learnt row features of a table.
	 */
	ARFF("arff"),
	/**
	 * JSON file, e.g. the learnt column features of a table.
	 */
	JSON("json"),
	/**
	 * JPEG image, e.g. the display image and thumbnail of a scanned page.
	 */
	JPG("jpg");

	/**
	 * Ending of the file name, without a leading dot for plain extensions.
	 */
	private final String extension;

	/**
	 * @param extension {@link String} ending of the file name
	 */
	FileType(final String extension) {
		this.extension = extension;
	}

	/**
	 * @return {@link String} ending of the file name, e.g. "tif"
	 */
	public String getExtension() {
		return extension;
	}

	/**
	 * @return {@link String} extension with its leading dot, e.g. ".tif"
	 */
	public String getExtensionWithDot() {
		return "." + extension;
	}
}
