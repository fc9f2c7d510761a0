package com.telrinex.dcma.zxing.common;

import com.google.zxing.BarcodeFormat;

/**
 * The barcode types ZXing reads, described by ZXing's format names (BarcodeType's ZXing names).
 */
public enum ZxingReaderType {

	AZTEC(BarcodeFormat.AZTEC), CODABAR(BarcodeFormat.CODABAR), CODE_128(BarcodeFormat.CODE_128), CODE_39(BarcodeFormat.CODE_39),
	CODE_93(BarcodeFormat.CODE_93), DATA_MATRIX(BarcodeFormat.DATA_MATRIX), EAN_13(BarcodeFormat.EAN_13),
	EAN_8(BarcodeFormat.EAN_8), ITF(BarcodeFormat.ITF), MAXICODE(BarcodeFormat.MAXICODE), PDF_417(BarcodeFormat.PDF_417),
	QR_CODE(BarcodeFormat.QR_CODE), UPC_A(BarcodeFormat.UPC_A), UPC_E(BarcodeFormat.UPC_E);

	private final BarcodeFormat format;

	ZxingReaderType(final BarcodeFormat format) {
		this.format = format;
	}

	/**
	 * @return {@link BarcodeFormat} ZXing's format
	 */
	public BarcodeFormat getFormat() {
		return format;
	}

	/**
	 * @return {@link String} ZXing's format name, e.g. QR_CODE
	 */
	public String getDescription() {
		return format.name();
	}

	/**
	 * @param zxingName {@link String} a ZXing format name, in any case, or null
	 * @return {@link ZxingReaderType} the type, or null for none
	 */
	public static ZxingReaderType getReaderType(final String zxingName) {
		ZxingReaderType readerType = null;
		for (final ZxingReaderType type : values()) {
			if (type.getDescription().equalsIgnoreCase(zxingName)) {
				readerType = type;
				break;
			}
		}
		return readerType;
	}

	/**
	 * @param format {@link BarcodeFormat} a ZXing format
	 * @return {@link ZxingReaderType} the type, or null for none
	 */
	public static ZxingReaderType getReaderType(final BarcodeFormat format) {
		return getReaderType(format.name());
	}
}
