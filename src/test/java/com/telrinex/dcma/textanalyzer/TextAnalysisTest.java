/*
 * Runs the text analysis beans of a Spring context that is started once for the class and closed
 * after its last test. The page tests read an HOCR page, build a QuadrantTree for it through the
 * job parameter builder under the key "PG0", and pass the page and tree to the block analyzer or
 * the date extractor. The custom block and locale tests work on hand-built values and static
 * providers. The last two tests build a QuadrantTree and a Block straight from Regions, without
 * the context. The helpers build regions and value types, and flatten results into lists that
 * compare with plain literals.
 */
package com.telrinex.dcma.textanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.telrinex.dcma.batch.schema.HocrPages.HocrPage;
import com.telrinex.dcma.batch.schema.HocrPages.HocrPage.Spans.Span;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.JobParameters;
import com.telrinex.dcma.shared.enums.Type;
import com.telrinex.dcma.text_analyzer.businessdata.dto.ValueTypeDto;
import com.telrinex.dcma.text_analyzer.layout.Block;
import com.telrinex.dcma.text_analyzer.layout.Line;
import com.telrinex.dcma.text_analyzer.layout.Node;
import com.telrinex.dcma.text_analyzer.layout.QuadrantTree;
import com.telrinex.dcma.text_analyzer.layout.Region;
import com.telrinex.dcma.text_analyzer.property.locale.LocaleCode;
import com.telrinex.dcma.text_analyzer.provider.Analyzer;
import com.telrinex.dcma.text_analyzer.provider.LocaleAnalyzerProvider;
import com.telrinex.dcma.text_analyzer.service.block.BlockAnalyzerService;
import com.telrinex.dcma.text_analyzer.service.block.custom.CustomBlockExtractor;
import com.telrinex.dcma.text_analyzer.service.block.impl.DateBlockExtractor;
import com.telrinex.dcma.text_analyzer.service.text.impl.LanguageEngineProvider;
import com.telrinex.dcma.text_analyzer.vo.CustomBlockData;
import com.telrinex.dcma.text_analyzer.vo.CustomParameters;
import com.telrinex.dcma.text_analyzer.vo.Data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Text analysis through the beans of the root context: block analysis of a page (blocks found around the page's city, state
 * and organisation values, typed by the block value engine), date blocks, custom blocks, the locale analyzers and the language
 * engine names.
 */
public class TextAnalysisTest {

	/**
	 * Set in startContext before any test and closed in closeContext after all of them, so every
	 * test method shares the same beans and any state they hold.
	 */
	private static ClassPathXmlApplicationContext context;

	@BeforeClass
	public static void startContext() {
		context = new ClassPathXmlApplicationContext("META-INF/applicationContext.xml");
	}

	@AfterClass
	public static void closeContext() {
		context.close();
	}

	@Test
	public void blockAnalysisTypesTheBlocksAroundThePageValues() throws Exception {
		final HocrPage page = TextAnalyzerPages.read("letter_HOCR.xml");
		// The tree is fetched by the same key given to addPage, so the two strings must match.
		final QuadrantTree tree = new JobParameters.JobParamBuilder().addPage("PG0", page).build().getTree("PG0");
		// These values get no coordinates: value is called without a box, so box.length is 0 and
		// setCoordinates is skipped.
		final List<Data> pageValues = Arrays.asList(TextAnalyzerPages.value("Springfield", Type.USA_CITY),
				TextAnalyzerPages.value("Illinois", Type.USA_STATE), TextAnalyzerPages.value("Smith", Type.ORGANIZATION_NAME));

		final List<Data> blocks = context.getBean(BlockAnalyzerService.class).getBlockDatas(page, tree, pageValues,
				new CustomParameters(), LocaleCode.ENGLISH);

		// The address takes two lines; the organisation name keeps its ampersand.
		final Data address = find(blocks, Type.USA_ADDRESS);
		assertEquals("12 Main Street Springfield Illinois 62701", address.getExtractedData().getValue().trim());
		// The box is x0, y0, x1, y1; y runs from 300 to 400 because the address covers two lines.
		assertEquals(Arrays.asList(200L, 300L, 790L, 400L), box(address));
		assertEquals(2, address.getBlockData().getLineCount());
		final Data organisation = find(blocks, Type.ORGANIZATION_NAME);
		assertEquals("Smith & Sons Inc", organisation.getExtractedData().getValue().trim());
		assertEquals(Arrays.asList(200L, 200L, 600L, 240L), box(organisation));
	}

