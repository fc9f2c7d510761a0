/*
 * Builds a batch class whose KV_PAGE_PROCESS plug-in has four key-value patterns and page-type
 * rules for Invoice and PurchaseOrder, plus a DOCUMENT_ASSEMBLER set to keyword classification.
 * The batch instance is one Unknown document of five pages, each with an HOCR file. The first test
 * runs both plug-ins and checks how the pages regroup into typed documents and what
 * Keyword_Classification each page gets. The second calls the service on the folder's HOCR files
 * alone. The third shows that switch OFF keeps the batch XML byte for byte and makes the assembler
 * throw. Every test calls setUpBatch first, which assigns the inherited batch and the batchXml
 * field.
 */
package com.telrinex.dcma.regexpp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.Page;
import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.regexpp.service.KVPageProcessService;
import com.telrinex.dcma.shared.SharedConstants;
import com.telrinex.dcma.util.CustomFileFilter;
import com.telrinex.dcma.workflow.AbstractPluginTest;
import com.telrinex.dcma.workflow.BatchFixture;
import com.telrinex.dcma.workflow.HocrFiles;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Runs the key-value page process plug-in and then the document assembler through the plug-in example on a
 * hand-made batch of five unclassified pages with HOCR text: an invoice of two pages, an invoice of one page and a
 * purchase order of two pages.
 */
public class KVPageProcessPluginTest extends AbstractPluginTest {

	/**
	 * Each row is {old file name, page text}; the text alone decides which patterns and rules
	 * match, e.g. the second row has both InvoiceNumber and Total, which is what the LAST_PAGE
	 * rule needs.
	 */
	private static final String[][] PAGES = { {"inv1.pdf", "INVOICE Invoice No: INV-1 Date 2024-01-05"},
			{"inv1.pdf", "Invoice No: INV-1 Total: 120.00"}, {"inv2.pdf", "INVOICE Invoice No: INV-2 Total: 50.00"},
			{"po7.pdf", "PURCHASE ORDER PO Number: PO-7 Vendor ACME"}, {"po7.pdf", "Terms and conditions apply"}};

	/**
	 * Assigned by setUpBatch and reread to compare bytes before and after the runs.
	 */
	private File batchXml;

	@Test
	public void switchOnClassifiesPagesAndAssemblesThreeTypedDocuments() throws Exception {
		setUpBatch("ON");
		// The order matters: the assembler reads the page classifications that KV_PAGE_PROCESS
		// writes.
		runPlugin("KV_PAGE_PROCESS");
		runPlugin("DOCUMENT_ASSEMBLER");
		final Batch result = readBatch();
		final List<String> documents = new ArrayList<String>();
		final List<String> classifications = new ArrayList<String>();
		for (final Document document : result.getDocuments().getDocument()) {
			final List<String> pageIds = new ArrayList<String>();
			for (final Page page : document.getPages().getPage()) {
				pageIds.add(page.getIdentifier());
				// Collects across all documents in page order, so the list lines up with PG0 to
				// PG4.
				classifications.add(getKeywordClassification(page));
			}
			documents.add(document.getIdentifier() + " " + document.getType() + " " + pageIds);
		}
		assertEquals(Arrays.asList("DOC1 Invoice [PG0, PG1]", "DOC2 Invoice [PG2]", "DOC3 PurchaseOrder [PG3, PG4]"), documents);
		// These figures fit the best rule count divided by all matched rules. PG0: both Invoice
		// first-page rules match and no other rule does, so 2/2 gives 100. PG2: INV-2 is new and
		// the title is INVOICE, so 2 first-page rules match, and Total with InvoiceNumber meets
		// the last-page rule, so 2/3 gives 66.66667. PG4 shows PurchaseOrder_Middle_Page here but
		// Unknown 0.0 in the next test, so that value comes from the workflow run and not from the
		// rule counts.
		assertEquals(Arrays.asList("Invoice_First_Page 100.0", "Invoice_Last_Page 100.0", "Invoice_First_Page 66.66667",
				"PurchaseOrder_First_Page 100.0", "PurchaseOrder_Middle_Page 100.0"), classifications);
	}

