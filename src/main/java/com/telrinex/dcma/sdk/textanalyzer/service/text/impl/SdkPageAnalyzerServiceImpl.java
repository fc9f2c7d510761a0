/*
 * Finds candidate field values and anchor words on an hOCR page of positioned word spans.
 * getValues runs analyzeSpansForValues, which matches each span against custom regexes, the
 * displayed and hidden keyword dictionaries and US city and state rules. It then grows multi-span
 * blocks (organization, person name, name, city, state, address) along each text line, adds
 * dictionary-type and composite blocks, and prunes overlapping blocks of the same type. getAnchors
 * keeps each non-stopword span, and the getFilteredAnchors variants drop anchors whose text equals
 * a potential value (city and state values excepted) and split the rest on slashes. When getValues
 * runs with isTraining set, its result is cached per page ID in an instance map that
 * getTrainingPotentialValues reads back.
 */
package com.telrinex.dcma.sdk.textanalyzer.service.text.impl;

import com.telrinex.dcma.shared.enums.Type;
import com.telrinex.dcma.util.analyzer.Stopwords;
import com.telrinex.dcma.util.analyzer.WordCleaner;
import com.telrinex.dcma.text_analyzer.businessdata.dto.CoordinateDto;
import com.telrinex.dcma.text_analyzer.businessdata.dto.ValueTypeDto;
import com.telrinex.dcma.sdk.textanalyzer.exception.MLException;
import com.telrinex.dcma.text_analyzer.layout.DataNode;
import com.telrinex.dcma.text_analyzer.layout.DataSpanNodeTree;
import com.telrinex.dcma.sdk.textanalyzer.rules.AddressRule;
import com.telrinex.dcma.sdk.textanalyzer.rules.NameRule;
import com.telrinex.dcma.sdk.textanalyzer.rules.PartialNameRule;
import com.telrinex.dcma.sdk.textanalyzer.rules.RuleUtils;
import com.telrinex.dcma.batch.schema.Coordinates;
import com.telrinex.dcma.batch.schema.HocrPages.HocrPage;
import com.telrinex.dcma.batch.schema.HocrPages.HocrPage.Spans;
import com.telrinex.dcma.batch.schema.HocrPages.HocrPage.Spans.Span;
import com.telrinex.dcma.sdk.textanalyzer.schema.LineDataCarrier;
import com.telrinex.dcma.sdk.textanalyzer.service.text.SdkDictionaryTypeBlockExtractor;
import com.telrinex.dcma.sdk.textanalyzer.service.text.SdkPageAnalyzerService;
import com.telrinex.dcma.text_analyzer.util.BlockUtils;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.text_analyzer.util.DataUtils;
import com.telrinex.dcma.text_analyzer.util.DelimiterUtils;
import com.telrinex.dcma.text_analyzer.util.HOCRUtils;
import com.telrinex.dcma.sdk.textanalyzer.util.KnowledgeBaseDictionaryType;
import com.telrinex.dcma.sdk.textanalyzer.util.LocaleUtils;
import com.telrinex.dcma.sdk.textanalyzer.util.StringUtil;
import com.telrinex.dcma.text_analyzer.vo.BlockData;
import com.telrinex.dcma.text_analyzer.vo.CustomBlockData;
import com.telrinex.dcma.sdk.textanalyzer.vo.CustomDictionaryData;
import com.telrinex.dcma.text_analyzer.vo.CustomParameters;
import com.telrinex.dcma.text_analyzer.vo.CustomRegexData;
import com.telrinex.dcma.text_analyzer.vo.Data;
import com.telrinex.dcma.sdk.textanalyzer.vo.ExtractedData;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * This class analyzes the Hocr page and matches with different type and extracts the data for those types.
 * 
 */
public class SdkPageAnalyzerServiceImpl implements SdkPageAnalyzerService {

	/**
	 * Receives the partial multi-word matches and the per-type dictionary definitions from
	 * analyzeSpansForValues and assembles them into dictionary-type blocks; being field-injected,
	 * it must be set before values are analyzed.
	 */
	@Autowired
	SdkDictionaryTypeBlockExtractor sdkDictionaryTypeBlockExtractor;
	private static final long serialVersionUID = 3022467995021602187L;

	private static final Logger LOGGER = LoggerFactory.getLogger(SdkPageAnalyzerServiceImpl.class);

	/**
	 * HashMap<String, List<Data>> trainingPotentialValues to store map of PageId and its corresponding potential value list
	 */
	private Map<String, List<Data>> trainingPotentialValues;

	/**
	 * Constructor defining SdkPageAnalyzerServiceImpl.
	 */
	public SdkPageAnalyzerServiceImpl() {
		// The training cache starts out null and is created lazily on the first getValues call
		// with isTraining set, so getTrainingPotentialValues must cope with a null map.
		trainingPotentialValues = null;
	}

	/**
	 * Returns an empty list.
	 * 
	 * @param page {@link HocrPage}
	 * @return List<Data>
	 */
	@Override
	public List<Data> getValues(HocrPage page) {
		return Collections.emptyList();
	}

	/**
	 * Method for Anchor extraction from HocrPage.
	 * 
	 * @param page HOCR Page
	 * @param isTraining boolean variable to store whether training or not
	 * @return set of anchors extracted.
	 * @throws MLException
	 */
	@Override
	public Set<String> getFilteredAnchors(HocrPage page, CustomParameters customParameters, boolean isTraining, String dictionaryPath)
			throws MLException {
		LOGGER.debug("Generating filtered anchors");
		// Stays null when the page yields no anchors, so callers get null, not an empty set, in
		// that case.
		Set<String> anchorsSet = null;

		// Anchors are found first, and the costly value analysis runs only when there is at least
		// one anchor to filter.
		List<Data> anchorsList = getAnchors(page, dictionaryPath);
		if (!CollectionUtil.isEmpty(anchorsList)) {
			// isTraining is passed on, so a training call here also caches this page's potential
			// values in trainingPotentialValues.
			List<Data> valueList = getValues(page, customParameters, isTraining, dictionaryPath);
			anchorsSet = getFilteredAnchors(page, anchorsList, valueList);
		}

		return anchorsSet;
	}

