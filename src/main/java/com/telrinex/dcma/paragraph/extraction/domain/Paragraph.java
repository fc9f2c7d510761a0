package com.telrinex.dcma.paragraph.extraction.domain;

import com.telrinex.dcma.batch.schema.HocrPages.HocrPage.Spans.Span;
import com.telrinex.dcma.common.LineDataCarrier;

import java.util.ArrayList;
import java.util.List;

/**
 * A paragraph found on a page: its lines and the start pattern it was found by.
 */
public class Paragraph {

	/**
	 * Lines of the paragraph, top to bottom.
	 */
	private final List<LineDataCarrier> paragraphLines = new ArrayList<LineDataCarrier>();

	/**
	 * Text that matched the start pattern.
	 */
	private String foundStartPattern;

	/**
	 * Span over the text that matched the start pattern.
	 */
	private Span foundStartPatternSpan;

	/**
	 * @param lineDataCarrier {@link LineDataCarrier} the next line of the paragraph
	 */
	public void addLineDataCarrier(final LineDataCarrier lineDataCarrier) {
		paragraphLines.add(lineDataCarrier);
	}

	/**
	 * @return {@link List} lines of the paragraph, top to bottom
	 */
	public List<LineDataCarrier> getParagraphLines() {
		return paragraphLines;
	}

	/**
	 * @return {@link String} text that matched the start pattern
	 */
	public String getFoundStartPattern() {
		return foundStartPattern;
	}

	/**
	 * @param foundStartPattern {@link String} text that matched the start pattern
	 */
	public void setFoundStartPattern(final String foundStartPattern) {
		this.foundStartPattern = foundStartPattern;
	}

	/**
	 * @return {@link Span} span over the text that matched the start pattern
	 */
	public Span getFoundStartPatternSpan() {
		return foundStartPatternSpan;
	}

	/**
	 * @param foundStartPatternSpan {@link Span} span over the text that matched the start pattern
	 */
	public void setFoundStartPatternSpan(final Span foundStartPatternSpan) {
		this.foundStartPatternSpan = foundStartPatternSpan;
	}
}
