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

	public String getTexts() {
		return texts;
	}

	public void setTexts(final String texts) {
		this.texts = texts;
	}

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

	public double getX1Cord() {
		return x1Cord;
	}

	public void setX1Cord(final double x1Cord) {
		this.x1Cord = x1Cord;
	}

	public double getY1Cord() {
		return y1Cord;
	}

	public void setY1Cord(final double y1Cord) {
		this.y1Cord = y1Cord;
	}

	public float getConfidence() {
		return confidence;
	}

	public void setConfidence(final float confidence) {
		this.confidence = confidence;
	}

	public String getEngine() {
		return engine;
	}

	public void setEngine(final String engine) {
		this.engine = engine;
	}

	public BarcodeType getBarcodeType() {
		return barcodeType;
	}

	public void setBarcodeType(final BarcodeType barcodeType) {
		this.barcodeType = barcodeType;
	}
}