	/**
	 * Compares anchor texts and value texts only after both pass through
	 * DelimiterUtils.removeDelimiters for the page language, so an anchor is dropped when its
	 * stripped text equals the stripped text of any remaining value. Works on a copy of the value
	 * list so that removing city and state values never changes the caller's list; returns null
	 * when no anchor survives.
	 */
	private Set<String> getFilteredAnchors(HocrPage page, List<Data> anchorsList, List<Data> potentialValueList) {
		Set<String> anchorsSet = null;
		List<Data> valueList = null;
		if (null != potentialValueList) {
			valueList = new ArrayList<Data>(potentialValueList.size());
			valueList.addAll(potentialValueList);
		}
		if (null != valueList) {
			// Values in the CITY or STATE hierarchy are taken out of the copy, so words that are
			// city or state values still remain anchors.
			Collection<Data> typesData = DataUtils.getValuesByTypeInHierarchy(valueList, Type.CITY, Type.STATE);
			if (!CollectionUtil.isEmpty(typesData)) {
				LOGGER.debug("Removing city and state type values from potential value list");
				valueList.removeAll(typesData);
			}
		}

		String langCode = LocaleUtils.getLanguageCode(page);

		// A set, so an anchor word that occurs several times on the page collapses to one entry.
		Set<String> filteredAnchors = new HashSet<String>(anchorsList.size());
		for (Data data : anchorsList) {
			filteredAnchors.add(DelimiterUtils.removeDelimiters(data.getExtractedData().getValue(), langCode));
		}
		if (!CollectionUtil.isEmpty(valueList)) {
			for (Data data : valueList) {
				filteredAnchors.remove(DelimiterUtils.removeDelimiters(data.getExtractedData().getValue(), langCode));
			}

		}
		// Returns null, not an empty set, when every anchor was removed as a value.
		if (!CollectionUtil.isEmpty(filteredAnchors)) {
			anchorsSet = new HashSet<String>();
			for (String anchor : filteredAnchors) {
				if (null != anchor) {
					// Slash-joined anchors become separate tokens, e.g. "Date/Time" adds "Date"
					// and "Time"; String.split drops trailing empty strings, so "Total/" adds only
					// "Total".
					if (anchor.contains("/")) {
						String[] tokens = anchor.split("/");
						for (String token : tokens) {
							anchorsSet.add(token);
						}
					} else {
						anchorsSet.add(anchor);
					}
				}
			}
		}
		return anchorsSet;
	}
	/**
	 * Method for Anchor extraction from HocrPage and Valuelist already computed
	 * 
	 * @param page HOCR Page
	 * @param dictionaryPath 
	 * @return set of anchors extracted.
	 * @throws MLException
	 */
	@Override
	public Set<String> getFilteredAnchors(HocrPage page,String dictionaryPath,List<Data> valueList) throws MLException {
		LOGGER.debug("Generating filtered anchors");
		Set<String> anchorsSet = null;

		// This variant filters against a value list the caller already computed, so no value
		// analysis runs and nothing is stored in the training cache.
		List<Data> anchorsList = getAnchors(page, dictionaryPath);
		if (!CollectionUtil.isEmpty(anchorsList)) {
			
			anchorsSet = getFilteredAnchors(page, anchorsList, valueList);
		}

		return anchorsSet;
	}

	/**
	 * Method for Anchor extraction from HocrPage.
	 * 
	 * @param page HOCR Page
	 * @return List of {@link Data}.
	 * @throws MLException if error occurs in ML.
	 */
	@Override
	public List<Data> getAnchors(HocrPage page, String dictionaryPath) throws MLException {
		String languageCode = LocaleUtils.getLanguageCode(page);
		List<Data> anchorsList = new ArrayList<Data>();
		LOGGER.debug("Finding anchors for locale ", languageCode);

		// Assumes the page has a spans element; unlike analyzeForPotentialValues, no null check is
		// made here.
		List<Span> spanList = page.getSpans().getSpan();
		for (Span span : spanList) {
			// The anchor keeps the WordCleaner-cleaned text, not the raw span value, and stopwords
			// for this language and dictionary path are skipped.
			String spanValue = WordCleaner.cleanWord(span.getValue(), languageCode);
			if (!Stopwords.isStopword(spanValue, languageCode, dictionaryPath)) {
				Data data = new Data();
				ExtractedData extractedData = new ExtractedData();
				extractedData.setValue(spanValue);
				data.setExtractedData(extractedData);

				Coordinates coordinates = span.getCoordinates();
				CoordinateDto coordinateDto = new CoordinateDto();
				// BigInteger coordinates are narrowed with intValue(), which keeps only the low 32
				// bits of values outside the int range.
				coordinateDto.setX0(coordinates.getX0().intValue());
				coordinateDto.setX1(coordinates.getX1().intValue());
				coordinateDto.setY0(coordinates.getY0().intValue());
				coordinateDto.setY1(coordinates.getY1().intValue());
				data.setCoordinates(coordinateDto);

				anchorsList.add(data);
			}
		}

		return anchorsList;
	}

	/**
	 * Returns null when either argument is null, an empty list when the page has no spans,
	 * otherwise the result of analyzeSpansForValues with isTraining false.
	 */
	private List<Data> analyzeForPotentialValues(CustomParameters customParameters, HocrPage page, String dictionaryPath)
			throws MLException {
		List<Data> potentialValues = null;
		LOGGER.debug("Analyzing for potential values");
		if (null != customParameters && null != page) {

			potentialValues = new ArrayList<Data>();
			String languageCode = LocaleUtils.getLanguageCode(page);
			Spans allSpans = page.getSpans();
			if (null != allSpans) {
				List<Span> spanList = allSpans.getSpan();
				if (!CollectionUtil.isEmpty(spanList)) {
					potentialValues = analyzeSpansForValues(customParameters, languageCode, spanList, dictionaryPath, false);
				}

			}
		}
		return potentialValues;
	}

