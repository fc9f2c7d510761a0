package com.telrinex.dcma.common;

import com.telrinex.dcma.batch.schema.Coordinates;
import com.telrinex.dcma.batch.schema.Field.CoordinatesList;
import com.telrinex.dcma.batch.schema.HocrPages.HocrPage.Spans;
import com.telrinex.dcma.batch.schema.HocrPages.HocrPage.Spans.Span;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Geometry of HOCR spans: lines of a page, rectangles and zones.
 */
public final class HocrUtil {

	private HocrUtil() {
	}

	/**
	 * Groups the spans of a page into lines, top to bottom: a span whose vertical middle lies within the rows of the line
	 * being built joins it, another starts the next line. The spans of each line are ordered left to right. Spans
	 * without a value or coordinates are left out.
	 * 
	 * @param spans {@link Spans} the spans of a page
	 * @param pageID {@link String} identifier of the page
	 * @return {@link List} the lines
	 */
	public static List<LineDataCarrier> getLineDataCarrierList(final Spans spans, final String pageID) {
		final List<Span> sortedSpans = new ArrayList<Span>();
		for (final Span span : spans.getSpan()) {
			if (null != span.getValue() && !span.getValue().trim().isEmpty() && null != span.getCoordinates()) {
				sortedSpans.add(span);
			}
		}
		Collections.sort(sortedSpans, new Comparator<Span>() {

			@Override
			public int compare(final Span span1, final Span span2) {
				final int compare = span1.getCoordinates().getY0().compareTo(span2.getCoordinates().getY0());
				return 0 == compare ? span1.getCoordinates().getX0().compareTo(span2.getCoordinates().getX0()) : compare;
			}
		});
		final List<LineDataCarrier> lines = new ArrayList<LineDataCarrier>();
		LineDataCarrier line = null;
		long lineY0 = 0;
		long lineY1 = 0;
		for (final Span span : sortedSpans) {
			final long spanY0 = span.getCoordinates().getY0().longValue();
			final long spanY1 = span.getCoordinates().getY1().longValue();
			final long middle = (spanY0 + spanY1) / 2;
			if (null == line || middle < lineY0 || middle > lineY1) {
				line = new LineDataCarrier(pageID);
				line.setLineNumber(lines.size());
				lines.add(line);
				lineY0 = spanY0;
				lineY1 = spanY1;
			} else {
				lineY0 = Math.min(lineY0, spanY0);
				lineY1 = Math.max(lineY1, spanY1);
			}
			line.getSpanList().add(span);
		}
		for (final LineDataCarrier lineDataCarrier : lines) {
			Collections.sort(lineDataCarrier.getSpanList(), new Comparator<Span>() {

				@Override
				public int compare(final Span span1, final Span span2) {
					return span1.getCoordinates().getX0().compareTo(span2.getCoordinates().getX0());
				}
			});
		}
		return lines;
	}

	/**
	 * @param coordinatesList {@link List} rectangles; null entries are left out
	 * @return {@link Coordinates} the smallest rectangle around them; without bounds when the list holds none
	 */
	public static Coordinates getRectangleCoordinates(final List<Coordinates> coordinatesList) {
		final Coordinates rectangle = new Coordinates();
		for (final Coordinates coordinates : coordinatesList) {
			if (null != coordinates) {
				rectangle.setX0(min(rectangle.getX0(), coordinates.getX0()));
				rectangle.setY0(min(rectangle.getY0(), coordinates.getY0()));
				rectangle.setX1(max(rectangle.getX1(), coordinates.getX1()));
				rectangle.setY1(max(rectangle.getY1(), coordinates.getY1()));
			}
		}
		return rectangle;
	}

