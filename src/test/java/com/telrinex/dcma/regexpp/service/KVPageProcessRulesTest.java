/*
 * Tests KVPageProcessServiceImpl without any application context, using a configuration built in
 * memory by the mapping and rule helpers. The first test passes a page's field map to
 * evaluateConfidence and then getBestConfidence, and checks the counts, the winner and any ties.
 * The second overrides getKVPageProcessPluginConfig so that executeKeywordPageProcessRules uses
 * the in-memory configuration to classify a document's pages in order.
 */
package com.telrinex.dcma.regexpp.service;

import static org.junit.Assert.assertEquals;

import com.telrinex.dcma.batch.dao.impl.BatchPluginPropertyContainer.BatchPluginConfiguration;
import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.Page;
import com.telrinex.dcma.batch.service.PluginPropertiesService;
import com.telrinex.dcma.da.constant.PageType;
import com.telrinex.dcma.da.domain.BatchClassKVProcessConfig;
import com.telrinex.dcma.da.domain.DocumentType;
import com.telrinex.dcma.da.domain.KVPageProcessRule;
import com.telrinex.dcma.da.domain.KVProcessRuleDocumentMapping;
import com.telrinex.dcma.da.id.BatchInstanceID;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * How the key-value page process plug-in counts the rules a page matches and picks the page's class and confidence.
 */
public class KVPageProcessRulesTest {

	@Test
	public void enabledValidRulesAreCountedByPageTypeAndTiesShareTheBestCount() throws Exception {
		final BatchClassKVProcessConfig config = new BatchClassKVProcessConfig();
		// All three Invoice rules are enabled; two are first-page rules and one is a last-page
		// rule.
		config.addKVProcessRuleDocumentMapping(mapping("Invoice", rule("'Title' exists", PageType.FIRST_PAGE, true), rule(
				"'InvoiceNumber' exists", PageType.FIRST_PAGE, true), rule("'Total' exists", PageType.LAST_PAGE, true)));
		// For PurchaseOrder only the first rule can count: the second is disabled and the third
		// has an unbalanced parenthesis.
		config.addKVProcessRuleDocumentMapping(mapping("PurchaseOrder", rule("'Title' exists", PageType.FIRST_PAGE, true), rule(
				"'Title' exists", PageType.LAST_PAGE, false), rule("('Title' exists", PageType.LAST_PAGE, true)));
		final Map<String, Object> page = new HashMap<String, Object>();
		page.put("Title", "INVOICE");
		page.put("InvoiceNumber", "INV-1");
		page.put("Total", "50.00");
		// Built with new; both methods under test run here without injected collaborators.
		final KVPageProcessServiceImpl service = new KVPageProcessServiceImpl();
		final List<KVPageProcessConfidenceDTO> matches = service.evaluateConfidence(new BatchPluginConfiguration("patterns", "",
				config, null), page);
		// There is one entry per mapping, in the order the mappings were added.
		assertEquals(2, matches.size());
		assertEquals("{FIRST_PAGE=2, LAST_PAGE=1}", matches.get(0).getMatchedRulesMap().toString());
		// the disabled rule and the one that does not parse count for nothing
		assertEquals("{FIRST_PAGE=1}", matches.get(1).getMatchedRulesMap().toString());
		final KVPageProcessConfidenceDTO best = service.getBestConfidence(matches);
		assertEquals("Invoice", best.getDocumentType().getName());
		assertEquals(PageType.FIRST_PAGE, best.getBestMatchPageType());
		// 50 is the best count 2 over all 4 matched rules (Invoice 2 + 1, PurchaseOrder 1).
		assertEquals(50f, best.getConfidence(), 0.001f);
		// Only Invoice reaches a count of 2, so there is no tie.
		assertEquals(1, best.getNumBestMatchDocuments());

		// Without InvoiceNumber, the counts become Invoice first 1, Invoice last 1 and
		// PurchaseOrder first 1. Three entries share the best count of 1, which gives 1/3 = 33.33
		// and three best-match documents; Invoice, the first in order, is returned.
		page.remove("InvoiceNumber");
		final KVPageProcessConfidenceDTO tie = service.getBestConfidence(service.evaluateConfidence(new BatchPluginConfiguration(
				"patterns", "", config, null), page));
		assertEquals("Invoice", tie.getDocumentType().getName());
		assertEquals(100f / 3, tie.getConfidence(), 0.001f);
		assertEquals(3, tie.getNumBestMatchDocuments());
	}

