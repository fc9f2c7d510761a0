package com.telrinex.dcma.kvfinder;

import com.telrinex.dcma.batch.schema.Coordinates;
import com.telrinex.dcma.batch.schema.HocrPages.HocrPage.Spans.Span;
import com.telrinex.dcma.common.HocrUtil;
import com.telrinex.dcma.common.LineDataCarrier;
import com.telrinex.dcma.common.PatternMatcherUtil;
import com.telrinex.dcma.core.common.KVFetchValue;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.kvfinder.data.CustomList;
import com.telrinex.dcma.kvfinder.data.InputDataCarrier;
import com.telrinex.dcma.kvfinder.data.OutputDataCarrier;
import com.telrinex.dcma.util.TelrinexStringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the values of a key-value rule in lines of a page.
 */
public class LocationFinder {

	/**
	 * Value pattern of a rule without one: the whole text.
	 */
	private static final String WHOLE_TEXT_PATTERN = ".+";

	/**
	 * Confidence of a value found (a number), before the rule's weight.
	 */
	private String confidenceScore;

	/**
	 * @param confidenceScore {@link String} confidence of a value found (a number), before the rule's weight
	 */
	public void setConfidenceScore(final String confidenceScore) {
		this.confidenceScore = confidenceScore;
	}

	/**
	 * Finds the rule's values in a run of lines read as one text (the lines' texts separated by one blank), so that a
	 * value may run from one line into the next. A value is kept when its spans lie inside the page; of the values
	 * found, the rule's fetch value keeps the FIRST, the LAST or ALL.
	 * 
	 * @param lineDataCarrierList {@link List} the lines, top to bottom
	 * @param inputDataCarrier {@link InputDataCarrier} the rule
	 * @param valueFoundData {@link CustomList} receives the values, with the rule's word wrap
	 * @param pageCoordinates {@link Coordinates} the page; without bounds: any place
	 * @throws DCMAApplicationException if the value pattern is no regular expression
	 */
	public void createOutputDataCarrierList(final List<LineDataCarrier> lineDataCarrierList, final InputDataCarrier inputDataCarrier,
			final CustomList valueFoundData, final Coordinates pageCoordinates) throws DCMAApplicationException {
		if (null == lineDataCarrierList || lineDataCarrierList.isEmpty()) {
			return;
		}
		final LineDataCarrier text = new LineDataCarrier(lineDataCarrierList.get(0).getPageID());
		for (final LineDataCarrier lineDataCarrier : lineDataCarrierList) {
			text.getSpanList().addAll(lineDataCarrier.getSpanList());
		}
		final String valuePattern = TelrinexStringUtil.isNullOrEmpty(inputDataCarrier.getValuePattern()) ? WHOLE_TEXT_PATTERN
				: inputDataCarrier.getValuePattern();
		final float weight = null == inputDataCarrier.getWeightValue() ? 1f : inputDataCarrier.getWeightValue().floatValue();
		final List<OutputDataCarrier> values = new ArrayList<OutputDataCarrier>();
		for (final OutputDataCarrier value : PatternMatcherUtil.findPattern(text, valuePattern, confidenceScore, weight)) {
			final List<Coordinates> coordinatesList = new ArrayList<Coordinates>();
			for (final Span span : value.getValueSpanList()) {
				coordinatesList.add(span.getCoordinates());
			}
			if (HocrUtil.isInsideZone(HocrUtil.getRectangleCoordinates(coordinatesList), pageCoordinates)) {
				value.setWordWrap(inputDataCarrier.isWordWrap());
				values.add(value);
			}
		}
		if (!values.isEmpty() && KVFetchValue.FIRST == inputDataCarrier.getFetchValue()) {
			valueFoundData.add(values.get(0));
		} else if (!values.isEmpty() && KVFetchValue.LAST == inputDataCarrier.getFetchValue()) {
			valueFoundData.add(values.get(values.size() - 1));
		} else {
			for (final OutputDataCarrier value : values) {
				valueFoundData.add(value);
			}
		}
	}
}
