package com.telrinex.dcma.advanced.barcode;

import com.telrinex.dcma.util.TelrinexStringUtil;

/**
 * Enum defining barcode regions.
 * 
 */
public enum BarcodeRegion {

	/**
	 * Top Left Corner.
	 */
	TopLeftQuarter(1, "TopLeftQuarter"), /**
												 * Top Right Corner.
												 */
	TopRightQuarter(2, "TopRightQuarter"), /**
													 * Top Half Region.
													 */
	TopHalf(3, "TopHalf"), /**
											 * Bottom Right Corner.
											 */
	BottomRightQuarter(4, "BottomRightQuarter"), /**
														 * Bottom Left Corner.
														 */
	BottomLeftQuarter(8, "BottomLeftQuarter"), /**
														 * Bottom Half Region.
														 */
	BottomHalf(12, "BottomHalf"), /**
													 * Whole Page.
													 */
	WholePage(15, "WholePage");

	/** The code. */
	private int code;

	/** The name. */
	private String name;

	/**
	 * Private constructor of the enum.
	 * 
	 * @param code {@link int}
	 * @param name {@link String}
	 */
	private BarcodeRegion(final int code, final String name) {
		// The codes combine as bits: TopHalf 3 = 1|2, BottomHalf 12 = 4|8, and WholePage 15 covers
		// all four quarters.
		this.code = code;
		this.name = name;
	}

	/**
	 * Gets the code.
	 * 
	 * @return the code
	 */
	public int getCode() {
		return code;
	}

	/**
	 * Gets the name.
	 * 
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Gets barcode region by name, defaulting to the whole page.
	 * 
	 * @param name {@link String}
	 * @return {@link BarcodeRegion}
	 */
	public static BarcodeRegion getBarcodeRegionByName(final String name) {
		// The match is case-sensitive. Null, empty or unknown names, such as "tophalf", all give
		// WholePage.
		BarcodeRegion region = BarcodeRegion.WholePage;
		if (!TelrinexStringUtil.isNullOrEmpty(name)) {
			for (BarcodeRegion reg : BarcodeRegion.values()) {
				if (reg.getName().equals(name)) {
					region = reg;
					break;
				}
			}
		}
		return region;
	}
}
