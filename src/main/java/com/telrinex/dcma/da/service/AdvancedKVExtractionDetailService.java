package com.telrinex.dcma.da.service;

/**
 * Service for the sample pages of advanced key-value extraction rules.
 */
public interface AdvancedKVExtractionDetailService {

	/**
	 * Gives page number 1 to every stored detail that has none (upgrade of older data).
	 */
	void setDefaultValueToPageNumber();
}
