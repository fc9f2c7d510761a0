package com.telrinex.dcma.recostar.common;

/**
 * The barcode types of the RecoStar engine, with the engine's name of each (the name of its flag in a project's
 * BarCodeField and of its Type in a result) and the group of types that one BarCodeField may read together: 0 linear,
 * 1 two-dimensional (one of them may join the linear field), 2 postal and patch codes, each in a field of its own.
 */
public enum RecostarBarcodeReaderType {

	BAR_C39("Code_3of9", 0),
	BAR_CODABAR("CODABAR", 0),
	BAR_I25("I2of5", 0),
	BAR_A25("A2of5", 0),
	BAR_CODE128("Code_128", 0),
	BAR_C93("Code_93", 0),
	BAR_C25("Code_2of5", 0),
	BAR_UPCA("UPC_A", 0),
	BAR_UPCE("UPC_E", 0),
	BAR_EAN13("EAN_13", 0),
	BAR_EAN8("EAN_8", 0),
	BAR_POSTNET("POSTNET", 2),
	BAR_PDF417("PDF417", 1),
	BAR_PATCH("PATCH", 2),
	BAR_UCC128("UCC128", 0),
	BAR_BCC32("BCC32", 0),
	BAR_BCC39NOSS("BC_39_NOSS", 0),
	BAR_BCPLANET("BC_PLANET", 2),
	BAR_DATAMATRIX("DataMatrix", 1),
	BAR_FOURSTATE("FourState", 2),
	BAR_MATRIX25("Matrix_2of5", 0),
	BAR_C39EXTENDED("Code_3of9_Extended", 0),
	BAR_CODEQR("Code_QR", 1),
	BAR_AZREC("Aztec", 1);

	private final String name;

	private final int compGroupNo;

	RecostarBarcodeReaderType(final String name, final int compGroupNo) {
		this.name = name;
		this.compGroupNo = compGroupNo;
	}

	/**
	 * @return {@link String} the engine's name of the type, e.g. Code_QR
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return int the group of types one BarCodeField may read together: 0, 1 or 2
	 */
	public int getCompGroupNo() {
		return compGroupNo;
	}

	/**
	 * @param name {@link String} the engine's name of a type (BarcodeType's RecoStar name), in any case, or null
	 * @return {@link RecostarBarcodeReaderType} the type, or null for none
	 */
	public static RecostarBarcodeReaderType getReaderType(final String name) {
		RecostarBarcodeReaderType readerType = null;
		for (final RecostarBarcodeReaderType type : values()) {
			if (type.getName().equalsIgnoreCase(name)) {
				readerType = type;
			}
		}
		return readerType;
	}

	/**
	 * @param resultTypeName {@link String} the Type of a barcode in the engine's result
	 * @return {@link RecostarBarcodeReaderType} the type, or null for none
	 */
	public static RecostarBarcodeReaderType getReaderTypeByRecostarResultTypeName(final String resultTypeName) {
		return getReaderType(resultTypeName);
	}
}
