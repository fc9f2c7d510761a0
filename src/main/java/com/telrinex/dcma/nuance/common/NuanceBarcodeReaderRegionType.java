package com.telrinex.dcma.nuance.common;

import java.util.EnumSet;

/**
 * A region of a page and the linear (1D) and two-dimensional (2D) barcode types the Nuance engine reads in it.
 */
public class NuanceBarcodeReaderRegionType {

	private final NuanceBarcodeReaderRegion region;

	private final EnumSet<NuanceBarcodeReaderType> readerTypes1D;

	private final EnumSet<NuanceBarcodeReaderType> readerTypes2D;

	/**
	 * @param region {@link NuanceBarcodeReaderRegion} the region
	 * @param readerTypes1D {@link EnumSet} the linear types read in it
	 * @param readerTypes2D {@link EnumSet} the two-dimensional types read in it
	 */
	public NuanceBarcodeReaderRegionType(final NuanceBarcodeReaderRegion region, final EnumSet<NuanceBarcodeReaderType> readerTypes1D,
			final EnumSet<NuanceBarcodeReaderType> readerTypes2D) {
		this.region = region;
		this.readerTypes1D = readerTypes1D;
		this.readerTypes2D = readerTypes2D;
	}

	/**
	 * @return {@link NuanceBarcodeReaderRegion} the region
	 */
	public NuanceBarcodeReaderRegion getRegion() {
		return region;
	}

	/**
	 * @return {@link EnumSet} the linear (1D) types
	 */
	public EnumSet<NuanceBarcodeReaderType> getReaderTypes1D() {
		return readerTypes1D;
	}

	/**
	 * @return {@link EnumSet} the two-dimensional (2D) types
	 */
	public EnumSet<NuanceBarcodeReaderType> getReaderTypes2D() {
		return readerTypes2D;
	}
}
