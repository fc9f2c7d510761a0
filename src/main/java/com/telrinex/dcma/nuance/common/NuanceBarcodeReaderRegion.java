package com.telrinex.dcma.nuance.common;

/**
 * The regions of a page the Nuance barcode engine reads barcodes in, with the engine's region codes.
 */
public enum NuanceBarcodeReaderRegion {

	TOP_LEFT_QUARTER(1, "TopLeftQuarter"), TOP_RIGHT_QUARTER(2, "TopRightQuarter"), TOP_HALF(3, "TopHalf"), BOTTOM_RIGHT_QUARTER(4,
			"BottomRightQuarter"), BOTTOM_LEFT_QUARTER(8, "BottomLeftQuarter"), BOTTOM_HALF(12, "BottomHalf"),

	/**
	 * The whole page.
	 */
	WHOLE_PAGE(15, "WholePage");

	private final int code;

	private final String name;

	NuanceBarcodeReaderRegion(final int code, final String name) {
		this.code = code;
		this.name = name;
	}

	/**
	 * @return int the engine's region code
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
	 * @return {@link NuanceBarcodeReaderRegion} the region, the whole page for an unknown name
	 */
	public static NuanceBarcodeReaderRegion getNuanceReaderRegionByName(final String name) {
		NuanceBarcodeReaderRegion readerRegion = WHOLE_PAGE;
		for (final NuanceBarcodeReaderRegion region : values()) {
			if (region.getName().equals(name)) {
				readerRegion = region;
			}
		}
		return readerRegion;
	}

	/**
	 * @param code int an engine region code
	 * @return {@link NuanceBarcodeReaderRegion} the region, the whole page for an unknown code
	 */
	public static NuanceBarcodeReaderRegion getNuanceReaderRegionByCode(final int code) {
		NuanceBarcodeReaderRegion readerRegion = WHOLE_PAGE;
		for (final NuanceBarcodeReaderRegion region : values()) {
			if (region.getCode() == code) {
				readerRegion = region;
			}
		}
		return readerRegion;
	}
}
