package com.telrinex.dcma.workflow;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Writes hand-made HOCR XML files: one page, one span for each word of a text.
 */
public final class HocrFiles {

	private HocrFiles() {
	}

	/**
	 * Writes the HOCR file of page PG0.
	 * 
	 * @param file {@link File} the HOCR file to write; its folders are made
	 * @param languageCode {@link String} the page's LanguageCode
	 * @param text {@link String} the page's words, separated by spaces
	 * @return {@link File} the file
	 */
	public static File write(final File file, final String languageCode, final String text) throws Exception {
		return write(file, "PG0", languageCode, text);
	}

	/**
	 * @param file {@link File} the HOCR file to write; its folders are made
	 * @param pageId {@link String} the page's PageID
	 * @param languageCode {@link String} the page's LanguageCode; null: none
	 * @param text {@link String} the page's words, separated by spaces
	 * @return {@link File} the file
	 */
	public static File write(final File file, final String pageId, final String languageCode, final String text)
			throws Exception {
		final StringBuilder xml = new StringBuilder("<HocrPages><HocrPage><PageID>").append(pageId).append("</PageID>");
		if (null != languageCode) {
			xml.append("<LanguageCode>").append(languageCode).append("</LanguageCode>");
		}
		xml.append("<Spans>");
		for (final String word : text.split(" ")) {
			xml.append("<Span><Value>").append(word).append("</Value></Span>");
		}
		xml.append("</Spans></HocrPage></HocrPages>");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), xml.toString().getBytes(StandardCharsets.UTF_8));
		return file;
	}
}
