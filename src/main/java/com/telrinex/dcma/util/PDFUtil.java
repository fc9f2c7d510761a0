package com.telrinex.dcma.util;

import com.itextpdf.text.pdf.PdfReader;

import java.io.IOException;

/**
 * Facts about PDF files.
 */
public final class PDFUtil {

	private PDFUtil() {
	}

	/**
	 * @param pdfPath {@link String} a PDF file
	 * @return int the number of pages of the file
	 * @throws IOException if the file cannot be read as a PDF
	 */
	public static int getPDFPageCount(final String pdfPath) throws IOException {
		final PdfReader pdfReader = new PdfReader(pdfPath);
		try {
			return pdfReader.getNumberOfPages();
		} finally {
			pdfReader.close();
		}
	}
}