	/**
	 * Order matters: single-span matches come first, then the hidden dictionary is merged into the
	 * displayed one so line-level block rules see hidden types, then dictionary-type blocks, then
	 * composites built on everything found so far, and overlap pruning last.
	 */
	@Override
	public List<Data> analyzeSpansForValues(CustomParameters customParameters, String languageCode, List<Span> spanList,
			String dictionaryPath, boolean isTraining) {
		// potentialValues is the result; hiddenValues holds hidden-dictionary hits that feed only
		// composite matching; partialDictionaryData holds spans equal to one word of a multi-word
		// dictionary entry.
		List<Data> potentialValues = new ArrayList<Data>();
		List<Data> hiddenValues = new ArrayList<Data>();
		List<Data> partialDictionaryData = new ArrayList<Data>();
		if (null != customParameters) {

			Collection<CustomRegexData> customRegexDataCollection = customParameters.getCustomRegexDatas();
			Collection<CustomBlockData> customBlockDatas = customParameters.getCustomBlockDatas();

			// Any exception in the pipeline is logged and the values collected up to that point
			// are returned, so a failure yields a partial list rather than an error.
			try {
				Map<String, Set<String>> displayedDictionary = KnowledgeBaseDictionaryType.DICTIONARY
						.getDisplayedDictionary(dictionaryPath);
				Map<String, Set<String>> hiddenDictionary = KnowledgeBaseDictionaryType.DICTIONARY.getHiddenDictionary(dictionaryPath);
				Map<String, Collection<String[]>> multiWordDictionary = new HashMap<String, Collection<String[]>>();
				Collection<CustomDictionaryData> customDictionarys = new ArrayList<CustomDictionaryData>();
				// customDictionarys gets one definition for every non-empty displayed type, while
				// multiWordDictionary keeps only types that have multi-word entries.
				populateMultiWordDictionary(displayedDictionary, multiWordDictionary, customDictionarys);

				if (!CollectionUtil.isEmpty(hiddenDictionary)) {
					// The four hidden types are registered after the displayed ones, so a hidden
					// type under the same key replaces the displayed entry in multiWordDictionary,
					// while both definitions stay in customDictionarys.
					processMultiWordDictionary(multiWordDictionary, customDictionarys, Type.NAME.name(), hiddenDictionary.get(Type.NAME
							.name()));
					processMultiWordDictionary(multiWordDictionary, customDictionarys, Type.USA_CITY.name(), hiddenDictionary
							.get(Type.USA_CITY.name()));
					processMultiWordDictionary(multiWordDictionary, customDictionarys, Type.USA_STATE.name(), hiddenDictionary
							.get(Type.USA_STATE.name()));
					processMultiWordDictionary(multiWordDictionary, customDictionarys, Type.ORGANIZATION_NAME.name(),
							hiddenDictionary.get(Type.ORGANIZATION_NAME.name()));
				}

				for (Span span : spanList) {
					// String.matches needs the whole trimmed text to match, e.g. a regex "\\d{5}"
					// accepts "12345" but not "12345-6789".
					String spanValue = span.getValue().trim();
					for (CustomRegexData customRegexData : customRegexDataCollection) {
						// Regexes that are empty or typed ALL are skipped; a span matching several
						// regexes yields one value per regex.
						if (!StringUtil.isNullOrEmpty(customRegexData.getRegex())
								&& !customRegexData.getTypeName().equalsIgnoreCase(Type.ALL.name())
								&& spanValue.matches(customRegexData.getRegex())) {
							LOGGER.debug("Span value: ", spanValue, " matches custom regex ", customRegexData.getTypeName());
							// VO creation for Regex
							potentialValues.add(getExtractedData(span, spanValue, customRegexData.getTypeName(), Type.REGEX, customRegexData));
						}
					}

					// City and state recognition for single spans looks only at the hidden
					// dictionary.
					List<Data> potentialBlocks = analyzeCityStateValues(span, spanValue, languageCode, hiddenDictionary);
					if (!CollectionUtil.isEmpty(potentialBlocks)) {
						potentialValues.addAll(potentialBlocks);
					}
					matchToDictionary(languageCode, potentialValues, displayedDictionary, span, spanValue);
					matchToPartialDictionary(span, multiWordDictionary, partialDictionaryData);
					// Match for hidden dictionary
					if (!CollectionUtil.isEmpty(hiddenDictionary)) {
						// Hidden-dictionary hits go to hiddenValues, not the result, so they can
						// still take part in composite blocks.
						matchToDictionary(languageCode, hiddenValues, hiddenDictionary, span, spanValue);
					}
					matchIfSingleWordOrg(potentialValues, hiddenDictionary.get(Type.ORGANIZATION_NAME.name()), span, spanValue,
							languageCode);
				}

				// Add hidden dictionary to the main dictionary.
				if (!CollectionUtil.isEmpty(hiddenDictionary)) {
					// Merges in place into the map returned for the displayed dictionary; a hidden
					// set replaces a displayed set stored under the same key.
					displayedDictionary.putAll(hiddenDictionary);
				}

				// Line-level block analysis needs at least two spans, since each block joins
				// neighbouring spans.
				if (!CollectionUtil.isEmpty(spanList) && spanList.size() > 1) {
					Stopwords.isStopword(spanList.get(0).getValue(), languageCode, dictionaryPath);
					// Spans are grouped into text lines, and analyzeBlock scans each line on its
					// own, so blocks never cross a line.
					List<LineDataCarrier> lineDataCarrierList = HOCRUtils.getLineDataCarrierList(spanList, null, true, true);
					if (!CollectionUtil.isEmpty(lineDataCarrierList)) {
						for (LineDataCarrier dataCarrier : lineDataCarrierList) {
							List<Data> analyzedDataBlock = analyzeBlock(dataCarrier, languageCode, displayedDictionary);
							if (!CollectionUtil.isEmpty(analyzedDataBlock)) {
								potentialValues.addAll(analyzedDataBlock);
							}
						}
					}
				}

				// Spans that matched one word of a multi-word entry are handed to the extractor
				// together with the dictionary definitions to form multi-span dictionary blocks.
				Collection<Data> dictionaryTypeBlocks = sdkDictionaryTypeBlockExtractor.getDictionaryTypeBlocks(partialDictionaryData,
						customDictionarys);

				if (!CollectionUtil.isEmpty(dictionaryTypeBlocks)) {
					potentialValues.addAll(dictionaryTypeBlocks);
				}

				// Composite analysis runs after all other matching so that composite definitions
				// can chain regex, dictionary and block values.
				analyseCompositePotentialValues(potentialValues, hiddenValues, customBlockDatas, spanList);

				// Removing overlapping blocks of same type.
				BlockUtils.removeOverlappingBlocks(potentialValues, Type.NAME);

				BlockUtils.removeOverlappingBlocks(potentialValues, Type.PERSON_NAME);

				BlockUtils.removeOverlappingOrganisationBlocks(potentialValues);

				BlockUtils.removeOverlappingBlocks(potentialValues, Type.USA_CITY);

				BlockUtils.removeOverlappingBlocks(potentialValues, Type.USA_STATE);

			} catch (Exception ex) {
				LOGGER.error("Error occurred while analyzeSpansForValues ", ex);
			}
		}
		return potentialValues;
	}

	/**
	 * Registers every displayed dictionary type through processMultiWordDictionary; a null or
	 * empty dictionary adds nothing.
	 */
	private void populateMultiWordDictionary(Map<String, Set<String>> displayedDictionary,
			Map<String, Collection<String[]>> multiWordDictionary, Collection<CustomDictionaryData> customDictionarys) {
		if (!CollectionUtil.isEmpty(displayedDictionary)) {
			for (Entry<String, Set<String>> entry : displayedDictionary.entrySet()) {
				processMultiWordDictionary(multiWordDictionary, customDictionarys, entry.getKey(), entry.getValue());
			}
		}
	}

