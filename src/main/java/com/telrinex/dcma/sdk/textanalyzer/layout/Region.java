package com.telrinex.dcma.sdk.textanalyzer.layout;

import com.telrinex.dcma.sdk.textanalyzer.schema.Coordinates;
import com.telrinex.dcma.sdk.textanalyzer.schema.HocrPages.HocrPage.Spans.Span;
import com.telrinex.dcma.sdk.textanalyzer.util.StringUtil;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Comparator;

/**
 * Model for representation of OCR generated data. It has the span data and coordinates of the span in a rectangular
 * representation.
 * 
 */
public class Region implements Cloneable, Serializable {

    /**
     * long value for serialization.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Left x-coordinate of the rectangle.
     */
    private int x0;

    /**
     * Right x-coordinate of the rectangle.
     */
    private int x1;

    /**
     * Top y-coordinate of the rectangle.
     */
    private int y0;

    /**
     * Bottom y-coordinate of the rectangle.
     */
    private int y1;

    /**
     * String data of the OCR.
     */
    private String data;

    /**
     * First x0 value assigned to this region, used for hashing.
     */
    private int firstXCoordinate = -1;

    /**
     * getX0.
     * 
     * @return the x0 int
     */
    public int getX0() {
        return x0;
    }

    /**
     * setX0.
     * 
     * @param x0 the x0 to set
     */
    public void setX0(final int x0) {
        // Only the first x0 ever assigned is kept here, so later moves such as mergeRegionSpace
        // leave hashCode unchanged. If the first value given is -1, it still equals the "unset"
        // marker, and the next call replaces it.
        if (firstXCoordinate == -1) {
            firstXCoordinate = x0;
        }
        this.x0 = x0;
    }

    /**
     * getX1.
     * 
     * @return the x1 int
     */
    public int getX1() {
        return x1;
    }

    /**
     * setX1.
     * 
     * @param x1 the x1 to set
     */
    public void setX1(final int x1) {
        this.x1 = x1;
    }

    /**
     * getY0.
     * 
     * @return the y0 int
     */
    public int getY0() {
        return y0;
    }

    /**
     * setY0.
     * 
     * @param y0 the y0 to set
     */
    public void setY0(final int y0) {
        this.y0 = y0;
    }

    /**
     * getY1.
     * 
     * @return the y1 int
     */
    public int getY1() {
        return y1;
    }

    /**
     * setY1.
     * 
     * @param y1 the y1 to set
     */
    public void setY1(final int y1) {
        this.y1 = y1;
    }

    /**
     * Overridden method of Object class.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // This is a field-by-field copy, so the clone also carries firstXCoordinate and hashes
        // like the source.
        return super.clone();
    }

    /**
     * Overridden method of Object class.
     */
    @Override
    public boolean equals(final Object obj) {
        boolean equals = false;
        if (obj instanceof Region) {
            Region spanObject = (Region) obj;
            String thisData = data;
            // Null text is treated as empty, and an empty string is contained in any string. So a
            // region without data equals any region with the same box.
            if (thisData == null) {
                thisData = "";
            }
            String otherData = spanObject.data;
            if (otherData == null) {
                otherData = "";
            }
            // The boxes must match exactly, but the text only needs one side to contain the other.
            // For example, "Invoice" equals "Invoice No" when the coordinates are identical.
            equals = (x0 == spanObject.x0) && (x1 == spanObject.x1) && (y0 == spanObject.y0) && (y1 == spanObject.y1)
                    && (thisData.contains(otherData) || otherData.contains(thisData));
        }
        return equals;
    }

    /**
     * Overriden method of {@link Object#hashCode()}
     */
    @Override
    public int hashCode() {
        // Buckets regions by the hundred of their first x0. For example, 250 and 299 both give 2.
        // An unset -1 gives 0 because integer division truncates toward zero. The value stays
        // constant even after the region is widened.
        return (firstXCoordinate / 100);
    }

    /**
     * getData.
     * 
     * @return the data String
     */
    public String getData() {
        return data;
    }

    /**
     * setData.
     * 
     * @param data the data to set
     */
    public void setData(final String data) {
        this.data = data;
    }

