/*
 * Translates the data type names written in mapping properties into CMAttribute.DataType values.
 * Each constant pairs one configured name with one ICP type. The static getICPDataType(String) is
 * the lookup used when fields are parsed, and it gives null for a name that no constant matches.
 */
package com.telrinex.dcma.idm.mappings;

import com.infor.daf.icp.CMAttribute;

public enum DataTypeMapper {
	
	UNDEFINED("Undefined",CMAttribute.DataType.UNDEFINED),
	STRING("String",CMAttribute.DataType.STRING),
	SHORT("Short",CMAttribute.DataType.SHORT),
	LONG("Long",CMAttribute.DataType.LONG),
	DECIMAL("Decimal",CMAttribute.DataType.DECIMAL),
	DATE("Date",CMAttribute.DataType.DATE),
	TIME("Time",CMAttribute.DataType.TIME),
	TIMESTAMP("Timestamp",CMAttribute.DataType.TIMESTAMP),
	DOUBLE("Double",CMAttribute.DataType.DOUBLE),
	BOOL("Bool",CMAttribute.DataType.BOOL);
	
	private String mappedDataType;
	private CMAttribute.DataType icpDataType;
	
	private DataTypeMapper(final String dataType, final CMAttribute.DataType icpDataType){
		this.mappedDataType = dataType;
		this.icpDataType = icpDataType;
	}
	
	/**
	 * Scans the constants in declaration order and matches names ignoring case. For example,
	 * "timestamp" and "TIMESTAMP" both give DataType.TIMESTAMP. A null, empty or unknown name
	 * gives null rather than UNDEFINED.
	 */
	public static CMAttribute.DataType getICPDataType(final String dataType){
		CMAttribute.DataType icpDataType = null;
		if(!isNUllOrEmpty(dataType)){
			for(final DataTypeMapper dataTypeMapper : DataTypeMapper.values()){
				// The configured names differ even ignoring case, so at most one constant can
				// match and the break only ends the scan early.
				if(dataTypeMapper.getMappedDataType().equalsIgnoreCase(dataType)){
					icpDataType = dataTypeMapper.getICPDataType();
					break;
				}
			}
		}
		return icpDataType;
	}
	
	public String getMappedDataType(){
		return this.mappedDataType;
	}
	
	public CMAttribute.DataType getICPDataType(){
		return this.icpDataType;
	}
	
	private static boolean isNUllOrEmpty(final String string){
		return null == string || string.isEmpty();
	}

}
