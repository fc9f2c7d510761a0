package com.telrinex.dcma.da.domain;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

/**
 * How one column of a table is extracted: where the column lies on the page and where its header is.
 */
@Entity
@Table(name = "table_column_extraction_rule")
public class TableColumnExtractionRule extends AbstractColumnCoordinates {

	private static final long serialVersionUID = 1L;

	/**
	 * Coordinates of the column header.
	 */
	@OneToOne
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.DELETE, CascadeType.MERGE, CascadeType.EVICT })
	@JoinColumn(name = "header_coordinate_id")
	private Coordinates headerCoordinate;

	/**
	 * @return {@link Coordinates} coordinates of the column header, or null when not stored
	 */
	public Coordinates getHeaderCoordinate() {
		return headerCoordinate;
	}

	/**
	 * @param headerCoordinate {@link Coordinates} coordinates of the column header
	 */
	public void setHeaderCoordinate(final Coordinates headerCoordinate) {
		this.headerCoordinate = headerCoordinate;
	}
}