    /**
     * Appends the values of the data in the param passed to the existing data.
     * 
     * @param data the text to append, separated by a space
     */
    public void concat(final String data) {
        // The first appended text is taken as is, so the result never starts with the separator
        // space.
        if (null == this.data) {
            this.data = data;
        } else {
            this.data = StringUtil.concatenate(this.data, " ", data);
        }
    }

    /**
     * getWidth.
     * 
     * @return the width
     */
    public int getWidth() {
        // No ordering of x0 and x1 is enforced, so this is negative when x1 is less than x0.
        return getX1() - getX0();
    }

    /**
     * getHeight.
     * 
     * @return the height
     */
    public int getHeight() {
        return getY1() - getY0();
    }

    /**
     * Convert the Region object to Span object.
     * 
     * @return {@link Span}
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
     * Sort regions by vertical orientation.
     * 
     */
    public static class VerticalComparator implements Comparator<Region>, Serializable {

        /**
         * Overridden method to compare with the coordinates of the two regions on the basis of y0 coordinate.
         */
        @Override
        public int compare(final Region r1, final Region r2) {
            // If either region is null, the first argument is reported as greater.
            int result = 1;
            if (null != r1 && null != r2) {
                result = r1.getY0() - r2.getY0();
            }
            return result;
        }
    }

    /**
     * Checks horizontal alignment of a box on the basis of its height and starting point with another box.
     * 
     * @param spanObject
     * @param maxHeightRatio
     * @return boolean isHorizontlyAligned
     */
    public boolean isHorizontallyAligned(final Region spanObject, float maxHeightRatio) {
        boolean isHorizontlyAligned = false;
        if (null != spanObject) {
            // The single-argument check only asks whether the other box's top lies inside this
            // box's vertical span, so both directions are tried.
            if ((isHorizontallyAligned(spanObject)) || (spanObject.isHorizontallyAligned(this))) {
                // Get the actual height of the box if there is no gap and both merged
                int actualHeight = Math.max(getY1(), spanObject.getY1()) - Math.min(getY0(), spanObject.getY0());
                // Get the sum of height of both the boxes
                int totalHeight = getHeight() + spanObject.getHeight();
                // Get the difference between the above two heights
                float difference = (float) totalHeight - actualHeight;
                // Example: boxes with y 0..20 and 10..30 give actual 30, total 40 and difference
                // 10, so the ratio is 0.333. Two zero-height boxes on the same line give 0/0,
                // which is NaN, so the comparison is false.
                if (difference / actualHeight > maxHeightRatio) {
                    isHorizontlyAligned = true;
                }
            }
        }
        return isHorizontlyAligned;
    }

    /**
     * Check horizontal alignment of a Region with another.
     * 
     * @param regionObject : To be checked whether it is in the vertical range or not.
     * @return boolean isHorizontlyAligned
     */
    public boolean isHorizontallyAligned(final Region regionObject) {
        boolean isHorizontallyEnclosed = false;
        if (null != regionObject) {
            int regionStart = regionObject.getY0();
            int spanStart = getY0();
            int spanEnd = getY1();
            // Both bounds are inclusive, so a top edge lying exactly on this box's bottom edge
            // still counts.
            if (regionStart >= spanStart && regionStart <= spanEnd) {
                isHorizontallyEnclosed = true;
            }
        }
        return isHorizontallyEnclosed;
    }

    /**
     * Check vertical alignment of a Region with another.
     * 
     * @param regionObject : To be checked whether it is in the horizontal range or not.
     * @return boolean isVerticallyAligned
     */
    public boolean isVerticallyAligned(final Region regionObject) {
        boolean isVerticallyEnclosed = false;
        if (null != regionObject) {
            int regionStart = regionObject.getX0();
            int spanStart = getX0();
            int spanEnd = getX1();
            // Both bounds are inclusive, so a left edge exactly on this box's right edge still
            // counts.
            if (regionStart >= spanStart && regionStart <= spanEnd) {
                isVerticallyEnclosed = true;
            }
        }
        return isVerticallyEnclosed;
    }

