package com.telrinex.dcma.advanced.barcode;

import com.telrinex.dcma.advanced.barcode.engine.BarcodeEngineType;
import com.telrinex.dcma.util.TelrinexStringUtil;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Entity handling inputs for the barcode extraction.
 * 
 */
public class BarcodeInput {

	/** The file path. */
	private String filePath;
	private int count;

	/** The batch instance id. */
	private String batchInstanceId;

	/** The rsp file path. */
	private String rspFilePath;

	/**
	 * The raw reader tool string as passed to the executer. engineTypes is separate and changes
	 * only through setEngineTypes.
	 */
	private String readerTools;
	/** The engine types. */
	EnumSet<BarcodeEngineType> engineTypes;

	/** The confidence. */
	private int confidence;

	/** The region type. */
	private Map<BarcodeRegion, List<BarcodeType>> regionType;

	/**
	 * Gets the file path.
	 * 
	 * @return the file path
	 */
	public String getFilePath() {
		return filePath;
	}

	/**
	 * Sets the file path.
	 * 
	 * @param filePath {@link String}
	 */
	public void setFilePath(final String filePath) {
		this.filePath = filePath;
	}

	/**
	 * Gets the batch instance id.
	 * 
	 * @return batchInstanceId
	 */
	public String getBatchInstanceId() {
		return batchInstanceId;
	}

	/**
	 * Sets the batch instance id.
	 * 
	 * @param batchInstanceId {@link String}
	 */
	public void setBatchInstanceId(final String batchInstanceId) {
		this.batchInstanceId = batchInstanceId;
	}

	/**
	 * Gets the rsp file path.
	 * 
	 * @return the rspFilePath
	 */
	public String getRspFilePath() {
		return rspFilePath;
	}

	/**
	 * Sets the rsp file path.
	 * 
	 * @param rspFilePath {@link String}
	 */
	public void setRspFilePath(final String rspFilePath) {
		this.rspFilePath = rspFilePath;
	}

	/**
	 * Gets the engine types.
	 * 
	 * @return the engineTypes
	 */
	public EnumSet<BarcodeEngineType> getEngineTypes() {
		return engineTypes;
	}

	/**
	 * Sets the engine types.
	 * 
	 * @param engineTypes {@link EnumSet<BarcodeEngineType>}
	 */
	public void setEngineTypes(final EnumSet<BarcodeEngineType> engineTypes) {
		this.engineTypes = engineTypes;
	}

	/**
	 * Gets the confidence.
	 * 
	 * @return the confidence
	 */
	public int getConfidence() {
		return confidence;
	}

	/**
	 * Sets the confidence.
	 * 
	 * @param confidence {@link int}
	 */
	public void setConfidence(final int confidence) {
		this.confidence = confidence;
	}

	/**
	 * Gets the region type.
	 * 
	 * @return the regionType
	 */
	public Map<BarcodeRegion, List<BarcodeType>> getRegionType() {
		// Returns the live map, not a copy. It is null until addRegionType first stores an entry
		// or setRegionType is called.
		return regionType;
	}

	/**
	 * Sets the region type.
	 * 
	 * @param regionType {@link Map<BarcodeRegion,List<BarcodeType>>}
	 */
	public void setRegionType(final Map<BarcodeRegion, List<BarcodeType>> regionType) {
		this.regionType = regionType;
	}

	/**
	 * Gets the count.
	 * 
	 * @return the count
	 */
	public int getCount() {
		return count;
	}

	/**
	 * Sets the count.
	 * 
	 * @param count {@link int}
	 */
	public void setCount(final int count) {
		this.count = count;
	}

	/**
	 * Adds the barcode type for the given region.
	 * 
	 * @param region {@link String}
	 * @param type {@link String}
	 */
	public void addRegionType(final String region, final String type) {
		// A null or empty region or type string is ignored and leaves the map untouched.
		if (!TelrinexStringUtil.isNullOrEmpty(region) && !TelrinexStringUtil.isNullOrEmpty(type)) {
			if (null == this.regionType) {
				this.regionType = new HashMap<BarcodeRegion, List<BarcodeType>>();
			}
			// Unknown region names fall back to WholePage, so "TopHalf" and "Foo" both store their
			// type, under TopHalf and WholePage.
			BarcodeRegion barcodeRegionByName = BarcodeRegion.getBarcodeRegionByName(region);
			// Null when no description matches. The null is still added to the list, so readers of
			// the map must allow null entries.
			BarcodeType readerType = BarcodeType.getReaderType(type);
			// There is no duplicate check: adding the same region and type twice lists the type
			// twice.
			if (this.regionType.containsKey(barcodeRegionByName)) {
				this.regionType.get(barcodeRegionByName).add(readerType);
			} else {
				List<BarcodeType> value = new ArrayList<BarcodeType>();
				value.add(readerType);
				this.regionType.put(barcodeRegionByName, value);
			}
		}
	}

	public String getReaderTools() {
		return readerTools;
	}

	public void setReaderTools(String readerTools) {
		this.readerTools = readerTools;
	}
}
