package com.telrinex.dcma.nuance.common;

/**
 * A barcode the Nuance barcode engine read: its text, box (pixels), engine type code and region code.
 */
public class NuanceBarcodeJNIOutput {

	private final String texts;

	private final int left;

	private final int top;

	private final int width;

	private final int height;

	private final int barcodeType;

	private final int region;

	/**
	 * @param texts {@link String} the barcode's text
	 * @param left int left edge
	 * @param top int top edge
	 * @param width int width
	 * @param height int height
	 * @param barcodeType int the engine's type code ({@link NuanceBarcodeReaderType#getCode()})
	 * @param region int the engine's region code ({@link NuanceBarcodeReaderRegion#getCode()})
	 */
	public NuanceBarcodeJNIOutput(final String texts, final int left, final int top, final int width, final int height,
			final int barcodeType, final int region) {
		this.texts = texts;
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
		this.barcodeType = barcodeType;
		this.region = region;
	}

	/**
	 * @return {@link String} the texts
	 */
	public String getTexts() {
		return texts;
	}

	/**
	 * @return int the left
	 */
	public int getLeft() {
		return left;
	}

	/**
	 * @return int the top
	 */
	public int getTop() {
		return top;
	}

	/**
	 * @return int the width
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * @return int the height
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * @return int the barcode type
	 */
	public int getBarcodeType() {
		return barcodeType;
	}

	/**
	 * @return int the region
	 */
	public int getRegion() {
		return region;
	}
}
