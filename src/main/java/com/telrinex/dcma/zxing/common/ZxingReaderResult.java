package com.telrinex.dcma.zxing.common;

/**
 * A barcode ZXing read: its text, type, region and box on the page (pixels).
 */
public class ZxingReaderResult {

	private final String texts;

	private final ZxingReaderType barcodeType;

	private final ZxingReaderRegion readerRegion;

	private final double x0Cord;

	private final double y0Cord;

	private final double width;

	private final double height;

	/**
	 * @param texts {@link String} the barcode's text
	 * @param barcodeType {@link ZxingReaderType} its type
	 * @param readerRegion {@link ZxingReaderRegion} the region it was read in
	 * @param x0Cord double left edge
	 * @param y0Cord double top edge
	 * @param width double width
	 * @param height double height
	 */
	public ZxingReaderResult(final String texts, final ZxingReaderType barcodeType, final ZxingReaderRegion readerRegion,
			final double x0Cord, final double y0Cord, final double width, final double height) {
		this.texts = texts;
		this.barcodeType = barcodeType;
		this.readerRegion = readerRegion;
		this.x0Cord = x0Cord;
		this.y0Cord = y0Cord;
		this.width = width;
		this.height = height;
	}

	/**
	 * @return {@link String} the texts
	 */
	public String getTexts() {
		return texts;
	}

	/**
	 * @return {@link ZxingReaderType} the barcode type
	 */
	public ZxingReaderType getBarcodeType() {
		return barcodeType;
	}

	/**
	 * @return {@link ZxingReaderRegion} the reader region
	 */
	public ZxingReaderRegion getReaderRegion() {
		return readerRegion;
	}

	/**
	 * @return double the x0 cord
	 */
	public double getX0Cord() {
		return x0Cord;
	}

	/**
	 * @return double the y0 cord
	 */
	public double getY0Cord() {
		return y0Cord;
	}

	/**
	 * @return double the width
	 */
	public double getWidth() {
		return width;
	}

	/**
	 * @return double the height
	 */
	public double getHeight() {
		return height;
	}
}
