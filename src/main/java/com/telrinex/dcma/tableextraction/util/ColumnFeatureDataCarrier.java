package com.telrinex.dcma.tableextraction.util;

import com.telrinex.dcma.common.HocrUtil;
import com.telrinex.dcma.common.TableSpan;
import com.telrinex.dcma.tablefinder.data.BlockRegion;
import com.telrinex.dcma.tableml.enums.ColumnDataTypeEnum;
import com.telrinex.dcma.tableml.model.ColumnFeatureSet;
import com.telrinex.dcma.tableml.model.HeaderFeatureSet;
import com.telrinex.dcma.tableml.utils.DataAnalysisUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reduces a whole table or a single column region to four features: average length, mandatory, big
 * word and data type. Until a calculation runs, the fields stay 0, false and null. The
 * HeaderFeatureSet and BlockRegion overloads write the same fields, so the last call wins.
 */
public class ColumnFeatureDataCarrier {
	
	private int averageTotalLength;
	private boolean isMandatory;
	private boolean isBigWord;
	private ColumnDataTypeEnum dataType;

	/**
	*  Gets the value of Average Total Length of all columns lengths
	*
	*@return    averageTotalLength
	*/
	public int getAverageTotalLength() {
		return averageTotalLength;
	}

	/**
	 *  Gets the value of isMandatory tells if all columns entries are filled(mandatory) or optional
	 *
	 *@return   isMandatory
	 */
	public boolean isMandatory() {
		return isMandatory;
	}

	/**
	*  Gets the value of isBigWord tells if any table column entry spans across multiple lines
	*
	*@return   isBigWord
	*/
	public boolean isBigWord() {
		return isBigWord;
	}

	/**
	 * Determines the most probable DataType of all the columns
	 * 
	 * @param headerFeatureSet
	 */
	public void getDataType(HeaderFeatureSet headerFeatureSet)
	{
		// Returns nothing; the winning type is stored and read back through getDataType(). Each
		// column with a non-null type casts one vote, indexed by ordinal, so the count array is
		// sized from values().
		int[] dataTypeCountList;
		ColumnDataTypeEnum[] colDataTypeEnums = ColumnDataTypeEnum.values();
		dataTypeCountList = new int[colDataTypeEnums.length];
		// The column list must already be set on the header; it is iterated without a null check.
		List<ColumnFeatureSet> colFeatureSet = headerFeatureSet.getColumnFeatureSet();
		for (ColumnFeatureSet colFeature : colFeatureSet)
		{
			if(colFeature.getColumnDataType() != null)
				dataTypeCountList[((colFeature.getColumnDataType()).ordinal())] += 1;
		}

		// Only a strictly greater count replaces the leader, so ties go to the lower ordinal. For
		// example, two DOUBLE and two MONEY columns give DOUBLE. With no votes at all the result
		// is STRING.
		int maxOccuringDataType = dataTypeCountList[0];
		int index =0;
		  for(int i = 1;i < dataTypeCountList.length;i++){
		    if(dataTypeCountList[i] > maxOccuringDataType){
			  index = i;
		      maxOccuringDataType = dataTypeCountList[i];
		    }
		  }
		dataType =  colDataTypeEnums[index];

	}

	/**
	 * check if table has any entry of column against this more than one time in vertical direction.
	 * 
	 * @param headerFeatureSet
	 */
	public  void checkifColumnIsBigWordColumn(HeaderFeatureSet headerFeatureSet) {
		// An empty column list gives false; a single big-word column is enough to mark the table.
		boolean isBigWord = false;
		List<ColumnFeatureSet> colFeatureSet = headerFeatureSet.getColumnFeatureSet();
		for (ColumnFeatureSet colFeature : colFeatureSet)
		{
			if (colFeature.isBigWord())
			{
				isBigWord = true;
				break;
			}
		}
		this.isBigWord = isBigWord;	
	}

	/**
	 * check if table has entry of all columns along the all line spacing
	 * 
	 * @param headerFeatureSet
	 */
	public  void checkifColumnIsMandatory(HeaderFeatureSet headerFeatureSet) {
		// Starts true, so an empty column list counts as mandatory; a single optional column
		// clears it.
		boolean isMandatory = true;
		List<ColumnFeatureSet> colFeatureSet = headerFeatureSet.getColumnFeatureSet();
		for (ColumnFeatureSet colFeature : colFeatureSet)
		{
			if (!colFeature.isMandatory())
			{
				isMandatory = false;
				break;
			}
		}
		this.isMandatory = isMandatory;	
	}
	
