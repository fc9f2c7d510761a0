package com.telrinex.dcma.text_analyzer.vo;

import com.telrinex.dcma.sdk.textanalyzer.vo.ExtractedData;
import com.telrinex.dcma.text_analyzer.businessdata.dto.CoordinateDto;

import java.io.Serializable;

/**
 * One value found on a page: its text and type, its rectangle, and for a value of several words the spans it is made of.
 */
public class Data implements Serializable {

	private static final long serialVersionUID = 1L;

	private CoordinateDto coordinates;

	private ExtractedData extractedData;

	private BlockData blockData;

	/**
	 * @return {@link CoordinateDto} the rectangle of the value
	 */
	public CoordinateDto getCoordinates() {
		return coordinates;
	}

	/**
	 * @param coordinates {@link CoordinateDto}
	 */
	public void setCoordinates(final CoordinateDto coordinates) {
		this.coordinates = coordinates;
	}

	/**
	 * @return {@link ExtractedData} the text and type of the value
	 */
	public ExtractedData getExtractedData() {
		return extractedData;
	}

	/**
	 * @param extractedData {@link ExtractedData}
	 */
	public void setExtractedData(final ExtractedData extractedData) {
		this.extractedData = extractedData;
	}

	/**
	 * @return {@link BlockData} the spans and line count of a value of several words, or null
	 */
	public BlockData getBlockData() {
		return blockData;
	}

	/**
	 * @param blockData {@link BlockData}
	 */
	public void setBlockData(final BlockData blockData) {
		this.blockData = blockData;
	}

	@Override
	public String toString() {
		return null == extractedData ? null : extractedData.getValue();
	}
}
