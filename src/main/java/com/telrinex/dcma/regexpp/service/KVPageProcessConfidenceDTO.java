package com.telrinex.dcma.regexpp.service;

import com.telrinex.dcma.da.constant.PageType;
import com.telrinex.dcma.da.domain.DocumentType;

import java.util.EnumMap;
import java.util.Map;

/**
 * The rule matches of one page for one document type: how many of the document type's rules matched for each page
 * type and, once the best document type of the page is chosen, its page type, confidence and the number of equally
 * good matches.
 */
public class KVPageProcessConfidenceDTO {

	/**
	 * The document type the rules belong to.
	 */
	private DocumentType documentType;

	/**
	 * Number of matched rules by page type, in page type order (first, middle, last page).
	 */
	private final Map<PageType, Integer> matchedRulesMap = new EnumMap<PageType, Integer>(PageType.class);

	/**
	 * The page type with the most matched rules.
	 */
	private PageType bestMatchPageType;

	/**
	 * Share of the best match count in all match counts, in percent.
	 */
	private float confidence;

	/**
	 * Number of page types, over all document types, with the best match count.
	 */
	private int numBestMatchDocuments;

	/**
	 * @return {@link DocumentType} the document type the rules belong to
	 */
	public DocumentType getDocumentType() {
		return documentType;
	}

	/**
	 * @param documentType {@link DocumentType} the document type the rules belong to
	 */
	public void setDocumentType(final DocumentType documentType) {
		this.documentType = documentType;
	}

	/**
	 * @return {@link Map} the number of matched rules by page type, live
	 */
	public Map<PageType, Integer> getMatchedRulesMap() {
		return matchedRulesMap;
	}

	/**
	 * Counts one more matched rule for a page type; the page type must be in the map already.
	 * 
	 * @param pageType {@link PageType} the page type of the matched rule
	 */
	public void addMatchedRulesCount(final PageType pageType) {
		matchedRulesMap.put(pageType, matchedRulesMap.get(pageType) + 1);
	}

	/**
	 * @return {@link PageType} the page type with the most matched rules
	 */
	public PageType getBestMatchPageType() {
		return bestMatchPageType;
	}

	/**
	 * @param bestMatchPageType {@link PageType} the page type with the most matched rules
	 */
	public void setBestMatchPageType(final PageType bestMatchPageType) {
		this.bestMatchPageType = bestMatchPageType;
	}

	/**
	 * @return float share of the best match count in all match counts, in percent
	 */
	public float getConfidence() {
		return confidence;
	}

	/**
	 * @param confidence float share of the best match count in all match counts, in percent
	 */
	public void setConfidence(final float confidence) {
		this.confidence = confidence;
	}

	/**
	 * @return int number of page types with the best match count
	 */
	public int getNumBestMatchDocuments() {
		return numBestMatchDocuments;
	}

	/**
	 * @param numBestMatchDocuments int number of page types with the best match count
	 */
	public void setNumBestMatchDocuments(final int numBestMatchDocuments) {
		this.numBestMatchDocuments = numBestMatchDocuments;
	}
}
