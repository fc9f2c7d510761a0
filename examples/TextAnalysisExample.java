/*
 * Learns fields from one hOCR page and extracts them from another. The page is scanned with the
 * knowledge base's simple and composite types, and its typed values and anchor words are printed.
 * Each Field=value argument is matched to one of those values, and from its box it learns the
 * surrounding anchors, the value type and the page zone. The learned rules go into a one-type
 * training model. That model and placeholder fields are handed to the page extractor for the
 * second page, and the highest-confidence candidate per field is printed.
 */
import com.telrinex.dcma.batch.schema.Coordinates;
import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.Field;
import com.telrinex.dcma.batch.schema.HocrPages;
import com.telrinex.dcma.batch.schema.HocrPages.HocrPage;
import com.telrinex.dcma.batch.schema.HocrPages.HocrPage.Corners.Corner;
import com.telrinex.dcma.batch.schema.HocrPages.HocrPage.Spans.Span;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.Dlf;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.DlfExtractionLearningModel;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.Dlfs;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.DocumentType;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.JobParameters;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.RuleSet;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.SdkExtractionTrainingModel;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.learning.AnchorLearning;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.learning.DlfLearning;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.learning.ValuePageZone;
import com.telrinex.dcma.sdk.machinelearning.extraction.service.SdkPageExtractor;
import com.telrinex.dcma.sdk.machinelearning.extraction.service.anchors.SdkAnchorsExtractionService;
import com.telrinex.dcma.sdk.machinelearning.extraction.vo.ExtractionPage;
import com.telrinex.dcma.sdk.textanalyzer.service.text.SdkPageAnalyzerService;
import com.telrinex.dcma.sdk.textanalyzer.util.KnowledgeBaseRegexType;
import com.telrinex.dcma.text_analyzer.layout.QuadrantTree;
import com.telrinex.dcma.text_analyzer.vo.CustomParameters;
import com.telrinex.dcma.text_analyzer.vo.Data;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.xml.bind.JAXBContext;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Example of the text analysis and machine-learning field extraction: analyses a page with the knowledge base
 * (prints each value found with its type, and the anchor words), learns the named fields there (the anchors around each
 * value, its type and page zone) and extracts them from another page, printing their candidates.
 * Use: java --add-opens java.base/java.lang=ALL-UNNAMED -Djava.library.path=target/native -cp
 * "target/classes:$(cat target/cp-run.txt)" examples/TextAnalysisExample.java knowledgeBaseFolder learnPage_HOCR.xml
 * extractPage_HOCR.xml documentType Field=value...
 */
public class TextAnalysisExample {

