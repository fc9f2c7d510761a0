package com.telrinex.dcma.tableml.model;

import java.io.Serializable;
import java.util.List;

/**
 * Row-level features for data rows; RowFeatureSet keeps one instance for valid rows and one for
 * invalid rows.
 */
public class DataRowFeatureSet extends FeatureSet implements Serializable {

 private static final long serialVersionUID = 1L;
 
/**
	 *  Distance between two Vertically aligned
	 *  Data Rows i.e. an average of all distances between next 
	 *  rows below current row
	 */
	private float distanceBetweenTwoVerticallyAlignedDataRow;
	private float maxHeightOfrow;
	private float consistencyBetweenRows;
	/**
	 * Has no lazy initialization, unlike HeaderFeatureSet's alignment lists, so it is null until
	 * set.
	 */
	private List<ColumnFeatureSet> columnFeatureSet;
	/**
	 * Stored as an int while the other row measures are float.
	 */
	private int whiteSpaceDensity;
	
	
	/**
	 * Returns the averaged distance to the rows below, as described on the field.
	 */
	public float getDistanceBetweenTwoVerticallyAlignedDataRow() {
		return distanceBetweenTwoVerticallyAlignedDataRow;
	}

	/**
	 *  Sets the value of DistanceBetweenTwoVerticallyAlignedDataRow 
	 *
	 *@param   distanceBetweenTwoVerticallyAlignedDataRow
	 */
	public void setDistanceBetweenTwoVerticallyAlignedDataRow(
			float distanceBetweenTwoVerticallyAlignedDataRow) {
		this.distanceBetweenTwoVerticallyAlignedDataRow = distanceBetweenTwoVerticallyAlignedDataRow;
	}

/**
	 *  Gets the value of Maximum Height of row
	 *
	 *@return    maxHeightOfrow
	 */
	public float getMaxHeightOfrow() {
		return maxHeightOfrow;
	}

	/**
	 *  Sets the value of Maximum Height of row
	 *
	 *@param   maxHeightOfrow
	 */
	public void setMaxHeightOfrow(float maxHeightOfrow) {
		this.maxHeightOfrow = maxHeightOfrow;
	}

/**
	 *  Gets the value of ConsistencyBetweenRows
	 *
	 *@return    consistencyBetweenRows
	 */
	public float getConsistencyBetweenRows() {
		return consistencyBetweenRows;
	}

/**
	 *  Sets the value of ConsistencyBetweenRows
	 *
	 *@param  consistencyBetweenRows
	 */
	public void setConsistencyBetweenRows(float consistencyBetweenRows) {
		this.consistencyBetweenRows = consistencyBetweenRows;
	}

	public void setColumnFeatureSet(List<ColumnFeatureSet> columnFeatureSet) {
		this.columnFeatureSet = columnFeatureSet;
	}

	public List<ColumnFeatureSet> getColumnFeatureSet() {
		return columnFeatureSet;
	}
	
/**
	 *  Sets the value of WhiteSpaceDensity
	 *
	 *@param  whiteSpaceDensity
	 */
	public void setWhiteSpaceDensity(int whiteSpaceDensity) {
		this.whiteSpaceDensity = whiteSpaceDensity;
	}

	public int getWhiteSpaceDensity() {
		return whiteSpaceDensity;
	}
}
