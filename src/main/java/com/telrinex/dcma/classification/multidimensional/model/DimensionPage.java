package com.telrinex.dcma.classification.multidimensional.model;

import java.io.Serializable;
import java.util.Map;

/**
 * One learned page with its TF-IDF weight per term, their Euclidean magnitude and their sum.
 * Without an equals or hashCode override, two pages are equal as set or map keys only when they
 * are the same instance.
 */
public class DimensionPage implements Serializable {

	private static final long serialVersionUID = 8648169647516708290L;

	private String pageId;

	private Map<String, Double> tfIdfMap;

	/**
	 * Holds the number of HOCR spans on the page, not the number of distinct terms.
	 */
	private int totalTerms;

	/**
	 * Holds the square root of the sum of the squared TF-IDF values in tfIdfMap.
	 */
	private double magnitudeTfIdf;

	private double tfIdfSum;

	/**
	 * Creates instance of DimensionPage.
	 */
	public DimensionPage() {
	}

	/**
	 * Constructor for DimensionPage with all params.
	 * 
	 * @param pageId String.
	 * @param tfIdfMap {@link Map<String,Double>}
	 * @param totalTerms int.
	 */
	public DimensionPage(final String pageId, final Map<String, Double> tfIdfMap, final int totalTerms) {
		this.pageId = pageId;
		this.tfIdfMap = tfIdfMap;
		this.totalTerms = totalTerms;
	}

	/**
	 * Getter for page name.
	 * 
	 * @return String.
	 */
	public String getPageId() {
		return pageId;
	}

	/**
	 * Setter for page name.
	 * 
	 * @param pageName String.
	 */
	public void setPageId(final String pageName) {
		this.pageId = pageName;
	}

	/**
	 * Getter for tfIdfMap.
	 * 
	 * @return {@link Map<String,Double>}
	 */
	public Map<String, Double> getTfIdfMap() {
		return tfIdfMap;
	}

	/**
	 * Setter for tfIdfMap
	 * 
	 * @param tfIdfMap {@link Map<String,Double>}
	 */
	public void setTfIdfMap(final Map<String, Double> tfIdfMap) {
		this.tfIdfMap = tfIdfMap;
	}

	/**
	 * Getter for total terms.
	 * 
	 * @return int.
	 */
	public int getTotalTerms() {
		return totalTerms;
	}

	/**
	 * Setter for total terms.
	 * 
	 * @param totalTerms int.
	 */
	public void setTotalTerms(final int totalTerms) {
		this.totalTerms = totalTerms;
	}

	/**
	 * Getter for magnitude of TF-IDF.
	 * 
	 * @return double.
	 */
	public double getMagnitudeTfIdf() {
		return magnitudeTfIdf;
	}

	/**
	 * Setter for magnitude of TF-IDF.
	 * 
	 * @param magnitudeTfIdf double.
	 */
	public void setMagnitudeTfIdf(final double magnitudeTfIdf) {
		this.magnitudeTfIdf = magnitudeTfIdf;
	}

	/**
	 * Getter for tfIdfSum.
	 * 
	 * @return double.
	 */
	public double getTfIdfSum() {
		return tfIdfSum;
	}

	/**
	 * Setter for tfIdfSum.
	 * 
	 * @param tfIdfSum double.
	 */
	public void setTfIdfSum(final double tfIdfSum) {
		this.tfIdfSum = tfIdfSum;
	}
}
