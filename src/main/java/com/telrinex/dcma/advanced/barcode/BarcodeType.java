package com.telrinex.dcma.advanced.barcode;

import com.telrinex.dcma.util.TelrinexStringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Barcode types with their names in the supported engines.
 * 
 */
public enum BarcodeType {

	/**
	 * The Australian post code BarcodeType.
	 */
	AUS_POST_CODE(BarcodeDimension.DIMENSION1, "AustralianPostCode", null, "BAR_4STATE_AUSPOST", null), /**
												 * The AZTEC BarcodeType.
												 */
	AZTEC(BarcodeDimension.DIMENSION2, "Aztec", "AZTEC", "BAR_AZTEC",
			"Aztec"), /**
													 * The codabar BarcodeType.
													 */
	CODABAR(BarcodeDimension.DIMENSION1, "Codabar", "CODABAR", "BAR_CB",
			"CODABAR"), /**
													 * The CODABLOCK_F BarcodeType.
													 */

	CODABLOCK_F(BarcodeDimension.DIMENSION2, "CodablockF", null, null, null), /**
													 * The code128 BarcodeType.
													 */
	CODE128(BarcodeDimension.DIMENSION1, "Code128", "CODE_128", "BAR_C128",
			"Code_128"), /**
													 * The CODE16K BarcodeType.
													 */
	CODE16K(BarcodeDimension.DIMENSION2, "Code16K", null, null, null), /**
													 * The code39 BarcodeType.
													 */
	CODE39(BarcodeDimension.DIMENSION1, "Code39", "CODE_39", "BAR_C39",
			"Code_3of9"), /**
													 * The code39 Extended BarcodeType.
													 */
	CODE39EXTENDED(BarcodeDimension.DIMENSION1, "Code39Extended", null, "BAR_C39_EXT",
			"Code_3of9_Extended"), /**
													 * The CODE39MOD43 BarcodeType.
													 */
	CODE39MOD43(BarcodeDimension.DIMENSION1, "Code39Mod43", null, null, null), /**
													 * The CODE39MOD43EXTENDED BarcodeType.
													 */
	CODE39MOD43EXTENDED(BarcodeDimension.DIMENSION1, "Code39Mod43Extended", null, null, null), /**
													 * The code93 BarcodeType.
													 */
	CODE93(BarcodeDimension.DIMENSION1, "Code93", "CODE_93", "BAR_C93",
			"Code_93"), /**
													   * The data matrix BarcodeType.
													   */
	DATAMATRIX(BarcodeDimension.DIMENSION2, "DataMatrix", "DATA_MATRIX",
			"BAR_DMATRIX", "DataMatrix"), /**
														  * The EAN13 BarcodeType.
														  */
	EAN13(BarcodeDimension.DIMENSION1, "EAN13", "EAN_13", null, "EAN_13"), /**
																															   * The
																															   * EAN2
																															   * BarcodeType.
																															   */
	EAN2(BarcodeDimension.DIMENSION1, "EAN2", null, null, null), /**
																 * The EAN5 BarcodeType.
																 */
	EAN5(BarcodeDimension.DIMENSION1, "EAN5", null, null, null), /**
																 * The EAN8 BarcodeType.
																 */
	EAN8(BarcodeDimension.DIMENSION1, "EAN8", "EAN_8", null, "EAN_8"), /**
																															   * The
																															   * GS1
																															   * BarcodeType.
																															   */
	GS1(BarcodeDimension.DIMENSION1, "GS1", null, null, null), /**
															   * The GS1 databar expanded stacked BarcodeType.
															   */
	GS1DATABAREXPANDEDSTACKED(BarcodeDimension.DIMENSION1, "GS1DataBarExpandedStacked", null, "BAR_DATABAR_EXP",
			null), /**
					* The GS1 databar limited BarcodeType.
					*/
	GS1DATABARLIMITED(BarcodeDimension.DIMENSION1, "GS1DataBarLimited", null, "BAR_DATABAR_LTD", null), /**
																															 * The
																															 * GS1
																															 * DATABAROMNIDIRECTIONAL
																															 * BarcodeType.
																															 */
	GS1DATABAROMNIDIRECTIONAL(BarcodeDimension.DIMENSION1, "GS1DataBarOmnidirectional", null, null, null), /**
																	 * The GS1 databar STACKED BarcodeType.
																	 */
	GS1DATABARSTACKED(BarcodeDimension.DIMENSION1, "GS1DataBarStacked", null, null, null), /**
													 * The GTIN12 BarcodeType.
													 */
	GTIN12(BarcodeDimension.DIMENSION1, "GTIN12", null, null, null), /**
																			 * The GTIN13 BarcodeType.
																			 */
	GTIN13(BarcodeDimension.DIMENSION1, "GTIN13", null, null, null), /**
																			 * The GTIN14 BarcodeType.
																			 */
	GTIN14(BarcodeDimension.DIMENSION1, "GTIN14", null, null, null), /**
																			 * The GTIN8 BarcodeType.
																			 */
	GTIN8(BarcodeDimension.DIMENSION1, "GTIN8", null, null, null), /**
				   * The INTELLIGENTMAIL BarcodeType.
				   */
	INTELLIGENTMAIL(BarcodeDimension.DIMENSION1, "IntelligentMail", null, null, null), /**
																	   * The INTERLEAVED2OF5
																	   * BarcodeType.
																	   */
	INTERLEAVED2OF5(BarcodeDimension.DIMENSION1, "Interleaved2of5", null, null, "I2of5"), /**
																																		   * The
																																		   * ITF
																																		   * BarcodeType.
																																		   */
	ITF(BarcodeDimension.DIMENSION1, "ITF14", "ITF", "BAR_ITF14", null), /**
																															   * The
																															   * MAXICODE
																															   * BarcodeType.
																															   */
	MAXICODE(BarcodeDimension.DIMENSION2, "MaxiCode", "MAXICODE", null, null), /**
																																												   * The
																																												   * MICR
																																												   * BarcodeType.
																																												   */
	MICR(BarcodeDimension.DIMENSION2, "MICR", null, null, null), /**
															  * The MICROPDF BarcodeType.
															  */
	MICROPDF(BarcodeDimension.DIMENSION2, "MicroPDF", null, null, null), /**
																		 * The MSI BarcodeType.
																		 */
	MSI(BarcodeDimension.DIMENSION1, "MSI", null, "BAR_MSI", null), /**
																			 * The PATCHCODE
																			 * BarcodeType.
																			 */
	PATCHCODE(BarcodeDimension.DIMENSION1, "PatchCode", null, "BAR_PATCH", "PATCH"), /**
																													   * The
																													   * PDF417
																													   * BarcodeType.
																													   */
	PDF417(BarcodeDimension.DIMENSION2, "PDF417", "PDF_417", "BAR_PDF417",
			"PDF417"), /**
													 * The PHARMACODE BarcodeType.
													 */
	PHARMACODE(BarcodeDimension.DIMENSION1, "Pharmacode", null, null, null), /**
														 * The POSTNET BarcodeType.
														 */
	POSTNET(BarcodeDimension.DIMENSION1, "PostNet", null, "BAR_POSTNET", "POSTNET"), /**
					 * The PZN BarcodeType.
					 */
	PZN(BarcodeDimension.DIMENSION1, "PZN", null, null, null), /**
																										 * The
																										 * QR
																										 * BarcodeType.
																										 */
	QR(BarcodeDimension.DIMENSION2, "QRCode", "QR_CODE", "BAR_QR",
			"Code_QR"), /**
												 * The ROYALMAIL BarcodeType.
												 */
	ROYALMAIL(BarcodeDimension.DIMENSION1, "RoyalMail", null, "BAR_4STATE", null), /**
																										   * The
																										   * ROYALMAILKIX
																										   * BarcodeType.
																										   */
	ROYALMAILKIX(BarcodeDimension.DIMENSION1, "RoyalMailKIX", null, null, null), /**
																						  * The
																						  * TRIOPTIC
																						  * BarcodeType.
																						  */
	TRIOPTIC(BarcodeDimension.DIMENSION1, "Trioptic", null, null, null), /**
											 * The UPCA BarcodeType.
											 */
	UPCA(BarcodeDimension.DIMENSION1, "UPCA", "UPC_A", "BAR_UPC_A",
			"UPC_A"), /**
													 * The UPCE BarCode Type.
													 */
	UPCE(BarcodeDimension.DIMENSION1, "UPCE", "UPC_E", "BAR_UPC_E",
			"UPC_E"), /**
													   * The UPU BarcodeType.
													   */
	UPU(BarcodeDimension.DIMENSION1, "UPU", null, null, null), /**
															   * The
															   * A2OF5BarcodeType.
															   */
	A2OF5(BarcodeDimension.DIMENSION1, null, null, "BAR_A2of5", "A2of5");
	

