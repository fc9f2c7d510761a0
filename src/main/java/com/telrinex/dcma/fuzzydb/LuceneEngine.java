package com.telrinex.dcma.fuzzydb;

import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.fuzzydb.resource.FileSystemResource;
import com.telrinex.dcma.fuzzydb.resource.Resource;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.apache.fuzzydb.demo.IndexHTML;
import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.store.FSDirectory;

/**
 * Contains the methods which are Involved for learning DBMS and perform the required fuzzy based operations.
 * 
 * 
 */
public class LuceneEngine implements FuzzyEngine<Resource> {

	/**
	 * This will learn the given information of Fuzzy DB for the given parameters
	 * 
	 * @param data {@link Map<{@link String},{@link String}>}
	 * @param outputResource {@link Resource}
	 */
	@Override
	public void learn(Map<String, String> data, Resource outputResource) {
		// Only FileSystemResource outputs are indexed. For any other Resource, learn does nothing.
		if (outputResource instanceof FileSystemResource) {
			String fuzzyDBIndexFolder = ((FileSystemResource) outputResource).getPath();
			try {
				// The flat key-to-row map goes in the third argument and the nested-map slot is
				// null with false. searchlearn passes these the other way round.
				IndexHTML.generateIndex(fuzzyDBIndexFolder, true, data, 0,
						null, false);
			} catch (DCMAApplicationException e) {
				throw new IllegalStateException(e.getMessage(), e);
			}
		}
	}

	/**
	 * Opens a read-only index reader on the given index folder.
	 * 
	 * @param indexFolder {@link File}
	 * @return {@link IndexReader}, or null if the index could not be opened
	 */
	@Override
	public IndexReader getIndexReader(File indexFolder) {
		// A corrupt or unreadable index gives null rather than an exception. The caller owns the
		// returned reader and must close it.
		IndexReader reader = null;
		try {
			FSDirectory indexDirectory = FSDirectory.open(indexFolder);
			reader = IndexReader.open(indexDirectory, true);
		} catch (CorruptIndexException e) {
		} catch (IOException e) {
		}
		return reader;
	}

	/**
	 * This will learn the given information of Fuzzy DB for the given parameters
	 * 
	 * @param data {@link Map<{@link String},{@link Map<{@link String},{@link String}>}>}
	 * @param outputResource {@link Resource}
	 */
	@Override
	public void searchlearn(Map<String, Map<String, String>> data, Resource outputResource) {
		// Only FileSystemResource outputs are indexed. For any other Resource, searchlearn does
		// nothing.
		if (outputResource instanceof FileSystemResource) {
			String indexFolder = ((FileSystemResource) outputResource).getPath();
			try {
				// The nested key-to-field map goes in the fifth argument, with the flat-map slot
				// null.
				IndexHTML.generateIndex(indexFolder, true, null, 0, data,
						true);
			} catch (DCMAApplicationException e) {
				throw new IllegalStateException(e.getMessage(), e);
			}
		}
	}
}
