/*
 * Lists the upload file extensions that are accepted, each paired with its MIME type, and looks
 * them up by extension while ignoring case. isFileSupported says whether an extension is known,
 * and getMimeType(String) returns the MIME type of the first constant whose extension matches.
 * Some extensions share a MIME type: HTM and HTML both give text/html, and JPG and JPEG both give
 * image/jpeg.
 */
package com.telrinex.dcma.shared.enums;

import com.telrinex.dcma.shared.util.StringUtils;

public enum SupportedUploadFileTypes {

	TIFF("TIFF", "image/tiff"),
	TIF("TIF", "image/tif"),
	PDF("PDF", "application/pdf"),
	ODT("ODT", "application/vnd.oasis.opendocument.text"),
	ODS("ODS", "application/vnd.oasis.opendocument.spreadsheet"),
	ODP("ODP", "application/vnd.oasis.opendocument.presentation"),
	ODG("ODG", "application/vnd.oasis.opendocument.graphics"),
	ODF("ODF", "application/vnd.oasis.opendocument.formula"),
	SXW("SXW", "application/vnd.sun.xml.writer"),
	SXI("SXI", "application/vnd.sun.xml.impress"),
	SXC("SXC", "application/vnd.sun.xml.calc"),
	SXD("SXD", "application/vnd.sun.xml.draw"),
	HTML("HTML", "text/html"),
	HTM("HTM", "text/html"),
	XLS("XLS", "application/vnd.ms-excel"),
	XLSX("XLSX", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"),
	PPT("PPT", "application/vnd.ms-powerpoint"),
	PPTX("PPTX", "application/vnd.openxmlformats-officedocument.presentationml.presentation"),
	DOC("DOC", "application/msword"),
	DOCX("DOCX", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"),
	RTF("RTF", "application/rtf"),
	TXT("TXT", "text/plain"),
	WPD("WPD", "application/vnd.wordperfect"),
	PSD("PSD", "image/vnd.adobe.photoshop"),
	BMP("BMP", "image/bmp"),
	GIF("GIF", "image/gif"),
	JPEG("JPEG", "image/jpeg"),
	JPG("JPG", "image/jpeg"),
	PNG("PNG", "image/png"),
	ZIP("ZIP", "application/zip");

	/**
	 * Stored uppercase and without a dot, so lookups compare with equalsIgnoreCase: "pdf" matches
	 * PDF, while ".pdf" matches nothing.
	 */
	private String extension;

	private String mimeType;

	SupportedUploadFileTypes(final String extension, final String mimeType) {
		this.extension = extension;
		this.mimeType = mimeType;
	}

	public static boolean isFileSupported(final String extention) {
		boolean validFormat = false;
		// An input that StringUtils.isNullOrEmpty rejects returns false without scanning the
		// constants.
		if (!StringUtils.isNullOrEmpty(extention)) {
			final SupportedUploadFileTypes[] allSupportedFormats = values();
			for (final SupportedUploadFileTypes supportedFormat : allSupportedFormats) {
				if (extention.equalsIgnoreCase(supportedFormat.getExtension())) {
					validFormat = true;
					break;
				}
			}
		}
		return validFormat;
	}

	public static String getMimeType(final String extension) {
		String mimeType = null;
		final SupportedUploadFileTypes[] allSupportedFormats = values();
		for (final SupportedUploadFileTypes supportedFormat : allSupportedFormats) {
			// Unlike isFileSupported, this method has no guard, so a null extension throws
			// NullPointerException here. getMimeType("docx") returns the DOCX type, and an
			// unlisted extension such as "exe" returns null.
			if (extension.equalsIgnoreCase(supportedFormat.getExtension())) {
				mimeType = supportedFormat.getMimeType();
				break;
			}
		}
		return mimeType;
	}

	public String getMimeType() {
		return this.mimeType;
	}

	SupportedUploadFileTypes(final String extension) {
		this.extension = extension;
	}

	public String getExtension() {
		return extension;
	}
}