	/**
	 * A unique rule compares a page's value with the values of all earlier pages, not the last one only.
	 */
	@Test
	public void uniqueRuleComparesWithTheValuesOfAllEarlierPages() throws Exception {
		final BatchClassKVProcessConfig config = new BatchClassKVProcessConfig();
		config.addKVProcessRuleDocumentMapping(mapping("Invoice", rule("'InvoiceNumber' unique", PageType.FIRST_PAGE, true)));
		// The override returns the in-memory configuration for any batch instance, so the null
		// PluginPropertiesService passed below is never used for it.
		final KVPageProcessServiceImpl service = new KVPageProcessServiceImpl() {

			@Override
			protected BatchPluginConfiguration getKVPageProcessPluginConfig(final BatchInstanceID batchInstanceID,
					final PluginPropertiesService pluginPropertiesService, final boolean skipPluginSwitchValue) {
				return new BatchPluginConfiguration("patterns", "", config, null);
			}
		};
		final Document document = new Document();
		document.setPages(new Document.Pages());
		// INV-1 returns on the third page with INV-2 between, which shows the check looks past the
		// previous page.
		for (final String invoiceNumber : new String[] {"INV-1", "INV-2", "INV-1"}) {
			final DocField field = new DocField();
			field.setName("InvoiceNumber");
			field.setValue(invoiceNumber);
			field.setConfidence(100f);
			final Page page = new Page();
			page.setPageLevelFields(new Page.PageLevelFields());
			page.getPageLevelFields().getPageLevelField().add(field);
			document.getPages().getPage().add(page);
		}
		// One document with three pages; the remaining arguments are null and false.
		service.executeKeywordPageProcessRules(new BatchInstanceID("BI1"), Arrays.asList(document), null, false);
		final List<String> classes = new ArrayList<String>();
		for (final Page page : document.getPages().getPage()) {
			// Index 1 is read because each page already holds InvoiceNumber at index 0, and the
			// classification field is appended after it.
			classes.add(page.getPageLevelFields().getPageLevelField().get(1).getValue());
		}
		// The third page's INV-1 was seen on the first page, so its only rule fails and the page
		// becomes Unknown.
		assertEquals(Arrays.asList("Invoice_First_Page", "Invoice_First_Page", "Unknown"), classes);
	}

	/**
	 * Names the document type and copies the varargs into a new list for the mapping.
	 */
	private static KVProcessRuleDocumentMapping mapping(final String documentTypeName, final KVPageProcessRule... rules) {
		final DocumentType documentType = new DocumentType();
		documentType.setName(documentTypeName);
		final KVProcessRuleDocumentMapping mapping = new KVProcessRuleDocumentMapping();
		mapping.setDocumentType(documentType);
		final List<KVPageProcessRule> ruleList = new ArrayList<KVPageProcessRule>();
		for (final KVPageProcessRule rule : rules) {
			ruleList.add(rule);
		}
		mapping.setKvPageProcessRules(ruleList);
		return mapping;
	}

	/**
	 * PageType and the enabled flag decide in which bucket, if any, the rule is counted.
	 */
	private static KVPageProcessRule rule(final String expression, final PageType pageType, final boolean isEnabled) {
		final KVPageProcessRule rule = new KVPageProcessRule();
		rule.setRuleExpression(expression);
		rule.setPageType(pageType);
		rule.setEnabled(isEnabled);
		return rule;
	}
}
