/*
 * Carries the statistics of one comparison between a learned page vector (A) and the page being
 * classified (B), so each similarity dimension reads the same precomputed values instead of
 * walking the maps again. ClassifyPage fills it through the full constructor; the setters and the
 * empty constructor allow it to be built field by field instead.
 */
package com.telrinex.dcma.classification.multidimensional.dimension;

import java.util.Map;

public class DimensionParameter {

	/**
	 * The learned page's tf-idf map, kept as the same reference the caller passed in.
	 */
	private Map<String, Double> vectorAMap;

	/**
	 * The classified page's tf-idf map, one entry per distinct page term, including terms with
	 * zero weight.
	 */
	private Map<String, Double> vectorBMap;

	/**
	 * Number of page terms that also appear in the learned page's map.
	 */
	private int commonTerms;

	private double dotProduct;

	/**
	 * Magnitude of A as stored with the learned page, not recomputed here.
	 */
	private double magnitudeVectorA;

	private double magnitudeVectorB;

	/**
	 * Number of page terms whose tf-idf is above zero.
	 */
	private int totalVectorBCount;

	/**
	 * Squared Euclidean distance over the union of both term sets; the square root is not taken.
	 */
	private double l2Distance;

	private double tfIdfSumVectorA;

	private double tfIdfSumVectorB;

	/**
	 * Sum, over shared terms, of the mean of the two tf-idf values.
	 */
	private double commonTfIdfSum;

	/**
	 * Despite the name, ClassifyPage stores the page's distinct term count here, not a term.
	 */
	private int queryTerm;

	public DimensionParameter() {
		super();
	}

	public DimensionParameter(final Map<String, Double> vectorAMap, final Map<String, Double> vectorBMap, final int commonTerms,
			final double dotProduct, final double magnitudeVectorA, final double magnitudeVectorB, final int totalVectorBCount,
			final double l2Distance, final double tfIdfSumVectorA, final double tfIdfSumVectorB, final double commonTfIdfSum,
			final int queryTerm) {
		super();
		this.vectorAMap = vectorAMap;
		this.vectorBMap = vectorBMap;
		this.commonTerms = commonTerms;
		this.dotProduct = dotProduct;
		this.magnitudeVectorA = magnitudeVectorA;
		this.magnitudeVectorB = magnitudeVectorB;
		this.totalVectorBCount = totalVectorBCount;
		this.l2Distance = l2Distance;
		this.tfIdfSumVectorA = tfIdfSumVectorA;
		this.tfIdfSumVectorB = tfIdfSumVectorB;
		this.commonTfIdfSum = commonTfIdfSum;
		this.queryTerm = queryTerm;
	}

	public Map<String, Double> getVectorAMap() {
		return vectorAMap;
	}

	public void setVectorAMap(Map<String, Double> vectorAMap) {
		this.vectorAMap = vectorAMap;
	}

	public Map<String, Double> getVectorBMap() {
		return vectorBMap;
	}

	public void setVectorBMap(Map<String, Double> vectorBMap) {
		this.vectorBMap = vectorBMap;
	}

	public int getCommonTerms() {
		return commonTerms;
	}

	public void setCommonTerms(int commonTerms) {
		this.commonTerms = commonTerms;
	}

	public double getDotProduct() {
		return dotProduct;
	}

	public void setDotProduct(double dotProduct) {
		this.dotProduct = dotProduct;
	}

	public double getMagnitudeVectorA() {
		return magnitudeVectorA;
	}

	public void setMagnitudeVectorA(double magnitudeVectorA) {
		this.magnitudeVectorA = magnitudeVectorA;
	}

	public double getMagnitudeVectorB() {
		return magnitudeVectorB;
	}

	public void setMagnitudeVectorB(double magnitudeVectorB) {
		this.magnitudeVectorB = magnitudeVectorB;
	}

	public int getTotalVectorBCount() {
		return totalVectorBCount;
	}

	public void setTotalVectorBCount(int totalVectorBCount) {
		this.totalVectorBCount = totalVectorBCount;
	}

	public double getL2Distance() {
		return l2Distance;
	}

	public void setL2Distance(double l2Distance) {
		this.l2Distance = l2Distance;
	}

	public double getTfIdfSumVectorA() {
		return tfIdfSumVectorA;
	}

	public void setTfIdfSumVectorA(double tfIdfSumVectorA) {
		this.tfIdfSumVectorA = tfIdfSumVectorA;
	}

	public double getTfIdfSumVectorB() {
		return tfIdfSumVectorB;
	}

	public void setTfIdfSumVectorB(double tfIdfSumVectorB) {
		this.tfIdfSumVectorB = tfIdfSumVectorB;
	}

	public double getCommonTfIdfSum() {
		return commonTfIdfSum;
	}

	public void setCommonTfIdfSum(double commonTfIdfSum) {
		this.commonTfIdfSum = commonTfIdfSum;
	}

	public int getQueryTerm() {
		return queryTerm;
	}

	public void setQueryTerm(int queryTerm) {
		this.queryTerm = queryTerm;
	}

}