	@Test
	public void dateBlocksAreTheBlocksHoldingAMonth() throws Exception {
		final HocrPage page = TextAnalyzerPages.read("letter_HOCR.xml");
		final QuadrantTree tree = new JobParameters.JobParamBuilder().addPage("PG0", page).build().getTree("PG0");

		// The spans are copied into a HashSet, so the extractor gets them in no fixed order.
		final List<Block> dates = context.getBean(DateBlockExtractor.class).getBlocks(tree,
				new HashSet<Span>(page.getSpans().getSpan()));

		assertEquals(1, dates.size());
		assertEquals("12 May 2020", dates.get(0).getSpan().getValue().trim());
	}

	@Test
	public void customBlocksFollowTheirTypesAlongALine() {
		final CustomBlockData cityState = new CustomBlockData();
		cityState.setTypeName("CITY_STATE");
		cityState.setTypeList(Arrays.asList(type(Type.USA_CITY), type(Type.USA_STATE)));
		// Springfield and Illinois share the y band 360 to 400, with a 15-pixel gap between them
		// (460 to 475). On the band 700 to 740, a NUMBER value sits between the city and the
		// state.
		final List<Data> values = new ArrayList<Data>(Arrays.asList(
				TextAnalyzerPages.value("Springfield", Type.USA_CITY, 200, 360, 460, 400),
				TextAnalyzerPages.value("Illinois", Type.USA_STATE, 475, 360, 640, 400),
				// a number between city and state breaks the block
				TextAnalyzerPages.value("Chicago", Type.USA_CITY, 200, 700, 400, 740),
				TextAnalyzerPages.value("60601", Type.NUMBER, 415, 700, 550, 740),
				TextAnalyzerPages.value("Illinois", Type.USA_STATE, 565, 700, 730, 740)));

		final List<Data> blocks = context.getBean(CustomBlockExtractor.class).getCustomBlocks(values,
				Collections.singletonList(cityState));

		assertEquals(1, blocks.size());
		assertEquals("Springfield Illinois", blocks.get(0).getExtractedData().getValue());
		assertEquals(Type.CUSTOM_BLOCK, blocks.get(0).getExtractedData().getValueType().getType());
		assertEquals("CITY_STATE", blocks.get(0).getExtractedData().getValueType().getCustomType());
		// The block box joins its values: x0 200 and the y band 360 to 400 come from Springfield,
		// and x1 640 comes from Illinois.
		assertEquals(Arrays.asList(200L, 360L, 640L, 400L), box(blocks.get(0)));
	}

	@Test
	public void localeAnalyzersAndLanguageEnginesComeFromTheirResources() throws Exception {
		final Analyzer english = LocaleAnalyzerProvider.getAnalyzer(LocaleCode.ENGLISH);
		// A second request for the same locale must return the very same instance, not an equal
		// copy.
		assertSame(english, LocaleAnalyzerProvider.getAnalyzer(LocaleCode.ENGLISH));
		assertTrue(english.getMonthSet().contains("may"));
		// The double space must not produce an empty token between the two words.
		assertEquals(Arrays.asList("Total:", "1,234.56"), english.tokenizeContent("Total:  1,234.56"));
		assertTrue("1,234.56".matches(english.getNumberRegex()));
		assertEquals("rechnung", LocaleAnalyzerProvider.getAnalyzer(LocaleCode.GERMAN).getStemWord("Rechnungen"));

		final LanguageEngineProvider engines = context.getBean(LanguageEngineProvider.class);
		assertEquals("blockValuesEngine", engines.getBlockValuesengineName(LocaleCode.ENGLISH));
		assertEquals("sdkDefaultAnchorService", engines.getAnchorsEngineName(LocaleCode.ENGLISH));
		// No values engine is configured for German, so the lookup returns null rather than
		// failing.
		assertNull(engines.getValuesEngineName(LocaleCode.GERMAN));
	}

