/*
 * Names the page regions a barcode read can cover, each with a numeric code and a name equal to
 * its constant, and looks a region up by name.
 */
package com.telrinex.dcma.bytescout.common;

public enum BarcodeReaderRegion {

	Custom(0, "Custom"), TopLeftQuarter(1, "TopLeftQuarter"), TopRightQuarter(2, "TopRightQuarter"), TopHalf(3, "TopHalf"), BottomRightQuarter(
			4, "BottomRightQuarter"), BottomLeftQuarter(8, "BottomLeftQuarter"), BottomHalf(12, "BottomHalf"), WholePage(15, "WholePage");

	private int code;
	private String name;

	private BarcodeReaderRegion(final int code, final String name) {
		this.code = code;
		this.name = name;
	}

	public int getCode() {
		return this.code;
	}

	public String getName() {
		return name;
	}

	/**
	 * Exact, case-sensitive match; null, empty or unknown names all yield WholePage, e.g.
	 * "tophalf" returns WholePage.
	 */
	public static BarcodeReaderRegion getBarcodeReaderRegionByName(final String name) {
		BarcodeReaderRegion region = WholePage;
		if (null != name && !name.isEmpty()) {
			for (final BarcodeReaderRegion reg : values()) {
				if (reg.getName().equals(name)) {
					region = reg;
					break;
				}
			}
		}
		return region;
	}
}
