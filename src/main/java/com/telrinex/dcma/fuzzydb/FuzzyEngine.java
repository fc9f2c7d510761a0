package com.telrinex.dcma.fuzzydb;

import java.io.File;
import java.util.Map;

import org.apache.lucene.index.IndexReader;

/**
 * Learns the rows of a fuzzy DB into an index and opens learned indexes.
 * 
 * @param <R> where an index is written
 */
public interface FuzzyEngine<R> {

	/**
	 * Learns the rows of a document type's table.
	 * 
	 * @param data {@link Map} key column value to row text (the other columns, each followed by ";;;")
	 * @param outputResource R where the index is written
	 */
	void learn(Map<String, String> data, R outputResource);

	/**
	 * @param indexFolder {@link File} folder of a learned index
	 * @return {@link IndexReader} a reader of the index, which the caller closes; null if it cannot be opened
	 */
	IndexReader getIndexReader(File indexFolder);

	/**
	 * Learns the rows of a field group's table.
	 * 
	 * @param data {@link Map} key column value to (field identifier to value)
	 * @param outputResource R where the index is written
	 */
	void searchlearn(Map<String, Map<String, String>> data, R outputResource);
}
