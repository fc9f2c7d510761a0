package com.telrinex.dcma.common;

import com.telrinex.dcma.batch.schema.Coordinates;
import com.telrinex.dcma.batch.schema.HocrPages.HocrPage.Spans.Span;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of a HOCR page: its spans (words) from left to right.
 */
public class LineDataCarrier {

	/**
	 * Identifier of the page the line is on.
	 */
	private final String pageID;

	/**
	 * The line's spans, from left to right.
	 */
	private final List<Span> spanList = new ArrayList<Span>();

	/**
	 * Whether the line holds column headers of a table.
	 */
	private boolean containsHeader;

	/**
	 * Index of the line on its page, from the top.
	 */
	private int lineNumber;

	/**
	 * @param pageID {@link String} identifier of the page the line is on
	 */
	public LineDataCarrier(final String pageID) {
		this.pageID = pageID;
	}

	/**
	 * @return {@link String} identifier of the page the line is on
	 */
	public String getPageID() {
		return pageID;
	}

	/**
	 * @return {@link List} the line's spans, from left to right (live)
	 */
	public List<Span> getSpanList() {
		return spanList;
	}

	/**
	 * @return {@link String} the values of the line's spans, separated by one blank
	 */
	public String getLineRowData() {
		final StringBuilder lineRowData = new StringBuilder();
		for (final Span span : spanList) {
			if (lineRowData.length() > 0) {
				lineRowData.append(' ');
			}
			lineRowData.append(span.getValue());
		}
		return lineRowData.toString();
	}

	/**
	 * @return {@link Coordinates} the rectangle around the line's spans
	 */
	public Coordinates getRowCoordinates() {
		final List<Coordinates> coordinatesList = new ArrayList<Coordinates>();
		for (final Span span : spanList) {
			coordinatesList.add(span.getCoordinates());
		}
		return HocrUtil.getRectangleCoordinates(coordinatesList);
	}

	/**
	 * @param span {@link Span} a span of the line
	 * @return {@link Integer} its index in the line, or null when it is not on the line
	 */
	public Integer getIndexOfSpan(final Span span) {
		final int index = spanList.indexOf(span);
		return index < 0 ? null : Integer.valueOf(index);
	}

	/**
	 * @param span {@link Span} a span of the line
	 * @return {@link Span} the span left of it, or null when it is the first or not on the line
	 */
	public Span getLeftSpan(final Span span) {
		final int index = spanList.indexOf(span);
		return index > 0 ? spanList.get(index - 1) : null;
	}

	/**
	 * @param spanIndex {@link Integer} index of a span of the line
	 * @return {@link Span} the span right of it, or null when it is the last
	 */
	public Span getRightSpan(final Integer spanIndex) {
		Span rightSpan = null;
		if (null != spanIndex && spanIndex.intValue() + 1 < spanList.size() && spanIndex.intValue() >= 0) {
			rightSpan = spanList.get(spanIndex.intValue() + 1);
		}
		return rightSpan;
	}

	/**
	 * @return boolean whether the line holds column headers of a table
	 */
	public boolean isContainsHeader() {
		return containsHeader;
	}

	/**
	 * @param containsHeader boolean whether the line holds column headers of a table
	 */
	public void setContainsHeader(final boolean containsHeader) {
		this.containsHeader = containsHeader;
	}

	/**
	 * @return int index of the line on its page, from the top
	 */
	public int getLineNumber() {
		return lineNumber;
	}

	/**
	 * @param lineNumber int index of the line on its page
	 */
	public void setLineNumber(final int lineNumber) {
		this.lineNumber = lineNumber;
	}
}
