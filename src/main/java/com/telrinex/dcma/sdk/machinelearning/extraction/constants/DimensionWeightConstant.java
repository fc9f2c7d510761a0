package com.telrinex.dcma.sdk.machinelearning.extraction.constants;

/**
 * DimensionWeightConstant would hold constants defined for each dimension.
 * 
 */
public final class DimensionWeightConstant {

	/**
	 * Throws instead of staying empty, so even a reflective call cannot create an instance of this
	 * constants-only class.
	 */
	private DimensionWeightConstant() {
		throw new UnsupportedOperationException();
	}

	// Anchor Dimensions
	/**
	 * Fuzzy anchor dimension weight.
	 */
	public static final float FUZZY_ANCHOR_DIMENSION_WEIGHT = 1;

	/**
	 * Stem anchor dimension weight.
	 */
	public static final float STEM_ANCHOR_DIMENSION_WEIGHT = 1;

	/**
	 * This is a property key, not a weight. Unlike the two float weights above, its value names
	 * the setting that holds the block location dimension's weight.
	 */
	public static final String BLOCK_DIMENSION_WEIGHT_PROPERTY = "block_location_dimension";

	/**
	 * Fuzzy anchor sub-dimension weight.
	 */
	public static final String FUZZY_ANCHOR_SUB_DIMENSION_WEIGHT = "fuzzy_anchor_sub_dimension";

	/**
	 * Stem anchor sub-dimension weight
	 */
	public static final String STEM_ANCHOR_SUB_DIMENSION_WEIGHT = "stem_anchor_sub_dimension_weight";


	/**
	 * Field name sub-dimension weight property.
	 */
	public static final String FIELD_NAME_SUB_DIMENSION = "field_name_sub_dimension";

	/**
	 * Value page zone dimension weight property.
	 */
	public static final String VALUE_PAGE_ZONE_DIMENSION = "value_page_zone_dimension";

	/**
	 * Value type dimension weight property.
	 */
	public static final String VALUE_TYPE_DIMENSION = "value_hierarchy_dimension";

	/**
	 * Zip code sub-dimension weight property.
	 */
	public static final String ZIP_CODE_SUB_DIMENSION = "zip_code_sub_dimension";

	/**
	 * Lost value dimension weight property.
	 */
	public static final String LOST_VALUE_DIMENSION = "lost_value_dimension";

}
