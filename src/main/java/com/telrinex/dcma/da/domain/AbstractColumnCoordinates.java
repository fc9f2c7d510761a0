package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

/**
 * Where a table column lies on a page: its start and end x and its top and bottom y. Mapped into the table of each
 * entity that extends it ({@link Coordinates}, {@link TableColumnExtractionRule}), in the same four columns.
 */
@MappedSuperclass
public abstract class AbstractColumnCoordinates extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * X where the column starts.
	 */
	@Column(name = "column_start_coordinate")
	private Integer columnStartCoordinate;

	/**
	 * X where the column ends.
	 */
	@Column(name = "column_end_coordinate")
	private Integer columnEndCoordinate;

	/**
	 * Top y of the column.
	 */
	@Column(name = "column_coordinate_y0")
	private Integer columnCoordinateY0;

	/**
	 * Bottom y of the column.
	 */
	@Column(name = "column_coordinate_y1")
	private Integer columnCoordinateY1;

	/**
	 * @return {@link Integer} x where the column starts
	 */
	public Integer getColumnStartCoordinate() {
		return columnStartCoordinate;
	}

	/**
	 * @param columnStartCoordinate {@link Integer} x where the column starts
	 */
	public void setColumnStartCoordinate(final Integer columnStartCoordinate) {
		this.columnStartCoordinate = columnStartCoordinate;
	}

	/**
	 * @return {@link Integer} x where the column ends
	 */
	public Integer getColumnEndCoordinate() {
		return columnEndCoordinate;
	}

	/**
	 * @param columnEndCoordinate {@link Integer} x where the column ends
	 */
	public void setColumnEndCoordinate(final Integer columnEndCoordinate) {
		this.columnEndCoordinate = columnEndCoordinate;
	}

	/**
	 * @return {@link Integer} top y of the column
	 */
	public Integer getColumnCoordinateY0() {
		return columnCoordinateY0;
	}

	/**
	 * @param columnCoordinateY0 {@link Integer} top y of the column
	 */
	public void setColumnCoordinateY0(final Integer columnCoordinateY0) {
		this.columnCoordinateY0 = columnCoordinateY0;
	}

	/**
	 * @return {@link Integer} bottom y of the column
	 */
	public Integer getColumnCoordinateY1() {
		return columnCoordinateY1;
	}

	/**
	 * @param columnCoordinateY1 {@link Integer} bottom y of the column
	 */
	public void setColumnCoordinateY1(final Integer columnCoordinateY1) {
		this.columnCoordinateY1 = columnCoordinateY1;
	}
}
