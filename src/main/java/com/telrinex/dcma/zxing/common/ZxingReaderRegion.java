package com.telrinex.dcma.zxing.common;

/**
 * The regions of a page ZXing reads barcodes in.
 */
public enum ZxingReaderRegion {

	TOP_LEFT_QUARTER(1, "TopLeftQuarter"), TOP_RIGHT_QUARTER(2, "TopRightQuarter"), TOP_HALF(3, "TopHalf"), BOTTOM_RIGHT_QUARTER(4,
			"BottomRightQuarter"), BOTTOM_LEFT_QUARTER(8, "BottomLeftQuarter"), BOTTOM_HALF(12, "BottomHalf"),

	/**
	 * The whole page.
	 */
	WHOLE_PAGE(15, "WholePage");

	private final int code;

	private final String name;

	ZxingReaderRegion(final int code, final String name) {
		this.code = code;
		this.name = name;
	}

	/**
	 * @return int the quarters of the page the region covers, as BarcodeRegion codes them: 1 top left, 2 top right, 4 bottom
	 *         right, 8 bottom left
	 */
	public int getCode() {
		return code;
	}

	/**
	 * @return {@link String} the region's name, as BarcodeRegion names it
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name {@link String} a region name
	 * @return {@link ZxingReaderRegion} the region, the whole page for an unknown name
	 */
	public static ZxingReaderRegion getZxingReaderRegionByName(final String name) {
		ZxingReaderRegion readerRegion = WHOLE_PAGE;
		for (final ZxingReaderRegion region : values()) {
			if (region.getName().equals(name)) {
				readerRegion = region;
			}
		}
		return readerRegion;
	}
}
