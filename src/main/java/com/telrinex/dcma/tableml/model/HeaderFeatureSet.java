package com.telrinex.dcma.tableml.model;

import com.telrinex.dcma.tableml.enums.AlignmentEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Header-level features, including the feature sets of the columns under the header.
 */
public class HeaderFeatureSet extends FeatureSet implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private boolean isHorizontalHeader;
	private boolean isOverlappingHeader;
	private boolean isHeaderEndsWithColon;
	private String nameOfColumnInRegexForm;
	private List<ColumnFeatureSet> columnFeatureSet;
	private String columnName;
	/**
	 * The three alignment lists are created lazily, so their getters never return null.
	 */
	private List<AlignmentEnum> leftAlignedInstances;
	private List<AlignmentEnum> rightAlignedInstances;
	private List<AlignmentEnum> centerAlignedInstances;
	
	public List<AlignmentEnum> getLeftAlignedInstances() {
		// The first call creates and keeps an empty list, so callers can add to the returned list
		// directly. Setting null makes the next call create a fresh one.
		if (leftAlignedInstances==null){
			leftAlignedInstances=new ArrayList<AlignmentEnum>();
		}
		return leftAlignedInstances;
	}

	public List<AlignmentEnum> getCenterAlignedInstances() {
		// Same lazy rule as the left list: an empty list is created and kept on first use.
		if (centerAlignedInstances==null){
			centerAlignedInstances=new ArrayList<AlignmentEnum>();
		}
		return centerAlignedInstances;
	}

	public void setCenterAlignedInstances(
			List<AlignmentEnum> centerAlignedInstances) {
		this.centerAlignedInstances = centerAlignedInstances;
	}

	public void setLeftAlignedInstances(List<AlignmentEnum> leftAlignedInstances) {
		this.leftAlignedInstances = leftAlignedInstances;
	}

	public List<AlignmentEnum> getRightAlignedInstances() {
		if (rightAlignedInstances==null){
			// Same lazy rule as the left list: an empty list is created and kept on first use.
			rightAlignedInstances=new ArrayList<AlignmentEnum>();
		}
		return rightAlignedInstances;
	}

	public void setRightAlignedInstances(
			List<AlignmentEnum> rightAlignedInstances) {
		this.rightAlignedInstances = rightAlignedInstances;
	}

	/**
	*  Gets the value of isHorizontalHeader tells if Headers are arranged horizontally across the table
	*
	*@return    isHorizontalHeader
	*/

	public boolean isHorizontalHeader() {
		return isHorizontalHeader;
	}

	/**
	*  Sets the value of isHorizontalHeader.
	*
	*@param   isHorizontalHeader
	*/
	
	public void setHorizontalHeader(boolean isHorizontalHeader) {
		this.isHorizontalHeader = isHorizontalHeader;
	}

	/**
	*  Gets the value of isOverlappingHeader to tell that any one header column is overlapping with another.
	*
	*@return    isOverlappingHeader
	*/
	
	public boolean isOverlappingHeader() {
		return isOverlappingHeader;
	}

	/**
	*  Sets the value of isOverlappingHeader to tell that any one header column is overlapping with another.
	* @param   isOverlappingHeader
	*/
	
	public void setOverlappingHeader(boolean isOverlappingHeader) {
		this.isOverlappingHeader = isOverlappingHeader;
	}

	/**
	*  Gets the value of isHeaderEndsWithColon to tell that header names end with ':' 
	*
	*@return    isHeaderEndsWithColon
	*/
	
	public boolean isHeaderEndsWithColon() {
		return isHeaderEndsWithColon;
	}

	/**
	*  Sets the value of isHeaderEndsWithColon to tell that any header names end with ':' 
	*
	* @param   isHeaderEndsWithColon
	*/
	
	public void setHeaderEndsWithColon(boolean isHeaderEndsWithColon) {
		this.isHeaderEndsWithColon = isHeaderEndsWithColon;
	}

	/**
	*  Gets the value of ColumnName regular expression for each column.
	*
	*@return    nameOfColumnInRegexForm
	*/
	
	
	public String getNameOfColumnInRegexForm() {
		return nameOfColumnInRegexForm;
	}

	/**
	 * Sets the value of ColumnName regular expression for each column.
	 * 
	 * @param   nameOfColumnInRegexForm	
	 */
	
	public void setNameOfColumnInRegexForm(String nameOfColumnInRegexForm) {
		this.nameOfColumnInRegexForm = nameOfColumnInRegexForm;
	}
	
	/**
	 *  Gets the list of column feature sets
	 *
	 *@return columnFeatureSet
	 */
	
	public List<ColumnFeatureSet> getColumnFeatureSet() {
		// No lazy creation here, so this returns null until set. ColumnFeatureDataCarrier iterates
		// it without a check.
		return columnFeatureSet;
	}
	
	/**
	 * Sets the list of column feature sets
	 *
	 *@param   columnFeatureSet
	 */
	
	public void setColumnFeatureSet(List<ColumnFeatureSet> columnFeatureSet) {
		this.columnFeatureSet = columnFeatureSet;
	}

	/**
	 * Gets the Column name 
	 *
	 *@return    columnName
	 */
	
	public String getColumnName() {
		return columnName;
	}

	/**
	 * Sets the value of ColumnName
	 *
	 *@param   columnName
	 */
	
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
}
