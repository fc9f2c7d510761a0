/*
 * Lists the barcode symbologies the reader can be asked for, each tagged with a dimension and a
 * description string. getAll1D and getAll2D filter the constants by dimension in declaration
 * order. getReaderType maps a configured name back to a constant, either through two short aliases
 * or through an exact match on the description.
 */
package com.telrinex.dcma.bytescout.common;

import java.util.ArrayList;
import java.util.List;

public enum BarcodeReaderType {

	
	AUS_POST_CODE(BarcodeDimension.DIMENSION1, "AustralianPostCode" ),
	AZTEC(BarcodeDimension.DIMENSION2, "Aztec"),
	CODABAR(BarcodeDimension.DIMENSION1, "Codabar"),
	CODABLOCK_F(BarcodeDimension.DIMENSION2, "CodablockF"),
	CODE128(BarcodeDimension.DIMENSION1, "Code128"),
	CODE16K(BarcodeDimension.DIMENSION2, "Code16K"),
	CODE39(BarcodeDimension.DIMENSION1, "Code39"),
	CODE39EXTENDED(BarcodeDimension.DIMENSION1, "Code39Extended"),
	CODE39MOD43(BarcodeDimension.DIMENSION1, "Code39Mod43"),
	CODE39MOD43EXTENDED(BarcodeDimension.DIMENSION1, "Code39Mod43Extended"),
	CODE93(BarcodeDimension.DIMENSION1, "Code93"),
	DATAMATRIX(BarcodeDimension.DIMENSION2, "DataMatrix"),
	EAN13(BarcodeDimension.DIMENSION1, "EAN13"),
	EAN2(BarcodeDimension.DIMENSION1, "EAN2"),
	EAN5(BarcodeDimension.DIMENSION1, "EAN5"),
	EAN8(BarcodeDimension.DIMENSION1, "EAN8"),
	GS1(BarcodeDimension.DIMENSION1, "GS1"),
	GS1DATABAREXPANDEDSTACKED(BarcodeDimension.DIMENSION1, "GS1DataBarExpandedStacked"),
	GS1DATABARLIMITED(BarcodeDimension.DIMENSION1, "GS1DataBarLimited"),
	GS1DATABAROMNIDIRECTIONAL(BarcodeDimension.DIMENSION1, "GS1DataBarOmnidirectional"),
	GS1DATABARSTACKED(BarcodeDimension.DIMENSION1, "GS1DataBarStacked"),
	GTIN12(BarcodeDimension.DIMENSION1, "GTIN12"),
	GTIN13(BarcodeDimension.DIMENSION1, "GTIN13"),
	GTIN14(BarcodeDimension.DIMENSION1, "GTIN14"),
	GTIN8(BarcodeDimension.DIMENSION1, "GTIN8"),
	INTELLIGENTMAIL(BarcodeDimension.DIMENSION1, "IntelligentMail"),
	INTERLEAVED2OF5(BarcodeDimension.DIMENSION1, "Interleaved2of5"),
	ITF14(BarcodeDimension.DIMENSION1, "ITF14"),
	MAXICODE(BarcodeDimension.DIMENSION2, "MaxiCode"),
	MICR(BarcodeDimension.DIMENSION2, "MICR"),
	MICROPDF(BarcodeDimension.DIMENSION2, "MicroPDF"),
	MSI(BarcodeDimension.DIMENSION1, "MSI"),
	PATCHCODE(BarcodeDimension.DIMENSION1, "PatchCode"),
	PDF417(BarcodeDimension.DIMENSION2, "PDF417"),
	PHARMACODE(BarcodeDimension.DIMENSION1, "Pharmacode"),
	POSTNET(BarcodeDimension.DIMENSION1, "PostNet"),
	PZN(BarcodeDimension.DIMENSION1, "PZN"),
	QRCODE(BarcodeDimension.DIMENSION2, "QRCode"),
	ROYALMAIL(BarcodeDimension.DIMENSION1, "RoyalMail"),
	ROYALMAILKIX(BarcodeDimension.DIMENSION1, "RoyalMailKIX"),
	/**
	 * The description "Trioptic" differs from the constant name, so getReaderType must be given
	 * "Trioptic" to find this type.
	 */
	TRIOPTICCODE39(BarcodeDimension.DIMENSION1, "Trioptic"),
	UPCA(BarcodeDimension.DIMENSION1, "UPCA"),
	UPCE(BarcodeDimension.DIMENSION1, "UPCE"),
	UPU(BarcodeDimension.DIMENSION1, "UPU");

	private final BarcodeDimension dimension;
	/**
	 * The description is also the lookup key for getReaderType; if two descriptions were equal,
	 * the earlier constant would always be returned.
	 */
	private final String description;

	boolean all1D;
	boolean all2D;
	
	private BarcodeReaderType(final BarcodeDimension dimension, final String description) {
		this.dimension = dimension;
		this.description = description;
	}

	public BarcodeDimension getDimension() {
		return dimension;
	}
	
	public String getDescription() {
		return description;
	}

	/**
	 * Builds a new list on each call in declaration order, so it starts AUS_POST_CODE, CODABAR,
	 * CODE128; callers may modify it freely.
	 */
	public static List<BarcodeReaderType> getAll1D() {
		final List<BarcodeReaderType> types1D = new ArrayList<BarcodeReaderType>();
		for (BarcodeReaderType type : BarcodeReaderType.values()) {
			if (BarcodeDimension.DIMENSION1.equals(type.getDimension())) {
				types1D.add(type);
			}
		}
		return types1D;
	}

	/**
	 * Same filter for two-dimensional types; the result starts AZTEC, CODABLOCK_F, CODE16K.
	 */
	public static List<BarcodeReaderType> getAll2D() {
		final List<BarcodeReaderType> types2D = new ArrayList<BarcodeReaderType>();
		for (BarcodeReaderType type : BarcodeReaderType.values()) {
			if (BarcodeDimension.DIMENSION2.equals(type.getDimension())) {
				types2D.add(type);
			}
		}
		return types2D;
	}
	
	/**
	 * Returns null for null, empty or unknown names rather than a default. Matching is
	 * case-sensitive: "QRCode" gives QRCODE, but "qrcode" gives null.
	 */
	public static BarcodeReaderType getReaderType(final String readerName) {
		BarcodeReaderType readerType = null;
		if (null != readerName && !readerName.isEmpty()) {
			
			//For Code 39 Extended
			if (readerName.equals("Code39Ext")) {
				// The alias "Code39Ext" is accepted because no description equals it; the full
				// "Code39Extended" still matches through the loop below.
				readerType = CODE39EXTENDED;
			} //For Interleaved Code 
			else if (readerName.equals("I2of5")) {
				// Likewise, "I2of5" maps here, while "Interleaved2of5" is found by the description
				// loop.
				readerType = INTERLEAVED2OF5;
			} else {
				for (final BarcodeReaderType reader: BarcodeReaderType.values()) {
					if (reader.getDescription().equals(readerName)) {
						readerType = reader;
						break;
					}
				}
			}
		}
		return readerType;
	}
}