	/**
	 * Find out the length of all the columns and store the average length of the table
	 * 
	 * @param headerFeatureSet
	 */
	public  void calculateAverageToalLengthOfColumn(HeaderFeatureSet headerFeatureSet)
	{
		int totalLength = 0;
		List<ColumnFeatureSet> colFeatureSet = headerFeatureSet.getColumnFeatureSet();
		for (ColumnFeatureSet colFeature : colFeatureSet)
		{
			totalLength += colFeature.getTotalLength();
		}
		// Integer division truncates, so column totals 10 and 11 give 10. An empty list gives 0
		// instead of dividing by zero.
		this.averageTotalLength =  colFeatureSet.isEmpty() ? 0 :  totalLength / colFeatureSet.size();		
		
	}

	/**
	 * Find out the length of the column per line and store the average length; also sets the line count of the region
	 * 
	 * @param bRegion
	 */
	public  void calculateAverageToalLengthOfColumn(BlockRegion bRegion)
	{
		// The average is taken per distinct line, not per span. Spans "12" and "34" on line 1 plus
		// "5678" on line 2 give 8 / 2 = 4.
		Set<Integer> lineCount = new HashSet<Integer>();
		int totalLength = 0;
		List<TableSpan> spanList = bRegion.getSpanList();
		for (TableSpan span : spanList)
		{
			lineCount.add(span.getLineNumber());
			totalLength += span.getValue().length();
		}
		// Stores the distinct line count on the region. checkifColumnIsMandatory(BlockRegion, int)
		// reads it, so this method must run first.
		bRegion.setLineCount(lineCount.size());
		this.averageTotalLength =  !lineCount.isEmpty() ? totalLength / lineCount.size() : 0;		
		
	}
	
	/**
	 * check if table has entry of all columns along the all line spacing
	 * 
	 * @param bRegion
	 * @param size
	 */
	public  void checkifColumnIsMandatory(BlockRegion bRegion, int size) {
		// Mandatory only when the region holds values on exactly size lines; more or fewer lines
		// both give false.
		boolean isMandatory = false;
		if(size == bRegion.getLineCount()){
			isMandatory = true;
		}
		this.isMandatory = isMandatory;	
	}
	
	/**
	 * check if table has any entry of column against this more than one time in vertical direction.
	 * 
	 * @param bRegion
	 */
	public  void checkifColumnIsBigWordColumn(BlockRegion bRegion) {
		// True as soon as two spans share a line number; one span per line gives false. Unlike the
		// length calculation, this leaves the region's line count untouched.
		boolean isBigWord = false;
		Set<Integer> lineCount = new HashSet<Integer>();
		List<TableSpan> spanList = bRegion.getSpanList();
		for (TableSpan span : spanList)
		{
			int lineNumber = span.getLineNumber();
			if(lineCount.contains(lineNumber)){
				isBigWord = true;
				break;
			}
			lineCount.add(lineNumber);
		}
		this.isBigWord = isBigWord;	
	}
	
	/**
	 * Determines the most probable DataType of the column from its data per line
	 * 
	 * @param bRegion
	 */
	public void getDataType(BlockRegion bRegion)
	{
		int[] dataTypeCountList;
		ColumnDataTypeEnum[] colDataTypeEnums = ColumnDataTypeEnum.values();
		// Spans are grouped by line so that each line, not each word, casts one vote.
		Map<Integer, List<TableSpan>> lineToData = new HashMap<Integer, List<TableSpan>>();
		List<TableSpan> spanList = bRegion.getSpanList();
		for (TableSpan span : spanList)
		{
			if(lineToData.containsKey(span.getLineNumber()))
				lineToData.get(span.getLineNumber()).add(span);
			else
			{
				List<TableSpan> spanListNew = new ArrayList<TableSpan>();
				spanListNew.add(span);
				lineToData.put(span.getLineNumber(), spanListNew);
			}
		}
		dataTypeCountList = new int[colDataTypeEnums.length];
		String data = null;
		for (int lineNumber : lineToData.keySet())
		{
			List<TableSpan> tableSpan =  lineToData.get(lineNumber);
			// ordinal() is called on the classification directly, so checkValidData must not
			// return null here. HashMap order has no effect because only counts are kept.
			data = HocrUtil.getStringFromTableSpanList(tableSpan);
			dataTypeCountList[((DataAnalysisUtil.checkValidData(data.trim())).ordinal())] += 1;
		}

		// Same tie rule as the header overload: the lower ordinal wins ties, and a region with no
		// spans yields STRING.
		int maxOccuringDataType = dataTypeCountList[0];
		int index =0;
		  for(int i = 1;i < dataTypeCountList.length;i++){
		    if(dataTypeCountList[i] > maxOccuringDataType){
			  index = i;
		      maxOccuringDataType = dataTypeCountList[i];
		    }
		  }
		dataType =  colDataTypeEnums[index];

	}
	
	/**
	 * Gets the column data type
	 */
	public ColumnDataTypeEnum getDataType(){
		return this.dataType;
	}

}
