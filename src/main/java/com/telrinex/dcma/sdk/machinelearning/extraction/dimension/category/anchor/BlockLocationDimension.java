/*
 * Scores each candidate value on a test page by how well the anchor words around it match the
 * anchor words learned for a DLF, giving one confidence per value and DLF. calculateScore with a
 * DLF list first gathers a filtered anchor set for each page. Then, for every DLF, it walks each
 * page's values, keeps those whose type fits the learned types, fetches the anchors near each
 * value and compares them with every rule set's training anchors through the configured
 * sub-dimensions. Two caches are shared across calls on one instance: page values keyed by page,
 * and test anchors keyed by coordinates and anchor set. The anchor extraction and page analyzer
 * services must be set through their setters before scoring.
 */
package com.telrinex.dcma.sdk.machinelearning.extraction.dimension.category.anchor;

import com.telrinex.dcma.sdk.machinelearning.extraction.dimension.Dimension;
import com.telrinex.dcma.sdk.machinelearning.extraction.dimension.Dimension.DimensionWeightType;
import com.telrinex.dcma.sdk.machinelearning.extraction.dimension.type.LocationDimension;
import com.telrinex.dcma.sdk.machinelearning.extraction.dimension.type.StemmingDimension;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.Dlf;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.DlfConfidenceMap;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.DlfConfidenceMap.SpanEntry;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.DlfExtractionLearningModel;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.JobParameters;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.RuleSet;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.TrainingParameters;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.learning.AnchorLearning;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.learning.DlfLearning;
import com.telrinex.dcma.sdk.machinelearning.extraction.service.anchors.SdkAnchorsExtractionService;
import com.telrinex.dcma.sdk.machinelearning.extraction.util.ExtractionUtil;
import com.telrinex.dcma.sdk.machinelearning.extraction.util.Pair;
import com.telrinex.dcma.sdk.machinelearning.extraction.util.SerializablePair;
import com.telrinex.dcma.sdk.machinelearning.extraction.weightage.model.DimensionType;
import com.telrinex.dcma.shared.enums.Type;
import com.telrinex.dcma.text_analyzer.businessdata.dto.CoordinateDto;
import com.telrinex.dcma.text_analyzer.businessdata.dto.ValueTypeDto;
import com.telrinex.dcma.sdk.textanalyzer.exception.MLException;
import com.telrinex.dcma.text_analyzer.layout.QuadrantTree;
import com.telrinex.dcma.batch.schema.Coordinates;
import com.telrinex.dcma.batch.schema.HocrPages.HocrPage;
import com.telrinex.dcma.batch.schema.HocrPages.HocrPage.Spans.Span;
import com.telrinex.dcma.sdk.textanalyzer.service.text.SdkPageAnalyzerService;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.sdk.textanalyzer.util.LocaleUtils;
import com.telrinex.dcma.sdk.textanalyzer.util.StringUtil;
import com.telrinex.dcma.text_analyzer.util.TypeUtils;
import com.telrinex.dcma.text_analyzer.vo.Data;
import com.telrinex.dcma.sdk.textanalyzer.vo.ExtractedData;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Dimension class for finding the score of anchors present in a block. The score depends on the presence of words in learning anchor, on
 * the test page anchors.
 * </p>
 * 
 */
public class BlockLocationDimension implements LocationDimension {

	/**
	 * Name-similarity bar: a test anchor counts as matching a training anchor only when the
	 * weighted sub-dimension score of their names is at least this value.
	 */
	private static final double POINT_SIX_SEVEN = 0.67;

	/**
	 * Training anchors at or below this confidence get a small fixed weight: they add 0.01 to the
	 * divisor, and they add 0.01 to the score only when the matched weight exceeds 0.8.
	 */
	private static final float EAST_COORDINATE_CONFIDENCE = 0.006f;

	/**
	 * serial Version UID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Sub dimensions list.
	 */
	private final Dimension<Float, String, String>[] subDimensions;

	/**
	 * Sdk Anchor extraction service.
	 */
	private SdkAnchorsExtractionService<AnchorLearning> anchorExtractionService;

	/**
	 * PageAnalyzerService object.
	 */
	private SdkPageAnalyzerService sdkPageAnalyzerService;

