package com.telrinex.dcma.common;

import java.util.ArrayList;
import java.util.List;

/**
 * A line of a table while it is found: the copies of its words ({@link TableSpan}), from left to right.
 */
public class TableLineDataCarrier {

	private final String pageID;

	private List<TableSpan> spanList = new ArrayList<TableSpan>();

	private boolean containsHeader;

	private int lineNumber;

	/**
	 * @param pageID {@link String} identifier of the page the line is on
	 */
	public TableLineDataCarrier(final String pageID) {
		this.pageID = pageID;
	}

	/**
	 * @return {@link String} identifier of the page the line is on
	 */
	public String getPageID() {
		return pageID;
	}

	/**
	 * @return {@link List} the line's words (live)
	 */
	public List<TableSpan> getSpanList() {
		return spanList;
	}

	/**
	 * @param spanList {@link List} the line's words
	 */
	public void setSpanList(final List<TableSpan> spanList) {
		this.spanList = spanList;
	}

	/**
	 * Appends the words of another line, e.g. a wrapped part of this row.
	 * 
	 * @param tableLineDataCarrier {@link TableLineDataCarrier} the other line
	 */
	public void addSpanList(final TableLineDataCarrier tableLineDataCarrier) {
		spanList.addAll(tableLineDataCarrier.getSpanList());
	}

	/**
	 * @return {@link String} the words of the line, separated by one blank
	 */
	public String getLineRowData() {
		final List<String> values = new ArrayList<String>();
		for (final TableSpan span : spanList) {
			values.add(span.getValue());
		}
		return String.join(" ", values);
	}

	/**
	 * @param containsHeader boolean whether the line holds column headers
	 */
	public void setContainsHeader(final boolean containsHeader) {
		this.containsHeader = containsHeader;
	}

	/**
	 * @param lineNumber int index of the line on its page
	 */
	public void setLineNumber(final int lineNumber) {
		this.lineNumber = lineNumber;
	}
}