    /**
     * Checks vertical alignment of a box based on its width and position on the page.
     * 
     * @param regionObject {@link Region} the region to check vertical alignment with
     * @return float value of the vertical alignment ratio, 0 if not aligned
     */
    public float getVerticallyAlignmentRatio(final Region regionObject) {
        float verticallyAlignedRatio = 0;
        if (null != regionObject) {
            // Returns 0 when neither box's left edge falls within the other's horizontal span.
            if (isVerticallyAligned(regionObject) || regionObject.isVerticallyAligned(this)) {
                // Get the actual width of the box if there is no gap and both merged
                int actualWidth = Math.max(getX1(), regionObject.getX1()) - Math.min(getX0(), regionObject.getX0());

                // Get the sum of width of both the boxes
                int totalWidth = getWidth() + regionObject.getWidth();

                // Get the difference between the above two widths
                float difference = (float) totalWidth - actualWidth;

                // If one box spans the whole merged width, the result is 1. Otherwise it is the
                // overlap over the merged width. Example: x 0..100 and 50..150 give 50 / 150 =
                // 0.333.
                int maxWidth = Math.max(getWidth(), regionObject.getWidth());
                verticallyAlignedRatio = 1.0f * maxWidth / actualWidth;

                // difference / actualWidth indicates percentage difference between total width of boxes and the actual width if merged
                if (actualWidth == maxWidth) {
                    verticallyAlignedRatio = 1.0f;
                } else {
                    verticallyAlignedRatio = difference / actualWidth;
                }
            }
        }
        return verticallyAlignedRatio;

    }

    /**
     * Checks vertical alignment of a box based on its width and position on the page.
     * 
     * @param regionObject {@link Region}
     * @return float value of the vertical alignment ratio relative to the given region's width, 0 if not aligned
     */
    public float getVerticallyAlignmentRatioWrtRegion(final Region regionObject) {
        float verticallyAlignedRatio = 0;
        if (null != regionObject) {
            // Same as above, but the overlap is divided by the given region's width instead.
            // Example: this 0..100 and given 50..150 give 50 / 100 = 0.5.
            if (isVerticallyAligned(regionObject) || regionObject.isVerticallyAligned(this)) {
                // Get the actual width of the box if there is no gap and both merged
                int actualWidth = Math.max(getX1(), regionObject.getX1()) - Math.min(getX0(), regionObject.getX0());

                // Get the width of the wider box
                int maxWidth = Math.max(getWidth(), regionObject.getWidth());

                // Get the sum of width of both the boxes
                int totalWidth = getWidth() + regionObject.getWidth();

                // Get the difference between the above two widths
                float difference = (float) totalWidth - actualWidth;
                // Case if one box horizontally encloses the other
                if (actualWidth == maxWidth) {
                    verticallyAlignedRatio = 1.0f;
                } else {
                    // overlapping width relative to the width of the given region
                    verticallyAlignedRatio = difference / regionObject.getWidth();
                }
            }
        }
        return verticallyAlignedRatio;
    }

    /**
     * Create a region object out of the given span.
     * 
     * @return {@link Region} region
     */
    public static Region spanAsRegion(final Span span) {
        Region spanRegion = null;
        if (null != span) {
            spanRegion = new Region();
            spanRegion.setData(span.getValue());
            // With no coordinates, the region keeps the box 0,0,0,0, and firstXCoordinate stays
            // unset. BigInteger.intValue keeps only the low 32 bits of larger values.
            Coordinates coordinates = span.getCoordinates();
            if (null != coordinates) {
                spanRegion.setX0(coordinates.getX0().intValue());
                spanRegion.setY0(coordinates.getY0().intValue());
                spanRegion.setX1(coordinates.getX1().intValue());
                spanRegion.setY1(coordinates.getY1().intValue());
            }
        }
        return spanRegion;
    }

    /**
     * This API merges the space of the passed region entity and updates the current region object.
     * 
     * @param spanObject {@link Region} The target space to merge with the present region.
     */
    public void mergeRegionSpace(final Region spanObject) {
        if (null != spanObject) {
            // The box grows through the setters, and setX0 does not touch firstXCoordinate here,
            // so a region held in a hash set keeps its bucket after merging.
            setX0((Math.min(getX0(), spanObject.getX0())));
            setX1((Math.max(getX1(), spanObject.getX1())));
            setY0((Math.min(getY0(), spanObject.getY0())));
            setY1((Math.max(getY1(), spanObject.getY1())));
            setData(StringUtil.concatenate(getData(), " ", spanObject.getData()));
        }
    }
}
