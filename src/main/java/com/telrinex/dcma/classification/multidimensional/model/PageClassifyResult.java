/*
 * Holds one classification outcome: the document type name, page type, confidence score and
 * learned file name. Its natural order sorts higher confidence first.
 */
package com.telrinex.dcma.classification.multidimensional.model;

public class PageClassifyResult implements Comparable<PageClassifyResult> {

	private String docTypeName;

	private String pageType;

	private double confidenceScore;

	private String learnedFileName;

	public PageClassifyResult() {
	}

	public PageClassifyResult(final String docTypeName, final String pageType, final double confidenceScore,
			final String learnedFileName) {
		this.docTypeName = docTypeName;
		this.pageType = pageType;
		this.confidenceScore = confidenceScore;
		this.learnedFileName = learnedFileName;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int compareTo(final PageClassifyResult pageClassifyResult) {
		// The arguments are swapped so that the order is descending. For example, 0.9 compared
		// with 0.4 gives Double.compare(0.4, 0.9), which is negative, so 0.9 sorts first.
		return Double.compare(pageClassifyResult.getConfidenceScore(), confidenceScore);
	}

	public String getDocTypeName() {
		return docTypeName;
	}

	public void setDocTypeName(final String docTypeName) {
		this.docTypeName = docTypeName;
	}

	public String getPageType() {
		return pageType;
	}

	public void setPageType(final String pageType) {
		this.pageType = pageType;
	}

	public double getConfidenceScore() {
		return confidenceScore;
	}

	public void setConfidenceScore(final double confidenceScore) {
		this.confidenceScore = confidenceScore;
	}

	public String getLearnedFileName() {
		return learnedFileName;
	}

	public void setLearnedFileName(final String learnedFileName) {
		this.learnedFileName = learnedFileName;
	}

}
