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

	public String getTexts() {
		return texts;
	}

	public void setTexts(final String texts) {
		this.texts = texts;
	}

	public RecostarBarcodeReaderType getBarcodeType() {
		return barcodeType;
	}

	public void setBarcodeType(final RecostarBarcodeReaderType barcodeType) {
		this.barcodeType = barcodeType;
	}

	public float getConfidence() {
		return confidence;
	}

	public void setConfidence(final float confidence) {
		this.confidence = confidence;
	}

	public int getX0Cord() {
		return x0Cord;
	}

	public void setX0Cord(final int x0Cord) {
		this.x0Cord = x0Cord;
	}

	public int getY0Cord() {
		return y0Cord;
	}

	public void setY0Cord(final int y0Cord) {
		this.y0Cord = y0Cord;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(final int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(final int height) {
		this.height = height;
	}

	public int getRegion() {
		return region;
	}

	public void setRegion(final int region) {
		this.region = region;
	}
}
