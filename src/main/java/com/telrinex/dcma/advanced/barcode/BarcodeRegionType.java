package com.telrinex.dcma.advanced.barcode;

import java.util.List;

/**
 * Class handling the region and type of the respective barcodes.
 * 
 */
public class BarcodeRegionType {

	/**
	 * The region.
	 */
	List<BarcodeRegion> region;

	/**
	 * The type.
	 */
	List<BarcodeType> type;

	/**
	 * @param region {@link List<BarcodeRegion>}
	 * @param type {@link List<BarcodeType>}
	 */
	public BarcodeRegionType(List<BarcodeRegion> region, List<BarcodeType> type) {
		// The lists are stored as given, not copied, so changes through the caller's reference
		// show up here.
		this.region = region;
		this.type = type;
	}

	/**
	 * @return the region
	 */
	public List<BarcodeRegion> getRegion() {
		return region;
	}

	/**
	 * @param region the region to set
	 */
	public void setRegion(List<BarcodeRegion> region) {
		this.region = region;
	}

	/**
	 * @return the type
	 */
	public List<BarcodeType> getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(List<BarcodeType> type) {
		this.type = type;
	}
}
