/*
 * Builds TF-IDF statistics for one page type from the HOCR XML files in its folder. learnPages
 * reads the first HOCR page of each matching file and cleans each span into a term. It fills one
 * TermFrequency per page and one DocumentFrequency shared by the whole folder. updateTfIdf then
 * turns these counts into an IDF per term and, for each page, a TF-IDF map, its Euclidean
 * magnitude and its sum, and stores the pages and the IDF map on the DimensionPageType. The IDF
 * step must run after the full scan, because document frequencies are final only then.
 */
package com.telrinex.dcma.classification.multidimensional.learn;

import com.telrinex.dcma.batch.schema.HocrPages;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.classification.multidimensional.frequency.DocumentFrequency;
import com.telrinex.dcma.classification.multidimensional.frequency.TermFrequency;
import com.telrinex.dcma.classification.multidimensional.model.DimensionPage;
import com.telrinex.dcma.classification.multidimensional.model.DimensionPageType;
import com.telrinex.dcma.classification.multidimensional.util.TermCleanerUtil;
import com.telrinex.dcma.classification.multidimensional.util.TfIdfCalculator;
import com.telrinex.dcma.util.FileType;
import com.telrinex.dcma.util.analyzer.SupportedLocale;
import com.telrinex.dcma.util.analyzer.mapper.LanguageMapper;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.File;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public enum LearnPage {

	/**
	 * An enum with no constants cannot be instantiated, so the type only holds static methods.
	 */
	;

	private static final String HOCR_XML = "hocr.xml";

	private static TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(LearnPage.class);

	/**
	 * Learns the HOCR pages present in the folder of the given page type.
	 * 
	 * @param dimensionPageType {@link DimensionPageType}
	 * @param batchSchemaService {@link BatchSchemaService}
	 */
	public static void learnPages(DimensionPageType dimensionPageType, BatchSchemaService batchSchemaService) {

		LOGGER.debug("Learning pages in the given page type");

		String folderPath = dimensionPageType.getFolderPath();
		String[] files = new File(folderPath).list();

		// File.list returns null when the path is not a readable directory, so both null and empty
		// are treated as nothing to learn.
		if (null == files || 0 == files.length) {
			LOGGER.info("No files to learn for: ", folderPath);
		} else {

			int totalNumberOfDoc = 0;
			String hocrFilePath = null;

			HocrPages.HocrPage hocr = null;
			List<HocrPages.HocrPage.Spans.Span> hocrSpans = null;
			DimensionPage page = null;
			TermFrequency termFrequency = null;
			Locale locale = null;

			// Shared across all files and keyed by file name, so a term repeated within one file
			// adds that file only once.
			DocumentFrequency documentFrequency = new DocumentFrequency(files.length);
			Map<DimensionPage, TermFrequency> tfMap = new HashMap<DimensionPage, TermFrequency>(files.length / 2);

			for (String fileName : files) {
				LOGGER.info("File for learn: ", fileName);
				// Only names ending in hocr.xml, in any letter case, are read and counted, so
				// totalNumberOfDoc is the IDF denominator over HOCR files only.
				if (fileName.toLowerCase().endsWith(HOCR_XML)) {
					totalNumberOfDoc++;
					hocrFilePath = Paths.get(folderPath, File.separator, fileName).toString();
					// Only the first page of each HOCR file is learned.
					hocr = batchSchemaService.getHOCR(hocrFilePath).getHocrPage().get(0);
					locale = SupportedLocale.getLocale(LanguageMapper.getMappedValue(hocr.getLanguageCode()));
					// English is the fallback when the file's language code maps to no supported
					// locale.
					if (null == locale) {
						locale = SupportedLocale.ENGLISH.getLocale();
					}
					hocrSpans = hocr.getSpans().getSpan();
					termFrequency = new TermFrequency(hocrSpans.size());
					for (HocrPages.HocrPage.Spans.Span span : hocrSpans) {
						String term = TermCleanerUtil.validateTerm(span.getValue(), locale);
						// Spans rejected by validateTerm are left out of both the term and the
						// document counts.
						if (null != term) {
							termFrequency.updateFrequency(term);
							documentFrequency.updateFrequency(term, fileName);
						}
					}
					// Keeps the part of the name before the hocr.xml suffix, in any letter case, and
					// before one underscore that precedes it, and appends the TIF extension.
					// For example, "p1_HOCR.xml" keeps "p1".
					String baseName = fileName.substring(0, fileName.length() - HOCR_XML.length());
					if (baseName.endsWith("_")) {
						baseName = baseName.substring(0, baseName.length() - 1);
					}
					String learnedFileName = baseName + FileType.TIF.getExtensionWithDot();
					// totalTerms is the raw span count, including rejected spans, and the TF-IDF
					// map stays null until updateTfIdf sets it.
					page = new DimensionPage(learnedFileName, null, hocrSpans.size());
					LOGGER.info("Learning: ", learnedFileName);
					// DimensionPage as shown has no equals or hashCode, so each new instance is a
					// separate key.
					tfMap.put(page, termFrequency);
				}
			}

			// With no HOCR files, the page type's existing pages and IDF map are left unchanged.
			if (0 == totalNumberOfDoc) {
				LOGGER.info("No HOCR file present for ", folderPath);
			} else {
				updateTfIdf(dimensionPageType, tfMap, documentFrequency, totalNumberOfDoc);
			}
		}

		LOGGER.debug("Page Type Learned");
	}

	/**
	 * Updates TF-IDF, IDF and magnitude of TF-IDF for each page in the given page type.
	 * 
	 * @param pageType {@link DimensionPageType}
	 * @param tfMap {@link Map}
	 * @param documentFrequency {@link DocumentFrequency}
	 * @param totalNumberOfDoc int.
	 */
	private static void updateTfIdf(DimensionPageType pageType, Map<DimensionPage, TermFrequency> tfMap,
			DocumentFrequency documentFrequency, int totalNumberOfDoc) {

		Map<String, Double> tfIdfMap = null;
		// IDF depends only on the term, so it is computed once per distinct term and reused for
		// later pages.
		Map<String, Double> idfMap = new HashMap<String, Double>(documentFrequency.getDFTerms());
		Set<String> terms = null;
		Iterator<DimensionPage> iterator = tfMap.keySet().iterator();

		int tf = 0;
		double ntf = 0.0;
		double tfIdf = 0.0;
		double idf = 0.0;
		double magnitudeTfIdf = 0.0;
		double tfIdfSum = 0.0D;
		DimensionPage page = null;
		TermFrequency termFrequency = null;
		Set<DimensionPage> pages = new HashSet<DimensionPage>(tfMap.size());

		while (iterator.hasNext()) {
			page = iterator.next();
			termFrequency = tfMap.get(page);
			terms = termFrequency.getTerms();
			tfIdfMap = new HashMap<String, Double>(terms.size());
			magnitudeTfIdf = 0.0;
			tfIdfSum = 0.0D;
			for (String term : terms) {
				tf = termFrequency.getTermFrequency(term);
				// Term counts are scaled by this page's own highest count, not by a folder-wide
				// value.
				ntf = TfIdfCalculator.normalizeTf(tf, termFrequency.getMaxFrequency());
				if (idfMap.containsKey(term)) {
					idf = idfMap.get(term);
				} else {
					idf = TfIdfCalculator.normailzeDf(documentFrequency.getDocumentFrequency(term), totalNumberOfDoc);
					idfMap.put(term, idf);
				}
				tfIdf = TfIdfCalculator.getTfIdf(ntf, idf);
				magnitudeTfIdf += Math.pow(tfIdf, 2);
				tfIdfMap.put(term, tfIdf);
				tfIdfSum += tfIdf;
			}

			page.setTfIdfMap(tfIdfMap);
			// Square root of the summed squares, for example TF-IDF values 3 and 4 give sqrt(9 +
			// 16) = 5.
			page.setMagnitudeTfIdf(Math.sqrt(magnitudeTfIdf));
			page.setTfIdfSum(tfIdfSum);
			pages.add(page);
		}

		// Both values are replaced only after every page has been processed.
		pageType.setIdfMap(idfMap);
		pageType.setPages(pages);
	}
}