	/**
	 * All booleans.
	 */
	boolean all1D, all2D;

	/**
	 * Denotes the Dimension of the barcode.
	 */
	private final BarcodeDimension dimension;

	/**
	 * The description of the barcode.
	 */
	private final String description;

	/** The zxing name. */
	private final String zxingName;

	/** The nuance name. */
	private final String nuanceName;

	/** The recostar name. */
	private final String recostarName;

	/**
	 * Constructor of the class.
	 * 
	 * @param dimension {@link BarcodeDimension}
	 * @param description {@link String}
	 * @param zxingName {@link String}
	 * @param nuanceName {@link String}
	 * @param recostarName the recostar name
	 */
	BarcodeType(final BarcodeDimension dimension, final String description, final String zxingName, final String nuanceName,
			final String recostarName) {
		// Each constant lists its dimension, a description used as the configured name, and then
		// the name used by the zxing, nuance and recostar columns. A null column means that lookup
		// can never return the constant.
		this.dimension = dimension;
		this.description = description;
		this.zxingName = zxingName;
		this.nuanceName = nuanceName;
		this.recostarName = recostarName;
	}

	/**
	 * Gets the dimension.
	 * 
	 * @return the dimension
	 */
	public BarcodeDimension getDimension() {
		return dimension;
	}

