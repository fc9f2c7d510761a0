package com.telrinex.dcma.recostar.common;

/**
 * A barcode the RecoStar engine read: its text, type, confidence (percent), box (pixels) and region code.
 */
public class RecostarBarcodeReaderResult {

	private String texts;

	private RecostarBarcodeReaderType barcodeType;

	private float confidence;

	private int x0Cord;

	private int y0Cord;

	private int width;

	private int height;

	private int region;

	/**
	 * @return {@link String} the texts
	 */
	public String getTexts() {
		return texts;
	}

	/**
	 * @param texts {@link String} the texts
	 */
	public void setTexts(final String texts) {
		this.texts = texts;
	}

	/**
	 * @return {@link RecostarBarcodeReaderType} the barcode type
	 */
	public RecostarBarcodeReaderType getBarcodeType() {
		return barcodeType;
	}

	/**
	 * @param barcodeType {@link RecostarBarcodeReaderType} the barcode type
	 */
	public void setBarcodeType(final RecostarBarcodeReaderType barcodeType) {
		this.barcodeType = barcodeType;
	}

	/**
	 * @return float the confidence
	 */
	public float getConfidence() {
		return confidence;
	}

	/**
	 * @param confidence float the confidence
	 */
	public void setConfidence(final float confidence) {
		this.confidence = confidence;
	}

	/**
	 * @return int the x0 cord
	 */
	public int getX0Cord() {
		return x0Cord;
	}

	/**
	 * @param x0Cord int the x0 cord
	 */
	public void setX0Cord(final int x0Cord) {
		this.x0Cord = x0Cord;
	}

	/**
	 * @return int the y0 cord
	 */
	public int getY0Cord() {
		return y0Cord;
	}

	/**
	 * @param y0Cord int the y0 cord
	 */
	public void setY0Cord(final int y0Cord) {
		this.y0Cord = y0Cord;
	}

	/**
	 * @return int the width
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * @param width int the width
	 */
	public void setWidth(final int width) {
		this.width = width;
	}

	/**
	 * @return int the height
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * @param height int the height
	 */
	public void setHeight(final int height) {
		this.height = height;
	}

	/**
	 * @return int the region
	 */
	public int getRegion() {
		return region;
	}

	/**
	 * @param region int the region
	 */
	public void setRegion(final int region) {
		this.region = region;
	}
}
