package com.telrinex.dcma.bodgenerator.property.constant;

import java.math.BigInteger;

/**
 * The enum contains the predefined data types along with their Java classes.
 * 
 *
 */
public enum DataType {

	STRING(String.class),

	BIGINTEGER(BigInteger.class),

	BOOLEAN(Boolean.class);

	private DataType(Class<?> type) {
		this.classType = type;
	}
	
	/**
	 * classType {@link Class<?>}.
	 */
	private Class<?> classType;
	
	/**
	 * Returns the class the constant was declared with, for example BigInteger.class for
	 * BIGINTEGER.
	 */
	public Class<?> getClassType() {
		return this.classType;
	}
	
	/**
	 * Checks whether the given class is the class of one of the predefined data types.
	 */
	public static boolean isPredefinedDataType(Class<?> classType) {
		boolean isPredefined = false;
		DataType[] allPredefinedClassTypes = values();
		for (DataType predefinedClass : allPredefinedClassTypes) {
			// Calling equals on the argument means a null class throws NullPointerException rather
			// than returning false.
			if (classType.equals(predefinedClass.classType)) {
				isPredefined = true;
				break;
			}
		}
		return isPredefined;
	}
	
}