	/**
	 * Method to return the description.
	 * 
	 * @return {@link String}
	 */
	public String getDescription() {
		// Null only for A2OF5, so getReaderType and addRegionType can never reach that type.
		return description;
	}

	/**
	 * Method to return the 1D barcodes.
	 * 
	 * @return {@link List<BarcodeType>}
	 */
	public static List<BarcodeType> getAll1D() {
		// Builds a new list on every call, in declaration order, and the caller may modify it.
		// Every constant has a dimension, so getAll1D and getAll2D together cover all constants.
		List<BarcodeType> types1D = new ArrayList<BarcodeType>();
		for (BarcodeType type : BarcodeType.values()) {
			if (BarcodeDimension.DIMENSION1.equals(type.getDimension())) {
				types1D.add(type);
			}
		}
		return types1D;
	}

	/**
	 * Method to return all the 2D barcodes.
	 * 
	 * @return {@link List<BarcodeType>}
	 */
	public static List<BarcodeType> getAll2D() {
		// The 2D set is AZTEC, CODABLOCK_F, CODE16K, DATAMATRIX, MAXICODE, MICR, MICROPDF, PDF417
		// and QR.
		List<BarcodeType> types2D = new ArrayList<BarcodeType>();
		for (BarcodeType type : BarcodeType.values()) {
			if (BarcodeDimension.DIMENSION2.equals(type.getDimension())) {
				types2D.add(type);
			}
		}
		return types2D;
	}

