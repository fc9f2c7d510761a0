package com.telrinex.dcma.zxing.common;

import java.util.EnumSet;

/**
 * A region of a page and the barcode types read in it.
 */
public class ZxingReaderRegionType {

	private final ZxingReaderRegion region;

	private final EnumSet<ZxingReaderType> readerTypes;

	/**
	 * @param region {@link ZxingReaderRegion} the region
	 * @param readerTypes {@link EnumSet} the barcode types read in it
	 */
	public ZxingReaderRegionType(final ZxingReaderRegion region, final EnumSet<ZxingReaderType> readerTypes) {
		this.region = region;
		this.readerTypes = readerTypes;
	}

	/**
	 * @return {@link ZxingReaderRegion} the region
	 */
	public ZxingReaderRegion getRegion() {
		return region;
	}

	/**
	 * @return {@link EnumSet} the reader types
	 */
	public EnumSet<ZxingReaderType> getReaderTypes() {
		return readerTypes;
	}
}
