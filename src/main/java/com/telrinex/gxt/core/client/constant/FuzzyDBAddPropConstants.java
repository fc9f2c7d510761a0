/*
 * Holds property key strings for fuzzy database search settings. Keys mix the "fuzzyDb" and
 * "fuzzydb" spellings, and property lookups are case-sensitive, so each string must be used
 * exactly as written.
 */
package com.telrinex.gxt.core.client.constant;

public class FuzzyDBAddPropConstants {

	public static final String FUZZYDB_ENABLED_SWITCH = "fuzzyDb.enabled";
	public static final String FUZZYDB_MINIMUM_CONFIDENCE_THRESHOLD = "fuzzydb.thresholdValue";
	public static final String FUZZYDB_WEIGHT = "fuzzyDb.weight";
	public static final String FUZZY_INCLUDE_PAGES = "fuzzydb.include_pages";
	public static final String FUZZYDB_SEARCH_COLUMNS = "fuzzydb.search.columnName";
	public static final String FUZZYDB_IGNORE_WORDS = "fuzzydb.ingore_list";
	public static final String FUZZYDB_SEARCH_LIMIT = "fuzzydb.max_search_results";
	/**
	 * ALL_PAGES, FIRST_PAGE and LAST_PAGE are plain values, not dotted property keys like the
	 * others.
	 */
	public static final String ALL_PAGES = "ALLPAGES";
	public static final String FIRST_PAGE = "FIRSTPAGE";
	public static final String FUZZY_SEARCH_HOCR_SWITCH = "fuzzydb.search.switch";
	public static final String LAST_PAGE = "LASTPAGE";	
}
