package com.telrinex.dcma.mobile.webservice.models;

import java.io.Serializable;

/**
 * This class is used to transport field types' Barcode Coordinates data over webservice.
 */
public class SnapDocFieldTypeBarcode implements Serializable {

	/**
	 * For Serialization .
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Long wrapper, null until set.
	 */
	private Long id;

	private String identifier;

	/**
	 * Coordinates are Double here, unlike the Integer coordinates of SnapDocAdvanceKVExtraction.
	 * Each is null until set, and no ordering between x0 and x1 or y0 and y1 is enforced.
	 */
	private Double x0Coord;

	private Double y0Coord;

	private Double x1Coord;

	private Double y1Coord;

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public Double getX0Coord() {
		return x0Coord;
	}

	public void setX0Coord(Double x0Coord) {
		this.x0Coord = x0Coord;
	}

	public Double getY0Coord() {
		return y0Coord;
	}

	public void setY0Coord(Double y0Coord) {
		this.y0Coord = y0Coord;
	}

	public Double getX1Coord() {
		return x1Coord;
	}

	public void setX1Coord(Double x1Coord) {
		this.x1Coord = x1Coord;
	}

	public Double getY1Coord() {
		return y1Coord;
	}

	public void setY1Coord(Double y1Coord) {
		this.y1Coord = y1Coord;
	}

	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}

}
