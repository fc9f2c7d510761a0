package com.telrinex.dcma.classification.multidimensional;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.batch.schema.Field;
import com.telrinex.dcma.batch.schema.Page;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.classification.multidimensional.model.DimensionBatchClass;
import com.telrinex.dcma.classification.multidimensional.model.DimensionDocumentType;
import com.telrinex.dcma.classification.multidimensional.model.DimensionPage;
import com.telrinex.dcma.classification.multidimensional.model.DimensionPageType;
import com.telrinex.dcma.classification.multidimensional.property.DimensionalClassificationProperty;
import com.telrinex.dcma.classification.multidimensional.service.DimensionClassificationService;
import com.telrinex.dcma.classification.multidimensional.service.DimensionLearnService;
import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.da.constant.PageType;
import com.telrinex.dcma.da.domain.DocumentType;
import com.telrinex.dcma.da.id.BatchInstanceID;
import com.telrinex.dcma.util.CustomFileFilter;
import com.telrinex.dcma.util.LockServiceTypes;
import com.telrinex.dcma.workflow.AbstractPluginTest;
import com.telrinex.dcma.workflow.BatchFixture;
import com.telrinex.dcma.workflow.HocrFiles;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Test;

/**
 * Learning of a batch class's dimensions (DimensionLearnServiceImpl) on hand-made sample HOCR files of two document
 * types, and the multidimensional classification plug-in run through the plug-in example on a hand-made batch
 * of four pages, with the server lock rules both rest on.
 */
public class MultidimensionalClassificationTest extends AbstractPluginTest {

	private static final String PLUGIN = "MULTIDIMENSIONAL_CLASSIFICATION_PLUGIN";

	private static final String FIELD = "Multi_Dimension_Classification";

	private static final String[] PAGE_TEXTS = {
			"Invoice Number 3003 Invoice Date Bill To Customer Quantity Description Price Amount",
			"Dear Sir, I am writing to discuss the proposal from our meeting. Sincerely",
			"Tax Total Amount Due Payment Terms: Remit payment",
			"Dear Customer, regarding your letter we look forward to meeting you. Kind regards"};

	private static final String[] EXPECTED = {"Invoice_First_Page", "Letter_First_Page", "Invoice_Last_Page",
			"Letter_First_Page"};

	private String batchClassId;

	private File batchClassFolder;

	private File globalDocumentFolder;

	private File batchXml;

	@After
	public void removeGlobalDocumentFolder() throws Exception {
		if (null != globalDocumentFolder) {
			FileUtils.deleteDirectory(globalDocumentFolder);
			// the global batch class's folders go too when nothing else is in them
			globalDocumentFolder.getParentFile().delete();
			globalDocumentFolder.getParentFile().getParentFile().delete();
		}
	}

	@Test
	public void learningWritesTheModelOfEachDocumentTypeAndFreesTheLock() throws Exception {
		setUp("ON", true);
		final DocumentType memo = new DocumentType();
		memo.setName("Memo" + batchClassId.substring(3));
		globalDocumentFolder = new File(schema().getSearchClassSamplePath("GBC", false), memo.getName());
		HocrFiles.write(new File(globalDocumentFolder, memo.getName() + "_First_Page/memo1_HOCR.xml"), "en",
				"Memo Subject Internal Staff Announcement");

		assertTrue(learnService().learnWeights(batchClassId, Collections.singletonList(memo)));

		final Map<String, DimensionDocumentType> documentTypes = readModel();
		assertEquals(new HashSet<String>(Arrays.asList("Invoice", "Letter", memo.getName())), documentTypes.keySet());
		final Map<PageType, DimensionPageType> invoice = pageTypes(documentTypes.get("Invoice"));
		assertEquals(new HashSet<String>(Arrays.asList("inv1.tif", "inv2.tif")), learnedFiles(invoice.get(PageType.FIRST_PAGE)));
		assertEquals(Collections.singleton("invlast1.tif"), learnedFiles(invoice.get(PageType.LAST_PAGE)));
		assertNull(invoice.get(PageType.MIDDLE_PAGE).getPages());
		assertEquals(Collections.singleton("memo1.tif"), learnedFiles(pageTypes(documentTypes.get(memo.getName())).get(
				PageType.FIRST_PAGE)));
		// Terms are cleaned words without stop words: "proposal" is learned, "the" and numbers are not.
		final Map<String, Double> letterIdf = pageTypes(documentTypes.get("Letter")).get(PageType.FIRST_PAGE).getIdfMap();
		assertTrue(letterIdf.containsKey("proposal"));
		assertFalse(letterIdf.containsKey("the"));
		assertFalse(invoice.get(PageType.FIRST_PAGE).getIdfMap().containsKey("1001"));
		assertLockFree();
	}