	/**
	 * Empty or null value sets are skipped; otherwise a CustomDictionaryData is built for the type
	 * and its split multi-word tokens are stored under the same key, replacing any earlier entry
	 * for that key.
	 */
	private void processMultiWordDictionary(Map<String, Collection<String[]>> multiWordDictionary,
			Collection<CustomDictionaryData> customDictionarys, String key, Set<String> values) {
		if (!CollectionUtil.isEmpty(values)) {
			CustomDictionaryData dictionaryData = new CustomDictionaryData();
			dictionaryData.setTypeName(key);
			dictionaryData.setDictionaryTokens(values);
			customDictionarys.add(dictionaryData);
			Collection<String[]> splittedMultiWordTokens = dictionaryData.getSplittedMultiWordTokens();
			if (!CollectionUtil.isEmpty(splittedMultiWordTokens)) {
				multiWordDictionary.put(key, splittedMultiWordTokens);
			}
		}

	}

	/**
	 * Adds a partial match when the trimmed span equals, ignoring case, any word of any multi-word
	 * entry of a type.
	 */
	private void matchToPartialDictionary(Span span, Map<String, Collection<String[]>> multiWordDictionary, List<Data> partialDictionaryData) {
		String spanValue = span.getValue().trim();
		if (!StringUtil.isNullOrEmpty(spanValue) && !CollectionUtil.isEmpty(multiWordDictionary)) {
			for (Entry<String, Collection<String[]>> entry : multiWordDictionary.entrySet()) {
				Collection<String[]> multiwords = entry.getValue();
				if (!CollectionUtil.isEmpty(multiwords)) {
					for (String[] multiword : multiwords) {
						if (null != multiword) {
							for (String word : multiword) {
								if (word.equalsIgnoreCase(spanValue)) {
									Type type = Type.fromValue(entry.getKey());
									// Keys resolving to REGEX or COMPOSITE are recorded as
									// DICTIONARY.
									if (Type.REGEX == type || Type.COMPOSITE == type) {
										type = Type.DICTIONARY;
									}
									partialDictionaryData.add(getExtractedData(span, spanValue, entry.getKey(), type, null));
									// The break leaves only the word loop, so a span that occurs
									// in several multi-word entries of one type adds one value per
									// entry.
									break;
								}
							}
						}

					}
				}

			}
		}

	}

	/**
	 * Adds one DICTIONARY value for each type whose set holds the lowercased span text, so a word
	 * in three dictionaries yields three values.
	 */
	private void matchToDictionary(String languageCode, List<Data> potentialValues, Map<String, Set<String>> displayedDictionary,
			Span span, String spanValue) {
		if (!CollectionUtil.isEmpty(displayedDictionary) && !StringUtil.isNullOrEmpty(spanValue)) {
			for (Entry<String, Set<String>> entry : displayedDictionary.entrySet()) {
				Set<String> dictionarySet = entry.getValue();
				// Lookup uses the lowercased raw span, so dictionary sets must hold lowercase
				// entries for a match.
				if (!CollectionUtil.isEmpty(dictionarySet) && dictionarySet.contains(spanValue.toLowerCase())) {
					LOGGER.debug("Span value: ", spanValue, " matches dictionary ", entry.getKey());
					// VO creation for dictionary
					potentialValues.add(getExtractedData(span, spanValue, entry.getKey(), Type.DICTIONARY, null));
				}
			}
		}
	}

	/**
	 * Flags a one-word organization: the cleaned word must pass RuleUtils.isInitialCapsOnlyLetters
	 * or RuleUtils.isInitialNumber.
	 */
	private void matchIfSingleWordOrg(List<Data> potentialValues, Set<String> dictionarySet, Span span, String spanValue,
			String languageCode) {
		if (!StringUtil.isNullOrEmpty(spanValue) && !CollectionUtil.isEmpty(dictionarySet)) {
			String cleanWord = WordCleaner.cleanWords(spanValue.trim(), languageCode);
			// The shape test uses the cleaned word, but the set lookup uses the lowercased raw
			// span text.
			if ((RuleUtils.isInitialCapsOnlyLetters(cleanWord) || RuleUtils.isInitialNumber(cleanWord))
					&& dictionarySet.contains(spanValue.toLowerCase())) {
				// Recorded as ORGANIZATION_NAME with parent NAME, using the span's own
				// coordinates.
				potentialValues.add(createSimpleData(spanValue, span.getCoordinates(), Type.ORGANIZATION_NAME, Type.NAME));
				LOGGER.debug("Single word organization data identified ", spanValue);
			}
		}
	}

	/**
	 * With a CustomRegexData, the regex's own type name replaces typeName and its parent chain is
	 * copied into linked ValueTypeDto parents, each carrying the same Type.
	 */
	private Data getExtractedData(Span span, String spanValue, String typeName, Type type, CustomRegexData customRegexData) {
		ExtractedData extractedData = new ExtractedData();
		extractedData.setValue(spanValue);
		Data data = new Data();
		data.setExtractedData(extractedData);

		ValueTypeDto valueTypeDto = new ValueTypeDto();
		valueTypeDto.setType(type);
		if (null != customRegexData) {
			typeName = customRegexData.getTypeName();
			CustomRegexData parentType = customRegexData.getParentType();
			ValueTypeDto childTypeDto = valueTypeDto;

			// E.g. regex "Zip" with parent "Postal" whose parent is "Area" gives REGEX/Zip, then
			// REGEX/Postal, then REGEX/Area; the loop ends at the first null parent.
			while (null != parentType) {
				ValueTypeDto parentTypeDto = new ValueTypeDto();
				parentTypeDto.setType(type);
				parentTypeDto.setCustomType(parentType.getTypeName());
				childTypeDto.setParentType(parentTypeDto);
				childTypeDto = parentTypeDto;
				parentType = parentType.getParentType();
			}
		}
		valueTypeDto.setCustomType(typeName);

		extractedData.setValueType(valueTypeDto);

		Coordinates coordinate = span.getCoordinates();

		CoordinateDto spanCoordinates = new CoordinateDto();
		spanCoordinates.setX0(coordinate.getX0().intValue());
		spanCoordinates.setX1(coordinate.getX1().intValue());
		spanCoordinates.setY0(coordinate.getY0().intValue());
		spanCoordinates.setY1(coordinate.getY1().intValue());

		data.setCoordinates(spanCoordinates);
		return data;
	}

