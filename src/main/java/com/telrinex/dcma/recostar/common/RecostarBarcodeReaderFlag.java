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

	/**
	 * @return boolean whether the field reads Code_3of9 barcodes
	 */
	public boolean isCode_3of9() {
		return Code_3of9;
	}

	/**
	 * @param Code_3of9 boolean whether the field reads Code_3of9 barcodes
	 */
	public void setCode_3of9(final boolean Code_3of9) {
		this.Code_3of9 = Code_3of9;
	}

	/**
	 * @return boolean whether the field reads CODABAR barcodes
	 */
	public boolean isCODABAR() {
		return CODABAR;
	}

	/**
	 * @param CODABAR boolean whether the field reads CODABAR barcodes
	 */
	public void setCODABAR(final boolean CODABAR) {
		this.CODABAR = CODABAR;
	}

	/**
	 * @return boolean whether the field reads I2of5 barcodes
	 */
	public boolean isI2of5() {
		return I2of5;
	}

	/**
	 * @param I2of5 boolean whether the field reads I2of5 barcodes
	 */
	public void setI2of5(final boolean I2of5) {
		this.I2of5 = I2of5;
	}

	/**
	 * @return boolean whether the field reads A2of5 barcodes
	 */
	public boolean isA2of5() {
		return A2of5;
	}

	/**
	 * @param A2of5 boolean whether the field reads A2of5 barcodes
	 */
	public void setA2of5(final boolean A2of5) {
		this.A2of5 = A2of5;
	}

	/**
	 * @return boolean whether the field reads Code_128 barcodes
	 */
	public boolean isCode_128() {
		return Code_128;
	}

	/**
	 * @param Code_128 boolean whether the field reads Code_128 barcodes
	 */
	public void setCode_128(final boolean Code_128) {
		this.Code_128 = Code_128;
	}

	/**
	 * @return boolean whether the field reads Code_93 barcodes
	 */
	public boolean isCode_93() {
		return Code_93;
	}

	/**
	 * @param Code_93 boolean whether the field reads Code_93 barcodes
	 */
	public void setCode_93(final boolean Code_93) {
		this.Code_93 = Code_93;
	}

	/**
	 * @return boolean whether the field reads Code_2of5 barcodes
	 */
	public boolean isCode_2of5() {
		return Code_2of5;
	}

	/**
	 * @param Code_2of5 boolean whether the field reads Code_2of5 barcodes
	 */
	public void setCode_2of5(final boolean Code_2of5) {
		this.Code_2of5 = Code_2of5;
	}

	/**
	 * @return boolean whether the field reads UPC_A barcodes
	 */
	public boolean isUPC_A() {
		return UPC_A;
	}

	/**
	 * @param UPC_A boolean whether the field reads UPC_A barcodes
	 */
	public void setUPC_A(final boolean UPC_A) {
		this.UPC_A = UPC_A;
	}

	/**
	 * @return boolean whether the field reads UPC_E barcodes
	 */
	public boolean isUPC_E() {
		return UPC_E;
	}

	/**
	 * @param UPC_E boolean whether the field reads UPC_E barcodes
	 */
	public void setUPC_E(final boolean UPC_E) {
		this.UPC_E = UPC_E;
	}

	/**
	 * @return boolean whether the field reads EAN_13 barcodes
	 */
	public boolean isEAN_13() {
		return EAN_13;
	}

	/**
	 * @param EAN_13 boolean whether the field reads EAN_13 barcodes
	 */
	public void setEAN_13(final boolean EAN_13) {
		this.EAN_13 = EAN_13;
	}

	/**
	 * @return boolean whether the field reads EAN_8 barcodes
	 */
	public boolean isEAN_8() {
		return EAN_8;
	}

	/**
	 * @param EAN_8 boolean whether the field reads EAN_8 barcodes
	 */
	public void setEAN_8(final boolean EAN_8) {
		this.EAN_8 = EAN_8;
	}

	/**
	 * @return boolean whether the field reads POSTNET barcodes
	 */
	public boolean isPOSTNET() {
		return POSTNET;
	}

	/**
	 * @param POSTNET boolean whether the field reads POSTNET barcodes
	 */
	public void setPOSTNET(final boolean POSTNET) {
		this.POSTNET = POSTNET;
	}

	/**
	 * @return boolean whether the field reads PDF417 barcodes
	 */
	public boolean isPDF417() {
		return PDF417;
	}

	/**
	 * @param PDF417 boolean whether the field reads PDF417 barcodes
	 */
	public void setPDF417(final boolean PDF417) {
		this.PDF417 = PDF417;
	}

	/**
	 * @return boolean whether the field reads PATCH barcodes
	 */
	public boolean isPATCH() {
		return PATCH;
	}

	/**
	 * @param PATCH boolean whether the field reads PATCH barcodes
	 */
	public void setPATCH(final boolean PATCH) {
		this.PATCH = PATCH;
	}

	/**
	 * @return boolean whether the field reads UCC128 barcodes
	 */
	public boolean isUCC128() {
		return UCC128;
	}

	/**
	 * @param UCC128 boolean whether the field reads UCC128 barcodes
	 */
	public void setUCC128(final boolean UCC128) {
		this.UCC128 = UCC128;
	}

	/**
	 * @return boolean whether the field reads BCC32 barcodes
	 */
	public boolean isBCC32() {
		return BCC32;
	}

	/**
	 * @param BCC32 boolean whether the field reads BCC32 barcodes
	 */
	public void setBCC32(final boolean BCC32) {
		this.BCC32 = BCC32;
	}

	/**
	 * @return boolean whether the field reads BC_39_NOSS barcodes
	 */
	public boolean isBC_39_NOSS() {
		return BC_39_NOSS;
	}

	/**
	 * @param BC_39_NOSS boolean whether the field reads BC_39_NOSS barcodes
	 */
	public void setBC_39_NOSS(final boolean BC_39_NOSS) {
		this.BC_39_NOSS = BC_39_NOSS;
	}

	/**
	 * @return boolean whether the field reads BC_PLANET barcodes
	 */
	public boolean isBC_PLANET() {
		return BC_PLANET;
	}

	/**
	 * @param BC_PLANET boolean whether the field reads BC_PLANET barcodes
	 */
	public void setBC_PLANET(final boolean BC_PLANET) {
		this.BC_PLANET = BC_PLANET;
	}

	/**
	 * @return boolean whether the field reads DataMatrix barcodes
	 */
	public boolean isDataMatrix() {
		return DataMatrix;
	}

	/**
	 * @param DataMatrix boolean whether the field reads DataMatrix barcodes
	 */
	public void setDataMatrix(final boolean DataMatrix) {
		this.DataMatrix = DataMatrix;
	}

	/**
	 * @return boolean whether the field reads FourState barcodes
	 */
	public boolean isFourState() {
		return FourState;
	}

	/**
	 * @param FourState boolean whether the field reads FourState barcodes
	 */
	public void setFourState(final boolean FourState) {
		this.FourState = FourState;
	}

	/**
	 * @return boolean whether the field reads Matrix_2of5 barcodes
	 */
	public boolean isMatrix_2of5() {
		return Matrix_2of5;
	}

	/**
	 * @param Matrix_2of5 boolean whether the field reads Matrix_2of5 barcodes
	 */
	public void setMatrix_2of5(final boolean Matrix_2of5) {
		this.Matrix_2of5 = Matrix_2of5;
	}

	/**
	 * @return boolean whether the field reads Code_3of9_Extended barcodes
	 */
	public boolean isCode_3of9_Extended() {
		return Code_3of9_Extended;
	}

	/**
	 * @param Code_3of9_Extended boolean whether the field reads Code_3of9_Extended barcodes
	 */
	public void setCode_3of9_Extended(final boolean Code_3of9_Extended) {
		this.Code_3of9_Extended = Code_3of9_Extended;
	}

	/**
	 * @return boolean whether the field reads Code_QR barcodes
	 */
	public boolean isCode_QR() {
		return Code_QR;
	}

	/**
	 * @param Code_QR boolean whether the field reads Code_QR barcodes
	 */
	public void setCode_QR(final boolean Code_QR) {
		this.Code_QR = Code_QR;
	}

	/**
	 * @return boolean whether the field reads Aztec barcodes
	 */
	public boolean isAztec() {
		return Aztec;
	}

	/**
	 * @param Aztec boolean whether the field reads Aztec barcodes
	 */
	public void setAztec(final boolean Aztec) {
		this.Aztec = Aztec;
	}
}