	/**
	 * One thousandth of this value is the least weight for a training anchor to count as found on
	 * the page, and 0.8 of it is the bar for rewarding low-confidence anchors.
	 */
	private static final float MAXIMUM_ANCHOR_CONFIDENCE = 1.0f;

	/**
	 * Anchors extracted for a particular test page.
	 */
	private final AnchorLearningCollection anchorLearningCollection;

	/**
	 * ValueList map.
	 */
	private final Map<HocrPage, List<Data>> valuesListMap;

	/**
	 * Logger variable for logging messages.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(BlockLocationDimension.class);

	/**
	 * Constructor for the block location dimension
	 * 
	 * @param includeZipCodeDimension
	 */
	
	@SafeVarargs
	public BlockLocationDimension(final boolean includeZipCodeDimension, final Dimension<Float, String, String>... subDimensions) {
		// When no sub-dimensions are given, or their usable weights sum to zero, anchor names must
		// match exactly after lower-casing.
		this.subDimensions = subDimensions;
		// Both caches live as long as the instance and are not cleared here, so later calls for
		// the same page or the same coordinates reuse earlier results.
		this.anchorLearningCollection = new AnchorLearningCollection();
		this.valuesListMap = new HashMap<HocrPage, List<Data>>();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.telrinex.dcma.sdk.machinelearning.extraction.dimension.Dimension#calculateScore (com.telrinex.dcma.sdk.
	 * machinelearning.extraction.model.TrainingParameters, com.telrinex.dcma.sdk.machinelearning.extraction.model.JobParameters,
	 * java.util.List)
	 */
	@Override
	public DlfConfidenceMap calculateScore(TrainingParameters trainingSet, JobParameters jobParameters, List<Dlf> dlfList) throws JAXBException, CloneNotSupportedException {
		// Stays null when the training set or the job parameters are null; otherwise a map is
		// returned, possibly empty.
		DlfConfidenceMap confidenceMap = null;
		if (null != trainingSet && null != jobParameters) {
			confidenceMap = new DlfConfidenceMap();
			Collection<HocrPage> allPages = jobParameters.getAllPages();
			// Anchor sets are computed once for all pages and shared by every DLF in the list.
			PageAnchors pageAnchors = getPageAnchors(allPages , jobParameters);
			// pageAnchors is null only when the job has no pages, so the returned map is then
			// empty.
			if (null != pageAnchors) {
				for (Dlf dlfToExtract : dlfList) {
					if (null != dlfToExtract) {
						LOGGER.debug("Starting extraction for DLF: ", dlfToExtract.getName());
						List<SpanEntry> dlfResult = extractDLF(dlfToExtract, jobParameters, pageAnchors);
						for (SpanEntry spanEntry : dlfResult) {
							// Every entry is stamped with the DLF name, including entries merged
							// from several values on a page.
							spanEntry.setDlfName(dlfToExtract.getName());
						}
						confidenceMap.put(dlfToExtract, dlfResult);
					}
				}
			}
		}
		return confidenceMap;
	}
	
