package com.telrinex.dcma.core.common;

/**
 * Kind of file a SharePoint export sends for a document.
 */
public enum SPFileSelection {
	/**
	 * The document's multipage PDF.
	 */
	PDF,
	/**
	 * The document's multipage TIFF.
	 */
	TIFF,
	/**
	 * Both the document's multipage TIFF and PDF (the export splits the name on "_").
	 */
	TIFF_PDF;
}
