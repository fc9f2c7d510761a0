/*
 * Package-private enum that tags a barcode type as one- or two-dimensional, labelled "1D" or "2D".
 */
package com.telrinex.dcma.bytescout.common;

enum BarcodeDimension {

	DIMENSION1("1D"), DIMENSION2("2D");

	private String dimension;

	BarcodeDimension(final String dimension) {
		this.dimension = dimension;
	}

	public String getDimension() {
		return this.dimension;
	}
}