	@Test
	public void aRowGrownUpwardsPastAnotherRowIsKeptOnceWithAllItsNodes() {
		final QuadrantTree tree = new QuadrantTree(null, new Node(region("Thin", 300, 195, 400, 200)));
		// Thin covers y 195 to 200 and Tall covers y 200 to 240, so their bands only touch at y
		// 200.
		tree.add(new Node(region("Tall", 300, 200, 400, 240)));
		// joins the Tall row, which then starts above the Thin row and further left
		tree.add(new Node(region("Big", 150, 185, 250, 240)));

		// A 1000 by 1000 region with no data stands for the whole page, so every node is enclosed.
		final Span page = region(null, 0, 0, 1000, 1000).asSpan();
		final List<List<String>> rows = new ArrayList<List<String>>();
		for (final List<Node> row : tree.getEnclosedNodes(page)) {
			final List<String> words = new ArrayList<String>();
			for (final Node node : row) {
				words.add(node.getData());
			}
			rows.add(words);
		}
		// The row that Big grew (top 185, left 150) comes before Thin's row (top 195). Thin is
		// listed once, and Tall stays with Big.
		assertEquals(Arrays.asList(Arrays.asList("Big", "Tall"), Arrays.asList("Thin")), rows);
	}

	@Test
	public void aBlockKeepsItsSpanWhenNoNodeOfItsRowLiesInItsLine() {
		// Total lies in the same y band as the line (200 to 240) but at x 300 to 400, outside the
		// line's x range of 500 to 700.
		final QuadrantTree tree = new QuadrantTree(null, new Node(region("Total", 300, 200, 400, 240)));
		final Line line = new Line();
		line.setX0(500);
		line.setY0(200);
		line.setX1(700);
		line.setY1(240);
		final Block block = new Block();
		block.add(line);
		final Span span = region("Due", 500, 200, 600, 240).asSpan();
		block.setSpan(span);

		block.createSpan(tree);
		// assertSame checks that createSpan kept the original Span object, not an equal
		// replacement.
		assertSame(span, block.getSpan());
	}

	private static Region region(final String data, final int x0, final int y0, final int x1, final int y1) {
		final Region region = new Region();
		region.setData(data);
		region.setX0(x0);
		region.setY0(y0);
		region.setX1(x1);
		region.setY1(y1);
		return region;
	}

	/**
	 * The loop never breaks, so the last value of the type wins; it returns null when no value has
	 * the type.
	 */
	private static Data find(final List<Data> values, final Type type) {
		Data found = null;
		for (final Data value : values) {
			if (type == value.getExtractedData().getValueType().getType()) {
				found = value;
			}
		}
		return found;
	}

	/**
	 * The coordinates come back as Long values, so the tests compare against 200L-style literals;
	 * Integer elements would not equal Long ones.
	 */
	private static List<Long> box(final Data value) {
		return Arrays.asList(value.getCoordinates().getX0(), value.getCoordinates().getY0(), value.getCoordinates().getX1(),
				value.getCoordinates().getY1());
	}

	/**
	 * Only the type is set, with no custom type, unlike TextAnalyzerPages.value, which also sets
	 * the custom type to the enum name.
	 */
	private static ValueTypeDto type(final Type type) {
		final ValueTypeDto valueType = new ValueTypeDto();
		valueType.setType(type);
		return valueType;
	}
}
