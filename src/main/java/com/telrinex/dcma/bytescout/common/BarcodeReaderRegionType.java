package com.telrinex.dcma.bytescout.common;

import java.util.EnumSet;

/**
 * BarcodeReaderRegionType is a wrapper for BarcodeReaderRegion and BarcodeReaderType that is used to configure Telrinex bar code
 * reader.
 */
public class BarcodeReaderRegionType {

	/** The Barcode reader region type. */
	private BarcodeReaderRegion region;

	/** The Barcode reader types. */
	private EnumSet<BarcodeReaderType> readerTypes;

	/**
	 * Instantiates a new BarcodeReaderRegionType.
	 */
	public BarcodeReaderRegionType() {

	}

	/**
	 * Instantiates a new BarcodeReaderRegionType.
	 * 
	 * @param region {@link BarcodeReaderRegion}.
	 * @param readerTypes {@link EnumSet}
	 */
	public BarcodeReaderRegionType(final BarcodeReaderRegion region, final EnumSet<BarcodeReaderType> readerTypes) {
		// Keeps the caller's EnumSet reference without copying it, so later changes to that set
		// show up here.
		this.region = region;
		this.readerTypes = readerTypes;
	}

	/**
	 * To get region.
	 * 
	 * @return {@link BarcodeReaderRegion}
	 */
	public BarcodeReaderRegion getRegion() {
		return region;
	}

	/**
	 * To set Region.
	 * 
	 * @param region {@link BarcodeReaderRegion}
	 */
	public void setRegion(final BarcodeReaderRegion region) {
		this.region = region;
	}

	/**
	 * To get ReaderTypes.
	 * 
	 * @return the readerTypes
	 */
	public EnumSet<BarcodeReaderType> getReaderTypes() {
		// Returns the stored set itself, not a copy. It is null after the no-arg constructor until
		// it is set.
		return readerTypes;
	}

	/**
	 * To set ReaderTypes.
	 * 
	 * @param readerTypes the readerTypes to set
	 */
	public void setReaderTypes(final EnumSet<BarcodeReaderType> readerTypes) {
		this.readerTypes = readerTypes;
	}
}
