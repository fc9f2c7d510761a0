/*
 * Scores one OCR page against every learned page of every document type in a batch-class model and
 * returns one result per page type. classifyPage turns the page's spans into a normalized
 * term-frequency map, then for each page type compares that map with each learned page.
 * getDimensionParameter builds the shared vector statistics for one comparison, and
 * SimilarityDimensions.getFinalScore turns them into a score. Within a page type only the
 * best-scoring learned page is kept, and all results are sorted before return. The methods keep no
 * state between calls.
 */
package com.telrinex.dcma.classification.multidimensional.classify;

import com.telrinex.dcma.batch.schema.HocrPages.HocrPage;
import com.telrinex.dcma.batch.schema.HocrPages.HocrPage.Spans.Span;
import com.telrinex.dcma.classification.multidimensional.dimension.DimensionParameter;
import com.telrinex.dcma.classification.multidimensional.dimension.SimilarityDimensions;
import com.telrinex.dcma.classification.multidimensional.frequency.TermFrequency;
import com.telrinex.dcma.classification.multidimensional.model.DimensionBatchClass;
import com.telrinex.dcma.classification.multidimensional.model.DimensionDocumentType;
import com.telrinex.dcma.classification.multidimensional.model.DimensionPage;
import com.telrinex.dcma.classification.multidimensional.model.DimensionPageType;
import com.telrinex.dcma.classification.multidimensional.model.PageClassifyResult;
import com.telrinex.dcma.classification.multidimensional.util.TermCleanerUtil;
import com.telrinex.dcma.classification.multidimensional.util.TfIdfCalculator;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.analyzer.SupportedLocale;
import com.telrinex.dcma.util.analyzer.mapper.LanguageMapper;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Declared as an enum with no constants so it can never be instantiated; every member is static.
 */
public enum ClassifyPage {
	;

	/** The Constant LOGGER. */
	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(ClassifyPage.class);

	/**
	 * This method takes a HocrPage and classify it against the model created.
	 * 
	 * @param hocrPage {@link HocrPage}
	 * @param dimensionBatchClass {@link DimensionBatchClass}
	 * @return List<{@link PageClassifyResult}>
	 */
	public static List<PageClassifyResult> classifyPage(final HocrPage hocrPage, final DimensionBatchClass dimensionBatchClass) {
		// Stays null when either argument is null or the page yields no usable terms, so callers
		// must handle a null list.
		List<PageClassifyResult> pageClassifyResults = null;
		if (null != hocrPage && null != dimensionBatchClass) {
			LOGGER.debug("Classifying page");
			// A language code that maps to no supported locale falls back to English, so term
			// cleaning always has a locale.
			Locale locale = SupportedLocale.getLocale(LanguageMapper.getMappedValue(hocrPage.getLanguageCode()));
			if (null == locale) {
				locale = SupportedLocale.ENGLISH.getLocale();
			}
			Map<String, Double> ntfMap = getNormalizedTfMap(hocrPage.getSpans().getSpan(), locale);
			if (null != ntfMap && !ntfMap.isEmpty()) {
				Set<DimensionDocumentType> documentTypes = dimensionBatchClass.getDocumentTypes();
				// Capacity is only a sizing hint; the real count is one result per page type that
				// has learned pages.
				pageClassifyResults = new ArrayList<PageClassifyResult>(documentTypes.size() * 2);
				for (DimensionDocumentType dimensionDocumentType : documentTypes) {
					pageClassifyResults.addAll(getResultForDoc(ntfMap, dimensionDocumentType.getDocId(), dimensionDocumentType
							.getPageTypes()));
				}
				// Ordering comes from PageClassifyResult's own compareTo.
				Collections.sort(pageClassifyResults);
			} else {
				LOGGER.error("Empty term map. No term found");
			}
			LOGGER.debug("Page classifed");
		}
		return pageClassifyResults;
	}

	private static List<PageClassifyResult> getResultForDoc(final Map<String, Double> ntfMap, final String docId,
			final Set<DimensionPageType> pageTypes) {
		List<PageClassifyResult> pageClassifyResults = new ArrayList<PageClassifyResult>(pageTypes.size());
		PageClassifyResult pageClassifyResult = null;
		for (DimensionPageType pageType : pageTypes) {
			Set<DimensionPage> pages = pageType.getPages();
			// A page type with no learned pages produces no result at all rather than a zero-score
			// entry.
			if (!CollectionUtil.isEmpty(pages)) {
				pageClassifyResult = getPageClassifyResult(pageType.getIdfMap(), pages, ntfMap);
				pageClassifyResult.setDocTypeName(docId);
				pageClassifyResult.setPageType(pageType.getPageType().getPageType());
				LOGGER.debug("RESULT: Doc: ", docId, ", page type: ", pageClassifyResult.getPageType(),", CS: ", pageClassifyResult.getConfidenceScore());
				pageClassifyResults.add(pageClassifyResult);
			}

		}
		return pageClassifyResults;
	}

	private static PageClassifyResult getPageClassifyResult(Map<String, Double> idfMap, final Set<DimensionPage> pages,
			final Map<String, Double> ntfMap) {
		PageClassifyResult pageClassifyResult = null;
		DimensionParameter dimensionParameter = null;
		// Starting at 0 means a page type whose learned pages all score 0 keeps confidence 0 and a
		// null learned file name.
		double maxScore = 0d;
		double score = 0d;
		String learnedFileName = null;
		for (DimensionPage page : pages) {
			dimensionParameter = getDimensionParameter(idfMap, ntfMap, page.getTfIdfMap(), page.getMagnitudeTfIdf(), page
					.getTfIdfSum());
			score = SimilarityDimensions.getFinalScore(dimensionParameter);
			// Only a score strictly greater than the current best replaces it, so on a tie the
			// first page met in set iteration order wins.
			if (Double.compare(score, maxScore) == 1) {
				maxScore = score;
				learnedFileName = page.getPageId();
			}
		}
		pageClassifyResult = new PageClassifyResult();
		pageClassifyResult.setConfidenceScore(maxScore);
		pageClassifyResult.setLearnedFileName(learnedFileName);
		return pageClassifyResult;
	}