	@Test
	public void learningWithoutSampleFolderRemovesTheOldModelAndReturnsFalse() throws Exception {
		setUp("ON", false);
		final File model = modelFile();
		model.getParentFile().mkdirs();
		Files.write(model.toPath(), new byte[] {1});
		assertFalse(learnService().learnWeights(batchClassId, null));
		assertFalse(model.exists());
		assertLockFree();
	}

	@Test
	public void pluginClassifiesEachPageWithItsDocumentTypeFirst() throws Exception {
		final byte[] before = setUp("ON", true);
		assertTrue(learnService().learnWeights(batchClassId, null));

		runPlugin(PLUGIN);

		final List<Page> pages = pages();
		for (int index = 0; index < EXPECTED.length; index++) {
			final DocField field = pages.get(index).getPageLevelFields().getPageLevelField().get(0);
			assertEquals(FIELD, field.getName());
			assertEquals(EXPECTED[index], field.getValue());
			// max_alternate_values is 2: the best result is the value and the first alternate, the second is worse.
			final List<Field> alternates = field.getAlternateValues().getAlternateValue();
			assertEquals(2, alternates.size());
			assertEquals(field.getValue(), alternates.get(0).getValue());
			assertEquals(field.getConfidence(), alternates.get(0).getConfidence());
			assertTrue(field.getConfidence() > alternates.get(1).getConfidence());
			assertFalse(field.getValue().equals(alternates.get(1).getValue()));
		}
		assertArrayEquals(before, Files.readAllBytes(new File(batch.getBatchFolder(), batch.getBatchInstanceIdentifier()
				+ "_batch_bak.xml").toPath()));
		assertLockFree();
	}

	@Test
	public void switchOffLeavesTheBatchUnchangedAndRefusesWorkflowPages() throws Exception {
		final byte[] before = setUp("OFF", true);
		assertTrue(learnService().learnWeights(batchClassId, null));
		runPlugin(PLUGIN);
		assertArrayEquals(before, Files.readAllBytes(batchXml.toPath()));
		try {
			classificationService().fetchAndClassifyPages(batchClassId, batch.getBatchFolder().getPath(), null, null,
					new CustomFileFilter(false, "_HOCR.xml"), true);
			fail("workflow pages of a batch class whose switch is OFF are classified");
		} catch (final DCMAApplicationException expected) {
			// the switch is checked in workflow mode
		}
	}

	@Test
	public void batchClassWithoutModelLeavesEveryPageUnknown() throws Exception {
		setUp("ON", false);
		runPlugin(PLUGIN);
		assertEveryPageUnknown();
	}

	@Test
	public void modelLockedByAnotherServerIsNeitherReadNorRewritten() throws Exception {
		setUp("ON", true);
		assertTrue(learnService().learnWeights(batchClassId, null));
		batch.getJdbc().update("UPDATE server_lock SET server_name = ?, lock_operation = ? WHERE locked_object_id = ?",
				"192.0.2.1", "WRITE", batchClassId);

		classificationService().classifyBatch(new BatchInstanceID(batch.getBatchInstanceIdentifier()), PLUGIN);
		assertEveryPageUnknown();
		try {
			learnService().learnWeights(batchClassId, null);
			fail("learning took a lock another server holds");
		} catch (final DCMAException expected) {
			// refused after the service's retries
		}
		assertTrue(modelFile().isFile());
		assertEquals(Arrays.asList("192.0.2.1", "WRITE"), lockRow());
	}

