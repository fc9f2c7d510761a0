/*
 * Holds the file-name suffix "-dimensions.ser" as a shared constant.
 */
package com.telrinex.dcma.classification.multidimensional;

public abstract class DimensionCommonConstant {

	public static final String DIMENSIONS_SER = "-dimensions.ser";

}
