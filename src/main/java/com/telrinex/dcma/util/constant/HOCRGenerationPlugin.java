package com.telrinex.dcma.util.constant;

/**
 * The plug-ins that write HOCR files; the name goes into each HOCR file's signature.
 */
public enum HOCRGenerationPlugin {

	/**
	 * HOCR by the Nuance OCR engine.
	 */
	NUANCE_HOCR,

	/**
	 * HOCR by the RecoStar engine.
	 */
	RECOSTAR_HOCR;
}
