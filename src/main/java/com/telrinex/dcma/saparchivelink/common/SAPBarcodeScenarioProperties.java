/*
 * Carries the barcode scenario's document type, content repository and barcode as mutable strings,
 * alongside the scenario type from SAPScenarioProperties. Nothing is validated or defaulted, so
 * unset values stay null.
 */
package com.telrinex.dcma.saparchivelink.common;

public class SAPBarcodeScenarioProperties extends SAPScenarioProperties {

	private String bsDocumentType;

	private String bsContentRepositry;

	private String bsBarcode;

	public String getBsDocumentType() {
		return bsDocumentType;
	}

	public void setBsDocumentType(final String bsDocumentType) {
		this.bsDocumentType = bsDocumentType;
	}

	public String getBsContentRepositry() {
		return bsContentRepositry;
	}

	public void setBsContentRepositry(final String bsContentRepositry) {
		this.bsContentRepositry = bsContentRepositry;
	}

	public String getBsBarcode() {
		return bsBarcode;
	}

	public void setBsBarcode(final String bsBarcode) {
		this.bsBarcode = bsBarcode;
	}

	/**
	 * Covers only the three fields of this class, not the inherited scenario type.
	 */
	@Override
	public String toString() {
		return "SAPBarcodeScenarioProperties [bsDocumentType=" + bsDocumentType + ", bsContentRepositry=" + bsContentRepositry
				+ ", bsBarcode=" + bsBarcode + "]";
	}

}
