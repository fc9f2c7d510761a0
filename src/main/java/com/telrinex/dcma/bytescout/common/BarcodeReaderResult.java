package com.telrinex.dcma.bytescout.common;

/**
 * BarcodeReaderResult is an POJO containing all the required information which is displayed as a result.
 */
public class BarcodeReaderResult {

	/** The x-cord. */
	private double x0Cord;

	/** The y-cord. */
	private double y0Cord;

	/** The width. */
	private double width;

	/** The height. */
	private double height;

	/** The texts. */
	private String texts;

	/** The barcode type. */
	private BarcodeReaderType barcodeType;

	/** The confidence. */
	private float confidence;

	/** Used to know the region of page from which result was fetched. */
	BarcodeReaderRegion region;

	/**
	 * Position and size are plain doubles with no range or unit checks. Every field stays zero or
	 * null until a setter assigns it.
	 */
	public double getX0Cord() {
		return x0Cord;
	}

	public void setX0Cord(final double x0Cord) {
		this.x0Cord = x0Cord;
	}

	public double getY0Cord() {
		return y0Cord;
	}

	public void setY0Cord(final double y0Cord) {
		this.y0Cord = y0Cord;
	}

	public double getWidth() {
		return width;
	}

	public void setWidth(final double width) {
		this.width = width;
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(final double height) {
		this.height = height;
	}

	public String getTexts() {
		return texts;
	}

	public void setTexts(final String texts) {
		this.texts = texts;
	}

	public BarcodeReaderType getBarcodeType() {
		return barcodeType;
	}

	public void setBarcodeType(final BarcodeReaderType barcodeType) {
		this.barcodeType = barcodeType;
	}

	public float getConfidence() {
		return confidence;
	}

	public void setConfidence(final float confidence) {
		this.confidence = confidence;
	}
	
	/**
	 * The region field is package-private, so classes in this package may set it directly. Nothing
	 * here fills it by default.
	 */
	public BarcodeReaderRegion getRegion() {
		return region;
	}

	public void setRegion(BarcodeReaderRegion region) {
		this.region = region;
	}
	
	
}
