package com.telrinex.dcma.recostar.common;

/**
 * The barcode type flags of one BarCodeField of a RecoStar project: which types the field reads.
 */
public class RecostarBarcodeReaderFlag {

	private boolean Code_3of9;

	private boolean CODABAR;

	private boolean I2of5;

	private boolean A2of5;

	private boolean Code_128;

	private boolean Code_93;

	private boolean Code_2of5;

	private boolean UPC_A;

	private boolean UPC_E;

	private boolean EAN_13;

	private boolean EAN_8;

	private boolean POSTNET;

	private boolean PDF417;

	private boolean PATCH;

	private boolean UCC128;

	private boolean BCC32;

	private boolean BC_39_NOSS;

	private boolean BC_PLANET;

	private boolean DataMatrix;

	private boolean FourState;

	private boolean Matrix_2of5;

	private boolean Code_3of9_Extended;

	private boolean Code_QR;

	private boolean Aztec;

	/**
	 * Clears every flag.
	 */
	public void reset() {
		Code_3of9 = false;
		CODABAR = false;
		I2of5 = false;
		A2of5 = false;
		Code_128 = false;
		Code_93 = false;
		Code_2of5 = false;
		UPC_A = false;
		UPC_E = false;
		EAN_13 = false;
		EAN_8 = false;
		POSTNET = false;
		PDF417 = false;
		PATCH = false;
		UCC128 = false;
		BCC32 = false;
		BC_39_NOSS = false;
		BC_PLANET = false;
		DataMatrix = false;
		FourState = false;
		Matrix_2of5 = false;
		Code_3of9_Extended = false;
		Code_QR = false;
		Aztec = false;
	}

	public boolean isCode_3of9() {
		return Code_3of9;
	}

	public void setCode_3of9(final boolean Code_3of9) {
		this.Code_3of9 = Code_3of9;
	}

	public boolean isCODABAR() {
		return CODABAR;
	}

	public void setCODABAR(final boolean CODABAR) {
		this.CODABAR = CODABAR;
	}

	public boolean isI2of5() {
		return I2of5;
	}

	public void setI2of5(final boolean I2of5) {
		this.I2of5 = I2of5;
	}

	public boolean isA2of5() {
		return A2of5;
	}

	public void setA2of5(final boolean A2of5) {
		this.A2of5 = A2of5;
	}

	public boolean isCode_128() {
		return Code_128;
	}

	public void setCode_128(final boolean Code_128) {
		this.Code_128 = Code_128;
	}

	public boolean isCode_93() {
		return Code_93;
	}

	public void setCode_93(final boolean Code_93) {
		this.Code_93 = Code_93;
	}

	public boolean isCode_2of5() {
		return Code_2of5;
	}

	public void setCode_2of5(final boolean Code_2of5) {
		this.Code_2of5 = Code_2of5;
	}

	public boolean isUPC_A() {
		return UPC_A;
	}

	public void setUPC_A(final boolean UPC_A) {
		this.UPC_A = UPC_A;
	}

	public boolean isUPC_E() {
		return UPC_E;
	}

	public void setUPC_E(final boolean UPC_E) {
		this.UPC_E = UPC_E;
	}

	public boolean isEAN_13() {
		return EAN_13;
	}

	public void setEAN_13(final boolean EAN_13) {
		this.EAN_13 = EAN_13;
	}

	public boolean isEAN_8() {
		return EAN_8;
	}

	public void setEAN_8(final boolean EAN_8) {
		this.EAN_8 = EAN_8;
	}

	public boolean isPOSTNET() {
		return POSTNET;
	}

	public void setPOSTNET(final boolean POSTNET) {
		this.POSTNET = POSTNET;
	}

	public boolean isPDF417() {
		return PDF417;
	}

	public void setPDF417(final boolean PDF417) {
		this.PDF417 = PDF417;
	}

	public boolean isPATCH() {
		return PATCH;
	}

	public void setPATCH(final boolean PATCH) {
		this.PATCH = PATCH;
	}

	public boolean isUCC128() {
		return UCC128;
	}

	public void setUCC128(final boolean UCC128) {
		this.UCC128 = UCC128;
	}

	public boolean isBCC32() {
		return BCC32;
	}

	public void setBCC32(final boolean BCC32) {
		this.BCC32 = BCC32;
	}

	public boolean isBC_39_NOSS() {
		return BC_39_NOSS;
	}

	public void setBC_39_NOSS(final boolean BC_39_NOSS) {
		this.BC_39_NOSS = BC_39_NOSS;
	}

	public boolean isBC_PLANET() {
		return BC_PLANET;
	}

	public void setBC_PLANET(final boolean BC_PLANET) {
		this.BC_PLANET = BC_PLANET;
	}

	public boolean isDataMatrix() {
		return DataMatrix;
	}

	public void setDataMatrix(final boolean DataMatrix) {
		this.DataMatrix = DataMatrix;
	}

	public boolean isFourState() {
		return FourState;
	}

	public void setFourState(final boolean FourState) {
		this.FourState = FourState;
	}

	public boolean isMatrix_2of5() {
		return Matrix_2of5;
	}

	public void setMatrix_2of5(final boolean Matrix_2of5) {
		this.Matrix_2of5 = Matrix_2of5;
	}

	public boolean isCode_3of9_Extended() {
		return Code_3of9_Extended;
	}

	public void setCode_3of9_Extended(final boolean Code_3of9_Extended) {
		this.Code_3of9_Extended = Code_3of9_Extended;
	}

	public boolean isCode_QR() {
		return Code_QR;
	}

	public void setCode_QR(final boolean Code_QR) {
		this.Code_QR = Code_QR;
	}

	public boolean isAztec() {
		return Aztec;
	}

	public void setAztec(final boolean Aztec) {
		this.Aztec = Aztec;
	}
}