	/**
	 * Runs only when both composite definitions and potential values exist; hidden values join the
	 * search but only the new composite values are appended to potentialValues.
	 */
	private void analyseCompositePotentialValues(List<Data> potentialValues, List<Data> partialValues,
			Collection<CustomBlockData> customBlockDatas, List<Span> spanList) {
		if (!CollectionUtil.isEmpty(customBlockDatas) && !CollectionUtil.isEmpty(potentialValues)) {
			// A copy is used so hidden values can be added for the tree without entering the
			// result list.
			List<Data> values = new ArrayList<Data>(potentialValues.size());
			values.addAll(potentialValues);
			if (!CollectionUtil.isEmpty(partialValues)) {
				values.addAll(partialValues);
			}
			// The span tree is built once and shared by every composite definition.
			DataSpanNodeTree dataSpanTree = HOCRUtils.createDataSpanTree(values, spanList);
			List<Data> compositeDatas = null;
			for (CustomBlockData blockData : customBlockDatas) {
				List<ValueTypeDto> typeList = blockData.getTypeList();
				if (!CollectionUtil.isEmpty(typeList)) {
					int typeIndex = 0;
					// Only the first type of a definition picks the starting nodes;
					// matchCompositeBlock checks the rest eastward.
					ValueTypeDto valueTypeDto = typeList.get(typeIndex);
					Type type = valueTypeDto.getType();
					String valueType = null;
					// A null or REGEX type is looked up by its custom name, any other by its enum
					// name, e.g. REGEX/"Zip" uses "Zip" and USA_STATE uses "USA_STATE".
					if (null == type || Type.REGEX == type) {
						valueType = valueTypeDto.getCustomType();
					} else {
						valueType = type.name();
					}
					if (!StringUtil.isNullOrEmpty(valueType) && null != dataSpanTree) {
						Collection<DataNode> nodesOfType = dataSpanTree.getNodesOfType(valueType);
						if (!CollectionUtil.isEmpty(nodesOfType)) {
							DataNode lastNode = null;
							for (DataNode node : nodesOfType) {
								// Each start node gets a fresh builder, so text from a failed
								// attempt never leaks into another block.
								StringBuilder builder = new StringBuilder();
								lastNode = matchCompositeBlock(node, typeList, 0, builder);
								if (null != lastNode) {
									if (null == compositeDatas) {
										compositeDatas = new ArrayList<Data>(1);
									}
									compositeDatas.add(createCompositeBlockData(node, lastNode, blockData.getTypeName(), builder));
								}
							}
						}
					}
				}
			}
			if (!CollectionUtil.isEmpty(compositeDatas)) {
				potentialValues.addAll(compositeDatas);
			}
		}

	}

	/**
	 * Returns the node matching the last type when the node and its successive first-east
	 * neighbours match typeList from typeIndex on, else null.
	 */
	private DataNode matchCompositeBlock(DataNode node, List<ValueTypeDto> typeList, int typeIndex, StringBuilder builder) {
		DataNode lastNode = null;
		if (null != node && !CollectionUtil.isEmpty(typeList) && typeList.size() > typeIndex) {
			ValueTypeDto valueTypeDto = typeList.get(typeIndex);
			Type type = valueTypeDto.getType();
			String valueType = null;
			if (null == type || type.equals(Type.REGEX)) {
				valueType = valueTypeDto.getCustomType();
			} else {
				valueType = type.name();
			}
			if (!StringUtil.isNullOrEmpty(valueType) && !CollectionUtil.isEmpty(node.getTypes())) {
				if (node.hasType(valueType)) {
					// Each matched node adds its text and a space, so types [A, B] over "x" and
					// "y" leave "x y " in the builder.
					builder.append(node.getData()).append(" ");
					if (typeList.size() == typeIndex + 1) {
						lastNode = node;
					} else {
						// Follows only the first east neighbour; a null neighbour or a type
						// mismatch makes the whole chain return null.
						lastNode = matchCompositeBlock(node.getFirstEastNode(), typeList, ++typeIndex, builder);
					}
				}
			}
		}
		return lastNode;
	}

	/**
	 * Scans one line left to right and tries, at each span, organization, person name or name, US
	 * city, US state and US address blocks. Returns null when the line has no spans, the
	 * dictionary is empty or nothing matched.
	 */
	private List<Data> analyzeBlock(LineDataCarrier dataCarrier, String locale, Map<String, Set<String>> displayedDictionary)
			throws MLException {
		List<Data> blockDatas = null;

		if (null != dataCarrier) {
			List<Span> spanList = dataCarrier.getSpanList();
			if (!CollectionUtil.isEmpty(spanList) && !CollectionUtil.isEmpty(displayedDictionary)) {
				Span span = spanList.get(0);
				Set<String> organizations = displayedDictionary.get(Type.COMPANY_SUFFIX.name());
				// The do-while visits every span of the line once, ending when getRightSpan
				// returns null.
				do {
					Data data = null;
					// Organization names may grow both ways from a span that passes
					// PartialNameRule.isPartialOrgName with the COMPANY_SUFFIX set.
					if (PartialNameRule.isPartialOrgName(span.getValue(), organizations)) {
						StringBuilder builder = new StringBuilder(span.getValue());
						List<Span> spans = analyzeOrganizationName(dataCarrier, span, locale, builder, organizations);
						if (!CollectionUtil.isEmpty(spans) && spans.size() == 2) {
							Span leftSpan = spans.get(0);
							Span rightSpan = spans.get(1);
							if (leftSpan != rightSpan) {
								data = createBlockData(leftSpan, rightSpan, Type.ORGANIZATION_NAME, builder, dataCarrier);
							}
						}
					} else if (RuleUtils.isInitialCapsOnlyLetters(span.getValue())) {
						{
							// Analyze for Person name
							StringBuilder builder = new StringBuilder(span.getValue());
							// A person name is tried first; only if it cannot grow right is a
							// plain name tried from the same span.
							Span rightSpan = analyzePersonName(dataCarrier, span, locale, builder, displayedDictionary);
							if (rightSpan != span) {
								data = createBlockData(span, rightSpan, Type.PERSON_NAME, builder, dataCarrier);
							} else {
								// Analyze for Name
								builder = new StringBuilder(span.getValue());
								rightSpan = analyzeName(dataCarrier, span, locale, builder, displayedDictionary);
								if (rightSpan != span) {
									data = createBlockData(span, rightSpan, Type.NAME, builder, dataCarrier);
								}
							}
						}
					}
					// Later checks overwrite data, so for one start span the priority is address,
					// then state, then city, then the organization or name result.
					if (AddressRule.isPartialUSCity(span.getValue(), locale, displayedDictionary)) {
						// US City
						StringBuilder builder = new StringBuilder(span.getValue());
						Span leftSpan = analyzeUSCity(dataCarrier, span, locale, builder, displayedDictionary);
						if (leftSpan != span) {
							data = createBlockData(leftSpan, span, Type.USA_CITY, builder, dataCarrier);
						}
					}
					if (AddressRule.isPartialUSState(span.getValue(), locale, displayedDictionary)) {
						StringBuilder builder = new StringBuilder(span.getValue());
						// USA State
						Span leftSpan = analyzeUSState(dataCarrier, span, locale, builder, displayedDictionary);
						if (leftSpan != span) {
							data = createBlockData(leftSpan, span, Type.USA_STATE, builder, dataCarrier);
						}
					}
					// USA address
					StringBuilder builder = new StringBuilder(span.getValue());
					// Set to ";" by analyzeUSAddress only when an address rule actually matched.
					StringBuilder builderStatus = new StringBuilder();
					// An address ends at the current span and needs at least one left neighbour;
					// the builder starts as that neighbour plus the current text.
					Span leftSpan = dataCarrier.getLeftSpan(span);
					if (null != leftSpan) {
						builder.insert(0, StringUtil.concatenate(leftSpan.getValue(), " "));
						Span leftMostSpan = analyzeUSAddress(dataCarrier, leftSpan, locale, builder, builderStatus, displayedDictionary);
						// The status check is needed because on failure analyzeUSAddress returns
						// the line's leftmost span, which differs from leftSpan whenever more
						// spans lie to the left.
						if (leftMostSpan != leftSpan && !StringUtil.isNullOrEmpty(builderStatus.toString())) {
							data = createBlockData(leftMostSpan, span, Type.USA_ADDRESS, builder, dataCarrier);
						}
					}

					// At most one block is kept per start span.
					if (null != data) {
						if (null == blockDatas) {
							blockDatas = new ArrayList<Data>(1);
						}
						blockDatas.add(data);
					}
					span = dataCarrier.getRightSpan(span);
				} while (span != null);
			}
		}
		return blockDatas;
	}

