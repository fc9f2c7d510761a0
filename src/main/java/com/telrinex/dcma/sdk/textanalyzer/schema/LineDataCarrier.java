package com.telrinex.dcma.sdk.textanalyzer.schema;

import com.telrinex.dcma.batch.schema.HocrPages.HocrPage.Spans.Span;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The words of one line of a page, left to right.
 */
public class LineDataCarrier implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String pageID;

	private final List<Span> spanList = new ArrayList<Span>();

	/**
	 * @param pageID {@link String} the page of the line, or null
	 */
	public LineDataCarrier(final String pageID) {
		this.pageID = pageID;
	}

	/**
	 * @return {@link String} the page of the line
	 */
	public String getPageID() {
		return pageID;
	}

	/**
	 * @return {@link List} of the line's {@link Span}s, live
	 */
	public List<Span> getSpanList() {
		return spanList;
	}

	/**
	 * @param span {@link Span} a span of the line
	 * @return {@link Span} the span before it on the line, or null
	 */
	public Span getLeftSpan(final Span span) {
		final int index = indexOf(span);
		return index > 0 ? spanList.get(index - 1) : null;
	}

	/**
	 * @param span {@link Span} a span of the line
	 * @return {@link Span} the span after it on the line, or null
	 */
	public Span getRightSpan(final Span span) {
		final int index = indexOf(span);
		return index >= 0 && index < spanList.size() - 1 ? spanList.get(index + 1) : null;
	}

	private int indexOf(final Span span) {
		int found = -1;
		for (int index = 0; index < spanList.size(); index++) {
			if (spanList.get(index) == span) {
				found = index;
				break;
			}
		}
		return found;
	}
}