	@Test
	public void folderOfHocrFilesIsClassifiedInNaturalNameOrder() throws Exception {
		setUp("ON", true);
		assertTrue(learnService().learnWeights(batchClassId, null));
		final File folder = new File(batchClassFolder, "input");
		HocrFiles.write(new File(folder, "p10_HOCR.xml"), "en", PAGE_TEXTS[1]);
		HocrFiles.write(new File(folder, "p2_HOCR.xml"), "en", PAGE_TEXTS[0]);
		Files.write(new File(folder, "p3.tif").toPath(), new byte[] {0});

		final List<Page> pages = classificationService().fetchAndClassifyPages(batchClassId, folder.getPath(), null, null,
				new CustomFileFilter(false, "_HOCR.xml"), true);

		assertEquals(2, pages.size());
		assertEquals("PG0", pages.get(0).getIdentifier());
		assertEquals("p2_HOCR.xml", pages.get(0).getHocrFileName());
		assertEquals("p2.tif", pages.get(0).getNewFileName());
		assertEquals("Invoice_First_Page", pages.get(0).getPageLevelFields().getPageLevelField().get(0).getValue());
		assertEquals("PG1", pages.get(1).getIdentifier());
		assertEquals("Letter_First_Page", pages.get(1).getPageLevelFields().getPageLevelField().get(0).getValue());
	}

	@Test
	public void pagesOfImagesTakeTheClassificationOfTheFirstPage() throws Exception {
		setUp("ON", true);
		assertTrue(learnService().learnWeights(batchClassId, null));
		final File firstPage = new File(batchClassFolder, "first");
		HocrFiles.write(new File(firstPage, "a0_HOCR.xml"), "en", PAGE_TEXTS[2]);
		final File images = new File(batchClassFolder, "images");
		images.mkdirs();
		Files.write(new File(images, "a1.tif").toPath(), new byte[] {0});
		Files.write(new File(images, "a2.TIF").toPath(), new byte[] {0});

		final List<Page> pages = classificationService().fetchAndClassifyPagesBasedOnFirstPage(batchClassId, images.getPath(),
				firstPage.getPath(), null, null, new CustomFileFilter(false, "_HOCR.xml"), false);

		assertEquals(3, pages.size());
		assertEquals("a2_HOCR.xml", pages.get(2).getHocrFileName());
		for (final Page page : pages) {
			assertEquals("Invoice_Last_Page", page.getPageLevelFields().getPageLevelField().get(0).getValue());
		}
	}

