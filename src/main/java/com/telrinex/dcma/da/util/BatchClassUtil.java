package com.telrinex.dcma.da.util;

import com.telrinex.dcma.core.TelrinexProperty;
import com.telrinex.dcma.da.constant.PageType;
import com.telrinex.dcma.da.domain.DocumentType;

import java.util.List;

/**
 * Helpers on the configuration of a batch class.
 */
public final class BatchClassUtil {

	private BatchClassUtil() {
	}

	/**
	 * @param documentTypes {@link List} document types of a batch class
	 * @return boolean true when a document type other than Unknown is among them; false for none or null
	 */
	public static boolean isDocumentTypeOtherThanUnknownExists(final List<DocumentType> documentTypes) {
		boolean isOtherThanUnknown = false;
		if (null != documentTypes) {
			for (final DocumentType documentType : documentTypes) {
				if (null != documentType && !TelrinexProperty.UNKNOWN.getProperty().equalsIgnoreCase(documentType.getName())) {
					isOtherThanUnknown = true;
					break;
				}
			}
		}
		return isOtherThanUnknown;
	}

	/**
	 * Gives the value a page's classification field takes: the document type's name followed by the page type's suffix,
	 * e.g. Invoice_First_Page.
	 * 
	 * @param documentType {@link DocumentType} the document type, or null when the page is not classified
	 * @param pageType {@link PageType} the page type, or null when the page is not classified
	 * @return {@link String} the value; Unknown when either is null
	 */
	public static String getDocumentTypeValue(final DocumentType documentType, final PageType pageType) {
		return null == documentType || null == pageType ? TelrinexProperty.UNKNOWN.getProperty() : documentType.getName()
				+ pageType.getPageType();
	}
}
