/*
 * Groups row features: one header row feature set and two data row feature sets, one for valid
 * rows and one for invalid rows, on top of the inherited FeatureSet averages.
 */
package com.telrinex.dcma.tableml.model;

import java.io.Serializable;

public class RowFeatureSet extends FeatureSet implements Serializable {

	private static final long serialVersionUID = 1L;
	private DataRowFeatureSet validDataRowFeatureSet;
	private DataRowFeatureSet invalidFeatureSet;
	private HeaderRowFeatureSet headerRowFeatureSet;
	
	/**
	 * Returns the valid data row set; the accessor name omits "valid", so it pairs with
	 * getInvalidFeatureSet.
	 */
	public DataRowFeatureSet getDataFeatureSet() {
		return validDataRowFeatureSet;
	}
	public void setDataFeatureSet(DataRowFeatureSet dataFeatureSet) {
		this.validDataRowFeatureSet = dataFeatureSet;
	}
	public HeaderRowFeatureSet getHeaderRowFeatureSet() {
		return headerRowFeatureSet;
	}
	public void setHeaderRowFeatureSet(HeaderRowFeatureSet headerRowFeatureSet) {
		this.headerRowFeatureSet = headerRowFeatureSet;
	}
	public DataRowFeatureSet getInvalidFeatureSet() {
		return invalidFeatureSet;
	}
	public void setInvalidFeatureSet(DataRowFeatureSet invalidFeatureSet) {
		this.invalidFeatureSet = invalidFeatureSet;
	}
}
