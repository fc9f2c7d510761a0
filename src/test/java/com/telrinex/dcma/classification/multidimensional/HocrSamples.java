package com.telrinex.dcma.classification.multidimensional;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Writes hand-made HOCR XML files: one page in a language, one span for each word of a text.
 */
public final class HocrSamples {

	private HocrSamples() {
	}

	/**
	 * @param file {@link File} the HOCR file to write; its folders are made
	 * @param languageCode {@link String} the page's LanguageCode
	 * @param text {@link String} the page's words, separated by spaces
	 * @return {@link File} the file
	 */
	public static File write(final File file, final String languageCode, final String text) throws Exception {
		final StringBuilder xml = new StringBuilder("<HocrPages><HocrPage><PageID>PG0</PageID><LanguageCode>").append(languageCode)
				.append("</LanguageCode><Spans>");
		for (final String word : text.split(" ")) {
			xml.append("<Span><Value>").append(word).append("</Value></Span>");
		}
		xml.append("</Spans></HocrPage></HocrPages>");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), xml.toString().getBytes(StandardCharsets.UTF_8));
		return file;
	}
}