	/**
	 * Returns the Barcode type by description of the barcode.
	 * 
	 * @param readerName {@link String}
	 * @return {@link BarcodeType}
	 */
	public static BarcodeType getReaderType(final String readerName) {
		// The match on description ignores case, so "code128" gives CODE128. Constants without a
		// description are skipped. A null or unmatched name gives null, since
		// equalsIgnoreCase(null) is false.
		BarcodeType readerType = null;
		for (BarcodeType reader : BarcodeType.values()) {
			if (!TelrinexStringUtil.isNullOrEmpty(reader.getDescription()) && reader.getDescription().equalsIgnoreCase(readerName)) {
				readerType = reader;
				break;
			}
		}
		return readerType;
	}

	/**
	 * Returns the Barcode type by name of the barcode.
	 * 
	 * @param readerName {@link String}
	 * @return {@link BarcodeType}
	 */
	public static BarcodeType getReaderTypeByName(final String readerName) {
		// Matches the constant name, not the description. "ITF" gives ITF here, while
		// getReaderType needs "ITF14". A null name gives null.
		BarcodeType readerType = null;
		for (BarcodeType reader : BarcodeType.values()) {
			if (reader.name().equalsIgnoreCase(readerName)) {
				readerType = reader;
				break;
			}
		}
		return readerType;
	}

	/**
	 * Gets the reader type for zxing.
	 * 
	 * @param readerName the reader name
	 * @return the reader type for zxing
	 */
	public static BarcodeType getReaderTypeForZxing(final String readerName) {
		// Only constants with a zxing name take part, so "QR_CODE" gives QR and names such as
		// "MSI" give null.
		BarcodeType readerType = null;
		for (BarcodeType reader : BarcodeType.values()) {
			if (!TelrinexStringUtil.isNullOrEmpty(reader.getZxingName()) && reader.getZxingName().equalsIgnoreCase(readerName)) {
				readerType = reader;
				break;
			}
		}
		return readerType;
	}

	/**
	 * Gets the reader type for nuance.
	 * 
	 * @param readerName the reader name
	 * @return the reader type for nuance
	 */
	public static BarcodeType getReaderTypeForNuance(final String readerName) {
		// Exact, case-insensitive match, so "BAR_4STATE" gives ROYALMAIL and never AUS_POST_CODE,
		// whose name is "BAR_4STATE_AUSPOST".
		BarcodeType readerType = null;
		for (BarcodeType reader : BarcodeType.values()) {
			if (!TelrinexStringUtil.isNullOrEmpty(reader.getNuanceName()) && reader.getNuanceName().equalsIgnoreCase(readerName)) {
				readerType = reader;
				break;
			}
		}
		return readerType;
	}

	/**
	 * Gets the reader type for recostar.
	 * 
	 * @param readerName the reader name
	 * @return the reader type for recostar
	 */
	public static BarcodeType getReaderTypeForRecostar(final String readerName) {
		// "Code_3of9" gives CODE39 and "Code_3of9_Extended" gives CODE39EXTENDED. Matching is
		// whole-string, so similar prefixes do not clash.
		BarcodeType readerType = null;
		for (BarcodeType reader : BarcodeType.values()) {
			if (!TelrinexStringUtil.isNullOrEmpty(reader.getRecostarName()) && reader.getRecostarName().equalsIgnoreCase(readerName)) {
				readerType = reader;
				break;
			}
		}
		return readerType;
	}

	/**
	 * Gets the zxing name.
	 * 
	 * @return the zxingName
	 */
	public String getZxingName() {
		// Null when the constant has no name in this column. The zxing, nuance and recostar
		// columns each hold unique names, so the first match in a lookup is the only one; a
		// duplicate added later in declaration order could never be returned.
		return zxingName;
	}

	/**
	 * Gets the nuance name.
	 * 
	 * @return the nuanceName
	 */
	public String getNuanceName() {
		return nuanceName;
	}

	/**
	 * Gets the recostar name.
	 * 
	 * @return the recostarName
	 */
	public String getRecostarName() {
		return recostarName;
	}

}