	/**
	 * Builds a map from page ID to the page analyzer's filtered anchor words, passing the page's
	 * precomputed values from the job parameters. PageAnchors.add drops empty sets, so get returns
	 * null for a page that had no anchors.
	 */
	private PageAnchors getPageAnchors(Collection<HocrPage> allPages , JobParameters jobParameters)
			throws JAXBException {
		PageAnchors pageAnchors = null;
		if (!CollectionUtil.isEmpty(allPages)) {
			pageAnchors = new PageAnchors();
			// rootdict folder path to be passed in the function
			String rootDictionaryFolderPath = jobParameters.getRootDictionaryFolderPath();
			for (HocrPage page : allPages) {
				// The page values come straight from the job parameters here and may be null,
				// unlike getPageValues, which falls back to the analyzer.
				Set<String> filteredAnchors = sdkPageAnalyzerService.getFilteredAnchors(page, rootDictionaryFolderPath,jobParameters.getPageValues(page.getPageID()));
				pageAnchors.add(page.getPageID(), filteredAnchors);
			}
		}
		return pageAnchors;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.telrinex.dcma.sdk.machinelearning.extraction.dimension.Dimension #getWeightage()
	 */
	@Override
	public float getWeightage() {
		// Fixed weight of 5 for this dimension, which is reported as additive through getType.
		return 5.0f;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.telrinex.dcma.sdk.machinelearning.extraction.dimension.Dimension #getType()
	 */
	@Override
	public DimensionWeightType getType() {
		return DimensionWeightType.ADDITIVE;
	}

	/**
	 * Extracts values of the DLF based generated learning.
	 * 
	 * @param dlf
	 * @param jobParameters
	 * @throws JAXBException
	 * @return List<SpanEntry> , the list of best span entries for all pages
	 * @throws CloneNotSupportedException 
	 */
	private List<SpanEntry> extractDLF(final Dlf dlf, final JobParameters jobParameters, final PageAnchors pageAnchors)
			throws JAXBException, CloneNotSupportedException {

		List<SpanEntry> spanEntryList = new ArrayList<SpanEntry>();
		if (null != dlf && null != jobParameters) {
			spanEntryList = new ArrayList<SpanEntry>();
			Collection<HocrPage> allPages = jobParameters.getAllPages();
			if (!CollectionUtil.isEmpty(allPages)) {
				// Competitor anchors are pooled from the learning of every rule set. The variable
				// stays null when there are no rule sets, and that skips the competitor check
				// below.
				Collection<Collection<AnchorLearning>> competitiveAnchors = null;
				DlfExtractionLearningModel learningModel = dlf.getLearningModel();
				Collection<RuleSet> ruleSetsCollection = learningModel.getRuleSetsCollection();
				if (!CollectionUtil.isEmpty(ruleSetsCollection)) {
					competitiveAnchors = new ArrayList<Collection<AnchorLearning>>();
					for (RuleSet ruleSet : ruleSetsCollection) {
						if (null != ruleSet) {
							competitiveAnchors.addAll(ruleSet.getDlfLearning().getCompetitiveAnchorLearningCollection());
						}
					}
				}
				List<Data> valueList = null;
				for (HocrPage page : allPages) {
					Map<SpanEntry, Data> spanValueMap = new HashMap<SpanEntry, Data>();
					List<SpanEntry> pageSpans = new ArrayList<SpanEntry>();
					if (null != page) {
						// Values come from the instance cache, then the job parameters, then the
						// analyzer.
						valueList = getPageValues(jobParameters, page);
						String pageID = page.getPageID();
						QuadrantTree tree = jobParameters.getTree(pageID);
						String langCode = LocaleUtils.getLanguageCode(page);
						if (!CollectionUtil.isEmpty(valueList)) {
							for (Data value : valueList) {
								// The page's anchor set may be null when the page had no filtered
								// anchors. A null set is never stored in the anchor cache, so
								// every value on such a page asks the extraction service again.
								SpanEntry entry = getExtractionResult(value, dlf, tree, pageAnchors.get(pageID), langCode, jobParameters.getRegexMappingPropertyMap());
								if (null != entry) {
									entry.setPageId(pageID);
									// SpanEntry equality decides what counts as a duplicate. Equal
									// entries from different values are merged by keeping the
									// higher confidence (for example 0.4 and 0.7 give 0.7), and
									// spanValueMap keeps the first value.
									int indexEntry = pageSpans.indexOf(entry);
									if (indexEntry == -1) {
										pageSpans.add(entry);
										spanValueMap.put(entry, value);
									} else {
										SpanEntry element = pageSpans.get(indexEntry);
										element.setConfidence(Math.max(element.getConfidence(), entry.getConfidence()));
									}
								}
							}
						}
						// The same entry objects are added before the competitor check, so any
						// halving below also shows up in the returned list.
						spanEntryList.addAll(pageSpans);
						// Competitor check: an entry with positive confidence is halved once if
						// any competing anchor collection scores its anchors above that
						// confidence. The loop covers only the entries of the current page.
						if (jobParameters.isCompetitorEvaluationRequired() && !CollectionUtil.isEmpty(pageSpans)
								&& null != competitiveAnchors) {
							for (SpanEntry spanEntry : pageSpans) {
								if (null != spanEntry) {
									float spanConfidence = spanEntry.getConfidence();
									double pageScore = 0.0;
									if (spanConfidence > 0) {
										for (Collection<AnchorLearning> competitiveLearning : competitiveAnchors) {
											// Here the span's own test anchors act as the test
											// side and each competitor collection as the training
											// side. For example, a confidence of 0.6 against a
											// competitor score of 0.8 becomes 0.3.
											pageScore = calculateScore(langCode, spanEntry.getLearning(), competitiveLearning);
											if (spanConfidence < pageScore) {
												spanEntry.setConfidence(spanConfidence / 2.0f);
												break;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return spanEntryList;
	}

	/**
	 * Looks up the values first in the instance cache keyed by the page object, then in the job
	 * parameters, and only then asks the analyzer to compute them with the job's custom
	 * parameters. The result is cached, so every later DLF on the same page skips this work.
	 */
	private List<Data> getPageValues(JobParameters jobParameters, final HocrPage page) throws JAXBException {
		List<Data> valueList = valuesListMap.get(page);
		if (null == valueList) {
			String identifier = page.getPageID();
			valueList = jobParameters.getPageValues(identifier);
			if (null == valueList) {
				valueList = sdkPageAnalyzerService.getValues(page, jobParameters.getCustomParameters(), false,
						jobParameters.getRootDictionaryFolderPath());
			}
			valuesListMap.put(page, valueList);
		}
		return valueList;
	}

	/**
	 * Calculated score for given value and dlf pair. (This method is called for getting different dlf confidence for given value)
	 * 
	 * @param dataValue
	 * @param dlf
	 * @param tree
	 * @param filteredAnchors
	 * @param langCode
	 * @param map
	 * @return
	 * @throws JAXBException
	 * @throws CloneNotSupportedException
	 */
	private SpanEntry getExtractionResult(final Data dataValue, final Dlf dlf, final QuadrantTree tree,
			final Set<String> filteredAnchors, final String langCode, final Map<String, ValueTypeDto> map) throws JAXBException, CloneNotSupportedException {
		SpanEntry entry = null;
		// maxScore tracks the best score across rule sets; the entry returned belongs to the rule
		// set with the highest blended score.
		float maxScore = 0.0f;
		if (null != dataValue && null != dlf) {
			String value = dataValue.getExtractedData().getValue();
			LOGGER.debug("Getting extraction result for page value: ", value);
			DlfExtractionLearningModel learningModel = dlf.getLearningModel();
			ExtractedData extractedData = dataValue.getExtractedData();
			if (null != learningModel && null != extractedData) {
				Collection<String> allTypes = learningModel.getAllTypes();
				// Values whose type is not related to any learned type get no entry at all, so
				// they are absent from this DLF's results.
				boolean validDataSet = isValidDataSet(extractedData, allTypes, map);
				if (validDataSet) {
					LOGGER.debug(value, " is a valid value");
					Collection<RuleSet> ruleSetsCollection = learningModel.getRuleSetsCollection();
					if (!CollectionUtil.isEmpty(ruleSetsCollection)) {
						LOGGER.debug("Index field: ", dlf.getName()," and no of rulesets: ", ruleSetsCollection.size());
						for (RuleSet ruleSet : ruleSetsCollection) {
							if (null != ruleSet) {
								DlfLearning dlfLearning = ruleSet.getDlfLearning();
								if (null != dlfLearning) {
									Pair<Float, Collection<AnchorLearning>> allAnchorsLearning = calculateScore(dataValue, dlfLearning,
											tree, filteredAnchors, dlf,langCode, false);
									// Clamped at zero because -1 signals that the rule set has no
									// general training anchors.
									float calculatedScore = Math.max(allAnchorsLearning.getKey(), 0.0f);
									Pair<Float, Collection<AnchorLearning>> dlfSpecificAnchorLearning = calculateScore(dataValue, dlfLearning,
											tree, filteredAnchors, dlf, langCode, true);
									Float dlfSpecificAnchorConfidence = dlfSpecificAnchorLearning.getKey();
									// A value of -1 means no DLF-specific anchors were learned,
									// and the general score then stands alone; otherwise the two
									// are blended by getWeightedScore.
									if (dlfSpecificAnchorConfidence.floatValue() != -1.0f) {
										calculatedScore = getWeightedScore(calculatedScore, dlfSpecificAnchorConfidence);
									}
									// The null check makes the first rule set create an entry even
									// with a score of 0, so every type-valid value yields an
									// entry. Later rule sets replace it only with a strictly
									// higher score, so ties keep the first.
									if (calculatedScore > maxScore  || entry == null) {
										maxScore = calculatedScore;
										LOGGER.debug("Final anchor score (including stemming & fuzziness): ", maxScore);
										entry = ExtractionUtil.getEntry(dataValue, calculatedScore);
										entry.setDlfName(dlf.getName());
										entry.setLearning(allAnchorsLearning.getValue());
									}
								}
							}
						}
					}
				}
			}
		}
		return entry;
	}

	/**
	 * Blends 40 percent of the general anchor score with 60 percent of the DLF-specific score; for
	 * example 0.5 and 0.8 give 0.2 + 0.48 = 0.68. It is protected, so subclasses can change the
	 * blend.
	 */
	protected float getWeightedScore(float calculatedScore, Float dlfSpecificAnchorConfidence) {
		return 0.4f * calculatedScore + 0.6f * dlfSpecificAnchorConfidence.floatValue();
	}

	private Pair<Float, Collection<AnchorLearning>> calculateScore(Data value, DlfLearning dlfLearning, QuadrantTree tree,
			Set<String> anchorsSet, Dlf dlf, String langCode, boolean dlfSpecificAnchors)  throws JAXBException,
			CloneNotSupportedException {
		// Copies the value's box into a Span, which the anchor extraction service uses as the
		// region to look around.
		CoordinateDto coordinates = value.getCoordinates();
		Coordinates spanCoordinate = new Coordinates();
		spanCoordinate.setX0(BigInteger.valueOf(coordinates.getX0()));
		spanCoordinate.setX1(BigInteger.valueOf(coordinates.getX1()));
		spanCoordinate.setY0(BigInteger.valueOf(coordinates.getY0()));
		spanCoordinate.setY1(BigInteger.valueOf(coordinates.getY1()));

		Span span = new Span();
		span.setCoordinates(spanCoordinate);

		// Test anchors do not depend on the dlfSpecificAnchors flag, so the second call for the
		// same value is served from the cache. The cache key leaves out the DLF name, so anchors
		// found for one DLF are reused for others at the same coordinates and anchor set.
		Collection<AnchorLearning> testPageAnchors = getTestPageAnchors(tree, anchorsSet, coordinates, span, langCode, dlf.getName());
		Collection<AnchorLearning> trainingAnchors = dlfLearning.getAnchorLearning(dlfSpecificAnchors);
		if (null == trainingAnchors) {
			// -1 tells the caller that no training anchors of the requested kind exist; the test
			// anchors are still returned.
			return new SerializablePair<Float, Collection<AnchorLearning>>(-1f, testPageAnchors);
		}

		double score = calculateScore(langCode, testPageAnchors, trainingAnchors);
		return new SerializablePair<Float, Collection<AnchorLearning>>((float) score, testPageAnchors);

	}

	/**
	 * Guards against a null training collection with -1, which the competitor check then compares
	 * directly against a span's confidence.
	 */
	private double calculateScore(final String langCode, Collection<AnchorLearning> testPageAnchors, Collection<AnchorLearning> trainingAnchors)  throws JAXBException,
			CloneNotSupportedException  {
		if (null == trainingAnchors) {
			return -1;
		}
		return calculateAnchorLearningScore(langCode, testPageAnchors, trainingAnchors);
	}

	/**
	 * Calculates score DLF specific anchors learning against given anchor learning.
	 * 
	 * @param langCode
	 * @param testPageAnchors
	 * @param trainingAnchors
	 * @return
	 * @throws JAXBException
	 */
	private double calculateAnchorLearningScore(final String langCode, Collection<AnchorLearning> testPageAnchors,
			Collection<AnchorLearning> trainingAnchors)  throws JAXBException,
			CloneNotSupportedException {
		// Computes a weighted average over the training anchors, each scored against its
		// best-matching test anchor. For example, with two normal anchors where one matches with
		// weight 0.9 and name similarity 1.0, and the other is unmatched with training confidence
		// 0.5, the result is 0.9 / (1 + 0.5) = 0.6.
		double score = 0.0;
		if (!CollectionUtil.isEmpty(testPageAnchors) && !CollectionUtil.isEmpty(trainingAnchors)) {
			double totalCount = 0.0d;
			for (AnchorLearning anchor : trainingAnchors) {
				if (null!=anchor) {
					String anchorName = anchor.getName();
					AnchorConfidence confidence = getMaxWeightAnchorByValue(testPageAnchors, anchorName, anchor.getConfidence(), langCode);
					double anchorWeightByValue = confidence.anchorWeight ;
					double fuzzyConfidence = confidence.fuzzyConfidence;
					// The importance is fixed at 1, so both the power and the multiplier below
					// leave the product unchanged.
					double anchorImportance = 1.0f;

					// A weight of 0 here means no test anchor passed the name-similarity bar, so
					// the anchor takes the unmatched branch.
					if (anchorWeightByValue > MAXIMUM_ANCHOR_CONFIDENCE / 1000.0) {
						if (anchor.getConfidence() <= EAST_COORDINATE_CONFIDENCE) {
							if (anchorWeightByValue > MAXIMUM_ANCHOR_CONFIDENCE * 0.8) {
								score = score + (0.01);
							}
							totalCount += 0.01;
						} else {
							score += anchorImportance * Math.pow(anchorWeightByValue * fuzzyConfidence, anchorImportance);
							totalCount += anchorImportance;
						}
					} else {
						// A missing anchor adds only to the divisor, in proportion to its own
						// training confidence, so a strongly learned anchor that is missing lowers
						// the score more.
						totalCount += (anchor.getConfidence().floatValue() * anchorImportance);
					}
				}
			}
			// totalCount stays zero only when every training anchor is null or is unmatched with
			// zero confidence; the score then stays 0.
			if (totalCount > 0) {
				score = score / totalCount;
			}
		}
		return score;
	}

	/**
	 * Returns the anchors around the value's box, asking the extraction service only on a cache
	 * miss for this coordinate and anchor-set pair, and caching any non-null answer.
	 */
	private Collection<AnchorLearning> getTestPageAnchors(QuadrantTree tree, Set<String> anchorsSet, CoordinateDto coordinates,
			Span span, String langCode, String dlfName)
			throws MLException {
		LOGGER.debug("Finding test anchors for the matching value");
		Collection<AnchorLearning> testPageAnchors = anchorLearningCollection.get(coordinates, anchorsSet);
		if (null == testPageAnchors) {
			// Getting anchors for the value in quad tree.
			testPageAnchors = anchorExtractionService.getAnchors(tree, span, anchorsSet, langCode, dlfName);
			anchorLearningCollection.add(coordinates, anchorsSet, testPageAnchors);
		}
		return testPageAnchors;
	}

	
	/**
	 * For each test anchor, name similarity is the weight-averaged score of the sub-dimensions,
	 * skipping FieldNameAnchorDimension instances. The anchor weight is the ratio of the smaller
	 * to the larger of the test and training confidences, so 0.3 against 0.6 gives 0.5. The method
	 * keeps the highest ratio among anchors at or above 0.67 similarity, and returns zeros when
	 * none qualify.
	 */
	private AnchorConfidence getMaxWeightAnchorByValue(final Collection<AnchorLearning> testAnchorsCollection,
			String trainAnchorname, final double trainAnchorConfidence, final String langCode) throws JAXBException,
			CloneNotSupportedException {
		double maxWeightAnchor = 0;
		AnchorConfidence confidence = new AnchorConfidence();
		if (!CollectionUtil.isEmpty(testAnchorsCollection) && !StringUtil.isNullOrEmpty(trainAnchorname)) {
			String lowerCaseTrainAnchor = trainAnchorname.toLowerCase();
			for (AnchorLearning testAnchor : testAnchorsCollection) {
				if (null != testAnchor) {
					String testAnchorName = testAnchor.getName();
					if (!StringUtil.isNullOrEmpty(testAnchorName)) {
						float totalScore = 0;
						float totalWeightage = 0;
						String lowerCaseTestAnchor = testAnchorName.toLowerCase();
						if (subDimensions != null && subDimensions.length > 0) {
							LOGGER.debug("Finding dimension scores for train anchor: ", lowerCaseTrainAnchor, " and test anchor: ",
									lowerCaseTestAnchor);
							for (Dimension<Float, String, String> subDimension : subDimensions) {
								if (!(subDimension instanceof FieldNameAnchorDimension)) {
									float subDimensionScore = 0.0f;
									LOGGER.debug("Field name dimension score: ", subDimensionScore);
									// Argument order differs by dimension: stemming takes the
									// training name first plus the language code, while other
									// dimensions take the test name first.
									if (subDimension instanceof StemmingDimension) {
										StemmingDimension stemmingDimension = (StemmingDimension) subDimension;
										subDimensionScore = stemmingDimension.calculateScore(lowerCaseTrainAnchor, lowerCaseTestAnchor,
												langCode);
										LOGGER.debug("Stemming dimension score: ", subDimensionScore);
									} else {
										subDimensionScore = subDimension.calculateScore(lowerCaseTestAnchor, lowerCaseTrainAnchor);
										LOGGER.debug("Fuzzy dimension score: ", subDimensionScore);
									}
									float weightage = subDimension.getWeightage();
									totalWeightage += weightage;
									totalScore += (weightage * subDimensionScore);
								}
							}
							// The total weight is zero when every sub-dimension is a
							// FieldNameAnchorDimension or has zero weight, so the method falls
							// back to an exact name match.
							if (Double.compare(totalWeightage, 0.0) == 0) {
								totalScore = lowerCaseTrainAnchor.equals(lowerCaseTestAnchor) ? 1.0f : 0.0f;
							} else {
								totalScore = (totalScore / totalWeightage);
							}
						} else {
							totalScore = lowerCaseTrainAnchor.equals(lowerCaseTestAnchor) ? 1.0f : 0.0f;
						}
						double testAnchorConfidence = testAnchor.getConfidence();
						// When both confidences are positive the ratio lies in (0, 1]. When both
						// are zero the ratio is NaN, which fails the comparison below, so that
						// anchor is ignored.
						testAnchorConfidence = Math.min(testAnchorConfidence, trainAnchorConfidence)
								/ Math.max(testAnchorConfidence, trainAnchorConfidence);
						// Because the comparison is strict, a later test anchor with an equal
						// ratio does not replace an earlier one.
						if (totalScore >= POINT_SIX_SEVEN && testAnchorConfidence > maxWeightAnchor) {
							maxWeightAnchor = testAnchorConfidence;
							confidence.anchorWeight = maxWeightAnchor;
							confidence.fuzzyConfidence = totalScore;
							LOGGER.debug("Final confidence anchor weight: ", maxWeightAnchor, " and fuzzy confidence: ", totalScore);
						}
					}
				}
			}
		}
		return confidence;
	}

	/**
	 * Holds the best anchor weight and its name similarity for one training anchor; both stay 0
	 * when nothing matched. The outer class reads and writes the private fields directly.
	 */
	public static class AnchorConfidence implements Serializable {

		private static final long serialVersionUID = 1L;
		private double anchorWeight;
		private double fuzzyConfidence;
	}

	/**
	 * Maps a page ID to that page's filtered anchor words; empty IDs and empty or null anchor sets
	 * are ignored on add, and lookups with an empty ID return null.
	 */
	private static class PageAnchors {
		private final Map<String, Set<String>> pageAnchorsMap;

		protected PageAnchors() {
			pageAnchorsMap = new HashMap<String, Set<String>>();

		}

		public void add(final String pageIdentifier, final Set<String> pageAnchors) {
			if (!StringUtil.isNullOrEmpty(pageIdentifier) && !CollectionUtil.isEmpty(pageAnchors)) {
				pageAnchorsMap.put(pageIdentifier, pageAnchors);
			}
		}

		public Set<String> get(final String pageIdentifier) {
			Set<String> anchorsSet = null;
			if (!StringUtil.isNullOrEmpty(pageIdentifier)) {
				anchorsSet = pageAnchorsMap.get(pageIdentifier);
			}
			return anchorsSet;
		}

	};

	/**
	 * A two-level cache from value coordinates to anchor set to the learned anchors found there.
	 * Hits depend on the equals and hashCode of CoordinateDto and on Set equality by content. Its
	 * constructor is private, so only the outer instance creates it.
	 */
	public class AnchorLearningCollection {
		private final Map<CoordinateDto, Map<Set<String>, Collection<AnchorLearning>>> anchorsLearningMap;

		private AnchorLearningCollection() {
			anchorsLearningMap = new HashMap<CoordinateDto, Map<Set<String>, Collection<AnchorLearning>>>();
		}

		public void add(final CoordinateDto coordinate, final Set<String> anchorSet,
				final Collection<AnchorLearning> anchorLearning) {
			// Null results, keys or sets are not stored, so a later lookup for them misses and
			// calls the service again.
			if (null != coordinate && null != anchorSet && null != anchorLearning) {
				Map<Set<String>, Collection<AnchorLearning>> annchorSetlearning = anchorsLearningMap.get(coordinate);
				if (annchorSetlearning == null) {
					annchorSetlearning = new HashMap<Set<String>, Collection<AnchorLearning>>();
					anchorsLearningMap.put(coordinate, annchorSetlearning);
				}
				annchorSetlearning.put(anchorSet, anchorLearning);
			}
		}

		public Collection<AnchorLearning> get(final CoordinateDto coordinates, final Set<String> anchorSet) {
			Map<Set<String>, Collection<AnchorLearning>> learningMap = anchorsLearningMap.get(coordinates);
			return (learningMap == null ? null : learningMap.get(anchorSet));
		}
	}

	/**
	 * Must be set before scoring; getTestPageAnchors calls this service on every cache miss.
	 */
	public void setAnchorExtractionService(final SdkAnchorsExtractionService<AnchorLearning> anchorExtractionService) {
		this.anchorExtractionService = anchorExtractionService;
	}

	public SdkPageAnalyzerService getPageAnalyzerService() {
		return sdkPageAnalyzerService;
	}

	/**
	 * Must be set before scoring; it supplies both the page anchor sets and, when the job lacks
	 * them, the page values.
	 */
	public void setPageAnalyzerService(final SdkPageAnalyzerService pageAnalyzerService) {
		this.sdkPageAnalyzerService = pageAnalyzerService;
	}

	/**
	 * Accepts a value when its type relates to a learned type: the custom type itself is learned,
	 * or an ancestor of the value's type is learned, or an ancestor of some learned type equals
	 * the custom type or the parent of the value's type. Each climb stops at null or at ALL.
	 * REGEX, COMPOSITE and DICTIONARY values are judged by their custom type name and rejected
	 * when it is null.
	 */
	private boolean isValidDataSet(final ExtractedData extractedData, final Collection<String> allLearnedTypes,
			final Map<String, ValueTypeDto> map) {
		boolean isValid = false;
		if(null != extractedData) {
			final ValueTypeDto valueType = extractedData.getValueType();
			final Type type = valueType.getType();
			String types = type.name();
			if(Type.REGEX == type || Type.COMPOSITE == type || Type.DICTIONARY == type) {
				types = valueType.getCustomType();
			}
			if(null == types) {
				return isValid;
			}
			
			final String originalTypeName = valueType.getCustomType();
			String parentType = TypeUtils.getParentType(map, valueType);
			
			
			if(allLearnedTypes.contains(originalTypeName)) {
				isValid = true;
			} else if(null != parentType) {
				// The first parent is checked even when it is ALL; the climb stops only after
				// moving up.
				do {
					if(allLearnedTypes.contains(parentType)) {
						isValid = true;
						break;
					}
					parentType = TypeUtils.getParentType(map, parentType);
				} while(null != parentType && !Type.ALL.name().equalsIgnoreCase(parentType));
			
				if(!isValid) {
					final Iterator<String> iterator = allLearnedTypes.iterator();
					while(iterator.hasNext()) {
						final String learnTypeValue = iterator.next();
						if(null != learnTypeValue) {
							String learnParentType = TypeUtils.getParentType(map, learnTypeValue);
							if(null != learnParentType) {
								do {
									if(learnParentType.equalsIgnoreCase(originalTypeName)) {
										isValid = true;
										break;
									}
									
									// This looks up the parent of the value's own type, which is
									// the same in every round, while only the learned type's
									// ancestor moves up.
									final String parentOfType = TypeUtils.getParentType(map, types);
									
									if(!Type.ALL.name().equalsIgnoreCase(parentOfType) && learnParentType.equalsIgnoreCase(parentOfType)) {
										isValid = true;
										break;
									}
									learnParentType = TypeUtils.getParentType(map, learnParentType);
								} while(null != learnParentType && !Type.ALL.name().equalsIgnoreCase(learnParentType));
							}
						}
					}
				}
			}
		}
		return isValid;
	}

	@Override
	public DimensionType getDimensionType() {
		return DimensionType.BLOCK_LOCATION;
	}

	@Override
	public DlfConfidenceMap calculateScore(TrainingParameters trainingSet, JobParameters jobParameters) {
		return null;
	}

}
