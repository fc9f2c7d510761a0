package com.telrinex.dcma.sdk.machinelearning.extraction.dimension.category.anchor;

import com.telrinex.dcma.sdk.machinelearning.extraction.dimension.Dimension;
import com.telrinex.dcma.sdk.machinelearning.extraction.dimension.type.FuzzyDimension;
import com.telrinex.dcma.sdk.machinelearning.extraction.weightage.model.DimensionType;
import com.telrinex.dcma.sdk.textanalyzer.service.text.SdkFuzzyConfidenceService;

/**
 * AnchorFuzzyDimension would be accountable to calculate score based on fuzzy confidence.
 * 
 * @see SdkFuzzyConfidenceService
 */
public class AnchorFuzzyDimension implements FuzzyDimension {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;
    /**
     * Instance of {@link SdkFuzzyConfidenceService} to calculate fuzzy confidence.
     */
    private SdkFuzzyConfidenceService sdkFuzzyConfidenceService;
    /**
     * Weightage for the dimension.
     */
    private float weight = 0f;

    /**
     * Instantiates a new anchor fuzzy dimension with specified weight.
     * 
     * @param sdkFuzzyConfidenceService {@link SdkFuzzyConfidenceService}
     * @param weight float
     */
    public AnchorFuzzyDimension (final SdkFuzzyConfidenceService sdkFuzzyConfidenceService, final float weight) {
        super();
        this.sdkFuzzyConfidenceService = sdkFuzzyConfidenceService;
        // The weight is stored as given with no range check, so zero or negative values are kept.
        // Both constructors overwrite the field's initial 0.
        this.weight = weight;
    }

    /**
     * Instantiates a new anchor fuzzy dimension with default weight.
     * 
     * @param sdkFuzzyConfidenceService {@link SdkFuzzyConfidenceService}
     */
    public AnchorFuzzyDimension (final SdkFuzzyConfidenceService sdkFuzzyConfidenceService) {
        // The default weight is 1.0, so this dimension counts fully unless a weight is passed in.
        this(sdkFuzzyConfidenceService, 1.0f);
    }

    /**
     * This method returns fuzzy confidence dimension type.
     */
    @Override
    public Dimension.DimensionWeightType getType () {
        // This is fixed at ADDITIVE, whatever the weight is.
        return Dimension.DimensionWeightType.ADDITIVE;
    }

    /**
     * This method returns fuzzy confidence dimension weightage.
     */
    @Override
    public float getWeightage () {
        return weight;
    }

    /**
     * This method invokes {@link SdkFuzzyConfidenceService#getFuzzyConfidence (String, String)} to get fuzzy confidence.
     */
    @Override
    public Float calculateScore (final String training, final String job) {
        // Both strings go to the service unchanged, with no null or empty check. The service's
        // handling of such input decides the result.
        return sdkFuzzyConfidenceService.getFuzzyConfidence(training, job);
    }

    /**
     * Reports ANCHOR_FUZZY so this score stays separate from the stemming and field name anchor
     * dimensions, which also use fuzzy confidence.
     */
    @Override
    public DimensionType getDimensionType () {
        return DimensionType.ANCHOR_FUZZY;
    }

}
