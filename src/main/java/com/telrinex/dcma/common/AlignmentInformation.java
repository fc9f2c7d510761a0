package com.telrinex.dcma.common;

import com.telrinex.dcma.batch.schema.Coordinates;
import com.telrinex.dcma.core.common.TableColumnVO;

/**
 * Where a table column lies on a page: the rectangle of its header and the horizontal bounds of its values.
 */
public class AlignmentInformation {

	private final String columnName;

	private final Coordinates headerCoordinates;

	private int leftBoundary;

	private int rightBoundary;

	private TableColumnVO tableColumnVO;

	/**
	 * @param columnName {@link String} name of the column
	 * @param headerCoordinates {@link Coordinates} rectangle of its header; the bounds of its values start as the
	 *            header's
	 */
	public AlignmentInformation(final String columnName, final Coordinates headerCoordinates) {
		this.columnName = columnName;
		this.headerCoordinates = headerCoordinates;
		this.leftBoundary = headerCoordinates.getX0().intValue();
		this.rightBoundary = headerCoordinates.getX1().intValue();
	}

	/**
	 * @return {@link String} name of the column
	 */
	public String getColumnName() {
		return columnName;
	}

	/**
	 * @return {@link Coordinates} rectangle of the column's header
	 */
	public Coordinates getHeaderCoordinates() {
		return headerCoordinates;
	}

	/**
	 * @return int left bound of the column's values
	 */
	public int getLeftBoundary() {
		return leftBoundary;
	}

	/**
	 * @param leftBoundary int left bound of the column's values
	 */
	public void setLeftBoundary(final int leftBoundary) {
		this.leftBoundary = leftBoundary;
	}

	/**
	 * @return int right bound of the column's values
	 */
	public int getRightBoundary() {
		return rightBoundary;
	}

	/**
	 * @param rightBoundary int right bound of the column's values
	 */
	public void setRightBoundary(final int rightBoundary) {
		this.rightBoundary = rightBoundary;
	}

	/**
	 * @return {@link TableColumnVO} the column, or null
	 */
	public TableColumnVO getTableColumnVO() {
		return tableColumnVO;
	}

	/**
	 * @param tableColumnVO {@link TableColumnVO} the column
	 */
	public void setTableColumnVO(final TableColumnVO tableColumnVO) {
		this.tableColumnVO = tableColumnVO;
	}
}
