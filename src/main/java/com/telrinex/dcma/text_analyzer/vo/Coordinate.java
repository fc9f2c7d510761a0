package com.telrinex.dcma.text_analyzer.vo;

import com.telrinex.dcma.text_analyzer.businessdata.dto.CoordinateDto;

import java.io.Serializable;

/**
 * A rectangle used as a map key: two are equal when their four edges are.
 */
public class Coordinate implements Serializable {

	private static final long serialVersionUID = 1L;

	private final long x0;

	private final long y0;

	private final long x1;

	private final long y1;

	/**
	 * @param coordinateDto {@link CoordinateDto} the rectangle; its edges are copied
	 */
	public Coordinate(final CoordinateDto coordinateDto) {
		this.x0 = coordinateDto.getX0();
		this.y0 = coordinateDto.getY0();
		this.x1 = coordinateDto.getX1();
		this.y1 = coordinateDto.getY1();
	}

	@Override
	public boolean equals(final Object obj) {
		boolean equals = false;
		if (obj instanceof Coordinate) {
			final Coordinate other = (Coordinate) obj;
			equals = x0 == other.x0 && y0 == other.y0 && x1 == other.x1 && y1 == other.y1;
		}
		return equals;
	}

	@Override
	public int hashCode() {
		int hash = 7;
		hash = 31 * hash + Long.hashCode(x0);
		hash = 31 * hash + Long.hashCode(y0);
		hash = 31 * hash + Long.hashCode(x1);
		return 31 * hash + Long.hashCode(y1);
	}
}