	/**
	 * Grows left one span at a time and tests the accumulated text; the first, shortest text
	 * passing AddressRule.isUSAddress wins. E.g. for spans P Q R S with the address found at "Q R
	 * S", this returns Q.
	 */
	private Span analyzeUSAddress(LineDataCarrier dataCarrier, Span span, String locale, StringBuilder builder,
			StringBuilder builderStatus, Map<String, Set<String>> displayedDictionary) throws MLException {
		Span leftMostSpan = span;
		if (null != dataCarrier && null != span && !StringUtil.isNullOrEmpty(locale)) {
			Span leftSpan = dataCarrier.getLeftSpan(span);
			if (null != leftSpan) {
				builder.insert(0, StringUtil.concatenate(leftSpan.getValue(), " "));
				if (AddressRule.isUSAddress(builder.toString(), locale, displayedDictionary)) {
					leftMostSpan = leftSpan;
					builderStatus.append(";");
					return leftMostSpan;
				} else {
					leftMostSpan = analyzeUSAddress(dataCarrier, leftSpan, locale, builder, builderStatus, displayedDictionary);
				}
			}
		}
		return leftMostSpan;
	}

	/**
	 * Extends left first, then right, on one shared builder; the returned pair holds the leftmost
	 * and rightmost spans, both equal to the start when neither side grew.
	 */
	private List<Span> analyzeOrganizationName(LineDataCarrier dataCarrier, Span span, String locale, StringBuilder builder,
			Set<String> organizations) throws MLException {
		Span leftSpan = analyzeLeftOrgName(dataCarrier, span, locale, builder, organizations);
		Span rightSpan = analyzeRightOrgName(dataCarrier, span, locale, builder, organizations);
		List<Span> spans = new ArrayList<Span>(2);
		spans.add(leftSpan);
		spans.add(rightSpan);
		return spans;
	}

	private Span analyzeLeftOrgName(LineDataCarrier dataCarrier, Span span, String locale, StringBuilder builder,
			Set<String> organizations) throws MLException {
		Span leftMostSpan = span;
		if (null != dataCarrier && null != span && !StringUtil.isNullOrEmpty(locale)) {
			Span leftSpan = dataCarrier.getLeftSpan(span);
			if (null != leftSpan) {
				// Prepends the left span text and a space before the organization test.
				builder.insert(0, StringUtil.concatenate(leftSpan.getValue(), " "));
				if (NameRule.isOrganizationName(builder.toString(), locale, organizations)) {
					leftMostSpan = analyzeLeftOrgName(dataCarrier, leftSpan, locale, builder, organizations);
				} else {
					// On failure the prepended word is cut up to its space, keeping a leading
					// space that createData later trims.
					int firstSpaceIndex = builder.indexOf(" ");
					if (firstSpaceIndex != -1) {
						builder.delete(0, firstSpaceIndex);
					}
				}
			}
		}
		return leftMostSpan;
	}

	/**
	 * Same pattern as analyzeLeftOrgName, but growing right; each accepted span extends the text
	 * seen by the next test.
	 */
	private Span analyzeRightOrgName(LineDataCarrier dataCarrier, Span span, String locale, StringBuilder builder,
			Set<String> organizations) throws MLException {
		Span rightMostSpan = span;
		if (null != dataCarrier && null != span && !StringUtil.isNullOrEmpty(locale)) {
			Span rightSpan = dataCarrier.getRightSpan(span);
			if (null != rightSpan) {
				builder.append(" ").append(rightSpan.getValue());
				if (NameRule.isOrganizationName(builder.toString(), locale, organizations)) {
					rightMostSpan = analyzeRightOrgName(dataCarrier, rightSpan, locale, builder, organizations);
				} else {
					// Deleting from the last space removes exactly the word just appended,
					// restoring the builder.
					int lastSpaceIndex = builder.lastIndexOf(" ");
					if (lastSpaceIndex != -1) {
						builder.delete(lastSpaceIndex, builder.length());
					}
				}
			}
		}
		return rightMostSpan;
	}

	/**
	 * Grows right while NameRule.isName accepts the text; returns the start span when even one
	 * extra word fails.
	 */
	private Span analyzeName(LineDataCarrier dataCarrier, Span span, String locale, StringBuilder builder,
			Map<String, Set<String>> displayedDictionary) throws MLException {
		Span rightMostSpan = span;
		if (null != dataCarrier && null != span && !StringUtil.isNullOrEmpty(locale) && !CollectionUtil.isEmpty(displayedDictionary)) {
			Span rightSpan = dataCarrier.getRightSpan(span);
			if (null != rightSpan) {
				builder.append(" ").append(rightSpan.getValue());
				// E.g. "Acme" + " Main" accepted recurses; + " Paid" rejected restores "Acme Main"
				// and returns the "Main" span.
				if (NameRule.isName(builder.toString(), locale, displayedDictionary)) {
					rightMostSpan = analyzeName(dataCarrier, rightSpan, locale, builder, displayedDictionary);
				} else {
					int lastSpaceIndex = builder.lastIndexOf(" ");
					if (lastSpaceIndex != -1) {
						builder.delete(lastSpaceIndex, builder.length());
					}
				}
			}
		}
		return rightMostSpan;
	}

