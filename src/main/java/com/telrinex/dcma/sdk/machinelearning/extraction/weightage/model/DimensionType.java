package com.telrinex.dcma.sdk.machinelearning.extraction.weightage.model;

import com.telrinex.dcma.sdk.machinelearning.extraction.constants.DimensionWeightConstant;

/**
 * The dimensions a value of a DLF is scored in. The value of each is the name of the setting holding its weight.
 */
public enum DimensionType {

	ANCHOR_FUZZY(DimensionWeightConstant.FUZZY_ANCHOR_SUB_DIMENSION_WEIGHT),
	ANCHOR_STEMMING(DimensionWeightConstant.STEM_ANCHOR_SUB_DIMENSION_WEIGHT),
	FIELD_NAME_ANCHOR(DimensionWeightConstant.FIELD_NAME_SUB_DIMENSION),
	BLOCK_LOCATION(DimensionWeightConstant.BLOCK_DIMENSION_WEIGHT_PROPERTY),
	VALUE_TYPE(DimensionWeightConstant.VALUE_TYPE_DIMENSION),
	VALUE_PAGE_ZONE(DimensionWeightConstant.VALUE_PAGE_ZONE_DIMENSION);

	private final String value;

	DimensionType(final String value) {
		this.value = value;
	}

	/**
	 * @return {@link String} the name of the dimension's weight setting
	 */
	public String value() {
		return value;
	}
}
