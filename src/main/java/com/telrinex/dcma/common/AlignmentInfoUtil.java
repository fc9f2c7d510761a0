package com.telrinex.dcma.common;

import com.telrinex.dcma.batch.schema.HocrPages.HocrPage.Spans.Span;
import com.telrinex.dcma.core.common.TableColumnVO;
import com.telrinex.dcma.tablefinder.data.DataCarrier;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Works out where the columns of a table lie from their headers found on a page: each column's values start within
 * its header's horizontal bounds, which widen to the values below the header that overlap them.
 */
public final class AlignmentInfoUtil {

	private AlignmentInfoUtil() {
	}

	/**
	 * Adds, from left to right, an entry for each column whose header was found (has a rectangle).
	 * 
	 * @param mapOfAlignment {@link Map} the entries by column name
	 * @param colHeaderInfoMap {@link Map} the headers by column name
	 */
	public static void populateDataFromHeaderColumnInfoMapToAlignmentInformation(final Map<String, AlignmentInformation> mapOfAlignment,
			final Map<String, DataCarrier> colHeaderInfoMap) {
		final List<AlignmentInformation> found = new ArrayList<AlignmentInformation>();
		for (final Map.Entry<String, DataCarrier> header : colHeaderInfoMap.entrySet()) {
			if (null != header.getValue().getCoordinates()) {
				found.add(new AlignmentInformation(header.getKey(), header.getValue().getCoordinates()));
			}
		}
		found.sort(Comparator.comparingInt(AlignmentInformation::getLeftBoundary));
		for (final AlignmentInformation alignmentInformation : found) {
			mapOfAlignment.put(alignmentInformation.getColumnName(), alignmentInformation);
		}
	}

	/**
	 * Gives each entry its column.
	 * 
	 * @param mapOfAlignment {@link Map} the entries by column name
	 * @param tableColumnVOList {@link List} the table's columns
	 */
	public static void populateTableColumnVOToAlignmentInformation(final Map<String, AlignmentInformation> mapOfAlignment,
			final List<TableColumnVO> tableColumnVOList) {
		for (final TableColumnVO tableColumnVO : tableColumnVOList) {
			if (mapOfAlignment.containsKey(tableColumnVO.getColumnName())) {
				mapOfAlignment.get(tableColumnVO.getColumnName()).setTableColumnVO(tableColumnVO);
			}
		}
	}

	/**
	 * Widens the left bound of each column to the leftmost word below its header that overlaps its bounds.
	 * 
	 * @param lines {@link List} the lines of the page(s)
	 * @param mapOfAlignment {@link Map} the entries by column name
	 * @param isAssignedSpanIncluded boolean whether words already placed in a cell count
	 */
	public static void findLeftSpanToHeader(final List<LineDataCarrier> lines, final Map<String, AlignmentInformation> mapOfAlignment,
			final boolean isAssignedSpanIncluded) {
		for (final AlignmentInformation alignment : mapOfAlignment.values()) {
			for (final Span span : getSpansBelow(lines, alignment, isAssignedSpanIncluded)) {
				if (isOverlapping(span, alignment)) {
					alignment.setLeftBoundary(Math.min(alignment.getLeftBoundary(), span.getCoordinates().getX0().intValue()));
				}
			}
		}
	}

	/**
	 * Widens the right bound of each column to the rightmost word below its header that overlaps its bounds.
	 * 
	 * @param lines {@link List} the lines of the page(s)
	 * @param mapOfAlignment {@link Map} the entries by column name
	 * @param isAssignedSpanIncluded boolean whether words already placed in a cell count
	 */
	public static void findRightSpanToHeader(final List<LineDataCarrier> lines, final Map<String, AlignmentInformation> mapOfAlignment,
			final boolean isAssignedSpanIncluded) {
		for (final AlignmentInformation alignment : mapOfAlignment.values()) {
			for (final Span span : getSpansBelow(lines, alignment, isAssignedSpanIncluded)) {
				if (isOverlapping(span, alignment)) {
					alignment.setRightBoundary(Math.max(alignment.getRightBoundary(), span.getCoordinates().getX1().intValue()));
				}
			}
		}
	}

	/**
	 * Gives the words below the headers that lie between two columns and overlap neither to the nearer of the two,
	 * widening its bounds to them.
	 * 
	 * @param lines {@link List} the lines of the page(s)
	 * @param tableColumnVOList {@link List} the table's columns; only columns among them are widened
	 * @param mapOfAlignment {@link Map} the entries by column name, from left to right
	 */
	public static void retrieveDataNotAlignedToHeader(final List<LineDataCarrier> lines, final List<TableColumnVO> tableColumnVOList,
			final Map<String, AlignmentInformation> mapOfAlignment) {
		final List<AlignmentInformation> alignments = new ArrayList<AlignmentInformation>();
		for (final AlignmentInformation alignment : mapOfAlignment.values()) {
			if (tableColumnVOList.contains(alignment.getTableColumnVO())) {
				alignments.add(alignment);
			}
		}
		for (int index = 0; index + 1 < alignments.size(); index++) {
			final AlignmentInformation left = alignments.get(index);
			final AlignmentInformation right = alignments.get(index + 1);
			for (final Span span : getSpansBelow(lines, left, false)) {
				final int x0 = span.getCoordinates().getX0().intValue();
				final int x1 = span.getCoordinates().getX1().intValue();
				if (x0 >= left.getRightBoundary() && x1 <= right.getLeftBoundary()) {
					if (x0 - left.getRightBoundary() <= right.getLeftBoundary() - x1) {
						left.setRightBoundary(x1);
					} else {
						right.setLeftBoundary(x0);
					}
				}
			}
		}
	}

	private static boolean isOverlapping(final Span span, final AlignmentInformation alignment) {
		return span.getCoordinates().getX0().intValue() < alignment.getRightBoundary()
				&& span.getCoordinates().getX1().intValue() > alignment.getLeftBoundary();
	}

	/**
	 * The words wholly below a column's header, on lines that hold no header.
	 */
	private static List<Span> getSpansBelow(final List<LineDataCarrier> lines, final AlignmentInformation alignment,
			final boolean isAssignedSpanIncluded) {
		final List<Span> spans = new ArrayList<Span>();
		for (final LineDataCarrier line : lines) {
			if (!line.isContainsHeader()) {
				for (final Span span : line.getSpanList()) {
					if (span.getCoordinates().getY0().compareTo(alignment.getHeaderCoordinates().getY1()) >= 0
							&& (isAssignedSpanIncluded || !span.isAssigned())) {
						spans.add(span);
					}
				}
			}
		}
		return spans;
	}
}