	/**
	 * Same right-growing pattern as analyzeName, tested with NameRule.isPersonName; analyzeBlock
	 * uses the returned span to decide whether a person name was found.
	 */
	private Span analyzePersonName(LineDataCarrier dataCarrier, Span span, String locale, StringBuilder builder,
			Map<String, Set<String>> displayedDictionary) throws MLException {
		Span rightMostSpan = span;
		if (null != dataCarrier && null != span && !StringUtil.isNullOrEmpty(locale) && !CollectionUtil.isEmpty(displayedDictionary)) {
			Span rightSpan = dataCarrier.getRightSpan(span);
			if (null != rightSpan) {
				builder.append(" ").append(rightSpan.getValue());
				if (NameRule.isPersonName(builder.toString(), locale, displayedDictionary)) {
					rightMostSpan = analyzePersonName(dataCarrier, rightSpan, locale, builder, displayedDictionary);
				} else {
					int lastSpaceIndex = builder.lastIndexOf(" ");
					if (lastSpaceIndex != -1) {
						builder.delete(lastSpaceIndex, builder.length());
					}
				}
			}
		}
		return rightMostSpan;
	}

	/**
	 * Grows left while the new word passes AddressRule.isPartialUSCity and the cleaned joined text
	 * passes AddressRule.isUSCity.
	 */
	private Span analyzeUSCity(LineDataCarrier dataCarrier, Span span, String locale, StringBuilder builder,
			Map<String, Set<String>> displayedDictionary) throws MLException {
		Span leftMostSpan = span;
		if (null != dataCarrier && null != span && !StringUtil.isNullOrEmpty(locale)) {
			Span leftSpan = dataCarrier.getLeftSpan(span);
			if (null != leftSpan) {
				builder.insert(0, StringUtil.concatenate(leftSpan.getValue(), " "));
				if (AddressRule.isPartialUSCity(leftSpan.getValue(), locale, displayedDictionary)
						&& AddressRule.isUSCity(WordCleaner.cleanWords(builder.toString(), locale), displayedDictionary)) {
					leftMostSpan = analyzeUSCity(dataCarrier, leftSpan, locale, builder, displayedDictionary);
				} else {
					// On failure the rejected left word is removed, leaving the leading space that
					// createData trims.
					int firstSpaceIndex = builder.indexOf(" ");
					if (firstSpaceIndex != -1) {
						builder.delete(0, firstSpaceIndex);
					}
				}
			}
		}
		return leftMostSpan;
	}

	/**
	 * Grows left over state words and over stopwords, so a stopword between state words does not
	 * stop growth.
	 */
	private Span analyzeUSState(LineDataCarrier dataCarrier, Span span, String locale, StringBuilder builder,
			Map<String, Set<String>> displayedDictionary) throws MLException {
		Span leftMostSpan = span;
		if (null != dataCarrier && null != span && !StringUtil.isNullOrEmpty(locale)) {
			Span leftSpan = dataCarrier.getLeftSpan(span);
			if (null != leftSpan) {
				builder.insert(0, StringUtil.concatenate(leftSpan.getValue(), " "));
				// A left stopword is accepted without any state test, so the block may start with
				// stopwords.
				if (Stopwords.isStopword(WordCleaner.cleanWord(leftSpan.getValue().toLowerCase(), locale), locale)) {
					leftMostSpan = analyzeUSState(dataCarrier, leftSpan, locale, builder, displayedDictionary);
				} else if (AddressRule.isPartialUSState(leftSpan.getValue(), locale, displayedDictionary)
						&& AddressRule.isUSState(builder.toString(), locale, displayedDictionary)) {
					leftMostSpan = analyzeUSState(dataCarrier, leftSpan, locale, builder, displayedDictionary);
				} else {
					int firstSpaceIndex = builder.indexOf(" ");
					if (firstSpaceIndex != -1) {
						builder.delete(0, firstSpaceIndex);
					}
				}
			}
		}
		return leftMostSpan;
	}

	/**
	 * Requires span to lie strictly right of leftSpan on the same line; the walk adds every span
	 * between them, both ends included.
	 */
	private Data createBlockData(Span leftSpan, Span span, Type type, StringBuilder builder, LineDataCarrier dataCarrier) {
		Data data = createData(leftSpan, span, type, builder);
		List<Span> spans = new ArrayList<Span>(2);
		spans.add(leftSpan);
		Span rightSpan = leftSpan;
		// Callers pass leftSpan different from span, so at least one step right is needed before
		// the loop condition can stop it.
		do {
			rightSpan = dataCarrier.getRightSpan(rightSpan);
			spans.add(rightSpan);
		} while (rightSpan != span);
		BlockData blockData = new BlockData();
		blockData.setLineCount(1);
		blockData.setBlockSpans(spans);
		data.setBlockData(blockData);
		return data;
	}

	/**
	 * Block spans come from the first and last nodes only, each expanded by populateBlockSpans.
	 */
	private Data createCompositeBlockData(DataNode leftNode, DataNode rightNode, String compositeName, StringBuilder builder) {
		Data data = createCompositeData(leftNode, rightNode, compositeName, builder);
		List<Span> spans = new ArrayList<Span>(2);
		populateBlockSpans(leftNode, spans);
		populateBlockSpans(rightNode, spans);
		BlockData blockData = new BlockData();
		blockData.setLineCount(1);
		blockData.setBlockSpans(spans);
		data.setBlockData(blockData);
		return data;
	}

	/**
	 * Multi-word nodes contribute their stored spans; a single node becomes a new Span built from
	 * its text and coordinates.
	 */
	private void populateBlockSpans(DataNode node, List<Span> spans) {
		if (node.isMultiWord()) {
			spans.addAll(node.getBlockSpans());
		} else {
			Span span = new Span();
			Coordinates coordinate = new Coordinates();
			coordinate.setX0(BigInteger.valueOf(node.getX0()));
			coordinate.setX1(BigInteger.valueOf(node.getX1()));
			coordinate.setY0(BigInteger.valueOf(node.getY0()));
			coordinate.setY1(BigInteger.valueOf(node.getY1()));
			span.setCoordinates(coordinate);
			span.setValue(node.getData());
			spans.add(span);
		}
	}

