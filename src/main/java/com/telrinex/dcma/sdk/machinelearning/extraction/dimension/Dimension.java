package com.telrinex.dcma.sdk.machinelearning.extraction.dimension;

import com.telrinex.dcma.sdk.machinelearning.extraction.weightage.model.DimensionType;

import java.io.Serializable;

/**
 * Super interface for all dimension. Classes which are participating in calculating score can implement this directly, but its
 * recommended to extend {@link AbsoluteDimension} or a more specific sub-interface.
 *
 * @param <T> the generic type
 * @param <U> the generic type
 * @param <V> the generic type
 */
public interface Dimension<T, U, V> extends Serializable
{
    /**
     * Gets the weightage for the dimension.
     *
     * @return the weightage
     */
    float getWeightage ();

    /**
     * Gets the type of dimension score convention.
     *
     * @return the type
     */
    DimensionWeightType getType ();

    /**
     * Gets the dimension type defined in {@link DimensionType} dimension.
     *
     * @return the dimension type
     */
    DimensionType getDimensionType ();

    /**
     * The generic interface for score calculation.
     *
     * @param trainingParameters the training parameters
     * @param jobParameters the job parameters
     * @return the result
     */
    T calculateScore (U trainingParameters, V jobParameters);

    /**
     * The enum for the type of the dimension.
     */
    public static enum DimensionWeightType
    {
        /**
         * Only these two conventions exist, and every anchor dimension shown returns ADDITIVE. A
         * new constant must be handled wherever callers branch on getType.
         */
        ADDITIVE, ADJUSTIVE
    }
}
