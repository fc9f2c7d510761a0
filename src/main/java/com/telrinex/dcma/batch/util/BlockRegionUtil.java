package com.telrinex.dcma.batch.util;

import com.telrinex.dcma.batch.schema.Coordinates;
import com.telrinex.dcma.batch.schema.HocrPages.HocrPage.Spans.Span;
import com.telrinex.dcma.common.HocrUtil;
import com.telrinex.dcma.tablefinder.data.BlockRegion;

import java.util.List;

/**
 * Geometry of table blocks and columns: merges blocks that overlap and finds the header words that lie beside a block
 * or column, between it and its neighbour.
 */
public final class BlockRegionUtil {

	private BlockRegionUtil() {
	}

	/**
	 * Merges every two blocks whose rectangles overlap horizontally into one, until none overlap.
	 * 
	 * @param blockRegionList {@link List} the blocks; merged blocks are removed from it
	 */
	public static void mergeBlocks(final List<BlockRegion> blockRegionList) {
		boolean isMerged = true;
		while (isMerged) {
			isMerged = false;
			for (int first = 0; first < blockRegionList.size() && !isMerged; first++) {
				for (int second = first + 1; second < blockRegionList.size() && !isMerged; second++) {
					final Coordinates rectangle1 = HocrUtil.getRectangleCoordinates(blockRegionList.get(first).getCoordinateList());
					final Coordinates rectangle2 = HocrUtil.getRectangleCoordinates(blockRegionList.get(second).getCoordinateList());
					if (HocrUtil.isInsideHorizontalZone(rectangle1, rectangle2)) {
						blockRegionList.get(first).getSpanList().addAll(blockRegionList.remove(second).getSpanList());
						isMerged = true;
					}
				}
			}
		}
	}

	/**
	 * Adds the header words between a block and its left neighbour block to the block's left-side unaligned headers.
	 * 
	 * @param leftRegion {@link BlockRegion} the left neighbour
	 * @param region {@link BlockRegion} the block
	 * @param spanList {@link List} the words of a header line
	 */
	public static void getUnalignedLeftHeaderSpans(final BlockRegion leftRegion, final BlockRegion region, final List<Span> spanList) {
		addSpansBetween(spanList, getRectangle(leftRegion), getRectangle(region), region.getLeftSideUnalignedHeaderList());
	}

	/**
	 * Adds the header words left of the first block to its left-side unaligned headers.
	 * 
	 * @param region {@link BlockRegion} the first block
	 * @param spanList {@link List} the words of a header line
	 */
	public static void getUnalignedLeftHeaderSpans(final BlockRegion region, final List<Span> spanList) {
		addSpansBetween(spanList, null, getRectangle(region), region.getLeftSideUnalignedHeaderList());
	}

	/**
	 * Adds the header words between a block and its right neighbour block to the block's right-side unaligned headers.
	 * 
	 * @param region {@link BlockRegion} the block
	 * @param rightRegion {@link BlockRegion} the right neighbour
	 * @param spanList {@link List} the words of a header line
	 */
	public static void getUnalignedRightHeaderSpans(final BlockRegion region, final BlockRegion rightRegion, final List<Span> spanList) {
		addSpansBetween(spanList, getRectangle(region), getRectangle(rightRegion), region.getRightSideUnalignedHeaderList());
	}

	/**
	 * Adds the header words right of the last block to its right-side unaligned headers.
	 * 
	 * @param region {@link BlockRegion} the last block
	 * @param spanList {@link List} the words of a header line
	 */
	public static void getUnalignedRightHeaderSpans(final BlockRegion region, final List<Span> spanList) {
		addSpansBetween(spanList, getRectangle(region), null, region.getRightSideUnalignedHeaderList());
	}

	/**
	 * Adds the words of a line that lie between the left column and the column.
	 * 
	 * @param spanList {@link List} the words of a line
	 * @param leftColumn {@link Coordinates} horizontal bounds of the left neighbour column, or null when unknown
	 * @param column {@link Coordinates} horizontal bounds of the column, or null when unknown
	 * @param unalignedSpans {@link List} the words found are added to it
	 */
	public static void getUnalignedLeftHeaderSpans(final List<Span> spanList, final Coordinates leftColumn, final Coordinates column,
			final List<Span> unalignedSpans) {
		if (null != leftColumn && null != column) {
			addSpansBetween(spanList, leftColumn, column, unalignedSpans);
		}
	}

	/**
	 * Adds the words of a line that lie left of the first column.
	 * 
	 * @param spanList {@link List} the words of a line
	 * @param column {@link Coordinates} horizontal bounds of the column, or null when unknown
	 * @param unalignedSpans {@link List} the words found are added to it
	 */
	public static void getUnalignedLeftHeaderSpans(final List<Span> spanList, final Coordinates column, final List<Span> unalignedSpans) {
		addSpansBetween(spanList, null, column, unalignedSpans);
	}

	/**
	 * Adds the words of a line that lie between the column and the right column.
	 * 
	 * @param spanList {@link List} the words of a line
	 * @param rightColumn {@link Coordinates} horizontal bounds of the right neighbour column, or null when unknown
	 * @param column {@link Coordinates} horizontal bounds of the column, or null when unknown
	 * @param unalignedSpans {@link List} the words found are added to it
	 */
	public static void getUnalignedRightHeaderSpanList(final List<Span> spanList, final Coordinates rightColumn,
			final Coordinates column, final List<Span> unalignedSpans) {
		if (null != rightColumn && null != column) {
			addSpansBetween(spanList, column, rightColumn, unalignedSpans);
		}
	}

	/**
	 * Adds the words of a line that lie right of the last column.
	 * 
	 * @param spanList {@link List} the words of a line
	 * @param column {@link Coordinates} horizontal bounds of the column, or null when unknown
	 * @param unalignedSpans {@link List} the words found are added to it
	 */
	public static void getUnalignedRightHeaderSpanList(final List<Span> spanList, final Coordinates column,
			final List<Span> unalignedSpans) {
		addSpansBetween(spanList, column, null, unalignedSpans);
	}

	private static Coordinates getRectangle(final BlockRegion region) {
		return HocrUtil.getRectangleCoordinates(region.getCoordinateList());
	}

	/**
	 * Adds the words not yet assigned that lie wholly right of the left bounds (null: the page's left edge) and wholly
	 * left of the right bounds (null: the page's right edge), once. Nothing is added when both bounds are unknown.
	 */
	private static void addSpansBetween(final List<Span> spanList, final Coordinates left, final Coordinates right,
			final List<Span> unalignedSpans) {
		if (null != left || null != right) {
			for (final Span span : spanList) {
				if (!span.isAssigned() && (null == left || span.getCoordinates().getX0().compareTo(left.getX1()) >= 0)
						&& (null == right || span.getCoordinates().getX1().compareTo(right.getX0()) <= 0)
						&& !unalignedSpans.contains(span)) {
					unalignedSpans.add(span);
				}
			}
		}
	}
}