	/**
	 * The value is the trimmed builder text, and the type is also written as its custom name.
	 */
	private Data createData(Span leftSpan, Span rightSpan, Type type, StringBuilder builder) {
		Data data = new Data();
		ExtractedData extractedData = new ExtractedData();
		extractedData.setValue(builder.toString().trim());
		data.setExtractedData(extractedData);
		ValueTypeDto valueTypeDto = new ValueTypeDto();
		valueTypeDto.setType(type);
		valueTypeDto.setCustomType(type.name());
		// A parent DTO is attached unless Type.getParent returns ALL.
		Type parent = Type.getParent(type);
		if (Type.ALL != parent) {
			ValueTypeDto parentType = new ValueTypeDto();
			parentType.setType(parent);
			parentType.setCustomType(parent.name());
			valueTypeDto.setParentType(parentType);
		}
		extractedData.setValueType(valueTypeDto);
		// The box takes x0 and y0 from the left span and x1 and y1 from the right span, spanning
		// one line.
		Coordinates coordinate = rightSpan.getCoordinates();
		CoordinateDto spanCoordinates = new CoordinateDto();
		spanCoordinates.setX0(leftSpan.getCoordinates().getX0().intValue());
		spanCoordinates.setX1(coordinate.getX1().intValue());
		spanCoordinates.setY0(leftSpan.getCoordinates().getY0().intValue());
		spanCoordinates.setY1(coordinate.getY1().intValue());

		data.setCoordinates(spanCoordinates);
		return data;
	}

	/**
	 * Creates a composite-type {@link Data} spanning from the left node to the right node.
	 * 
	 * @param leftNode first node of the composite block
	 * @param rightNode last node of the composite block
	 * @param compositeName custom type name of the composite block
	 * @param builder collected text of the block
	 * @return {@link Data}
	 */
	private Data createCompositeData(DataNode leftNode, DataNode rightNode, String compositeName, StringBuilder builder) {
		Data data = new Data();
		ExtractedData extractedData = new ExtractedData();
		// Not trimmed, so the trailing space from matchCompositeBlock stays, e.g. "x y ".
		extractedData.setValue(builder.toString());
		data.setExtractedData(extractedData);
		ValueTypeDto valueTypeDto = new ValueTypeDto();
		valueTypeDto.setType(Type.COMPOSITE);
		valueTypeDto.setCustomType(compositeName);
		extractedData.setValueType(valueTypeDto);
		// The box runs from the left node's x0 and y0 to the right node's x1 and y1.
		CoordinateDto spanCoordinates = new CoordinateDto();
		spanCoordinates.setX0(leftNode.getX0());
		spanCoordinates.setX1(rightNode.getX1());
		spanCoordinates.setY0(leftNode.getY0());
		spanCoordinates.setY1(rightNode.getY1());
		data.setCoordinates(spanCoordinates);
		return data;
	}

	/**
	 * Returns an empty list, never null, holding at most one value.
	 */
	private List<Data> analyzeCityStateValues(Span span, String spanValue, String languageCode,
			Map<String, Set<String>> displayedDictionary) throws MLException {
		List<Data> potentialBlockValues = new ArrayList<Data>();
		String value = WordCleaner.cleanWords(spanValue, languageCode);
		// City is tested first, so text passing both rules is recorded only as USA_CITY, with
		// parent CITY.
		if (AddressRule.isUSCity(value, displayedDictionary)) {
			potentialBlockValues.add(createSimpleData(spanValue, span.getCoordinates(), Type.USA_CITY, Type.CITY));
		} else if (AddressRule.isUSState(value, languageCode, displayedDictionary)) {
			potentialBlockValues.add(createSimpleData(spanValue, span.getCoordinates(), Type.USA_STATE, Type.STATE));
		}
		return potentialBlockValues;
	}

	/**
	 * Creates a single-span {@link Data} of the given type with the given parent type.
	 * 
	 * @param spanValue
	 * @param coordinate
	 * @param type
	 * @param parentType
	 * @return {@link Data}
	 */
	private Data createSimpleData(String spanValue, Coordinates coordinate, Type type, Type parentType) {
		ExtractedData extractedData = new ExtractedData();
		extractedData.setValue(spanValue);
		Data data = new Data();
		data.setExtractedData(extractedData);
		ValueTypeDto valueTypeDto = new ValueTypeDto();
		extractedData.setValueType(valueTypeDto);
		CoordinateDto spanCoordinates = new CoordinateDto();
		spanCoordinates.setX0(coordinate.getX0().intValue());
		spanCoordinates.setX1(coordinate.getX1().intValue());
		spanCoordinates.setY0(coordinate.getY0().intValue());
		spanCoordinates.setY1(coordinate.getY1().intValue());
		data.setCoordinates(spanCoordinates);
		valueTypeDto.setType(type);
		valueTypeDto.setCustomType(type.name());
		// A parent DTO is always attached here, unlike createData, which skips ALL.
		ValueTypeDto parentTypeDto = new ValueTypeDto();
		parentTypeDto.setType(parentType);
		parentTypeDto.setCustomType(parentType.name());
		valueTypeDto.setParentType(parentTypeDto);
		return data;
	}

	/**
	 * Method for Potential Values Extraction by passing HocrPage,CustomParameters and isTraining flag(if its comming from training or not)
	 * 
	 * @param page HOCR Page
	 * @param customParameters Custom parameters defined for particular batch class
	 * @param isTraining boolean variable to store whether training or not
	 * @return List<Data> potential values extracted
	 * @throws MLException if error occurs in ML.
	 */
	@Override
	public List<Data> getValues(HocrPage page, CustomParameters customParameters, boolean isTraining, String dictionaryPath)
			throws MLException {
		// Stays null when page is null.
		List<Data> potentialValues = null;
		if (null != page) {
			LOGGER.debug("Finding potential values");
			potentialValues = analyzeForPotentialValues(customParameters, page, dictionaryPath);
		}
		// The cached list is the same instance returned to the caller, and a later training call
		// for the same page ID replaces the earlier entry.
		if (isTraining) {
			// Storing potential values to map for pageId
			if (null == trainingPotentialValues) {
				// Created on the first training call.
				trainingPotentialValues = new HashMap<String, List<Data>>(5);
			}
			trainingPotentialValues.put(page.getPageID(), potentialValues);
		}
		return potentialValues;
	}

	@Override
	public List<Data> getTrainingPotentialValues(String pageId) {
		// No training values have been stored yet
		if (null == trainingPotentialValues) {
			return null;
		}
		// Also null for any page ID that was never cached.
		return trainingPotentialValues.get(pageId);
	}
}
