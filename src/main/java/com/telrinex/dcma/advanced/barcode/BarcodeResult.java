package com.telrinex.dcma.advanced.barcode;

/**
 * A barcode an engine read on a page: its text, type, confidence (percent), the engine's name and its box (pixels).
 */
public class BarcodeResult {

	private String texts;

	private double x0Cord;

	private double y0Cord;

	private double x1Cord;

	private double y1Cord;

	private float confidence;

	private String engine;

	private BarcodeType barcodeType;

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
	 * @return double the x0 cord
	 */
	public double getX0Cord() {
		return x0Cord;
	}

	/**
	 * @param x0Cord double the x0 cord
	 */
	public void setX0Cord(final double x0Cord) {
		this.x0Cord = x0Cord;
	}

	/**
	 * @return double the y0 cord
	 */
	public double getY0Cord() {
		return y0Cord;
	}

	/**
	 * @param y0Cord double the y0 cord
	 */
	public void setY0Cord(final double y0Cord) {
		this.y0Cord = y0Cord;
	}

	/**
	 * @return double the x1 cord
	 */
	public double getX1Cord() {
		return x1Cord;
	}

	/**
	 * @param x1Cord double the x1 cord
	 */
	public void setX1Cord(final double x1Cord) {
		this.x1Cord = x1Cord;
	}

	/**
	 * @return double the y1 cord
	 */
	public double getY1Cord() {
		return y1Cord;
	}

	/**
	 * @param y1Cord double the y1 cord
	 */
	public void setY1Cord(final double y1Cord) {
		this.y1Cord = y1Cord;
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
	 * @return {@link String} the engine
	 */
	public String getEngine() {
		return engine;
	}

	/**
	 * @param engine {@link String} the engine
	 */
	public void setEngine(final String engine) {
		this.engine = engine;
	}

	/**
	 * @return {@link BarcodeType} the barcode type
	 */
	public BarcodeType getBarcodeType() {
		return barcodeType;
	}

	/**
	 * @param barcodeType {@link BarcodeType} the barcode type
	 */
	public void setBarcodeType(final BarcodeType barcodeType) {
		this.barcodeType = barcodeType;
	}
}
