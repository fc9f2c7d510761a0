package com.telrinex.dcma.common;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of table words, e.g. the words of a block.
 */
public class TableSpans {

	private final List<TableSpan> span = new ArrayList<TableSpan>();

	/**
	 * @return {@link List} the words (live)
	 */
	public List<TableSpan> getSpan() {
		return span;
	}
}