	/**
	 * @param coordinates {@link Coordinates} a rectangle
	 * @param zoneCoordinates {@link Coordinates} a zone; null, or a zone without all four bounds, is the whole page
	 * @return boolean true when the rectangle lies wholly inside the zone
	 */
	public static boolean isInsideZone(final Coordinates coordinates, final Coordinates zoneCoordinates) {
		boolean isInside = true;
		if (null != zoneCoordinates && null != zoneCoordinates.getX0() && null != zoneCoordinates.getY0()
				&& null != zoneCoordinates.getX1() && null != zoneCoordinates.getY1()) {
			isInside = coordinates.getX0().compareTo(zoneCoordinates.getX0()) >= 0
					&& coordinates.getY0().compareTo(zoneCoordinates.getY0()) >= 0
					&& coordinates.getX1().compareTo(zoneCoordinates.getX1()) <= 0
					&& coordinates.getY1().compareTo(zoneCoordinates.getY1()) <= 0;
		}
		return isInside;
	}

	/**
	 * @param coordinates {@link Coordinates} a rectangle
	 * @param zoneCoordinates {@link Coordinates} a zone with left and right bounds
	 * @return boolean true when the rectangle and the zone overlap horizontally
	 */
	public static boolean isInsideHorizontalZone(final Coordinates coordinates, final Coordinates zoneCoordinates) {
		return coordinates.getX0().compareTo(zoneCoordinates.getX1()) < 0 && coordinates.getX1().compareTo(zoneCoordinates.getX0()) > 0;
	}

	/**
	 * @param spanList {@link List} HOCR spans
	 * @return {@link String} their values, separated by one blank
	 */
	public static String getStringFromSpanList(final List<Span> spanList) {
		final List<String> values = new ArrayList<String>();
		for (final Span span : spanList) {
			values.add(span.getValue());
		}
		return String.join(" ", values);
	}

	/**
	 * @param spanList {@link List} table words whose lines are set
	 * @return {@link String} their values in reading order (by table row, then in the order of their line), separated by
	 *         one blank
	 */
	public static String getStringFromTableSpanList(final List<TableSpan> spanList) {
		final List<TableSpan> sortedSpans = new ArrayList<TableSpan>(spanList);
		sortedSpans.sort(Comparator.comparingInt(TableSpan::getLineNumber).thenComparingInt(
				span -> span.getCurrentLDC().getSpanList().indexOf(span)));
		final List<String> values = new ArrayList<String>();
		for (final TableSpan span : sortedSpans) {
			values.add(span.getValue());
		}
		return String.join(" ", values);
	}

	/**
	 * @param spanList {@link List} table words
	 * @return {@link CoordinatesList} their rectangles
	 */
	public static CoordinatesList getCoordinatesListUsingTableSpan(final List<TableSpan> spanList) {
		final CoordinatesList coordinatesList = new CoordinatesList();
		for (final TableSpan span : spanList) {
			coordinatesList.getCoordinates().add(span.getCoordinates());
		}
		return coordinatesList;
	}

	/**
	 * @param spanList {@link List} table words
	 * @return float the average of their OCR confidences (words without one left out), 0 when none has one
	 */
	public static float getConfidenceFromSpansUsingTableSpan(final List<TableSpan> spanList) {
		float total = 0f;
		int count = 0;
		for (final TableSpan span : spanList) {
			if (null != span.getOcrConfidence()) {
				total += span.getOcrConfidence().floatValue();
				count++;
			}
		}
		return 0 == count ? 0f : total / count;
	}

	/**
	 * @param spanList {@link List} table words whose lines are set
	 * @return {@link String} identifier of the page of the first word's line, or null for no word
	 */
	public static String getPageId(final List<TableSpan> spanList) {
		return spanList.isEmpty() ? null : spanList.get(0).getCurrentLDC().getPageID();
	}

	private static BigInteger min(final BigInteger current, final BigInteger value) {
		return null == current ? value : current.min(value);
	}

	private static BigInteger max(final BigInteger current, final BigInteger value) {
		return null == current ? value : current.max(value);
	}
}
