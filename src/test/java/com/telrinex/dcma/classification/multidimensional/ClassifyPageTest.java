package com.telrinex.dcma.classification.multidimensional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.telrinex.dcma.batch.schema.HocrPages.HocrPage;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.classification.multidimensional.classify.ClassifyPage;
import com.telrinex.dcma.classification.multidimensional.learn.LearnPage;
import com.telrinex.dcma.classification.multidimensional.model.DimensionBatchClass;
import com.telrinex.dcma.classification.multidimensional.model.DimensionDocumentType;
import com.telrinex.dcma.classification.multidimensional.model.DimensionPage;
import com.telrinex.dcma.classification.multidimensional.model.DimensionPageType;
import com.telrinex.dcma.classification.multidimensional.model.PageClassifyResult;
import com.telrinex.dcma.da.constant.PageType;
import com.telrinex.dcma.workflow.HocrFiles;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Scoring of a page against a learned model (LearnPage, ClassifyPage): tf-idf cosine times the query-term boost, on
 * the cleaned words of the page's language without its stop words.
 */
public class ClassifyPageTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final BatchSchemaService batchSchemaService = new BatchSchemaService();

	@Test
	public void scoreIsCosineTimesShareOfPageTermsTheLearnedPageHas() throws Exception {
		final DimensionBatchClass model = model("Invoice Total Amount");

		assertEquals(1d, score(classify("en", "Invoice Total Amount", model)), 1e-6);
		// Stop words and numbers are no terms.
		assertEquals(1d, score(classify("en", "The Invoice Total Amount of 2024", model)), 1e-6);
		// Words the model never saw weigh nothing in the cosine but lower the boost: 3 of 5 terms are known.
		assertEquals(0.6d, score(classify("en", "Invoice Total Amount Weather Garden", model)), 1e-6);
		assertEquals(0d, score(classify("en", "Weather Garden", model)), 1e-6);
	}

	@Test
	public void resultsComeBestFirstForLearnedPageTypesOnly() throws Exception {
		final DimensionBatchClass model = new DimensionBatchClass(new HashSet<DimensionDocumentType>(Arrays.asList(
				documentType("Letter", "Dear Madam regarding proposal"), documentType("Invoice", "Invoice Total Amount"))));

		final List<PageClassifyResult> results = classify("en", "Invoice Amount Proposal", model);

		// One result for each First_Page; the Middle and Last page types learned nothing.
		assertEquals(2, results.size());
		assertEquals("Invoice", results.get(0).getDocTypeName());
		assertEquals("_First_Page", results.get(0).getPageType());
		assertEquals("Letter", results.get(1).getDocTypeName());
	}

	@Test
	public void stopWordsFollowThePageLanguage() throws Exception {
		final DimensionBatchClass model = model("und der die");

		assertNull(classify("deu", "und der die", model));
		assertNotNull(classify("eng", "und der die", model));
	}

	@Test
	public void samplesNamedInAnyCaseAreLearnedUnderTheirImageName() throws Exception {
		HocrFiles.write(new File(folder.getRoot(), "s1_hocr.xml"), "en", "Invoice Total Amount");
		HocrFiles.write(new File(folder.getRoot(), "s2HOCR.XML"), "en", "Invoice Total Amount");
		final DimensionPageType pageType = new DimensionPageType(PageType.FIRST_PAGE, null, null, folder.getRoot().getPath());

		LearnPage.learnPages(pageType, batchSchemaService);

		final Set<String> learned = new HashSet<String>();
		for (final DimensionPage page : pageType.getPages()) {
			learned.add(page.getPageId());
		}
		assertEquals(new HashSet<String>(Arrays.asList("s1.tif", "s2.tif")), learned);
	}

	private DimensionBatchClass model(final String sampleText) throws Exception {
		return new DimensionBatchClass(new HashSet<DimensionDocumentType>(Arrays.asList(documentType("Doc", sampleText))));
	}

	/**
	 * Learns a document type's page types from one First_Page sample of the text, as the learning service does.
	 */
	private DimensionDocumentType documentType(final String name, final String sampleText) throws Exception {
		final File samples = new File(folder.getRoot(), name);
		HocrFiles.write(new File(samples, name + PageType.FIRST_PAGE.getPageType() + "/s1_HOCR.xml"), "en", sampleText);
		final HashSet<DimensionPageType> pageTypes = new HashSet<DimensionPageType>();
		for (final PageType pageType : PageType.values()) {
			final DimensionPageType dimensionPageType = new DimensionPageType(pageType, null, null, new File(samples, name
					+ pageType.getPageType()).getPath());
			LearnPage.learnPages(dimensionPageType, batchSchemaService);
			pageTypes.add(dimensionPageType);
		}
		return new DimensionDocumentType(name, pageTypes);
	}

	private List<PageClassifyResult> classify(final String languageCode, final String text, final DimensionBatchClass model)
			throws Exception {
		final File page = HocrFiles.write(folder.newFile(), languageCode, text);
		final HocrPage hocrPage = batchSchemaService.getHOCR(page.getPath()).getHocrPage().get(0);
		return ClassifyPage.classifyPage(hocrPage, model);
	}

	private static double score(final List<PageClassifyResult> results) {
		return results.get(0).getConfidenceScore();
	}
}
