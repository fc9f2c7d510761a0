package com.telrinex.dcma.sdk.machinelearning.extraction.dimension.category.anchor;

import com.telrinex.dcma.sdk.machinelearning.extraction.dimension.Dimension;
import com.telrinex.dcma.sdk.machinelearning.extraction.weightage.model.DimensionType;
import com.telrinex.dcma.sdk.textanalyzer.service.text.SdkFuzzyConfidenceService;

/**
 * FieldNameAnchorDimension would be accountable to calculate score based on fuzzy confidence of the Field Name.
 * 
 * @see SdkFuzzyConfidenceService
 */
public class FieldNameAnchorDimension implements Dimension<Float, String, String> {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;
    /**
     * Instance of {@link SdkFuzzyConfidenceService} to calculate fuzzy confidence.
     */
    private final SdkFuzzyConfidenceService sdkFuzzyConfidenceService;
    /**
     * Weightage for the dimension.
     */
    private float weight = 0f;

    /**
     * Instantiates a new field name anchor dimension with specified weight.
     * 
     * @param sdkFuzzyConfidenceService {@link SdkFuzzyConfidenceService}
     * @param weight float
     */
    public FieldNameAnchorDimension (final SdkFuzzyConfidenceService sdkFuzzyConfidenceService, final float weight) {
        super();
        this.sdkFuzzyConfidenceService = sdkFuzzyConfidenceService;
        // The weight is stored as given with no range check, so zero or negative values are kept.
        // Both constructors overwrite the field's initial 0.
        this.weight = weight;
    }

    /**
     * Instantiates a new field name anchor dimension with default weight.
     * 
     * @param sdkFuzzyConfidenceService {@link SdkFuzzyConfidenceService}
     */
    public FieldNameAnchorDimension (final SdkFuzzyConfidenceService sdkFuzzyConfidenceService) {
        // The default weight is 1.0, so the field name score counts fully unless a weight is
        // passed in.
        this(sdkFuzzyConfidenceService, 1.0f);
    }

    /**
     * Calculates the fuzzy confidence between the training and the job field name.
     * 
     * @param training String
     * @param job String
     * @return the fuzzy confidence
     */
    @Override
    public Float calculateScore (final String training, final String job) {
        // Both names go to the service unchanged, with no null or empty check. The service's
        // handling of such input decides the result.
        return sdkFuzzyConfidenceService.getFuzzyConfidence(training, job);
    }

    /**
     * This method returns fuzzy confidence dimension weightage.
     */
    @Override
    public float getWeightage () {
        return weight;
    }

    /**
     * This method return fuzzy confidence dimension type.
     */
    @Override
    public DimensionWeightType getType () {
        // This is fixed at ADDITIVE, whatever the weight is.
        return DimensionWeightType.ADDITIVE;
    }

    /**
     * The score is computed the same way as in AnchorFuzzyDimension. Only this FIELD_NAME_ANCHOR
     * type separates field name matches from anchor text matches.
     */
    @Override
    public DimensionType getDimensionType () {
        return DimensionType.FIELD_NAME_ANCHOR;
    }

}
