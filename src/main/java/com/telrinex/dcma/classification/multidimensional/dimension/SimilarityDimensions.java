/*
 * Scores a vector comparison along several similarity measures and combines them into one
 * confidence value by multiplying their scores. Each constant reads what it needs from a
 * DimensionParameter and returns 0 when its denominator would be zero. Only constants built with
 * true take part in getFinalScore, and no code changes that flag after construction, so
 * COSINE_SIMILARITY and QUERY_TERM_BOOST alone decide the result.
 */
package com.telrinex.dcma.classification.multidimensional.dimension;

import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

public enum SimilarityDimensions {

	COSINE_SIMILARITY(true) {

		@Override
		protected double getScore(final DimensionParameter dimensionParameter) {
			// vector A is from classified document type model and vector B is testing/dirty page
			double score = 0d;
			if (0d != dimensionParameter.getMagnitudeVectorA() && 0d != dimensionParameter.getMagnitudeVectorB()) {
				// Cosine of the angle between A and B; values above 1, which rounding can produce,
				// are clamped so acos stays defined.
				score = dimensionParameter.getDotProduct() / (dimensionParameter.getMagnitudeVectorA() * dimensionParameter.getMagnitudeVectorB());
				score = score <= 1 ? score : 1;
				// Maps the angle onto 0 to 1: a cosine of 1 gives 1, and a cosine of 0 gives 1 -
				// 0.5 = 0.5.
				score = 1 - (Math.acos(score) / Math.PI);
			}
			LOGGER.debug("Cosine Similarity Score: ", score);
			return score;
		}
	},
	RATIO_SIMILARITY(false) {

		@Override
		protected double getScore(final DimensionParameter dimensionParameter) {
			double score = 0d;
			// We need query term vector only
			if (0d != dimensionParameter.getTfIdfSumVectorB()) {
				// Share of B's positively weighted terms that A also contains, for example 3 of 4
				// giving 0.75.
				score = dimensionParameter.getCommonTerms() / (double) dimensionParameter.getTotalVectorBCount();
			}
			LOGGER.debug("Ratio Score: ", score, ", CT: ", dimensionParameter.getCommonTerms(), ", total: ", dimensionParameter.getTotalVectorBCount());
			return score;
		}
	},
	EUCLIDEAN_DISTANCE(false) {

		@Override
		protected double getScore(final DimensionParameter dimensionParameter) {
			// vector A is from classified document type model and vector B is testing/dirty page
			double score = 0d;
			if (0d != dimensionParameter.getMagnitudeVectorA() && 0d != dimensionParameter.getMagnitudeVectorB()) {
				double normEucDist = dimensionParameter.getL2Distance() / (dimensionParameter.getMagnitudeVectorA() + dimensionParameter.getMagnitudeVectorB());
				// Example: a normalized distance of 0.25 has a square root of 0.5, giving 1 -
				// 1/1.5, about 0.333.
				score = 1 - (1 / (1 + Math.sqrt(normEucDist)));
				LOGGER.debug("ED Score: ", score, ", l2: ", dimensionParameter.getL2Distance(), ", d1: ", normEucDist, ", Common: ", dimensionParameter.getCommonTerms());
			}
			return score;
		}
	},
	OCHIAI_COEFFICIENT(false) {

		@Override
		protected double getScore(final DimensionParameter dimensionParameter) {
			double score = 0d;
			if (0d != dimensionParameter.getTfIdfSumVectorA() && 0d != dimensionParameter.getTfIdfSumVectorB()) {
				// Shared weight divided by the geometric mean of both total weights; with a shared
				// sum of 0.4 and totals 0.5 and 0.8, the score is 0.4 / sqrt(0.4) ≈ 0.632.
				score = dimensionParameter.getCommonTfIdfSum() / Math.sqrt(dimensionParameter.getTfIdfSumVectorA() * dimensionParameter.getTfIdfSumVectorB());
				LOGGER.debug("Ochiai Score: ", score, ", common sum: ", dimensionParameter.getCommonTfIdfSum(), ", A-tf-sum: ", dimensionParameter.getTfIdfSumVectorA(), ", B-tf-sum: ", dimensionParameter.getTfIdfSumVectorB());
			}
			return score;
		}
	},
	QUERY_TERM_BOOST(true) {

		@Override
		protected double getScore(final DimensionParameter dimensionParameter) {
			double score = 0d;
			if (0d != dimensionParameter.getQueryTerm()) {
				// Fraction of the page's distinct terms that the learned page shares, for example
				// 3 common terms out of 12 giving 0.25.
				score = dimensionParameter.getCommonTerms() / (double)dimensionParameter.getQueryTerm();
				
				LOGGER.debug("Query Boost: ", score, ", Query Term: ", dimensionParameter.getQueryTerm());
			}
			return score;
		}
	};

	/** The Constant LOGGER . */
	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(SimilarityDimensions.class);

	/**
	 * Fixed per constant at declaration; it controls whether getFinalScore includes this
	 * dimension.
	 */
	private boolean isEnabled;

	SimilarityDimensions(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	protected abstract double getScore(DimensionParameter dimensionParameter);

	/**
	 * This method gives the final multiplied score of Similarity Dimension model.
	 * 
	 * @param dimensionParameter
	 * @return double
	 */
	public static double getFinalScore(final DimensionParameter dimensionParameter) {
		LOGGER.info("Calculating final score.");
		// Starts at 1 so the product is neutral, and any enabled dimension scoring 0 forces the
		// final score to 0; a cosine score of 0.8 and a boost of 0.25 give 0.2.
		double finalScore = 1d;
		for (SimilarityDimensions dimension : SimilarityDimensions.values()) {
			if (dimension.isEnabled) {
				finalScore *= dimension.getScore(dimensionParameter);
			}
		}
		LOGGER.info("Final Score is: ", finalScore);
		return finalScore;
	}

}
