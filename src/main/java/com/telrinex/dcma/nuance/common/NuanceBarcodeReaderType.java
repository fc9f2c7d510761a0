package com.telrinex.dcma.nuance.common;

/**
 * The barcode types of the Nuance barcode engine: the engine's type code and name, and whether the type is linear (1D).
 */
public enum NuanceBarcodeReaderType {

	BAR_4STATE_AUSPOST(1, true), BAR_AZTEC(2, false), BAR_CB(3, true), BAR_C128(4, true), BAR_C39(5, true), BAR_C39_EXT(6, true),
	BAR_C93(7, true), BAR_DMATRIX(8, false), BAR_DATABAR_EXP(9, true), BAR_DATABAR_LTD(10, true), BAR_ITF14(11, true),
	BAR_MSI(12, true), BAR_PATCH(13, true), BAR_PDF417(14, false), BAR_POSTNET(15, true), BAR_QR(16, false),
	BAR_4STATE(17, true), BAR_UPC_A(18, true), BAR_UPC_E(19, true), BAR_A2of5(20, true);

	private final int code;

	private final boolean oneDimensional;

	NuanceBarcodeReaderType(final int code, final boolean oneDimensional) {
		this.code = code;
		this.oneDimensional = oneDimensional;
	}

	/**
	 * @return int the engine's type code
	 */
	public int getCode() {
		return code;
	}

	/**
	 * @return {@link String} the engine's type name, e.g. BAR_QR
	 */
	public String getName() {
		return name();
	}

	/**
	 * @return boolean whether the type is linear (1D)
	 */
	public boolean is1D() {
		return oneDimensional;
	}

	/**
	 * @param name {@link String} an engine type name, in any case, or null
	 * @return {@link NuanceBarcodeReaderType} the type, or null for none
	 */
	public static NuanceBarcodeReaderType getReaderType(final String name) {
		NuanceBarcodeReaderType readerType = null;
		for (final NuanceBarcodeReaderType type : values()) {
			if (type.getName().equalsIgnoreCase(name)) {
				readerType = type;
			}
		}
		return readerType;
	}

	/**
	 * @param code int an engine type code
	 * @return {@link NuanceBarcodeReaderType} the type, or null for none
	 */
	public static NuanceBarcodeReaderType getReaderType(final int code) {
		NuanceBarcodeReaderType readerType = null;
		for (final NuanceBarcodeReaderType type : values()) {
			if (type.getCode() == code) {
				readerType = type;
			}
		}
		return readerType;
	}
}
