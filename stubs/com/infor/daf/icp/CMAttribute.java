package com.infor.daf.icp;

/**
 * Stand-in for the Infor IDM ICP client's CMAttribute (the ICP client is not served by a public registry): the data
 * types of item attributes.
 */
public class CMAttribute {

	/**
	 * Data types of IDM attributes.
	 */
	public enum DataType {
		UNDEFINED, STRING, SHORT, LONG, DECIMAL, DATE, TIME, TIMESTAMP, DOUBLE, BOOL
	}
}