	/**
	 * Makes the batch class (the plug-in with its switch and 2 alternate values, its free lock row, and, if asked, the
	 * samples of Invoice and Letter), the batch instance of four pages and their HOCR files.
	 * 
	 * @return the batch XML's bytes
	 */
	private byte[] setUp(final String switchValue, final boolean withSamples) throws Exception {
		batch = new BatchFixture(context);
		batchClassId = batch.getBatchClassIdentifier();
		batchClassFolder = new File(schema().getBaseFolderLocation(), batchClassId);
		batch.plugin(PLUGIN, DimensionalClassificationProperty.SWITCH.getPropertyKey(), switchValue,
				DimensionalClassificationProperty.MAX_ALTERNATE_VALUE_COUNT.getPropertyKey(), "2");
		batch.insert("server_lock", "service_type", LockServiceTypes.DOCUMENT_MACHING_LEARNING.getServiceName(),
				"locked_object_id", batchClassId);
		if (withSamples) {
			final String samples = schema().getSearchClassSamplePath(batchClassId, true);
			sample(samples, "Invoice/Invoice_First_Page/inv1_HOCR.xml",
					"INVOICE Invoice Number 1001 Invoice Date Bill To Acme Widgets Ship To Quantity Description Unit Price Amount");
			sample(samples, "Invoice/Invoice_First_Page/inv2_HOCR.xml",
					"Invoice No 2002 Date Billing Address Customer Account Quantity Item Description Price Amount Invoice");
			sample(samples, "Invoice/Invoice_Last_Page/invlast1_HOCR.xml",
					"Subtotal Tax Shipping Total Amount Due Payment Terms Net 30 Thank you for your business Remit payment");
			sample(samples, "Letter/Letter_First_Page/let1_HOCR.xml",
					"Dear Mr Smith I am writing regarding our meeting last week to discuss the proposal Sincerely Yours");
			sample(samples, "Letter/Letter_First_Page/let2_HOCR.xml",
					"Dear Madam Thank you for your letter regarding the proposal We look forward to meeting you Kind regards");
		}
		final StringBuilder pages = new StringBuilder();
		for (int index = 0; index < PAGE_TEXTS.length; index++) {
			pages.append("<Page><Identifier>PG").append(index).append("</Identifier><HocrFileName>page").append(index)
					.append("_HOCR.xml</HocrFileName></Page>");
		}
		batchXml = batch.batchInstance("<Batch><BatchInstanceIdentifier>%1$s</BatchInstanceIdentifier>"
				+ "<BatchClassIdentifier>%2$s</BatchClassIdentifier><Documents><Document><Identifier>DOC1</Identifier>"
				+ "<Type>Unknown</Type><Pages>" + pages + "</Pages></Document></Documents></Batch>");
		for (int index = 0; index < PAGE_TEXTS.length; index++) {
			HocrFiles.write(new File(batch.getBatchFolder(), "page" + index + "_HOCR.xml"), "eng", PAGE_TEXTS[index]);
		}
		return Files.readAllBytes(batchXml.toPath());
	}

	private static void sample(final String samples, final String path, final String text) throws Exception {
		HocrFiles.write(new File(samples, path), "en", text);
	}

	private void assertEveryPageUnknown() {
		for (final Page page : pages()) {
			final DocField field = page.getPageLevelFields().getPageLevelField().get(0);
			assertEquals(FIELD, field.getName());
			assertEquals("", field.getValue());
			assertEquals(0f, field.getConfidence(), 0f);
			assertNull(field.getAlternateValues());
		}
	}

	private void assertLockFree() {
		assertEquals(Arrays.asList(null, null), lockRow());
	}

	private List<String> lockRow() {
		final Map<String, Object> row = batch.getJdbc().queryForMap(
				"SELECT server_name, lock_operation FROM server_lock WHERE locked_object_id = ?", batchClassId);
		return Arrays.asList((String) row.get("server_name"), (String) row.get("lock_operation"));
	}

	private List<Page> pages() {
		return readBatch().getDocuments().getDocument().get(0).getPages().getPage();
	}

	private File modelFile() {
		return new File(batchClassFolder, batchClassId + "-dimensions.ser");
	}

	private Map<String, DimensionDocumentType> readModel() throws Exception {
		final Map<String, DimensionDocumentType> documentTypes = new HashMap<String, DimensionDocumentType>();
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(modelFile()))) {
			for (final DimensionDocumentType documentType : ((DimensionBatchClass) in.readObject()).getDocumentTypes()) {
				documentTypes.put(documentType.getDocId(), documentType);
			}
		}
		return documentTypes;
	}

	private static Map<PageType, DimensionPageType> pageTypes(final DimensionDocumentType documentType) {
		final Map<PageType, DimensionPageType> pageTypes = new HashMap<PageType, DimensionPageType>();
		for (final DimensionPageType pageType : documentType.getPageTypes()) {
			pageTypes.put(pageType.getPageType(), pageType);
		}
		return pageTypes;
	}

	private static Set<String> learnedFiles(final DimensionPageType pageType) {
		final Set<String> names = new HashSet<String>();
		for (final DimensionPage page : pageType.getPages()) {
			names.add(page.getPageId());
		}
		return names;
	}

	private static BatchSchemaService schema() {
		return context.getBean(BatchSchemaService.class);
	}

	private static DimensionLearnService learnService() {
		return context.getBean(DimensionLearnService.class);
	}

	private static DimensionClassificationService classificationService() {
		return context.getBean(DimensionClassificationService.class);
	}
}
