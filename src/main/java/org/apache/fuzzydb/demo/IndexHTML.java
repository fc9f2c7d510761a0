package org.apache.fuzzydb.demo;

import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.fuzzydb.constant.FuzzyDBConstants;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.LimitTokenCountAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.index.IndexWriterConfig.OpenMode;
import org.apache.lucene.store.FSDirectory;

/**
 * Writes the Lucene index of a fuzzy DB: one index document for each database row. A row of a document type's table
 * (key -&gt; row text) gives the fields key and contents; a row of a field group's table (key -&gt; field identifier
 * -&gt; value) gives the field key, one field for each field identifier and contents, all values joined by ";;;".
 */
public final class IndexHTML {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(IndexHTML.class);

	private IndexHTML() {
	}

	/**
	 * Writes an index.
	 * 
	 * @param indexFolder {@link String} folder of the index; made when missing
	 * @param create boolean true: the index is written anew; false: the rows are added to the index in the folder
	 * @param rows {@link Map} key to row text of a document type's table, used when isSearchIndex is false
	 * @param maxTokenCount int largest number of words indexed of one field; 0 or less: all
	 * @param searchRows {@link Map} key to (field identifier to value) of a field group's table, used when isSearchIndex
	 *            is true
	 * @param isSearchIndex boolean true: index searchRows; false: index rows
	 * @throws DCMAApplicationException if the index cannot be written
	 */
	public static void generateIndex(final String indexFolder, final boolean create, final Map<String, String> rows,
			final int maxTokenCount, final Map<String, Map<String, String>> searchRows, final boolean isSearchIndex)
			throws DCMAApplicationException {
		LOGGER.info("Writing the fuzzy DB index ", indexFolder);
		Analyzer analyzer = FuzzyDBConstants.ANALYZER;
		if (maxTokenCount > 0) {
			analyzer = new LimitTokenCountAnalyzer(analyzer, maxTokenCount);
		}
		final IndexWriterConfig config = new IndexWriterConfig(FuzzyDBConstants.LUCENE_VERSION, analyzer);
		config.setOpenMode(create ? OpenMode.CREATE : OpenMode.CREATE_OR_APPEND);
		IndexWriter writer = null;
		try {
			writer = new IndexWriter(FSDirectory.open(new File(indexFolder)), config);
			if (isSearchIndex) {
				if (null != searchRows) {
					for (final Map.Entry<String, Map<String, String>> row : searchRows.entrySet()) {
						writer.addDocument(createSearchDocument(row.getKey(), row.getValue()));
					}
				}
			} else if (null != rows) {
				for (final Map.Entry<String, String> row : rows.entrySet()) {
					final Document document = new Document();
					document.add(new Field(FuzzyDBConstants.KEY_FIELD, row.getKey(), Field.Store.YES, Field.Index.NOT_ANALYZED));
					document.add(new Field(FuzzyDBConstants.CONTENTS_FIELD, row.getValue(), Field.Store.YES, Field.Index.ANALYZED));
					writer.addDocument(document);
				}
			}
			writer.close();
			writer = null;
		} catch (final IOException ioException) {
			LOGGER.error(ioException, "Unable to write the fuzzy DB index ", indexFolder);
			throw new DCMAApplicationException("Unable to write the fuzzy DB index " + indexFolder, ioException);
		} finally {
			if (null != writer) {
				try {
					writer.rollback();
				} catch (final IOException ioException) {
					LOGGER.error(ioException, "Unable to close the fuzzy DB index ", indexFolder);
				}
			}
		}
	}

	private static Document createSearchDocument(final String key, final Map<String, String> fieldValues) {
		final Document document = new Document();
		document.add(new Field(FuzzyDBConstants.KEY_FIELD, key, Field.Store.YES, Field.Index.NOT_ANALYZED));
		final StringBuilder contents = new StringBuilder();
		if (null != fieldValues) {
			for (final Map.Entry<String, String> fieldValue : fieldValues.entrySet()) {
				final String value = null == fieldValue.getValue() ? "" : fieldValue.getValue();
				document.add(new Field(fieldValue.getKey(), value, Field.Store.YES, Field.Index.ANALYZED));
				contents.append(value).append(FuzzyDBConstants.ROW_SEPARATOR);
			}
		}
		document.add(new Field(FuzzyDBConstants.CONTENTS_FIELD, contents.toString(), Field.Store.YES, Field.Index.ANALYZED));
		return document;
	}
}
