package com.telrinex.dcma.tableml.model;

import com.telrinex.dcma.tableml.enums.ColumnDataTypeEnum;

import java.io.Serializable;

/**
 * Per-column features layered on the shared FeatureSet statistics. Changing fields incompatibly
 * while keeping serialVersionUID 1L breaks reading stored instances.
 */
public class ColumnFeatureSet extends FeatureSet implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String columnName;
	private boolean isCurrency;
	private boolean isNewRowAnchor;
	/**
	 * ColumnFeatureDataCarrier marks a table mandatory only when every column has this flag set.
	 */
	private boolean isMandatory;
	/**
	 * May stay null; a null type is skipped when the table's data type is voted.
	 */
	private ColumnDataTypeEnum columnDataType;
	private boolean isHeaderAvailable;
	/**
	 * A header lists its columns and a column can point back to its header; Java serialization
	 * writes such a cycle once and restores the shared object.
	 */
	private HeaderFeatureSet headerFeatureSet;
	private boolean hasNonEndingCharacter;; 
	/**
	 * One column with this flag set is enough for ColumnFeatureDataCarrier to mark the whole table
	 * as big word.
	 */
	private boolean isBigWord;
	
	
	/**
	*  Gets the value of isCurrency tells if any table column entry has currency flag
	*
	*@return    isCurrency
	*/
	
	public boolean isCurrency() {
		return isCurrency;
	}

	/**
	*  Sets the value of isCurrency column
	*
	*@param   isCurrency
	*/
	
	public void setCurrency(boolean isCurrency) {
		this.isCurrency = isCurrency;
	}

	/**
	*  Gets the value of isNewRowAnchor tells if any column value is unique across table rows
	*
	*@return    isNewRowAnchor
	*/
	
	public boolean isNewRowAnchor() {
		return isNewRowAnchor;
	}

	/**
	*  Sets the value of isNewRowAnchor column
	*
	*@param   isNewRowAnchor
	*/
	
	public void setNewRowAnchor(boolean isNewRowAnchor) {
		this.isNewRowAnchor = isNewRowAnchor;
	}

	/**
	 *  Gets the value of isMandatory tells if the column entries are filled(mandatory) or optional
	 *
	 *@return   isMandatory
	 */
	
	public boolean isMandatory() {
		return isMandatory;
	}

	/**
	 *  Sets the value of isMandatory column
	 *
	 *@param   isMandatory
	 */
	
	public void setMandatory(boolean isMandatory) {
		this.isMandatory = isMandatory;
	}

	/**
	 * Gets the most probable DataType of the column 
	 * 
	 * @return columnDataTypeEnum
	 */
	
	public ColumnDataTypeEnum getColumnDataType() {
		return columnDataType;
	}

	/**
	 * Sets the most probable DataType of the column
	 * 
	 * @param columnDataType
	 */
	
	public void setColumnDataType(ColumnDataTypeEnum columnDataType) {
		this.columnDataType = columnDataType;
	}

	/**
	 * Gets the header(column header) is available or not
	 * 
	 * @return isHeaderAvailable
	 */
	
	public boolean isHeaderAvailable() {
		return isHeaderAvailable;
	}

	/**
	 * Sets the header(column header) is available or not
	 * 
	 * @param isHeaderAvailable
	 */
	
	public void setHeaderAvailable(boolean isHeaderAvailable) {
		this.isHeaderAvailable = isHeaderAvailable;
	}

	/**
	 * @return the headerFeatureSet
	 */
	public HeaderFeatureSet getHeaderFeatureSet() {
		return headerFeatureSet;
	}

	/**
	 * @param headerFeatureSet the headerFeatureSet to set
	 */
	public void setHeaderFeatureSet(HeaderFeatureSet headerFeatureSet) {
		this.headerFeatureSet = headerFeatureSet;
	}

	/**
	*  Gets the value of hasNonEndingCharacter if any entry of table column ends with non ending character
	*
	*@return    hasNonEndingCharacter
	*/
	
	public boolean isHasNonEndingCharacter() {
		return hasNonEndingCharacter;
	}
	
	/**
	 * Sets the value of hasNonEndingCharacter if any entry of table column ends with non ending character
	 * @param hasNonEndingCharacter
	 */

	public void setHasNonEndingCharacter(boolean hasNonEndingCharacter) {
		this.hasNonEndingCharacter = hasNonEndingCharacter;
	}

	/**
	*  Gets the value of isBigWord if any entry of table column spans across multiple lines
	*
	*@return    isBigWord
	*/
	
	public boolean isBigWord() {
		return isBigWord;
	}

	/**
	 * Sets the value of isBigWord if any entry of table column spans across multiple lines
	 *
	 *@param   isBigWord
	 */
	
	public void setBigWord(boolean isBigWord) {
		this.isBigWord = isBigWord;
	}

	/**
	 * Gets the ML Prediction value of column name for unclassified table column
	 *
	 *@return    columnName
	 */
	public String getColumnName() {
		return columnName;
	}
	
	/**
	 * Sets the value of ML Prediction value of column name for unclassified table column
	 *
	 *@param   columnName
	 */
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
}
