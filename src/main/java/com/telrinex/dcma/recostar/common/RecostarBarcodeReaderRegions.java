package com.telrinex.dcma.recostar.common;

/**
 * The regions of a page the RecoStar engine reads barcodes in, with their codes.
 */
public enum RecostarBarcodeReaderRegions {

	/**
	 * The whole page.
	 */
	WHOLEPAGE(15, "WholePage");

	private final int code;

	private final String name;

	RecostarBarcodeReaderRegions(final int code, final String name) {
		this.code = code;
		this.name = name;
	}

	/**
	 * @return int the region's code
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
	 * @return {@link RecostarBarcodeReaderRegions} the region, the whole page for an unknown name
	 */
	public static RecostarBarcodeReaderRegions getRecostarReaderRegionByName(final String name) {
		RecostarBarcodeReaderRegions readerRegion = WHOLEPAGE;
		for (final RecostarBarcodeReaderRegions region : values()) {
			if (region.getName().equals(name)) {
				readerRegion = region;
			}
		}
		return readerRegion;
	}

	/**
	 * @param code int a region code
	 * @return {@link RecostarBarcodeReaderRegions} the region, the whole page for an unknown code
	 */
	public static RecostarBarcodeReaderRegions getRecostarReaderRegionByCode(final int code) {
		RecostarBarcodeReaderRegions readerRegion = WHOLEPAGE;
		for (final RecostarBarcodeReaderRegions region : values()) {
			if (region.getCode() == code) {
				readerRegion = region;
			}
		}
		return readerRegion;
	}
}
