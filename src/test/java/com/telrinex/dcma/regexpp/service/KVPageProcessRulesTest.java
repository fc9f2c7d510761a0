package com.telrinex.dcma.regexpp.service;

import static org.junit.Assert.assertEquals;

import com.telrinex.dcma.batch.dao.impl.BatchPluginPropertyContainer.BatchPluginConfiguration;
import com.telrinex.dcma.da.constant.PageType;
import com.telrinex.dcma.da.domain.BatchClassKVProcessConfig;
import com.telrinex.dcma.da.domain.DocumentType;
import com.telrinex.dcma.da.domain.KVPageProcessRule;
import com.telrinex.dcma.da.domain.KVProcessRuleDocumentMapping;

import java.util.ArrayList;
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
		config.addKVProcessRuleDocumentMapping(mapping("Invoice", rule("'Title' exists", PageType.FIRST_PAGE, true), rule(
				"'InvoiceNumber' exists", PageType.FIRST_PAGE, true), rule("'Total' exists", PageType.LAST_PAGE, true)));
		config.addKVProcessRuleDocumentMapping(mapping("PurchaseOrder", rule("'Title' exists", PageType.FIRST_PAGE, true), rule(
				"'Title' exists", PageType.LAST_PAGE, false), rule("('Title' exists", PageType.LAST_PAGE, true)));
		final Map<String, Object> page = new HashMap<String, Object>();
		page.put("Title", "INVOICE");
		page.put("InvoiceNumber", "INV-1");
		page.put("Total", "50.00");
		final KVPageProcessServiceImpl service = new KVPageProcessServiceImpl();
		final List<KVPageProcessConfidenceDTO> matches = service.evaluateConfidence(new BatchPluginConfiguration("patterns", "",
				config, null), page);
		assertEquals(2, matches.size());
		assertEquals("{FIRST_PAGE=2, LAST_PAGE=1}", matches.get(0).getMatchedRulesMap().toString());
		// the disabled rule and the one that does not parse count for nothing
		assertEquals("{FIRST_PAGE=1}", matches.get(1).getMatchedRulesMap().toString());
		final KVPageProcessConfidenceDTO best = service.getBestConfidence(matches);
		assertEquals("Invoice", best.getDocumentType().getName());
		assertEquals(PageType.FIRST_PAGE, best.getBestMatchPageType());
		assertEquals(50f, best.getConfidence(), 0.001f);
		assertEquals(1, best.getNumBestMatchDocuments());

		page.remove("InvoiceNumber");
		final KVPageProcessConfidenceDTO tie = service.getBestConfidence(service.evaluateConfidence(new BatchPluginConfiguration(
				"patterns", "", config, null), page));
		assertEquals("Invoice", tie.getDocumentType().getName());
		assertEquals(100f / 3, tie.getConfidence(), 0.001f);
		assertEquals(3, tie.getNumBestMatchDocuments());
	}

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

	private static KVPageProcessRule rule(final String expression, final PageType pageType, final boolean isEnabled) {
		final KVPageProcessRule rule = new KVPageProcessRule();
		rule.setRuleExpression(expression);
		rule.setPageType(pageType);
		rule.setEnabled(isEnabled);
		return rule;
	}
}
