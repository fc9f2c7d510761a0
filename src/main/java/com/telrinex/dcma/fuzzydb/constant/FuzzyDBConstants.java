package com.telrinex.dcma.fuzzydb.constant;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.util.Version;

/**
 * Constants of the fuzzy DB: index fields, the analyzer, the FUZZYDB plug-in and the fuzzy DB properties of a document
 * type.
 */
public interface FuzzyDBConstants {

	/**
	 * Lucene version of the indexes.
	 */
	Version LUCENE_VERSION = Version.LUCENE_36;

	/**
	 * Analyzer of the indexed rows and of the searched text: words, lower case, without English stop words.
	 */
	Analyzer ANALYZER = new StandardAnalyzer(LUCENE_VERSION);

	/**
	 * Index field holding a row's key column value.
	 */
	String KEY_FIELD = "key";

	/**
	 * Index field holding a row's text: its values, each followed by {@link #ROW_SEPARATOR}.
	 */
	String CONTENTS_FIELD = "contents";

	/**
	 * Follows each value in a row's text.
	 */
	String ROW_SEPARATOR = ";;;";

	/**
	 * Name of the plug-in.
	 */
	String FUZZYDB_PLUGIN = "FUZZYDB";

	/**
	 * Extraction name of the values the plug-in sets.
	 */
	String EXTRACTION_NAME = "Fuzzy DB";

	/**
	 * Document type property: lowest confidence (0-100) of a row whose values are taken.
	 */
	String THRESHOLD_PROPERTY = "fuzzydb.thresholdValue";

	/**
	 * Document type property: "true" searches the text of the document's pages, else the values of the search columns.
	 */
	String SEARCH_SWITCH_PROPERTY = "fuzzydb.search.switch";

	/**
	 * Document type property: the fields whose values are searched, each followed by ";".
	 */
	String SEARCH_COLUMNS_PROPERTY = "fuzzydb.search.columnName";

	/**
	 * Document type property: the pages searched, {@link #ALL_PAGES}, {@link #FIRST_PAGE} or {@link #LAST_PAGE}.
	 */
	String INCLUDE_PAGES_PROPERTY = "fuzzydb.include_pages";

	/**
	 * Document type property: words left out of the searched text, separated by ";" or ",".
	 */
	String IGNORE_WORDS_PROPERTY = "fuzzydb.ingore_list";

	/**
	 * Document type property: largest number of rows a search gives.
	 */
	String MAX_SEARCH_RESULTS_PROPERTY = "fuzzydb.max_search_results";

	/**
	 * Page selection: all pages of the document.
	 */
	String ALL_PAGES = "ALLPAGES";

	/**
	 * Page selection: the first page of the document.
	 */
	String FIRST_PAGE = "FIRSTPAGE";

	/**
	 * Page selection: the last page of the document.
	 */
	String LAST_PAGE = "LASTPAGE";

	/**
	 * Separators of the search column and ignore word lists.
	 */
	String LIST_SEPARATOR_REGEX = "[;,]";

	/**
	 * Threshold when the document type gives none (as the fuzzy DB migration sets it).
	 */
	float DEFAULT_THRESHOLD = 5f;

	/**
	 * Largest number of rows a search gives when the document type gives none.
	 */
	int DEFAULT_MAX_SEARCH_RESULTS = 10;

	/**
	 * Lowest similarity (1 - edit distance / length of the shorter word) at which two words match.
	 */
	float MINIMUM_SIMILARITY = 0.7f;

	/**
	 * Value of a switch that is on.
	 */
	String SWITCH_ON = "ON";
}