	@Test
	public void batchClassPathClassifiesTheHocrFilesOfAFolderWithTheSameRules() throws Exception {
		setUpBatch("ON");
		// The null and the filter for names ending in _HOCR.xml make the service read the five
		// HOCR files that setUpBatch wrote into the batch folder.
		final List<Page> pages = context.getBean(KVPageProcessService.class).executeKeywordPageProcess(batch.getBatchClassIdentifier(),
				batch.getBatchFolder().getPath(), null, new CustomFileFilter(false, "_HOCR.xml"));
		final List<String> classifications = new ArrayList<String>();
		for (final Page page : pages) {
			classifications.add(page.getIdentifier() + " " + getKeywordClassification(page));
		}
		// PG1 fails 'InvoiceNumber' unique because INV-1 already appeared on PG0, so only the
		// last-page rule counts; no rule matches PG4's text, hence Unknown with 0.0.
		assertEquals(Arrays.asList("PG0 Invoice_First_Page 100.0", "PG1 Invoice_Last_Page 100.0", "PG2 Invoice_First_Page 66.66667",
				"PG3 PurchaseOrder_First_Page 100.0", "PG4 Unknown 0.0"), classifications);
	}

	@Test
	public void switchOffLeavesBatchAsItWasAndAssemblyIsRefused() throws Exception {
		final byte[] before = setUpBatch("OFF");
		runPlugin("KV_PAGE_PROCESS");
		// With the switch OFF the plug-in must leave the file byte for byte as it was.
		assertArrayEquals(before, Files.readAllBytes(batchXml.toPath()));
		try {
			runPlugin("DOCUMENT_ASSEMBLER");
			fail("assembly ran with the key-value page process switched off");
		} catch (final DCMAException dcmaException) {
			// The exception's message is compared with the constant itself, not with any text.
			assertEquals(SharedConstants.CONFIGURE_KEYWORD_CLASSIFICATION_SWITCH, dcmaException.getMessage());
		}
		assertArrayEquals(before, Files.readAllBytes(batchXml.toPath()));
	}

	/**
	 * Formats the Keyword_Classification field as "value confidence", e.g. "Invoice_First_Page
	 * 100.0". It returns null when the page has no such field, and that null then lands in the
	 * compared lists.
	 */
	private static String getKeywordClassification(final Page page) {
		for (final DocField field : page.getPageLevelFields().getPageLevelField()) {
			if ("Keyword_Classification".equals(field.getName())) {
				return field.getValue() + " " + field.getConfidence();
			}
		}
		return null;
	}