	/**
	 * This method takes vector A and B to give the dimensionParameter according to the class-model.
	 * Here B is considered as dirty vector B.
	 * 
	 * @param idfMap {@link Map<{@link String},{@link Double}>} for term and its idf value.
	 * @param ntfMap {@link Map<{@link String},{@link Double}>} for term and its ntf value.
	 * @param tfIdfMap {@link Map<{@link String},{@link Double}>} for term and its tfIdf value.
	 * @param magnitudeTfIdf magnitude of current vector A.
	 * @param tfIdfSumVectorA sum of tfIdf values of current vector A.
	 */
	private static DimensionParameter getDimensionParameter(final Map<String, Double> idfMap, final Map<String, Double> ntfMap,
			final Map<String, Double> tfIdfMap, double magnitudeTfIdf, double tfIdfSumVectorA) {
		// Vector B is the page being classified, weighted by the page type's idf values; vector A
		// is one learned page's stored tf-idf map. One pass over B's terms and one over A-only
		// terms give every statistic the dimensions need.
		Iterator<String> iterator = ntfMap.keySet().iterator();
		String queryTerm = null;
		double magnitudeVectorB = 0d;
		Map<String, Double> vectorBTfIdfMap = new HashMap<String, Double>(ntfMap.size());
		int commonTerms = 0;
		double commonTfIdfSum = 0d;
		double dotProduct = 0d;
		int totalVectorBCount = 0;
		double l2Distance = 0d;
		double tfIdfSumVectorB = 0d;
		while (iterator.hasNext()) {
			queryTerm = iterator.next();
			Double idf = idfMap.get(queryTerm);
			// A term the model never saw has no idf and is passed as 0.
			double tfidf = TfIdfCalculator.getTfIdf(ntfMap.get(queryTerm), (null == idf ? 0 : idf));
			// Counts only terms with a positive tf-idf, unlike commonTerms, which counts every
			// shared term whatever its value.
			if (tfidf > 0d) {
				totalVectorBCount++;
			}
			double vectorATfIdf = 0d;
			vectorBTfIdfMap.put(queryTerm, tfidf);
			tfIdfSumVectorB += tfidf;
			magnitudeVectorB += Math.pow(tfidf, 2d);
			// Example: B = {x:0.5, y:0.2} and A = {x:0.3, z:0.4} give commonTerms 1, dotProduct
			// 0.15 and commonTfIdfSum (0.5+0.3)/2 = 0.4.
			if (tfIdfMap.containsKey(queryTerm)) {
				commonTerms++;
				vectorATfIdf = tfIdfMap.get(queryTerm).doubleValue();
				dotProduct += (tfidf * vectorATfIdf);
				commonTfIdfSum += ((tfidf + vectorATfIdf) / 2);
			}
			// Adds the squared difference over B's terms, with A taken as 0 where absent; in the
			// example this is 0.04 for x and 0.04 for y.
			l2Distance += Math.pow(Math.abs(tfidf - vectorATfIdf), 2d);
		}

		// In case of non matching term, we will subtract 0 (vector B default value) from vector A's value.
		Iterator<String> vectorAIterator = tfIdfMap.keySet().iterator();
		String termA = null;
		while (vectorAIterator.hasNext()) {
			termA = vectorAIterator.next();
			if (!vectorBTfIdfMap.containsKey(termA)) {
				l2Distance += Math.pow(Math.abs(tfIdfMap.get(termA) - 0), 2d);
			}

		}

		// l2Distance is left squared (0.24 in the example after z adds 0.16), while B's magnitude
		// is square-rooted here; the last argument is the page's distinct term count.
		return new DimensionParameter(tfIdfMap, vectorBTfIdfMap, commonTerms, dotProduct,
				magnitudeTfIdf, Math.sqrt(magnitudeVectorB), totalVectorBCount, l2Distance, tfIdfSumVectorA, tfIdfSumVectorB,
				commonTfIdfSum, ntfMap.size());
	}

	private static Map<String, Double> getNormalizedTfMap(final List<Span> spans, final Locale locale) {
		Map<String, Double> ntfMap = null;
		// Empty or null spans return null; if every span is rejected the map is empty instead, and
		// the caller treats both the same way.
		if (!CollectionUtil.isEmpty(spans)) {
			String term = null;
			TermFrequency termFrequency = new TermFrequency(spans.size());
			for (Span span : spans) {
				term = TermCleanerUtil.validateTerm(span.getValue(), locale);
				// validateTerm returns null for spans it rejects, and those spans are not counted.
				if (null != term) {
					termFrequency.updateFrequency(term);
				}
			}
			Set<String> terms = termFrequency.getTerms();
			ntfMap = new HashMap<String, Double>(terms.size());
			// The highest raw count on the page is the base that every term's frequency is
			// normalized against.
			int maxFrequency = termFrequency.getMaxFrequency();
			for (String finalTerm : terms) {
				ntfMap.put(finalTerm, TfIdfCalculator.normalizeTf(termFrequency.getTermFrequency(finalTerm), maxFrequency));
			}
		}
		return ntfMap;
	}
}
