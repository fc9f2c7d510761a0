/*
 * Checks machine-learning field extraction using beans from one Spring context shared by all
 * tests. learnAndStore analyses a training hOCR page for typed values and anchor words, builds for
 * each of four fields a learning of nearby anchors, value type and page zone, and round-trips the
 * Invoice model through JSON. extract runs SdkPageExtractor on a second page with that model, and
 * best picks the highest-confidence alternate per field. The remaining tests call the page
 * analyzer, the knowledge-base dictionary type, the value dimensions and DlfLearning's anchor
 * selection and merge directly.
 */
package com.telrinex.dcma.textanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telrinex.dcma.batch.schema.Coordinates;
import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.Field;
import com.telrinex.dcma.batch.schema.HocrPages.HocrPage;
import com.telrinex.dcma.batch.schema.HocrPages.HocrPage.Spans.Span;
import com.telrinex.dcma.sdk.machinelearning.extraction.dimension.AbsoluteDimension;
import com.telrinex.dcma.sdk.machinelearning.extraction.dimension.category.value.ValuePageZoneDimension;
import com.telrinex.dcma.sdk.machinelearning.extraction.dimension.category.value.ValueTypeDimension;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.Dlf;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.DlfExtractionLearningModel;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.Dlfs;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.DocumentType;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.JobParameters;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.RuleSet;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.SdkExtractionTrainingModel;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.TrainingParameters;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.learning.AnchorLearning;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.learning.DlfLearning;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.learning.ValuePageZone;
import com.telrinex.dcma.sdk.machinelearning.extraction.service.SdkPageExtractor;
import com.telrinex.dcma.sdk.machinelearning.extraction.service.anchors.SdkAnchorsExtractionService;
import com.telrinex.dcma.sdk.machinelearning.extraction.util.JsonReadWriteUtil;
import com.telrinex.dcma.sdk.machinelearning.extraction.vo.ExtractionPage;
import com.telrinex.dcma.sdk.textanalyzer.service.text.SdkPageAnalyzerService;
import com.telrinex.dcma.sdk.textanalyzer.util.KnowledgeBaseDictionaryType;
import com.telrinex.dcma.sdk.textanalyzer.util.KnowledgeBaseRegexType;
import com.telrinex.dcma.sdk.textanalyzer.vo.ExtractedData;
import com.telrinex.dcma.shared.enums.Type;
import com.telrinex.dcma.text_analyzer.businessdata.dto.CoordinateDto;
import com.telrinex.dcma.text_analyzer.businessdata.dto.ValueTypeDto;
import com.telrinex.dcma.text_analyzer.layout.QuadrantTree;
import com.telrinex.dcma.text_analyzer.vo.CustomParameters;
import com.telrinex.dcma.text_analyzer.vo.Data;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Machine-learning field extraction through the beans of the root context: a model learned on one invoice page (anchors around
 * each field's value, its value type and page zone), written and read as JSON, extracts the fields of another invoice page; and
 * the page analysis that finds the values and anchors of a page with the knowledge base, and the knowledge base's dictionaries.
 */
public class MachineLearningExtractionTest {

	/**
	 * Static so the static helper extract can reach it; it is opened once before all tests and
	 * closed after them.
	 */
	private static ClassPathXmlApplicationContext context;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void startContext() {
		context = new ClassPathXmlApplicationContext("META-INF/applicationContext.xml");
	}

	@AfterClass
	public static void closeContext() {
		context.close();
	}

	@Test
	public void fieldsLearnedOnOnePageAreExtractedFromAnother() throws Exception {
		final SdkExtractionTrainingModel model = learnAndStore();

		// Names without "=" give empty fields, so all four are asked for.
		final Document.DocumentLevelFields fields = extract("Invoice", model, "InvoiceNumber", "InvoiceDate", "DueDate", "Total");

		// The training page held INV-1001; the value found here comes from the test page through
		// the learnt anchors, type and zone.
		assertEquals("INV-2002", best(fields, "InvoiceNumber").getValue());
		// The two dates share their type and zone; their anchors tell them apart.
		assertEquals("03/07/2021", best(fields, "InvoiceDate").getValue());
		assertEquals("04/08/2021", best(fields, "DueDate").getValue());
		// Besides the value, the winning alternate carries the value type, the page id set in
		// extract, the extraction name and its coordinates.
		final Field total = best(fields, "Total");
		assertEquals("2,500.00", total.getValue());
		assertEquals("AMOUNT_VALUE", total.getType());
		assertEquals("PG1", total.getPage());
		assertEquals("Machine Learning Based Extraction", total.getExtractionName());
		// 1900 is the learnt zone's left edge used in valueDimensionsKeepTheValuesOfEveryPage too.
		assertEquals(BigInteger.valueOf(1900), total.getCoordinatesList().getCoordinates().get(0).getX0());
	}

	@Test
	public void onlyEmptyFieldsOfATrainedDocumentTypeAreExtracted() throws Exception {
		final SdkExtractionTrainingModel model = learnAndStore();

		// The model holds only the document type Invoice, so a Letter yields null.
		assertNull(extract("Letter", model, "InvoiceNumber"));
		final Document.DocumentLevelFields fields = extract("Invoice", model, "InvoiceNumber=INV-0001", "Total");
		// A field that already holds a value gets no alternate values, while empty Total beside it
		// still does.
		assertNull(fields.getDocumentLevelField().get(0).getAlternateValues());
		assertEquals("2,500.00", best(fields, "Total").getValue());
		// With every field already holding a value, the extractor returns null.
		assertNull(extract("Invoice", model, "InvoiceNumber=INV-0001"));
	}

	@Test
	public void pageAnalysisFindsTheValuesAndAnchorsOfAPage() throws Exception {
		final HocrPage page = TextAnalyzerPages.read("address_HOCR.xml");
		final SdkPageAnalyzerService analyzer = context.getBean(SdkPageAnalyzerService.class);

		// Same knowledge base and types as learnAndStore, but with the flag false instead of true.
		final List<Data> values = analyzer.getValues(page, knowledgeBaseTypes(), false, TextAnalyzerPages.KNOWLEDGE_BASE_FOLDER);

		// Keyed by trimmed value; a later value with the same text overwrites the type of an
		// earlier one.
		final Map<String, String> types = new LinkedHashMap<String, String>();
		for (final Data value : values) {
			types.put(value.getExtractedData().getValue().trim(), value.getExtractedData().getValueType().getCustomType());
		}
		assertEquals("INVOICE_NO", types.get("INV-3003"));
		assertEquals("VENDOR", types.get("Globex"));
		assertEquals("CITY_STATE", types.get("Springfield Illinois"));
		// a state of two words
		assertEquals("USA_ADDRESS", types.get("12 Broadway New York New York 10001"));
		// Anchor words are taken from the page with the values found above passed in.
		final Set<String> anchors = analyzer.getFilteredAnchors(page, TextAnalyzerPages.KNOWLEDGE_BASE_FOLDER, values);
		// Words of values are no anchors, but those of cities and states are; stopwords are none.
		assertTrue(anchors.contains("ship") && anchors.contains("broadway") && anchors.contains("springfield"));
		assertFalse(anchors.contains("to") || anchors.contains("globex"));
	}

	@Test
	public void knowledgeBaseDictionariesAreMadeAndRead() throws Exception {
		final File dictionaries = folder.newFolder("knowledge-base", "dictionaries");
		// The mapping line's last part is empty, so VENDOR has no display value and falls back to
		// the key "1".
		Files.write(new File(dictionaries, "dictionary_mappings.properties").toPath(), Arrays.asList("VENDOR=vendor.txt="));
		Files.write(new File(dictionaries, "vendor.txt").toPath(), Arrays.asList("Acme"));
		final String root = folder.getRoot().getPath();

		// Adds PRODUCT with two words; the read below shows they are stored lower-cased.
		KnowledgeBaseDictionaryType.DICTIONARY.createOrUpdateDictionary(root, "PRODUCT", Arrays.asList("Widget", "gadget"));

		assertEquals(Collections.singletonMap("1", new HashSet<String>(Arrays.asList("widget", "gadget"))),
				KnowledgeBaseDictionaryType.DICTIONARY.getDictionaryByType(root, "PRODUCT"));
		// no display value: "1"
		assertEquals(Collections.singletonMap("1", Collections.singleton("acme")),
				KnowledgeBaseDictionaryType.DICTIONARY.getDictionaryByType(root, "vendor"));
		// a type with no mapping: an empty dictionary
		assertEquals(Collections.singletonMap("1", Collections.emptySet()),
				KnowledgeBaseDictionaryType.DICTIONARY.getDictionaryByType(root, "CUSTOMER"));
		// CUSTOMER is absent because it has no mapping line, and PRODUCT appears because
		// createOrUpdateDictionary added it.
		assertEquals(new HashSet<String>(Arrays.asList("VENDOR", "PRODUCT")),
				KnowledgeBaseDictionaryType.DICTIONARY.getDisplayedDictionary(root).keySet());
	}

	@Test
	public void valueDimensionsKeepTheValuesOfEveryPage() throws Exception {
		final DlfLearning learning = new DlfLearning();
		final ValueTypeDto amount = new ValueTypeDto();
		amount.setType(Type.REGEX);
		amount.setCustomType("AMOUNT_VALUE");
		learning.addValueType(amount);
		// The zone spans from the value's top left (1900, 3000) to the page size 2550 by 3300 that
		// the page corners below repeat.
		learning.addPageZone(ValuePageZone.getZone(1900, 3000, 2550, 3300));
		final RuleSet ruleSet = new RuleSet();
		ruleSet.setDlfName("Total");
		ruleSet.setDlfLearning(learning);
		final Dlf dlf = new Dlf();
		dlf.setName("Total");
		dlf.setLearningModel(new DlfExtractionLearningModel());
		dlf.getLearningModel().getRuleSetsCollection().add(ruleSet);
		// Collects every page and its values by page id; the loop gives PG0 and PG1 one amount
		// each at the same place.
		final JobParameters.JobParamBuilder job = new JobParameters.JobParamBuilder();
		final String[] totals = {"1,234.56", "2,500.00"};
		for (int index = 0; index < totals.length; index++) {
			final HocrPage page = new HocrPage();
			page.setPageID("PG" + index);
			page.setCorners(new HocrPage.Corners());
			page.getCorners().getCorner().add(new HocrPage.Corners.Corner());
			page.getCorners().getCorner().get(0).setX("2550");
			page.getCorners().getCorner().get(0).setY("3300");
			final Data value = new Data();
			value.setExtractedData(new ExtractedData());
			value.getExtractedData().setValue(totals[index]);
			value.getExtractedData().setValueType(amount);
			value.setCoordinates(new CoordinateDto());
			value.getCoordinates().setX0(1900);
			value.getCoordinates().setY0(3000);
			job.addPage(page.getPageID(), page).addValues(page.getPageID(), Collections.singletonList(value));
		}
		// Default training parameters; the scores depend only on the job and the single Total
		// field.
		final TrainingParameters training = new TrainingParameters.TrainingParametersBuilder().build();
		for (final AbsoluteDimension dimension : Arrays.asList(new ValueTypeDimension(), new ValuePageZoneDimension())) {
			// Two span entries mean one per page: a dimension keeps values from PG0 and PG1 rather
			// than only one page.
			assertEquals(2, dimension.calculateScore(training, job.build(), Collections.singletonList(dlf)).getAllSpanEntries().size());
		}
	}

	@Test
	public void dlfSpecificAnchorsAreTheMostSimilarAndALearningWithoutAnchorsMerges() {
		final DlfLearning learning = new DlfLearning();
		// Names come out "total0.5", "total0.3" and "total0.5"; the two at the highest similarity,
		// 0.5, are the field-specific ones, giving 2 out of 3.
		for (final double similarity : new double[] {0.5, 0.3, 0.5}) {
			final AnchorLearning anchor = new AnchorLearning();
			anchor.setName("total" + similarity);
			anchor.setDlfSimilarityConfidence(similarity);
			learning.addAnchorLearning(anchor);
		}
		assertEquals(2, learning.getAnchorLearning(true).size());
		assertEquals(3, learning.getAnchorLearning(false).size());
		// An empty learning adds no anchors and removes none.
		learning.merge(new DlfLearning());
		assertEquals(3, learning.getAnchorLearning(false).size());
	}

	/**
	 * An anchor learnt again with a confidence near the known one's moves it halfway; one far from it is kept beside it.
	 */
	@Test
	public void aMergedAnchorJoinsTheSameNamedAnchorOnlyWithANearConfidence() {
		final DlfLearning learning = new DlfLearning();
		learning.addAnchorLearning(anchor("total", 0.8f));
		// "Total" meets the known "total" despite the case: 0.7 is near 0.8, giving (0.8 + 0.7) /
		// 2 = 0.75; 0.2 is far, so it becomes a second anchor.
		for (final float confidence : new float[] {0.7f, 0.2f}) {
			final DlfLearning learningToMerge = new DlfLearning();
			learningToMerge.addAnchorLearning(anchor("Total", confidence));
			learning.merge(learningToMerge);
		}
		final List<Float> confidences = new ArrayList<Float>();
		for (final AnchorLearning anchor : learning.getAnchorLearning(false)) {
			confidences.add(anchor.getConfidence());
		}
		Collections.sort(confidences);
		assertEquals(Arrays.asList(0.2f, 0.75f), confidences);
	}

	/**
	 * Sets only name and confidence; similarity stays at its default.
	 */
	private static AnchorLearning anchor(final String name, final float confidence) {
		final AnchorLearning anchor = new AnchorLearning();
		anchor.setName(name);
		anchor.setConfidence(confidence);
		return anchor;
	}

	/**
	 * Learns the four fields of the training invoice as the model holds them: for each field's value, the anchors around it, its
	 * value type and page zone. The model is written to JSON and read back.
	 */
	private SdkExtractionTrainingModel learnAndStore() throws Exception {
		final HocrPage page = TextAnalyzerPages.read("invoice-train_HOCR.xml");
		final SdkPageAnalyzerService analyzer = context.getBean(SdkPageAnalyzerService.class);
		@SuppressWarnings("unchecked")
		final SdkAnchorsExtractionService<AnchorLearning> anchorService = context.getBean(SdkAnchorsExtractionService.class);
		// The flag is true here and false in pageAnalysisFindsTheValuesAndAnchorsOfAPage.
		final List<Data> values = analyzer.getValues(page, knowledgeBaseTypes(), true, TextAnalyzerPages.KNOWLEDGE_BASE_FOLDER);
		final Set<String> anchorWords = analyzer.getFilteredAnchors(page, TextAnalyzerPages.KNOWLEDGE_BASE_FOLDER, values);
		// The anchor service needs the page's quadrant tree, which the job builder makes for the
		// page added under "PG0".
		final QuadrantTree tree = new JobParameters.JobParamBuilder().addPage("PG0", page).build().getTree("PG0");
		// Each sample must equal a found value's text exactly; otherwise valueOf returns null and
		// the loop fails on it.
		final Map<String, String> samples = new LinkedHashMap<String, String>();
		samples.put("InvoiceNumber", "INV-1001");
		samples.put("InvoiceDate", "12/05/2020");
		samples.put("DueDate", "01/06/2020");
		samples.put("Total", "1,234.56");
		final DocumentType invoice = new DocumentType();
		invoice.setName("Invoice");
		invoice.setDlfs(new Dlfs());
		for (final Map.Entry<String, String> sample : samples.entrySet()) {
			final Data value = valueOf(values, sample.getValue());
			// Finds anchors around the value's rectangle among the filtered anchor words, for
			// language "en" and the field's name.
			final Collection<AnchorLearning> anchors = anchorService.getAnchors(tree, span(value), anchorWords, "en", sample.getKey());
			final DlfLearning learning = new DlfLearning();
			learning.setAnchorLearningCollection(anchors);
			learning.addValueType(value.getExtractedData().getValueType());
			// The zone runs from the value's top-left corner to 2550 by 3300, the training page
			// size assumed here.
			learning.addPageZone(ValuePageZone.getZone((int) value.getCoordinates().getX0(), (int) value.getCoordinates().getY0(), 2550,
					3300));
			final RuleSet ruleSet = new RuleSet();
			ruleSet.setDlfName(sample.getKey());
			ruleSet.setDlfLearning(learning);
			final Dlf dlf = new Dlf();
			dlf.setName(sample.getKey());
			dlf.setLearningModel(new DlfExtractionLearningModel());
			dlf.getLearningModel().getRuleSetsCollection().add(ruleSet);
			invoice.getDlfs().getDlf().add(dlf);
		}
		final SdkExtractionTrainingModel model = new SdkExtractionTrainingModel();
		model.getDocumentTypes().add(invoice);
		final File json = new File(folder.getRoot(), "model.json");
		// Returning the model read back means every test extracts with the deserialized copy, so a
		// JSON field lost in writing or reading shows up as a failed extraction.
		JsonReadWriteUtil.writeToJsonFile(model, json.getPath());
		return JsonReadWriteUtil.readFromJsonFile(json.getPath());
	}

	/**
	 * @param fieldNames {@link String}... the fields of the document, "name=value" for a field holding a value
	 */
	private static Document.DocumentLevelFields extract(final String documentType, final SdkExtractionTrainingModel model,
			final String... fieldNames) throws Exception {
		final ExtractionPage page = new ExtractionPage();
		// The page id PG1 is what extracted alternates report as their page.
		page.setPageId("PG1");
		page.setBatchId("BI1");
		page.setDocumentTypeName(documentType);
		page.setHocrPages(TextAnalyzerPages.read("invoice-test_HOCR.xml"));
		final List<DocField> fields = new ArrayList<DocField>();
		for (final String fieldName : fieldNames) {
			final DocField field = new DocField();
			// Appending "=" always gives a second part: "Total" becomes "Total=" and splits to
			// ["Total", ""], while "InvoiceNumber=INV-0001" splits to ["InvoiceNumber",
			// "INV-0001", ""]; the limit -1 keeps trailing empty strings.
			final String[] nameValue = (fieldName + "=").split("=", -1);
			field.setName(nameValue[0]);
			field.setValue(nameValue[1]);
			fields.add(field);
		}
		// Returns null when no field is extracted, as
		// onlyEmptyFieldsOfATrainedDocumentTypeAreExtracted asserts.
		return context.getBean(SdkPageExtractor.class).extractFields(page, fields, TextAnalyzerPages.KNOWLEDGE_BASE_FOLDER, model);
	}

	private static CustomParameters knowledgeBaseTypes() {
		// Starts from the simple regex types and adds the composite types' block data, so values
		// of both kinds are found.
		final CustomParameters types = KnowledgeBaseRegexType.SIMPLE.getTypeSet(TextAnalyzerPages.KNOWLEDGE_BASE_FOLDER);
		types.setCustomBlockDatas(KnowledgeBaseRegexType.COMPOSITE.getTypeSet(TextAnalyzerPages.KNOWLEDGE_BASE_FOLDER)
				.getCustomBlockDatas());
		return types;
	}

	/**
	 * Scans the alternates of every field with the name and keeps the highest confidence; on a tie
	 * the first one stays, and with no field of that name the result is null.
	 */
	private static Field best(final Document.DocumentLevelFields fields, final String name) {
		Field best = null;
		for (final DocField field : fields.getDocumentLevelField()) {
			if (name.equals(field.getName())) {
				for (final Field alternate : field.getAlternateValues().getAlternateValue()) {
					if (null == best || alternate.getConfidence() > best.getConfidence()) {
						best = alternate;
					}
				}
			}
		}
		return best;
	}

	/**
	 * The last value with exactly this text wins; null when none matches.
	 */
	private static Data valueOf(final List<Data> values, final String text) {
		Data found = null;
		for (final Data value : values) {
			if (text.equals(value.getExtractedData().getValue())) {
				found = value;
			}
		}
		return found;
	}

	/**
	 * Only the value's rectangle is copied, as the four BigInteger corners the anchor service
	 * reads from a span.
	 */
	private static Span span(final Data value) {
		final Coordinates coordinates = new Coordinates();
		coordinates.setX0(BigInteger.valueOf(value.getCoordinates().getX0()));
		coordinates.setY0(BigInteger.valueOf(value.getCoordinates().getY0()));
		coordinates.setX1(BigInteger.valueOf(value.getCoordinates().getX1()));
		coordinates.setY1(BigInteger.valueOf(value.getCoordinates().getY1()));
		final Span span = new Span();
		span.setCoordinates(coordinates);
		return span;
	}
}
