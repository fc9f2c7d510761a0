package com.telrinex.dcma.zxing.common;

/**
 * The regions of a page ZXing reads barcodes in.
 */
public enum ZxingReaderRegion {

	/**
	 * The whole page.
	 */
	WHOLE_PAGE("WholePage");

	private final String name;

	ZxingReaderRegion(final String name) {
		this.name = name;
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
