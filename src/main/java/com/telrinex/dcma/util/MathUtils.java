package com.telrinex.dcma.util;

/**
 * Utility class related to mathematics.
 * 
 */
public final class MathUtils {

	/**
	 * Constructor of MathUtils
	 */
	private MathUtils() {

	}

	/**
	 * This method calculates mean of the provided set of values along with its frequency.
	 * 
	 * @param frequencies frequency of the provided set of values.
	 * @param values set of values for which mean is to be found.
	 * @return mean of the values.
	 */
	public static double mean(int[] frequencies, double[] values) {
		// Returns 0 when either array is null or empty, or when the frequencies sum to 0.
		// Otherwise the lengths must match. For example values {2, 4} with frequencies {1, 3} give
		// (2 + 12) / 4 = 3.5.
		double mean = 0.0;
		if (null != frequencies && null != values && values.length > 0) {
			if (frequencies.length != values.length) {
				throw new IllegalArgumentException(
						"Invalid Arguments for calculating mean, values and frequencies arrays should have same length");
			}
			double weightedSum = 0.0;
			double frequencySum = 0.0;
			for (int i = 0; i < frequencies.length; i++) {
				weightedSum += (values[i] * frequencies[i]);
				frequencySum += frequencies[i];
			}
			if (frequencySum > 0.0) {
				mean = weightedSum / frequencySum;
			}
		}
		return mean;
	}

	/**
	 * This method calculates the standard deviation of set of values given their frequencies.
	 * 
	 * @param frequencies frequency of the provided set of values.
	 * @param values set of values for whose standard deviation is to be found.
	 * @return standard deviation of the set of values.
	 */
	public static double calculateStandardDeviation(int[] frequencies, double[] values) {
		// Population deviation, weighted by frequency and divided by the frequency sum. With the
		// values above: (1·2.25 + 3·0.25) / 4 = 0.75, and √0.75 ≈ 0.866.
		double standardDeviation = 0.0;
		if (null != frequencies && null != values && values.length > 0) {
			double mean = mean(frequencies, values);
			standardDeviation = calculateStandardDeviation(frequencies, values, mean);
		}
		return standardDeviation;
	}

	/**
	 * Coefficient of variation (standard deviation divided by mean); 0 when the mean is 0.
	 */
	public static double coffiecientOfVariation(int[] frequencies, double[] values) {
		// With the values above: 0.866 / 3.5 ≈ 0.247.
		double mean = mean(frequencies, values);
		double standardDeviation = calculateStandardDeviation(frequencies, values, mean);
		return Double.compare(mean, 0.0) == 0 ? 0.0 :standardDeviation/mean;		
	}

	/**
	 * Takes the mean so callers that need both values compute it only once. It does no null or
	 * length checks.
	 */
	private static double calculateStandardDeviation(int[] frequencies, double[] values, double mean) {
		double standardDeviation = 0.0;
		double weightedDeivationSquare = 0.0;
		double frequencySum = 0.0;
		for (int i = 0; i < frequencies.length; i++) {
			weightedDeivationSquare += (frequencies[i] * Math.pow((values[i] - mean), 2));
			frequencySum += frequencies[i];
		}
		if (frequencySum > 0.0) {
			standardDeviation = Math.sqrt(weightedDeivationSquare / frequencySum);
		}
		return standardDeviation;
	}

	/**
	 * This methods compute cosine similarity of given double arrays.
	 * 
	 * @param firstArray
	 * @param secondArray
	 * @return Cosine Normalized value of the similarity
	 */
	public static double cosSimilarity(double[] firstArray, double[] secondArray) {
		// Returns 0 when either vector is all zeros, which avoids a division by zero. For example
		// {1, 0} and {1, 1} give 1 / √2 ≈ 0.707.
		if (firstArray.length != secondArray.length) {
			throw new IllegalArgumentException("Cosine Similarity of Unequal Arrays cannot be computed");
		}
		double firstLength = 0.0, secondLength = 0.0;
		double dotProduct = 0.0;
		for (int i = 0; i < firstArray.length; i++) {
			dotProduct += firstArray[i] * secondArray[i];
			firstLength += Math.pow(firstArray[i], 2);
			secondLength += Math.pow(secondArray[i], 2);
		}
		double denominator = Math.sqrt(firstLength) * Math.sqrt(secondLength);
		return denominator > 0.0 ? dotProduct / denominator : 0.0;
	}
}
