package com.telrinex.dcma.text_analyzer.service.block.impl;

import com.telrinex.dcma.batch.schema.Coordinates;
import com.telrinex.dcma.batch.schema.HocrPages.HocrPage;
import com.telrinex.dcma.batch.schema.HocrPages.HocrPage.Spans;
import com.telrinex.dcma.batch.schema.HocrPages.HocrPage.Spans.Span;
import com.telrinex.dcma.text_analyzer.businessdata.dto.CoordinateDto;
import com.telrinex.dcma.text_analyzer.property.locale.LocaleCode;
import com.telrinex.dcma.text_analyzer.vo.Coordinate;
import com.telrinex.dcma.util.TelrinexStringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Single line block extractor is used to extract all the continuous blocks of text lying within a row which is to used to compare with the
 * non keyword data records values, type of block is decided on base of existence of separator.
 * 
 */
public class ValueBlocksExtractor extends SingleLineBlockExtractor {

	/**
	 * final serial version id.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A constant signifying single line separator ':'.
	 */
	private static final String SINGLE_LINE_SEPARATOR = ":";

	/**
	 * A constant signifying line separator '-'.
	 */
	private static final String DASH_SEPARATOR = "-";

	/**
	 * <code>coordinateSpanMap</code> maps the coordinates of each span present on the page to the span.
	 */
	Map<Coordinate, Span> coordinateSpanMap = new HashMap<Coordinate, Span>();

	/**
	 * constructor which initializes coordinate span map.
	 * 
	 * @param hocrPage {@link HocrPage}
	 */
	public ValueBlocksExtractor(final HocrPage hocrPage) {
		// Coordinates are converted with intValue. A span whose Coordinate key equals an earlier
		// one replaces it in the map, so only the last such span is kept.
		Spans spans = hocrPage.getSpans();
		if (null != spans) {
			List<Span> allSpansList = spans.getSpan();
			for (Span span : allSpansList) {
				Coordinates coordinate = span.getCoordinates();
				CoordinateDto spanCoordinates = new CoordinateDto();
				spanCoordinates.setX0(coordinate.getX0().intValue());
				spanCoordinates.setX1(coordinate.getX1().intValue());
				spanCoordinates.setY0(coordinate.getY0().intValue());
				spanCoordinates.setY1(coordinate.getY1().intValue());
				coordinateSpanMap.put(new Coordinate(spanCoordinates), span);
			}
		}
	}

	/**
	 * A string must be split if it has a colon or dash at the end, or a colon as its second to last character.
	 * 
	 * @param text {@link String}
	 * @param localeCode {@link LocaleCode}
	 * @return boolean true if it is to be split otherwise false.
	 */
	@Override
	protected boolean splitLineCreationFromText(String text, LocaleCode localeCode) {
		boolean splitBlock = false;
		if (!TelrinexStringUtil.isNullOrEmpty(text)) {
			// Text ending in ':' or '-' splits, as in "Date:" or "Ref-". Otherwise it splits only
			// when ':' is the second to last character, as in "No:1"; "10:30" does not split.
			// Single-character text splits only if it is ':' or '-'.
			if (!text.endsWith(SINGLE_LINE_SEPARATOR) && !text.endsWith(DASH_SEPARATOR)) {
				int length = text.length();
				if (length > 1) {
					char seperator = text.charAt(length - 2);
					if (seperator == ':') {
						splitBlock = true;
					}
				}
			} else {
				splitBlock = true;
			}
		}
		return splitBlock;
	}

}
