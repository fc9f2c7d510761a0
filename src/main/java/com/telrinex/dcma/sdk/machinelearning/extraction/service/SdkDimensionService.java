package com.telrinex.dcma.sdk.machinelearning.extraction.service;

import com.telrinex.dcma.sdk.machinelearning.extraction.dimension.AbsoluteDimension;

import java.io.Serializable;
import java.util.Collection;

/**
 * Gives the dimensions the values of an extraction job are scored in.
 */
public interface SdkDimensionService extends Serializable {

	/**
	 * @return {@link Collection} of the {@link AbsoluteDimension}s to score in, ready for use
	 */
	Collection<AbsoluteDimension> getDimensions();
}