	/**
	 * Makes the batch class (KV_PAGE_PROCESS with four key-value patterns and the rules of Invoice and PurchaseOrder,
	 * both of several pages; DOCUMENT_ASSEMBLER with the keyword classification), the batch instance with one Unknown
	 * document of five pages, and the pages' HOCR files.
	 * 
	 * @return the batch XML's bytes
	 */
	private byte[] setUpBatch(final String switchValue) throws Exception {
		batch = new BatchFixture(context);
		// The value "patterns" of kvpageprocess.key_value_patterns is only a marker; the config
		// row it creates is looked up below so that pattern rows can hang off its id.
		final long kvPlugin = batch.plugin("KV_PAGE_PROCESS", "kvpageprocess.switch", switchValue, "kvpageprocess.max_result_count",
				"5", "kvpageprocess.key_value_patterns", "patterns");
		batch.plugin("DOCUMENT_ASSEMBLER", "factoryClassification", "KeywordClassification", "pageNameBoundaryType",
				"UseDAGeneratedDocument", "predefinedDocumentConfidenceThreshold", "0", "switchUnknownPredefinedDocumentType", "OFF");
		// Finds the batch_class_plugin_config row for this plug-in's key_value_patterns property
		// by joining on the config name.
		final long patternsConfig = batch.getJdbc().queryForObject(
				"SELECT c.id FROM batch_class_plugin_config c JOIN plugin_config p ON p.id = c.plugin_config_id"
						+ " WHERE c.batch_class_plugin_id = ? AND p.config_name = ?", Long.class, kvPlugin,
				"kvpageprocess.key_value_patterns");
		// Title has an empty key and matches either heading; each other pattern pairs a key with
		// the value after it, so "Invoice No: INV-1" gives InvoiceNumber = INV-1.
		pattern(patternsConfig, "Title", "", "INVOICE|PURCHASE ORDER");
		pattern(patternsConfig, "InvoiceNumber", "Invoice No:", "INV-\\d+");
		pattern(patternsConfig, "Total", "Total:", "\\d+\\.\\d{2}");
		pattern(patternsConfig, "PONumber", "PO Number:", "PO-\\d+");
		// The kv process config also points at the patterns row, and both type mappings hang off
		// it.
		final long kvConfig = batch.insert("batch_class_kv_process_config", "batch_class_plugin_config_id", patternsConfig);
		// Unknown must exist because DOC1 starts with that type.
		batch.documentType("Unknown");
		final long invoice = mapping(kvConfig, batch.documentType("Invoice"));
		// Invoice has two first-page rules and one last-page rule; PurchaseOrder below has only
		// first-page rules.
		rule(invoice, "'InvoiceNumber' unique", "FIRST_PAGE");
		rule(invoice, "'Title' == 'INVOICE'", "FIRST_PAGE");
		rule(invoice, "('Total' exists) && ('InvoiceNumber' exists)", "LAST_PAGE");
		final long purchaseOrder = mapping(kvConfig, batch.documentType("PurchaseOrder"));
		rule(purchaseOrder, "'PONumber' unique", "FIRST_PAGE");
		rule(purchaseOrder, "'Title' == 'PURCHASE ORDER'", "FIRST_PAGE");
		final StringBuilder pages = new StringBuilder();
		for (int index = 0; index < PAGES.length; index++) {
			// Page i gets identifier PG<i>, old file name PAGES[i][0], image p<i>.tif and HOCR
			// file p<i>_HOCR.xml; the same names are used when the HOCR files are written.
			pages.append("<Page><Identifier>PG").append(index).append("</Identifier><OldFileName>").append(PAGES[index][0])
					.append("</OldFileName><NewFileName>p").append(index).append(".tif</NewFileName><HocrFileName>p").append(index)
					.append("_HOCR.xml</HocrFileName></Page>");
		}
		batchXml = batch.batchInstance("<Batch><BatchInstanceIdentifier>%1$s</BatchInstanceIdentifier><BatchClassIdentifier>%2$s"
				+ "</BatchClassIdentifier><Documents><Document><Identifier>DOC1</Identifier><Type>Unknown</Type><Pages>" + pages
				+ "</Pages></Document></Documents></Batch>");
		for (int index = 0; index < PAGES.length; index++) {
			// Each HOCR file's page id and name must match its Page entry, and the name must end
			// in _HOCR.xml for the service's filter.
			HocrFiles.write(new File(batch.getBatchFolder(), "p" + index + "_HOCR.xml"), "PG" + index, null, PAGES[index][1]);
		}
		// Read after the HOCR files exist, but only the batch XML's bytes are returned.
		return Files.readAllBytes(batchXml.toPath());
	}

	private void pattern(final long patternsConfig, final String field, final String key, final String value) {
		batch.insert("kv_page_process", "batch_class_plugin_config_id", patternsConfig, "page_level_field_name", field, "key_pattern",
				key, "value_pattern", value);
	}

	private long mapping(final long kvConfig, final long documentType) {
		// Both types are flagged as multi-page documents; insert returns the new row's id for the
		// rules.
		return batch.insert("kv_process_rule_document_mapping", "bc_kv_process_config_id", kvConfig, "document_type_id", documentType,
				"is_multi_page_document", true);
	}

	private void rule(final long mapping, final String expression, final String pageType) {
		// Every rule is inserted enabled, so none is skipped.
		batch.insert("kv_page_process_rule", "kv_process_rule_document_mapping_id", mapping, "rule_expression", expression,
				"is_enabled", true, "page_type", pageType);
	}
}
