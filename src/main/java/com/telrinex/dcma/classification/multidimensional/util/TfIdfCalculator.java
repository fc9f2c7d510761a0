package com.telrinex.dcma.classification.multidimensional.util;

/**
 * Utility to calculate some metrics
 * 
 */
public enum TfIdfCalculator
{
	;

	/**
	 * @param termFrequency {@link int}
	 *            number of times a term appeared in a page
	 * @param maxFrequency {@link int}
	 *            maximum frequency of a term in a page
	 * @return {@link double} the normalized value
	 */
	public static double normalizeTf(final int termFrequency, final int maxFrequency)
	{
		final double pNorm = 0.6;
		return (0.4 + pNorm * ((double) termFrequency) / ((double) maxFrequency));
	}

	/**
	 * @param totalNumberOfDoc {@link int}
	 *            total number of documents
	 * @param documentFrequency {@link int}
	 *            frequency of a term
	 * @return {@link double} the normalized document frequency
	 */
	public static double normailzeDf(final int documentFrequency, final int totalNumberOfDoc)
	{
		return Math.log(1 + (double) totalNumberOfDoc / (double) documentFrequency);
	}

	/**
	 * @param termFrequncy {@link double} normalized term frequency
	 * @param documentFrequency {@link double} normalized document frequency
	 * @return tf-idf value
	 */
	public static double getTfIdf(final double termFrequncy, final double documentFrequency)
	{
		return termFrequncy * documentFrequency;
	}

}
