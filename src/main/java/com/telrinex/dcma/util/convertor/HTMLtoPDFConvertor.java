package com.telrinex.dcma.util.convertor;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.tool.xml.XMLWorkerHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document.OutputSettings.Syntax;
import org.jsoup.nodes.Entities;

/**
 * Converts an HTML file to PDF with iText: the HTML is first made well-formed XHTML (mail bodies often are not), then
 * laid out by iText's XML worker.
 */
public final class HTMLtoPDFConvertor {

	private HTMLtoPDFConvertor() {
	}

	/**
	 * @param htmlFilePath {@link String} the HTML file, read as UTF-8 unless it declares another charset
	 * @param pdfFilePath {@link String} the PDF file to write
	 * @throws IOException if a file cannot be read or written
	 * @throws DocumentException if the PDF cannot be made
	 */
	public static void convertHTMLToPDF(final String htmlFilePath, final String pdfFilePath) throws IOException,
			DocumentException {
		final org.jsoup.nodes.Document html = Jsoup.parse(new File(htmlFilePath), null);
		html.outputSettings().syntax(Syntax.xml).escapeMode(Entities.EscapeMode.xhtml).charset(StandardCharsets.UTF_8);
		final byte[] xhtml = html.html().getBytes(StandardCharsets.UTF_8);
		final Document pdf = new Document();
		try (OutputStream pdfStream = new FileOutputStream(pdfFilePath)) {
			final PdfWriter writer = PdfWriter.getInstance(pdf, pdfStream);
			pdf.open();
			XMLWorkerHelper.getInstance().parseXHtml(writer, pdf, new ByteArrayInputStream(xhtml), StandardCharsets.UTF_8);
			pdf.close();
		}
	}
}
