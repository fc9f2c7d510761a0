package com.telrinex.dcma.sdk.machinelearning.extraction.dimension.type;

import com.telrinex.dcma.sdk.machinelearning.extraction.dimension.Dimension;

/**
 * A sub-dimension scoring how alike a training anchor and a test anchor are, by fuzzy confidence.
 */
public interface FuzzyDimension extends Dimension<Float, String, String> {
}
