package com.telrinex.dcma.recostar.common;

import java.util.EnumSet;

/**
 * A region of a page and the barcode types the RecoStar engine reads in it.
 */
public class RecostarBarcodeReaderRegionType {

	private final RecostarBarcodeReaderRegions region;

	private final EnumSet<RecostarBarcodeReaderType> readerTypes;

	/**
	 * @param region {@link RecostarBarcodeReaderRegions} the region
	 * @param readerTypes {@link EnumSet} the types read in it
	 */
	public RecostarBarcodeReaderRegionType(final RecostarBarcodeReaderRegions region,
			final EnumSet<RecostarBarcodeReaderType> readerTypes) {
		this.region = region;
		this.readerTypes = readerTypes;
	}

	/**
	 * @return {@link RecostarBarcodeReaderRegions} the region
	 */
	public RecostarBarcodeReaderRegions getRegion() {
		return region;
	}

	/**
	 * @return {@link EnumSet} the reader types
	 */
	public EnumSet<RecostarBarcodeReaderType> getReaderTypes() {
		return readerTypes;
	}
}
