package com.telrinex.dcma.tablefinder.data;

import com.telrinex.dcma.batch.schema.Coordinates;
import com.telrinex.dcma.batch.schema.HocrPages.HocrPage.Spans.Span;
import com.telrinex.dcma.common.TableSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A block of a table: words of the table's rows that lie one under the other, the column the block is given to, the
 * header words above it and the header words beside it that lie over no block.
 */
public class BlockRegion {

	private final List<TableSpan> spanList = new ArrayList<TableSpan>();

	private int lineCount;

	private List<Span> headerSpan = new ArrayList<Span>();

	private String columnName;

	private final List<Span> leftSideUnalignedHeaderList = new ArrayList<Span>();

	private final List<Span> rightSideUnalignedHeaderList = new ArrayList<Span>();

	/**
	 * @param spans {@link Set} words to add to the block
	 */
	public void addAll(final Set<TableSpan> spans) {
		spanList.addAll(spans);
	}

	/**
	 * @return {@link List} the words of the block (live)
	 */
	public List<TableSpan> getSpanList() {
		return spanList;
	}

	/**
	 * @return {@link List} the rectangles of the block's words
	 */
	public List<Coordinates> getCoordinateList() {
		final List<Coordinates> coordinateList = new ArrayList<Coordinates>();
		for (final TableSpan span : spanList) {
			coordinateList.add(span.getCoordinates());
		}
		return coordinateList;
	}

	/**
	 * @return int number of rows the block has words on
	 */
	public int getLineCount() {
		return lineCount;
	}

	/**
	 * @param lineCount int number of rows the block has words on
	 */
	public void setLineCount(final int lineCount) {
		this.lineCount = lineCount;
	}

	/**
	 * @return {@link List} the header words above the block
	 */
	public List<Span> getHeaderSpan() {
		return headerSpan;
	}

	/**
	 * @param headerSpan {@link List} the header words above the block
	 */
	public void setHeaderSpan(final List<Span> headerSpan) {
		this.headerSpan = headerSpan;
	}

	/**
	 * @return {@link String} the column the block is given to, or null
	 */
	public String getColumnName() {
		return columnName;
	}

	/**
	 * @param columnName {@link String} the column the block is given to
	 */
	public void setColumnName(final String columnName) {
		this.columnName = columnName;
	}

	/**
	 * @return {@link List} header words between the block and its left neighbour that lie over no block (live)
	 */
	public List<Span> getLeftSideUnalignedHeaderList() {
		return leftSideUnalignedHeaderList;
	}

	/**
	 * @return {@link List} header words between the block and its right neighbour that lie over no block (live)
	 */
	public List<Span> getRightSideUnalignedHeaderList() {
		return rightSideUnalignedHeaderList;
	}
}
