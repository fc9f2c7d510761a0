package com.telrinex.dcma.sdk.machinelearning.extraction.util;

import com.telrinex.dcma.sdk.machinelearning.extraction.model.DlfConfidenceMap.SpanEntry;
import com.telrinex.dcma.sdk.textanalyzer.vo.ExtractedData;
import com.telrinex.dcma.text_analyzer.businessdata.dto.CoordinateDto;
import com.telrinex.dcma.text_analyzer.businessdata.dto.ValueTypeDto;
import com.telrinex.dcma.text_analyzer.layout.Region;
import com.telrinex.dcma.text_analyzer.vo.Data;

/**
 * Builds the scored candidates (span entries) of the extraction from page values.
 */
public final class ExtractionUtil {

	private ExtractionUtil() {
	}

	/**
	 * @param value {@link Data} a page value
	 * @param confidence float its score
	 * @return {@link SpanEntry} of the value's text and box, typed with the value's custom type name, else its type's name
	 */
	public static SpanEntry getEntry(final Data value, final float confidence) {
		String type = null;
		final ExtractedData extractedData = value.getExtractedData();
		final ValueTypeDto valueType = null == extractedData ? null : extractedData.getValueType();
		if (null != valueType) {
			type = valueType.getCustomType();
			if ((null == type || type.isEmpty()) && null != valueType.getType()) {
				type = valueType.getType().name();
			}
		}
		return getEntry(value, confidence, type);
	}

	/**
	 * @param value {@link Data} a page value
	 * @param confidence float its score
	 * @param type {@link String} the type to give the entry
	 * @return {@link SpanEntry} of the value's text and box
	 */
	public static SpanEntry getEntry(final Data value, final float confidence, final String type) {
		final Region span = new Region();
		final CoordinateDto coordinates = value.getCoordinates();
		if (null != coordinates) {
			span.setX0((int) coordinates.getX0());
			span.setY0((int) coordinates.getY0());
			span.setX1((int) coordinates.getX1());
			span.setY1((int) coordinates.getY1());
		}
		if (null != value.getExtractedData()) {
			span.setData(value.getExtractedData().getValue());
		}
		final SpanEntry entry = new SpanEntry();
		entry.setSpan(span);
		entry.setConfidence(confidence);
		entry.setType(type);
		return entry;
	}
}
