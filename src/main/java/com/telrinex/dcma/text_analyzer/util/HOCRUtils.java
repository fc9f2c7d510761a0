package com.telrinex.dcma.text_analyzer.util;

import com.telrinex.dcma.batch.schema.HocrPages.HocrPage.Spans.Span;
import com.telrinex.dcma.sdk.textanalyzer.schema.LineDataCarrier;
import com.telrinex.dcma.text_analyzer.layout.DataNodeTree;
import com.telrinex.dcma.text_analyzer.layout.DataSpanNodeTree;
import com.telrinex.dcma.text_analyzer.layout.Region;
import com.telrinex.dcma.text_analyzer.vo.Data;
import com.telrinex.dcma.util.CollectionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Builds the layouts of a page's values and words: data node trees and lines of spans.
 */
public final class HOCRUtils {

	/**
	 * Share of the combined height two words must overlap by to lie on one line, as rows of a {@link DataNodeTree} do.
	 */
	private static final float LINE_ALIGNMENT_THRESHOLD = 0.25f;

	private HOCRUtils() {
	}

	/**
	 * @param values {@link List} of {@link Data}, the first being the root
	 * @return {@link DataNodeTree} of the values, linked east, west, north and south; null for no values
	 */
	public static DataNodeTree createDataTree(final List<Data> values) {
		DataNodeTree tree = null;
		if (CollectionUtil.isNotEmpty(values)) {
			tree = new DataNodeTree(values.get(0));
			for (final Data value : values) {
				tree.add(value);
			}
			tree.createLinks();
		}
		return tree;
	}

	/**
	 * @param values {@link List} of {@link Data}, the first being the root
	 * @param spans {@link List} of the page's {@link Span}s; those no value covers become nodes of their own
	 * @return {@link DataSpanNodeTree} of the values and words, linked; null for no values
	 */
	public static DataSpanNodeTree createDataSpanTree(final List<Data> values, final List<Span> spans) {
		DataSpanNodeTree tree = null;
		if (CollectionUtil.isNotEmpty(values)) {
			tree = new DataSpanNodeTree(values.get(0));
			for (final Data value : values) {
				tree.add(value);
			}
			if (null != spans) {
				for (final Span span : spans) {
					tree.addSpan(span);
				}
			}
			tree.createLinks();
		}
		return tree;
	}

	/**
	 * Groups spans into lines: a span joins the first line whose box overlaps it vertically by more than a quarter of their
	 * combined height, else starts a line.
	 * 
	 * @param spans {@link List} of {@link Span}; spans without coordinates are left out
	 * @param pageId {@link String} the page of the spans, or null
	 * @param sortLines boolean true to order the lines top to bottom
	 * @param sortSpansInLine boolean true to order each line's spans left to right
	 * @return {@link List} of {@link LineDataCarrier}; empty for no spans
	 */
	public static List<LineDataCarrier> getLineDataCarrierList(final List<Span> spans, final String pageId, final boolean sortLines,
			final boolean sortSpansInLine) {
		final List<LineDataCarrier> lines = new ArrayList<LineDataCarrier>();
		final List<Region> lineRegions = new ArrayList<Region>();
		if (null != spans) {
			for (final Span span : spans) {
				if (null != span && null != span.getCoordinates()) {
					final Region spanRegion = Region.spanAsRegion(span);
					int lineIndex = -1;
					for (int index = 0; index < lineRegions.size(); index++) {
						if (lineRegions.get(index).isHorizontallyAligned(spanRegion, LINE_ALIGNMENT_THRESHOLD)) {
							lineIndex = index;
							break;
						}
					}
					if (-1 == lineIndex) {
						lineRegions.add(spanRegion);
						final LineDataCarrier line = new LineDataCarrier(pageId);
						line.getSpanList().add(span);
						lines.add(line);
					} else {
						final Region lineRegion = lineRegions.get(lineIndex);
						lineRegion.setY0(Math.min(lineRegion.getY0(), spanRegion.getY0()));
						lineRegion.setY1(Math.max(lineRegion.getY1(), spanRegion.getY1()));
						lines.get(lineIndex).getSpanList().add(span);
					}
				}
			}
		}
		if (sortSpansInLine) {
			for (final LineDataCarrier line : lines) {
				Collections.sort(line.getSpanList(), Comparator.comparing((Span span) -> span.getCoordinates().getX0()));
			}
		}
		if (sortLines) {
			Collections.sort(lines, Comparator.comparing((LineDataCarrier line) -> line.getSpanList().get(0).getCoordinates().getY0()));
		}
		return lines;
	}
}
