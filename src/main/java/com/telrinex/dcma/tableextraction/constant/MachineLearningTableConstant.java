/*
 * Holds the file name under which the trained row classifier is saved and reloaded.
 */
package com.telrinex.dcma.tableextraction.constant;

public final class MachineLearningTableConstant {
	
	/**
	 * RANDOM_FOREST_MODEL {@link String} constant.
	 */
	public static final String RANDOM_FOREST_MODEL = "randomForest.model";
}
