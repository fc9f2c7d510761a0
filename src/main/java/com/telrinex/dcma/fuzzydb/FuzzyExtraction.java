package com.telrinex.dcma.fuzzydb;

import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.Documents;
import com.telrinex.dcma.batch.schema.Field;
import com.telrinex.dcma.batch.schema.HocrPages;
import com.telrinex.dcma.batch.schema.HocrPages.HocrPage;
import com.telrinex.dcma.batch.schema.HocrPages.HocrPage.Spans.Span;
import com.telrinex.dcma.batch.schema.Page;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.batch.service.PluginPropertiesService;
import com.telrinex.dcma.core.TelrinexProperty;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.da.domain.DocumentType;
import com.telrinex.dcma.da.domain.FuzzyDBDocumentFieldMapping;
import com.telrinex.dcma.da.domain.FuzzyDBDocumentKeyMapping;
import com.telrinex.dcma.da.domain.FuzzyFieldGroupDetails;
import com.telrinex.dcma.da.domain.FuzzyGroupIndexFieldMapping;
import com.telrinex.dcma.da.service.BatchInstanceService;
import com.telrinex.dcma.fuzzydb.constant.FuzzyDBConstants;
import com.telrinex.dcma.fuzzydb.resource.Resource;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.FuzzyQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TopDocs;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * Finds the rows of the learned fuzzy DB that best match a document and fills the document's mapped fields from them.
 * The searched text is the text of the document's pages (document type property fuzzydb.search.switch "true") or the
 * values of its search column fields. A row's confidence is the share, in percent, of its words that match a searched
 * word (similarity at least {@link FuzzyDBConstants#MINIMUM_SIMILARITY}); the best row at or above the document type's
 * threshold gives the fields' values, the other rows at or above it their alternate values.
 */
public class FuzzyExtraction {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(FuzzyExtraction.class);

	@Autowired
	private BatchSchemaService batchSchemaService;

	@Autowired
	@Qualifier("batchInstancePluginPropertiesService")
	private PluginPropertiesService batchInstancePluginPropertiesService;

	@Autowired
	@Qualifier("batchClassPluginPropertiesService")
	private PluginPropertiesService batchClassPluginPropertiesService;

	@Autowired
	private BatchInstanceService batchInstanceService;

	@Autowired
	@Qualifier("fuzzyEngine")
	private FuzzyEngine<Resource> fuzzyEngine;

	/**
	 * The FUZZYDB plug-in: fills the mapped fields of a batch instance's documents and saves its batch XML. Nothing is
	 * done when the plug-in's switch is not ON.
	 * 
	 * @param batchInstanceIdentifier {@link String}
	 * @throws DCMAApplicationException if the batch has no batch XML or the extraction fails
	 */
	public void extractFields(final String batchInstanceIdentifier) throws DCMAApplicationException {
		final Batch batch = batchSchemaService.getBatch(batchInstanceIdentifier);
		if (null == batch) {
			throw new DCMAApplicationException("No batch XML for batch instance " + batchInstanceIdentifier);
		}
		final String switchValue = batchInstancePluginPropertiesService.getPropertyValue(batchInstanceIdentifier,
				FuzzyDBConstants.FUZZYDB_PLUGIN, FuzzyDBProperties.FUZZYDB_SWITCH);
		if (FuzzyDBConstants.SWITCH_ON.equalsIgnoreCase(switchValue)) {
			final List<HocrPages> hocrPagesList = new ArrayList<HocrPages>();
			for (final Document document : getDocuments(batch)) {
				for (final Page page : document.getPages().getPage()) {
					final HocrPages hocrPages = batchSchemaService.getHocrPages(batchInstanceIdentifier, page.getHocrFileName(), true);
					if (null != hocrPages) {
						hocrPagesList.add(hocrPages);
					}
				}
			}
			extractFields(batchInstanceIdentifier, batch, batch.getBatchClassIdentifier(), true, batch.getBatchLocalPath(),
					hocrPagesList, null);
		} else {
			LOGGER.info("The fuzzy DB switch is not ON for batch instance ", batchInstanceIdentifier);
		}
	}

	/**
	 * Fills the mapped fields of a test batch of a batch class whose HOCR files are in a folder; the batch is not saved.
	 * Nothing is done when the batch class's switch is not ON.
	 * 
	 * @param batchClassIdentifier {@link String}
	 * @param batch {@link Batch}
	 * @param folderLocation {@link String} folder of the pages' HOCR files
	 * @throws DCMAApplicationException if the extraction fails
	 */
	public void extractFieldsForTestExtraction(final String batchClassIdentifier, final Batch batch, final String folderLocation)
			throws DCMAApplicationException {
		final String switchValue = batchClassPluginPropertiesService.getPropertyValue(batchClassIdentifier,
				FuzzyDBConstants.FUZZYDB_PLUGIN, FuzzyDBProperties.FUZZYDB_SWITCH);
		if (FuzzyDBConstants.SWITCH_ON.equalsIgnoreCase(switchValue)) {
			extractFields(batchClassIdentifier, batch, batchClassIdentifier, false, folderLocation, null, null);
		} else {
			LOGGER.info("The fuzzy DB switch is not ON for batch class ", batchClassIdentifier);
		}
	}

	/**
	 * Fills the mapped fields of every document of a batch.
	 * 
	 * @param batchIdentifier {@link String} batch instance identifier (batch execution), else batch class identifier
	 * @param batch {@link Batch}
	 * @param batchClassIdentifier {@link String} batch class whose fuzzy DB index is searched
	 * @param isBatchExecution boolean true: the batch is a batch instance's and is saved
	 * @param folderLocation {@link String} folder of the pages' HOCR files, read when hocrPagesList is null
	 * @param hocrPagesList {@link List} the HOCR of the batch's pages; null: read from folderLocation
	 * @param ignoreWordList {@link List} words left out of the searched text, besides the document type's; may be null
	 * @throws DCMAApplicationException if the extraction fails
	 */
	public void extractFields(final String batchIdentifier, final Batch batch, final String batchClassIdentifier,
			final boolean isBatchExecution, final String folderLocation, final List<HocrPages> hocrPagesList,
			final List<String> ignoreWordList) throws DCMAApplicationException {
		final PluginPropertiesService pluginPropertiesService = getPluginPropertiesService(isBatchExecution);
		List<HocrPages> pages = hocrPagesList;
		if (null == pages) {
			pages = readHocrPages(batch, folderLocation);
		}
		final Map<String, HocrPage> hocrPageMap = getHocrPageMap(pages);
		final String fuzzyIndexFolder = batchSchemaService.getFuzzyDBIndexFolder(batchClassIdentifier, false);
		for (final Document document : getDocuments(batch)) {
			final DocumentType documentType = pluginPropertiesService.getDocumentTypeByName(batchIdentifier, document.getType());
			extractDocumentFields(document, documentType, fuzzyIndexFolder, hocrPageMap, ignoreWordList);
		}
		if (isBatchExecution) {
			batchSchemaService.updateBatch(batch);
		}
	}

	/**
	 * Fills the mapped fields of one document of a document type from the text of its pages.
	 * 
	 * @param batchClassIdentifier {@link String}
	 * @param docType {@link String} document type name
	 * @param ocrPages {@link HocrPages} the pages of the document
	 * @param ignoreWordList {@link List} words left out of the searched text, besides the document type's; may be null
	 * @return {@link Documents} the document with the fields found
	 * @throws DCMAApplicationException if the extraction fails
	 */
	public Documents fuzzyExtractDocFields(final String batchClassIdentifier, final String docType, final HocrPages ocrPages,
			final List<String> ignoreWordList) throws DCMAApplicationException {
		final Document document = new Document();
		document.setIdentifier(TelrinexProperty.DOCUMENT.getProperty() + 1);
		document.setType(docType);
		document.setPages(new Document.Pages());
		document.setDocumentLevelFields(new Document.DocumentLevelFields());
		final List<HocrPages> hocrPagesList = new ArrayList<HocrPages>();
		if (null != ocrPages) {
			hocrPagesList.add(ocrPages);
			for (final HocrPage hocrPage : ocrPages.getHocrPage()) {
				final Page page = new Page();
				page.setIdentifier(hocrPage.getPageID());
				document.getPages().getPage().add(page);
			}
		}
		final DocumentType documentType = batchClassPluginPropertiesService.getDocumentTypeByName(batchClassIdentifier, docType);
		extractDocumentFields(document, documentType, batchSchemaService.getFuzzyDBIndexFolder(batchClassIdentifier, false),
				getHocrPageMap(hocrPagesList), ignoreWordList);
		final Documents documents = new Documents();
		documents.getDocument().add(document);
		return documents;
	}

	/**
	 * Searches the learned rows of a document type.
	 * 
	 * @param batchIdentifier {@link String} batch instance identifier (batch execution), else batch class identifier
	 * @param docType {@link String} document type name
	 * @param searchString {@link String} searched text
	 * @param isBatchExecution boolean true: batchIdentifier is a batch instance identifier
	 * @param ignoreWordList {@link List} words left out of the searched text, besides the document type's; may be null
	 * @return {@link List} a header row of the mapped field names, then the values of each row found, best first; null
	 *         when no row is found
	 * @throws DCMAApplicationException if the document type is not found or the search fails
	 */
	public List<List<String>> searchTextInDocument(final String batchIdentifier, final String docType, final String searchString,
			final boolean isBatchExecution, final List<String> ignoreWordList) throws DCMAApplicationException {
		final DocumentType documentType = getDocumentType(batchIdentifier, docType, isBatchExecution);
		final Map<String, String> propertyMap = documentType.getFuzzyPropertyMap();
		final List<FuzzyDBDocumentFieldMapping> mappings = getSearchableMappings(documentType);
		final File indexFolder = new File(batchSchemaService.getFuzzyDBIndexFolder(getBatchClassIdentifier(batchIdentifier,
				isBatchExecution), false), docType);
		final List<FuzzyMatch> matches = search(indexFolder, searchString, getIgnoreWords(propertyMap, ignoreWordList),
				getMaxSearchResults(propertyMap));
		List<List<String>> rows = null;
		if (!matches.isEmpty()) {
			rows = new ArrayList<List<String>>();
			final List<String> header = new ArrayList<String>();
			for (final FuzzyDBDocumentFieldMapping mapping : mappings) {
				header.add(mapping.getBindedField().getName());
			}
			rows.add(header);
			for (final FuzzyMatch match : matches) {
				final String[] values = splitRow(match.getContents());
				final List<String> row = new ArrayList<String>();
				for (int index = 0; index < mappings.size(); index++) {
					row.add(index < values.length ? values[index].trim() : "");
				}
				rows.add(row);
			}
		}
		return rows;
	}

	/**
	 * Searches the learned rows of the field groups of a document type that hold a field.
	 * 
	 * @param batchIdentifier {@link String} batch instance identifier (batch execution), else batch class identifier
	 * @param docType {@link String} document type name
	 * @param searchText {@link String} searched text
	 * @param fieldName {@link String} name of the field
	 * @param isBatchExecution boolean true: batchIdentifier is a batch instance identifier
	 * @param ignoreWordList {@link List} words left out of the searched text, besides the document type's; may be null
	 * @return {@link Map} group name to (a header row of the group's field names, then the values of each row found, best
	 *         first); null when no row is found
	 * @throws DCMAApplicationException if the document type is not found or the search fails
	 */
	public Map<String, List<List<String>>> searchTextInGroups(final String batchIdentifier, final String docType,
			final String searchText, final String fieldName, final boolean isBatchExecution, final List<String> ignoreWordList)
			throws DCMAApplicationException {
		final DocumentType documentType = getDocumentType(batchIdentifier, docType, isBatchExecution);
		final Map<String, String> propertyMap = documentType.getFuzzyPropertyMap();
		final String groupIndexFolder = batchSchemaService.getFuzzyDBGroupIndexFolder(getBatchClassIdentifier(batchIdentifier,
				isBatchExecution), false);
		final Map<String, List<List<String>>> groupRows = new LinkedHashMap<String, List<List<String>>>();
		for (final FuzzyFieldGroupDetails group : documentType.getFuzzyFieldGroupDetails()) {
			final List<FuzzyGroupIndexFieldMapping> groupFields = new ArrayList<FuzzyGroupIndexFieldMapping>();
			boolean holdsField = false;
			for (final FuzzyGroupIndexFieldMapping groupField : group.getFuzzyGroupIndexFields()) {
				if (Boolean.TRUE.equals(groupField.getIsSearchable()) && null != groupField.getBindedFieldType()) {
					groupFields.add(groupField);
					holdsField = holdsField || groupField.getBindedFieldType().getName().equals(fieldName);
				}
			}
			if (holdsField) {
				final File indexFolder = new File(TelrinexStringUtil.concatenate(groupIndexFolder, File.separator, docType,
						File.separator, group.getGroupName()));
				final List<FuzzyMatch> matches = search(indexFolder, searchText, getIgnoreWords(propertyMap, ignoreWordList),
						getMaxSearchResults(propertyMap));
				if (!matches.isEmpty()) {
					final List<List<String>> rows = new ArrayList<List<String>>();
					final List<String> header = new ArrayList<String>();
					for (final FuzzyGroupIndexFieldMapping groupField : groupFields) {
						header.add(groupField.getBindedFieldType().getName());
					}
					rows.add(header);
					for (final FuzzyMatch match : matches) {
						final List<String> row = new ArrayList<String>();
						for (final FuzzyGroupIndexFieldMapping groupField : groupFields) {
							final String value = match.getDocument().get(groupField.getBindedFieldType().getIdentifier());
							row.add(null == value ? "" : value);
						}
						rows.add(row);
					}
					groupRows.put(group.getGroupName(), rows);
				}
			}
		}
		return groupRows.isEmpty() ? null : groupRows;
	}

	/**
	 * Fills the mapped fields of one document from the best matching rows of its document type.
	 */
	private void extractDocumentFields(final Document document, final DocumentType documentType, final String fuzzyIndexFolder,
			final Map<String, HocrPage> hocrPageMap, final List<String> ignoreWordList) throws DCMAApplicationException {
		final FuzzyDBDocumentKeyMapping keyMapping = null == documentType ? null : documentType.getFuzzyDBDocumentKeyMapping();
		if (null == keyMapping || !Boolean.TRUE.equals(keyMapping.getIsEnabled())) {
			LOGGER.info("No enabled fuzzy DB mapping for document ", document.getIdentifier(), " of type ", document.getType());
			return;
		}
		final Map<String, String> propertyMap = documentType.getFuzzyPropertyMap();
		final List<FuzzyDBDocumentFieldMapping> mappings = getSearchableMappings(documentType);
		final String searchText = getSearchText(document, propertyMap, hocrPageMap);
		final List<FuzzyMatch> matches = search(new File(fuzzyIndexFolder, documentType.getName()), searchText, getIgnoreWords(
				propertyMap, ignoreWordList), getMaxSearchResults(propertyMap));
		final float threshold = getThreshold(propertyMap);
		boolean isBest = true;
		for (final FuzzyMatch match : matches) {
			if (match.getConfidence() < threshold) {
				break;
			}
			LOGGER.info("Fuzzy DB row ", match.getDocument().get(FuzzyDBConstants.KEY_FIELD), " matches document ",
					document.getIdentifier(), " with confidence ", match.getConfidence());
			final String[] values = splitRow(match.getContents());
			for (int index = 0; index < mappings.size(); index++) {
				final String value = index < values.length ? values[index].trim() : "";
				final DocField docField = getDocField(document, mappings.get(index).getBindedField().getName());
				if (isBest) {
					docField.setValue(value);
					docField.setConfidence(match.getConfidence());
					docField.setExtractionName(FuzzyDBConstants.EXTRACTION_NAME);
				} else {
					if (null == docField.getAlternateValues()) {
						docField.setAlternateValues(new DocField.AlternateValues());
					}
					final Field alternateValue = new Field();
					alternateValue.setName(docField.getName());
					alternateValue.setValue(value);
					alternateValue.setConfidence(match.getConfidence());
					alternateValue.setExtractionName(FuzzyDBConstants.EXTRACTION_NAME);
					docField.getAlternateValues().getAlternateValue().add(alternateValue);
				}
			}
			isBest = false;
		}
		if (isBest) {
			LOGGER.info("No fuzzy DB row reaches the threshold ", threshold, " for document ", document.getIdentifier());
		}
	}

	/**
	 * Searches a learned index.
	 * 
	 * @return {@link List} the rows found, with their confidence, best first; empty when nothing is searched or the
	 *         index cannot be opened
	 */
	private List<FuzzyMatch> search(final File indexFolder, final String searchText, final Set<String> ignoreWords,
			final int maxResults) throws DCMAApplicationException {
		final List<FuzzyMatch> matches = new ArrayList<FuzzyMatch>();
		final Set<String> searchWords = new LinkedHashSet<String>(getWords(searchText));
		searchWords.removeAll(ignoreWords);
		if (searchWords.isEmpty()) {
			LOGGER.info("Nothing to search in the fuzzy DB index ", indexFolder.getPath());
			return matches;
		}
		final IndexReader reader = fuzzyEngine.getIndexReader(indexFolder);
		if (null == reader) {
			LOGGER.error("No fuzzy DB index in ", indexFolder.getPath());
			return matches;
		}
		final IndexSearcher searcher = new IndexSearcher(reader);
		try {
			final BooleanQuery query = new BooleanQuery();
			for (final String searchWord : searchWords) {
				if (query.clauses().size() < BooleanQuery.getMaxClauseCount()) {
					query.add(new FuzzyQuery(new Term(FuzzyDBConstants.CONTENTS_FIELD, searchWord),
							FuzzyDBConstants.MINIMUM_SIMILARITY), BooleanClause.Occur.SHOULD);
				}
			}
			final TopDocs topDocs = searcher.search(query, maxResults);
			for (final ScoreDoc scoreDoc : topDocs.scoreDocs) {
				final org.apache.lucene.document.Document row = searcher.doc(scoreDoc.doc);
				matches.add(new FuzzyMatch(row, getConfidence(row.get(FuzzyDBConstants.CONTENTS_FIELD), searchWords)));
			}
		} catch (final IOException ioException) {
			throw new DCMAApplicationException("Unable to search the fuzzy DB index " + indexFolder.getPath(), ioException);
		} finally {
			try {
				searcher.close();
				reader.close();
			} catch (final IOException ioException) {
				LOGGER.error(ioException, "Unable to close the fuzzy DB index ", indexFolder.getPath());
			}
		}
		Collections.sort(matches, new Comparator<FuzzyMatch>() {

			@Override
			public int compare(final FuzzyMatch match1, final FuzzyMatch match2) {
				return Float.compare(match2.getConfidence(), match1.getConfidence());
			}
		});
		return matches;
	}

	/**
	 * @return float the share, in percent with two decimals, of the row's words that match a searched word
	 */
	private float getConfidence(final String contents, final Set<String> searchWords) {
		final List<String> rowWords = getWords(contents);
		int matched = 0;
		for (final String rowWord : rowWords) {
			for (final String searchWord : searchWords) {
				if (getSimilarity(rowWord, searchWord) >= FuzzyDBConstants.MINIMUM_SIMILARITY) {
					matched++;
					break;
				}
			}
		}
		return rowWords.isEmpty() ? 0f : Math.round(matched * 10000f / rowWords.size()) / 100f;
	}

	/**
	 * @return float 1 - edit distance / length of the shorter word, as Lucene's fuzzy query measures it
	 */
	private float getSimilarity(final String word1, final String word2) {
		final int[] previous = new int[word2.length() + 1];
		final int[] current = new int[word2.length() + 1];
		for (int j = 0; j <= word2.length(); j++) {
			previous[j] = j;
		}
		for (int i = 1; i <= word1.length(); i++) {
			current[0] = i;
			for (int j = 1; j <= word2.length(); j++) {
				final int cost = word1.charAt(i - 1) == word2.charAt(j - 1) ? 0 : 1;
				current[j] = Math.min(Math.min(current[j - 1] + 1, previous[j] + 1), previous[j - 1] + cost);
			}
			System.arraycopy(current, 0, previous, 0, current.length);
		}
		return 1f - (float) previous[word2.length()] / Math.min(word1.length(), word2.length());
	}

	/**
	 * @return {@link List} the words of the text as the index has them (lower case, no stop words), in order
	 */
	private List<String> getWords(final String text) {
		final List<String> words = new ArrayList<String>();
		if (!TelrinexStringUtil.isNullOrEmpty(text)) {
			try {
				final TokenStream tokenStream = FuzzyDBConstants.ANALYZER.tokenStream(FuzzyDBConstants.CONTENTS_FIELD,
						new StringReader(text));
				final CharTermAttribute term = tokenStream.addAttribute(CharTermAttribute.class);
				tokenStream.reset();
				while (tokenStream.incrementToken()) {
					words.add(term.toString());
				}
				tokenStream.end();
				tokenStream.close();
			} catch (final IOException ioException) {
				LOGGER.error(ioException, "Unable to read the words of ", text);
			}
		}
		return words;
	}

	/**
	 * @return {@link String} the text of the selected pages, or the values of the search column fields
	 */
	private String getSearchText(final Document document, final Map<String, String> propertyMap,
			final Map<String, HocrPage> hocrPageMap) {
		final StringBuilder searchText = new StringBuilder();
		if (Boolean.parseBoolean(propertyMap.get(FuzzyDBConstants.SEARCH_SWITCH_PROPERTY))) {
			final List<Page> pages = document.getPages().getPage();
			List<Page> selectedPages = pages;
			final String includePages = propertyMap.get(FuzzyDBConstants.INCLUDE_PAGES_PROPERTY);
			if (!pages.isEmpty() && FuzzyDBConstants.FIRST_PAGE.equalsIgnoreCase(includePages)) {
				selectedPages = pages.subList(0, 1);
			} else if (!pages.isEmpty() && FuzzyDBConstants.LAST_PAGE.equalsIgnoreCase(includePages)) {
				selectedPages = pages.subList(pages.size() - 1, pages.size());
			}
			for (final Page page : selectedPages) {
				final HocrPage hocrPage = hocrPageMap.get(page.getIdentifier());
				if (null != hocrPage && null != hocrPage.getSpans()) {
					for (final Span span : hocrPage.getSpans().getSpan()) {
						searchText.append(span.getValue()).append(' ');
					}
				}
			}
		} else {
			final String searchColumns = propertyMap.get(FuzzyDBConstants.SEARCH_COLUMNS_PROPERTY);
			if (!TelrinexStringUtil.isNullOrEmpty(searchColumns) && null != document.getDocumentLevelFields()) {
				for (final String searchColumn : searchColumns.split(FuzzyDBConstants.LIST_SEPARATOR_REGEX)) {
					for (final DocField docField : document.getDocumentLevelFields().getDocumentLevelField()) {
						if (docField.getName().equalsIgnoreCase(searchColumn.trim()) && null != docField.getValue()) {
							searchText.append(docField.getValue()).append(' ');
						}
					}
				}
			}
		}
		return searchText.toString();
	}

	/**
	 * @return {@link Set} the given words and the document type's ignore words, as the index has them
	 */
	private Set<String> getIgnoreWords(final Map<String, String> propertyMap, final List<String> ignoreWordList) {
		final Set<String> ignoreWords = new HashSet<String>();
		if (null != ignoreWordList) {
			for (final String ignoreWord : ignoreWordList) {
				ignoreWords.addAll(getWords(ignoreWord));
			}
		}
		final String ignoreWordProperty = propertyMap.get(FuzzyDBConstants.IGNORE_WORDS_PROPERTY);
		if (!TelrinexStringUtil.isNullOrEmpty(ignoreWordProperty)) {
			for (final String ignoreWord : ignoreWordProperty.split(FuzzyDBConstants.LIST_SEPARATOR_REGEX)) {
				ignoreWords.addAll(getWords(ignoreWord));
			}
		}
		return ignoreWords;
	}

	private float getThreshold(final Map<String, String> propertyMap) {
		float threshold = FuzzyDBConstants.DEFAULT_THRESHOLD;
		final String thresholdValue = propertyMap.get(FuzzyDBConstants.THRESHOLD_PROPERTY);
		if (!TelrinexStringUtil.isNullOrEmpty(thresholdValue)) {
			try {
				threshold = Float.parseFloat(thresholdValue.trim());
			} catch (final NumberFormatException numberFormatException) {
				LOGGER.error("Invalid fuzzy DB threshold ", thresholdValue, "; taking ", threshold);
			}
		}
		return threshold;
	}

	private int getMaxSearchResults(final Map<String, String> propertyMap) {
		int maxSearchResults = FuzzyDBConstants.DEFAULT_MAX_SEARCH_RESULTS;
		final String maxSearchResultsValue = propertyMap.get(FuzzyDBConstants.MAX_SEARCH_RESULTS_PROPERTY);
		if (!TelrinexStringUtil.isNullOrEmpty(maxSearchResultsValue)) {
			try {
				maxSearchResults = Integer.parseInt(maxSearchResultsValue.trim());
			} catch (final NumberFormatException numberFormatException) {
				LOGGER.error("Invalid fuzzy DB search limit ", maxSearchResultsValue, "; taking ", maxSearchResults);
			}
		}
		return maxSearchResults;
	}

	/**
	 * @return {@link List} the searchable field mappings of the document type, in the order their columns are learned
	 */
	private List<FuzzyDBDocumentFieldMapping> getSearchableMappings(final DocumentType documentType) {
		final List<FuzzyDBDocumentFieldMapping> mappings = new ArrayList<FuzzyDBDocumentFieldMapping>();
		if (!CollectionUtil.isEmpty(documentType.getFuzzyDocumentFieldLst())) {
			for (final FuzzyDBDocumentFieldMapping mapping : documentType.getFuzzyDocumentFieldLst()) {
				if (mapping.getIsSearchable()) {
					mappings.add(mapping);
				}
			}
		}
		return mappings;
	}

	/**
	 * @return {@link String}[] the values of a row's text (" v1;;;v2;;;")
	 */
	private String[] splitRow(final String contents) {
		String row = null == contents ? "" : contents;
		if (row.startsWith(" ")) {
			row = row.substring(1);
		}
		return row.split(FuzzyDBConstants.ROW_SEPARATOR, -1);
	}

	/**
	 * @return {@link DocField} the document's field of that name, added when it has none
	 */
	private DocField getDocField(final Document document, final String fieldName) {
		if (null == document.getDocumentLevelFields()) {
			document.setDocumentLevelFields(new Document.DocumentLevelFields());
		}
		DocField found = null;
		for (final DocField docField : document.getDocumentLevelFields().getDocumentLevelField()) {
			if (fieldName.equals(docField.getName())) {
				found = docField;
				break;
			}
		}
		if (null == found) {
			found = new DocField();
			found.setName(fieldName);
			document.getDocumentLevelFields().getDocumentLevelField().add(found);
		}
		return found;
	}

	private List<HocrPages> readHocrPages(final Batch batch, final String folderLocation) {
		final List<HocrPages> hocrPagesList = new ArrayList<HocrPages>();
		for (final Document document : getDocuments(batch)) {
			for (final Page page : document.getPages().getPage()) {
				final HocrPages hocrPages = batchSchemaService.getHocrPagesForTestContent(batch.getBatchClassIdentifier(),
						folderLocation, page.getHocrFileName());
				if (null != hocrPages) {
					hocrPagesList.add(hocrPages);
				}
			}
		}
		return hocrPagesList;
	}

	private Map<String, HocrPage> getHocrPageMap(final List<HocrPages> hocrPagesList) {
		final Map<String, HocrPage> hocrPageMap = new HashMap<String, HocrPage>();
		for (final HocrPages hocrPages : hocrPagesList) {
			for (final HocrPage hocrPage : hocrPages.getHocrPage()) {
				hocrPageMap.put(hocrPage.getPageID(), hocrPage);
			}
		}
		return hocrPageMap;
	}

	private List<Document> getDocuments(final Batch batch) {
		return null == batch.getDocuments() ? Collections.<Document> emptyList() : batch.getDocuments().getDocument();
	}

	private PluginPropertiesService getPluginPropertiesService(final boolean isBatchExecution) {
		return isBatchExecution ? batchInstancePluginPropertiesService : batchClassPluginPropertiesService;
	}

	private String getBatchClassIdentifier(final String batchIdentifier, final boolean isBatchExecution) {
		return isBatchExecution ? batchInstanceService.getBatchClassIdentifier(batchIdentifier) : batchIdentifier;
	}

	private DocumentType getDocumentType(final String batchIdentifier, final String docType, final boolean isBatchExecution)
			throws DCMAApplicationException {
		final DocumentType documentType = getPluginPropertiesService(isBatchExecution).getDocumentTypeByName(batchIdentifier,
				docType);
		if (null == documentType) {
			throw new DCMAApplicationException("No document type " + docType + " for " + batchIdentifier);
		}
		return documentType;
	}

	/**
	 * A row of the index found by a search, with its confidence.
	 */
	private static final class FuzzyMatch {

		private final org.apache.lucene.document.Document document;

		private final float confidence;

		FuzzyMatch(final org.apache.lucene.document.Document document, final float confidence) {
			this.document = document;
			this.confidence = confidence;
		}

		org.apache.lucene.document.Document getDocument() {
			return document;
		}

		String getContents() {
			return document.get(FuzzyDBConstants.CONTENTS_FIELD);
		}

		float getConfidence() {
			return confidence;
		}
	}
}
