package com.telrinex.dcma.advanced.barcode.engine;

/**
 * The barcode engines the setting of reader tools names (e.g. "ZXING;BYTESCOUT;NUANCE").
 */
public enum BarcodeEngineType {

	BYTESCOUT("BYTESCOUT"), ZXING("ZXING"), BYTESCOUTJAVA("BYTESCOUTJAVA"), BYTESCOUTJNI("BYTESCOUTJNI"), NUANCE("NUANCE"),
	RECOSTAR("RECOSTAR");

	private final String name;

	BarcodeEngineType(final String name) {
		this.name = name;
	}

	/**
	 * @return {@link String} the engine's name in the reader tools setting
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name {@link String} an engine name, in any case and with surrounding spaces, or null
	 * @return {@link BarcodeEngineType} the engine, or null for none
	 */
	public static BarcodeEngineType getEngineByName(final String name) {
		BarcodeEngineType engineType = null;
		for (final BarcodeEngineType type : values()) {
			if (null != name && type.getName().equalsIgnoreCase(name.trim())) {
				engineType = type;
			}
		}
		return engineType;
	}
}