	/**
	 * @param args {@link String}[] the folder holding knowledge-base/, the page to learn, the page to extract from, the
	 *            document type and each field with its value on the page to learn
	 */
	public static void main(final String[] args) throws Exception {
		// Resolved once against the working directory, so every later call gets the same absolute
		// folder.
		final String knowledgeBase = new File(args[0]).getAbsolutePath();
		final HocrPage learnPage = read(args[1]);
		try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("META-INF/applicationContext.xml")) {
			final SdkPageAnalyzerService analyzer = context.getBean(SdkPageAnalyzerService.class);
			// The SIMPLE set is the base, and its block data is then set to the COMPOSITE set's
			// block data, so one parameter object carries both kinds of type.
			final CustomParameters types = KnowledgeBaseRegexType.SIMPLE.getTypeSet(knowledgeBase);
			types.setCustomBlockDatas(KnowledgeBaseRegexType.COMPOSITE.getTypeSet(knowledgeBase).getCustomBlockDatas());
			// These values are the only pool find searches later, so a value given on the command
			// line must be recognised here as a knowledge-base type.
			final List<Data> values = analyzer.getValues(learnPage, types, true, knowledgeBase);
			final Set<String> anchorWords = analyzer.getFilteredAnchors(learnPage, knowledgeBase, values);
			System.out.println("Values of " + args[1] + ":");
			for (final Data value : values) {
				System.out.println("  " + value.getExtractedData().getValue() + " ("
						+ value.getExtractedData().getValueType().getCustomType() + ")");
			}
			System.out.println("Anchor words: " + anchorWords);

			@SuppressWarnings("unchecked")
			final SdkAnchorsExtractionService<AnchorLearning> anchors = context.getBean(SdkAnchorsExtractionService.class);
			// A job holding just the learn page yields the quadrant tree that getAnchors searches
			// around each value.
			final QuadrantTree tree = new JobParameters.JobParamBuilder().addPage(learnPage.getPageID(), learnPage).build()
					.getTree(learnPage.getPageID());
			// Page size is taken as the largest corner x and y; e.g. corners (0,0), (2480,0),
			// (0,3508), (2480,3508) give width 2480 and height 3508. A corner coordinate that
			// isn't integer text throws NumberFormatException.
			long width = 0;
			long height = 0;
			for (final Corner corner : learnPage.getCorners().getCorner()) {
				width = Math.max(width, Long.parseLong(corner.getX()));
				height = Math.max(height, Long.parseLong(corner.getY()));
			}
			final DocumentType documentType = new DocumentType();
			documentType.setName(args[3]);
			documentType.setDlfs(new Dlfs());
			final List<DocField> fields = new ArrayList<DocField>();
			// Arguments from index 4 on are Field=value pairs; the limit of 2 keeps later '=' in
			// the value, so "Total=a=b" gives name Total and value a=b. An argument with no '='
			// leaves nameValue[1] out of range.
			for (int index = 4; index < args.length; index++) {
				final String[] nameValue = args[index].split("=", 2);
				final Data value = find(values, nameValue[1]);
				final DlfLearning learning = new DlfLearning();
				// The anchors are learned around the value's box only; span carries nothing but
				// its coordinates.
				learning.setAnchorLearningCollection(anchors.getAnchors(tree, span(value), anchorWords, learnPage.getLanguageCode(),
						nameValue[0]));
				learning.addValueType(value.getExtractedData().getValueType());
				// The zone comes from the value's top-left corner, narrowed to int, taken relative
				// to the page size worked out above.
				learning.addPageZone(ValuePageZone.getZone((int) value.getCoordinates().getX0(), (int) value.getCoordinates()
						.getY0(), width, height));
				// Each field becomes a Dlf of the same name holding one rule set with its
				// learning, added to the document type.
				final RuleSet ruleSet = new RuleSet();
				ruleSet.setDlfName(nameValue[0]);
				ruleSet.setDlfLearning(learning);
				final Dlf dlf = new Dlf();
				dlf.setName(nameValue[0]);
				dlf.setLearningModel(new DlfExtractionLearningModel());
				dlf.getLearningModel().getRuleSetsCollection().add(ruleSet);
				documentType.getDlfs().getDlf().add(dlf);
				// An empty-valued placeholder per field is what extractFields fills. It is also
				// what gets printed if extraction returns null.
				final DocField field = new DocField();
				field.setName(nameValue[0]);
				field.setValue("");
				fields.add(field);
			}
			// The model holds only this document type, whose name matches the documentTypeName set
			// on the page below.
			final SdkExtractionTrainingModel model = new SdkExtractionTrainingModel();
			model.getDocumentTypes().add(documentType);

			final ExtractionPage page = new ExtractionPage();
			// The page to extract from is the first page of the third argument's file, and its id
			// is taken from that hOCR page.
			page.setHocrPages(read(args[2]));
			page.setPageId(page.getHocrPages().getPageID());
			page.setBatchId("example");
			page.setDocumentTypeName(args[3]);
			final Document.DocumentLevelFields extracted = context.getBean(SdkPageExtractor.class).extractFields(page, fields,
					knowledgeBase, model);
			System.out.println("Fields of " + args[2] + ":");
			for (final DocField field : null == extracted ? fields : extracted.getDocumentLevelField()) {
				// The highest confidence wins, and the strict comparison keeps the earlier
				// candidate on a tie; confidences 0.4, 0.9, 0.9 pick the second. With no
				// candidates best stays null and "-" is printed.
				final List<Field> candidates = null == field.getAlternateValues() ? new ArrayList<Field>() : field
						.getAlternateValues().getAlternateValue();
				Field best = null;
				for (final Field candidate : candidates) {
					best = null == best || candidate.getConfidence() > best.getConfidence() ? candidate : best;
				}
				System.out.println("  " + field.getName() + " = " + (null == best ? "-" : best.getValue() + " (confidence "
						+ best.getConfidence() + ", best of " + candidates.size() + " candidates)"));
			}
		}
	}

	/**
	 * Only the first page of the file is used; a file with no pages makes get(0) throw.
	 */
	private static HocrPage read(final String file) throws Exception {
		return ((HocrPages) JAXBContext.newInstance(HocrPages.class).createUnmarshaller().unmarshal(new File(file))).getHocrPage()
				.get(0);
	}

	/**
	 * The first value whose text equals the argument exactly is returned, so with duplicates the
	 * earliest on the list wins.
	 */
	private static Data find(final List<Data> values, final String text) {
		for (final Data value : values) {
			if (text.equals(value.getExtractedData().getValue())) {
				return value;
			}
		}
		throw new IllegalArgumentException("No value " + text + " of a knowledge-base type on the page");
	}

	/**
	 * Coordinates stores BigInteger, so each corner of the value's box is converted before it is
	 * wrapped in a Span.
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
