/*
 * Models an axis-aligned text box with corners (x0, y0) and (x1, y1) plus the text it holds, and
 * converts it to and from the hOCR schema Span through spanAsRegion and asSpan. Geometry checks
 * work in pairs: isHorizontallyAligned and isVerticallyAligned test whether the other box's start
 * edge lies inside this box's range, and the tolerance and ratio methods compute only when that
 * test passes in either direction. mergeRegionSpace and concat grow a region in place, while
 * hashCode depends only on the first x0 ever set, so later growth leaves the hash unchanged.
 */
package com.telrinex.dcma.text_analyzer.layout;

import com.telrinex.dcma.batch.schema.Coordinates;
import com.telrinex.dcma.batch.schema.HocrPages.HocrPage.Spans.Span;
import com.telrinex.dcma.util.TelrinexStringUtil;

import java.io.Serializable;
import java.math.BigInteger;

public class Region implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * x0/y0 and x1/y1 are the start and end edges; nothing here enforces x0 <= x1 or y0 <= y1.
	 */
	private int x0;

	private int x1;

	private int y0;

	private int y1;

	private String data;

	/**
	 * Holds the first value passed through setX0 and stays fixed afterwards; -1 means setX0 has
	 * not been called yet. Only hashCode reads it.
	 */
	private int firstXCoordinate = -1;

	public int getX0() {
		return x0;
	}

	/**
	 * Records the value in firstXCoordinate on the first call only, so later moves of the left
	 * edge, such as by mergeRegionSpace, keep the same hash.
	 */
	public void setX0(int x0) {
		if (firstXCoordinate == -1) {
			firstXCoordinate = x0;
		}
		this.x0 = x0;
	}

	public int getX1() {
		return x1;
	}

	public void setX1(int x1) {
		this.x1 = x1;
	}

	public int getY0() {
		return y0;
	}

	public void setY0(int y0) {
		this.y0 = y0;
	}

	public int getY1() {
		return y1;
	}

	public void setY1(int y1) {
		this.y1 = y1;
	}

	@Override
	public Region clone() {
		Region span = new Region();
		span.x0 = x0;
		span.y0 = y0;
		span.y1 = y1;
		span.x1 = x1;
		span.data = data;
		return span;
	}

	/**
	 * Equal when all four coordinates match and either text contains the other, with null text
	 * read as empty; so "Total" equals "Total Due" in the same box, and a region without text
	 * equals any region with that box.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean equals = false;
		if (obj instanceof Region) {
			Region spanObject = (Region) obj;
			String data = this.data == null ? "" : this.data;
			String otherData = spanObject.data == null ? "" : spanObject.data;
			equals = x0 == spanObject.x0 && x1 == spanObject.x1 && y0 == spanObject.y0 && y1 == spanObject.y1
					&& (data.contains(otherData) || otherData.contains(data));
		}
		return equals;
	}

	/**
	 * Buckets by the first x0 ever set using integer division: a first x0 of 250 gives 2, and a
	 * region whose setX0 was never called gives -1 / 100 = 0.
	 */
	@Override
	public int hashCode() {
		return firstXCoordinate / 100;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	/**
	 * Appends after a single space; when no text is held yet the argument is taken as is, with no
	 * leading space.
	 */
	public void concat(String data) {
		if (null == this.data) {
			this.data = data;
		} else {
			this.data = TelrinexStringUtil.concatenate(this.data, " ", data);
		}
	}

	/**
	 * Width and height are plain differences, so they come out negative if an end edge lies before
	 * its start edge.
	 */
	public int getWidth() {
		return getX1() - getX0();
	}

	public int getHeight() {
		return getY1() - getY0();
	}

	/**
	 * Builds a new schema Span, widening each coordinate to BigInteger; firstXCoordinate has no
	 * counterpart there.
	 */
	public Span asSpan() {
		Span span = new Span();
		Coordinates coordinates = new Coordinates();
		coordinates.setX0(BigInteger.valueOf(x0));
		coordinates.setX1(BigInteger.valueOf(x1));
		coordinates.setY0(BigInteger.valueOf(y0));
		coordinates.setY1(BigInteger.valueOf(y1));
		span.setCoordinates(coordinates);
		span.setValue(data);
		return span;
	}

	/**
	 * Orders by top edge: negative when this box starts above the other, and a null argument gives
	 * 1.
	 */
	public int compareVertically(final Region regionToCheck) {
		return null == regionToCheck ? 1 : getY0() - regionToCheck.getY0();
	}

	/**
	 * True when one box's top edge lies inside the other's height and their overlap is larger than
	 * the given share of their combined span. Example: y 10–30 and 20–40 give a union of 30,
	 * summed heights 40, overlap 10, and 10/30 ≈ 0.33, which passes a ratio of 0.25 but not 0.5.
	 */
	public boolean isHorizontallyAligned(final Region regionToCheck, final float alignmentToleranceRatio) {
		boolean isHorizontallyAligned = false;
		if (null != regionToCheck && (isHorizontallyAligned(regionToCheck) || regionToCheck.isHorizontallyAligned(this))) {
			int actualHeight = Math.max(getY1(), regionToCheck.getY1()) - Math.min(getY0(), regionToCheck.getY0());
			int totalHeight = getHeight() + regionToCheck.getHeight();
			float difference = totalHeight - actualHeight;
			// Strictly greater, so an overlap exactly equal to the tolerance share is not aligned.
			if ((difference / actualHeight) > alignmentToleranceRatio) {
				isHorizontallyAligned = true;
			}
		}
		return isHorizontallyAligned;
	}

	/**
	 * True when the other box's top edge lies within this box's y0..y1, inclusive at both ends;
	 * the test is not symmetric, which is why the callers check both directions.
	 */
	public boolean isHorizontallyAligned(final Region regionToCheck) {
		boolean isEnclosed = false;
		if (null != regionToCheck) {
			int regionYStart = regionToCheck.getY0();
			int thisRegionYStart = this.getY0();
			int thisRegionYEnd = this.getY1();
			if (regionYStart >= thisRegionYStart && regionYStart <= thisRegionYEnd) {
				isEnclosed = true;
			}
		}
		return isEnclosed;
	}

	/**
	 * Same inclusive test, applied to the other box's left edge against this box's x0..x1.
	 */
	public boolean isVerticallyAligned(final Region regionToCheck) {
		boolean isEnclosed = false;
		if (null != regionToCheck) {
			int regionXStart = regionToCheck.getX0();
			int thisRegionXStart = this.getX0();
			int thisRegionXEnd = this.getX1();
			if (regionXStart >= thisRegionXStart && regionXStart <= thisRegionXEnd) {
				isEnclosed = true;
			}
		}
		return isEnclosed;
	}

	/**
	 * Gives 0 unless the x ranges touch, 1 when the wider box spans the whole union, and otherwise
	 * the overlap over the union width. Example: x 0–100 and 50–150 give union 150, summed widths
	 * 200, overlap 50, ratio 50/150 ≈ 0.33.
	 */
	public float getVerticallyAlignmentRatio(final Region region) {
		float verticallyAlignmentRatio = 0f;
		if (null != region && (isVerticallyAligned(region) || region.isVerticallyAligned(this))) {
			int actualWidth = Math.max(getX1(), region.getX1()) - Math.min(getX0(), region.getX0());
			int totalWidth = getWidth() + region.getWidth();
			float difference = totalWidth - actualWidth;
			int largerRegion = Math.max(getWidth(), region.getWidth());
			verticallyAlignmentRatio = largerRegion * 1f / actualWidth;
			if (actualWidth == largerRegion) {
				verticallyAlignmentRatio = 1f;
			} else {
				verticallyAlignmentRatio = difference / actualWidth;
			}
		}
		return verticallyAlignmentRatio;
	}

	/**
	 * Like getVerticallyAlignmentRatio but divides the overlap by the argument's width, so x 0–100
	 * against 50–150 gives 50/100 = 0.5.
	 */
	public float getVerticallyAlignmentRatioWrtRegion(Region region) {
		float verticallyAlignmentRatio = 0f;
		if (null != region && (isVerticallyAligned(region) || region.isVerticallyAligned(this))) {
			int actualWidth = Math.max(getX1(), region.getX1()) - Math.min(getX0(), region.getX0());
			int largerRegion = Math.max(getWidth(), region.getWidth());
			int totalWidth = getWidth() + region.getWidth();
			float difference = totalWidth - actualWidth;
			if (actualWidth == largerRegion) {
				verticallyAlignmentRatio = 1f;
			} else {
				verticallyAlignmentRatio = difference / region.getWidth();
			}
		}
		return verticallyAlignmentRatio;
	}

	/**
	 * Returns null for a null span; a span without coordinates yields a region holding only its
	 * text, with all coordinates 0 and firstXCoordinate left at -1.
	 */
	public static Region spanAsRegion(Span span) {
		Region spanRegion = null;
		if (null != span) {
			spanRegion = new Region();
			spanRegion.setData(span.getValue());
			Coordinates coordinates = span.getCoordinates();
			if (null != coordinates) {
				// Going through setX0 rather than the field records firstXCoordinate for hashCode.
				spanRegion.setX0(coordinates.getX0().intValue());
				spanRegion.setY0(coordinates.getY0().intValue());
				spanRegion.setX1(coordinates.getX1().intValue());
				spanRegion.setY1(coordinates.getY1().intValue());
			}
		}
		return spanRegion;
	}

	/**
	 * Grows this box to the bounding box of both and appends the other's text after a space; the
	 * argument is not modified, and a null argument leaves this region as it was.
	 */
	public void mergeRegionSpace(final Region regionToMerge) {
		if (null != regionToMerge) {
			this.setX0(Math.min(this.getX0(), regionToMerge.getX0()));
			this.setX1(Math.max(this.getX1(), regionToMerge.getX1()));
			this.setY0(Math.min(this.getY0(), regionToMerge.getY0()));
			this.setY1(Math.max(this.getY1(), regionToMerge.getY1()));
			this.setData(TelrinexStringUtil.concatenate(this.getData(), " ", regionToMerge.getData()));
		}
	}

}
