package com.telrinex.dcma.sdk.machinelearning.extraction.dimension.category.anchor;

import com.telrinex.dcma.sdk.machinelearning.extraction.dimension.Dimension;
import com.telrinex.dcma.sdk.machinelearning.extraction.dimension.type.StemmingDimension;
import com.telrinex.dcma.sdk.machinelearning.extraction.weightage.model.DimensionType;
import com.telrinex.dcma.util.analyzer.StemmerType;
import com.telrinex.dcma.sdk.textanalyzer.exception.MLException;
import com.telrinex.dcma.sdk.textanalyzer.service.text.SdkFuzzyConfidenceService;
import com.telrinex.dcma.sdk.textanalyzer.util.StringUtil;

/**
 * AnchorStemDimension would be accountable to calculate score based on stem confidence.
 * 
 * @see SdkFuzzyConfidenceService
 */
public class AnchorStemDimension implements StemmingDimension
{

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
     * Instantiates a new anchor stem dimension with default weight.
     * 
     * @param sdkFuzzyConfidenceService {@link SdkFuzzyConfidenceService}
     */
    public AnchorStemDimension (final SdkFuzzyConfidenceService sdkFuzzyConfidenceService)
    {
        // The default weight is 1.0, the same as the fuzzy anchor dimension.
        this(sdkFuzzyConfidenceService, 1.0f);
    }

    /**
     * Instantiates a new anchor stem dimension with specified weight.
     * 
     * @param sdkFuzzyConfidenceService {@link SdkFuzzyConfidenceService}
     * @param weight float
     */
    public AnchorStemDimension (final SdkFuzzyConfidenceService sdkFuzzyConfidenceService, final float weight)
    {
        super();
        this.sdkFuzzyConfidenceService = sdkFuzzyConfidenceService;
        // The weight is stored as given with no range check, so zero or negative values are kept.
        this.weight = weight;
    }

    /**
     * This method returns the weightage for stem dimension.
     */
    @Override
    public float getWeightage ()
    {
        return weight;
    }

    /**
     * This method returns stem dimension type.
     */
    @Override
    public Dimension.DimensionWeightType getType ()
    {
        return Dimension.DimensionWeightType.ADDITIVE;
    }

    /**
     * Always returns zero; the stem score is calculated by the overload that takes a language code.
     */
    @Override
    public Float calculateScore (final String training, final String job)
    {
        // Callers that need a real stem score must use the three-argument overload. This one never
        // consults the service.
        return 0.0f;
    }

    /**
     * This method returns the stem dimension type.
     */
    @Override
    public DimensionType getDimensionType ()
    {
        return DimensionType.ANCHOR_STEMMING;
    }

    /**
     * Calculate score.
     * 
     * @param training the training
     * @param job the job
     * @param langCode the lang code
     * @return the float
     * @throws MLException the mL exception
     */
    @Override
    public float calculateScore (final String training, final String job, final String langCode) throws MLException
    {
        // Starting at 0 gives the result a floor. If either string is null or empty, the method
        // returns 0 without choosing a stemmer or calling the service.
        float confidence = 0.0f;
        if (!StringUtil.isNullOrEmpty(job) && !StringUtil.isNullOrEmpty(training))
        {
            // The stemmer depends on langCode. Both words go through the same stemmer, so
            // different inflections of one word can reduce to the same stem before comparison.
            final StemmerType stemmerType = StemmerType.getStemmerType(langCode);
            final String trainingStemWord = stemmerType.stemWord(training);
            final String jobStemWord = stemmerType.stemWord(job);
            // The comparison uses the stemmed forms, not the raw strings passed in.
            final float lastConfidence = this.sdkFuzzyConfidenceService.getFuzzyConfidence(trainingStemWord, jobStemWord);
            // Only a value above 0 replaces the floor. For example, a service result of -0.2
            // returns 0.0, and 0.8 returns 0.8.
            if (lastConfidence > confidence)
            {
                confidence = lastConfidence;
            }
        }
        return confidence;
    }
}
