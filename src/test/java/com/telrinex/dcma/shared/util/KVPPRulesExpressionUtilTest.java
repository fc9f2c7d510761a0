/*
 * Tests how KVPPRulesExpressionUtil turns a rule over quoted field names into a JEXL expression
 * over numbered variables, checks its grammar, and evaluates it against a page's values. evaluate
 * chains getPageLevelFieldsMap and evaluateRuleExpression. assertRefused checks both
 * validateExpression and the error message on the DTO. JexlEvaluator is also called directly to
 * show what it accepts.
 */
package com.telrinex.dcma.shared.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telrinex.dcma.shared.KVPPRuleExpressionErrorMessages;
import com.telrinex.dcma.shared.dto.KVPPRuleExpressionDTO;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.apache.commons.jexl3.JexlException;
import org.junit.Test;

/**
 * The grammar of the key-value page process rules and their evaluation through JEXL.
 */
public class KVPPRulesExpressionUtilTest {

	@Test
	public void rulesBecomeJexlOverNumberedPageLevelFields() {
		final KVPPRuleExpressionDTO rule = KVPPRulesExpressionUtil.getPageLevelFieldsMap("('PO' unique) && ('Title' == 'PO') && ('PO' exists)");
		assertTrue(rule.isValidExpression());
		// Worked trace: 'PO' unique becomes PLF0 !~ PLF0_UN, and the repeated 'PO' reuses PLF0.
		// 'Title' == 'PO' becomes PLF2 == 'PO', and exists becomes not empty(PLF0).
		assertEquals("((PLF0 !~ PLF0_UN) && (PLF2 == 'PO') && (not empty(PLF0)))", rule.getParsedExpression());
		final Map<String, String> fields = new HashMap<String, String>();
		fields.put("PLF0", "PO");
		fields.put("PLF0_UN", "PO_UN");
		fields.put("PLF2", "Title");
		// The map takes each variable back to its field name, with PLF0_UN going to PO_UN.
		assertEquals(fields, rule.getPageLevelFieldsMap());
		assertTrue(KVPPRulesExpressionUtil.validateExpression("('A' exists) || ('B' not_exists)"));
	}

	@Test
	public void evaluationTakesTrimmedValuesUniqueSetsAndMissingFieldsAsEmpty() throws Exception {
		final Map<String, Object> page = new HashMap<String, Object>();
		page.put("InvoiceNumber", " INV-2023 ");
		page.put("Total", "120.00");
		// The trimmed value INV-2023 is not in this set, so unique holds. "120.00" > 100 compares
		// as numbers, and the absent Vendor counts as not existing.
		page.put("InvoiceNumber_UN", new HashSet<String>(Arrays.asList("", "INV-2022")));
		assertTrue(evaluate("('InvoiceNumber' unique) && ('Total' > 100) && ('Vendor' not_exists)", page));
		assertFalse(evaluate("'Vendor' exists", page));
		// a value with digits is no number: starts-with takes it
		assertTrue(evaluate("'InvoiceNumber' =^ 'INV-20'", page));
		// parentheses inside quotes, an empty value
		page.put("Total (USD)", "120.00");
		assertTrue(evaluate("('Total (USD)' > 100) && ('InvoiceNumber' != '')", page));
		assertTrue(KVPPRulesExpressionUtil.validateExpression("('Vendor' == 'Acme (EU)') || ('Note' == '')"));
		// Once INV-2023 is in the set, " INV-2023 " matches it only after trimming, so unique must
		// now be false.
		page.put("InvoiceNumber_UN", new HashSet<String>(Arrays.asList("", "INV-2023")));
		assertFalse(evaluate("'InvoiceNumber' unique", page));
	}

	@Test
	public void syntaxErrorsAreRefusedWithTheirMessage() {
		// ~ is no operator of the grammar, so the rule itself is invalid.
		assertRefused("'Total' ~ 5", KVPPRuleExpressionErrorMessages.ERROR_INVALID_RULE_EXPRESSION);
		assertRefused("'Total' >", KVPPRuleExpressionErrorMessages.ERROR_INVALID_VALUE_RULE_EXPRESSION);
		assertRefused("'InvoiceNumber' =^ 12", KVPPRuleExpressionErrorMessages.ERROR_INVALID_VALUE_RULE_EXPRESSION);
		assertRefused("('Title' exists) && ('InvoiceNumber' =^ 12)", KVPPRuleExpressionErrorMessages.ERROR_INVALID_VALUE_RULE_EXPRESSION);
		// A closing parenthesis without a matching opening one gets the parentheses message.
		assertRefused("'Total' > 100) && ('Title' exists)", KVPPRuleExpressionErrorMessages.ERROR_PARENTHESES_RULE_EXPRESSION);
		// An empty rule gets its own message.
		assertRefused("", KVPPRuleExpressionErrorMessages.ERROR_EMPTY_RULE_EXPRESSION);
	}

	/**
	 * Only the last call is expected to throw, because PLF1 is not among the parameters. The two
	 * calls before it must return false rather than throw.
	 */
	@Test(expected = JexlException.class)
	public void jexlRefusesWhatIsNoLogicalExpression() {
		final JexlEvaluator jexlEvaluator = new JexlEvaluator();
		final Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("PLF0", "x");
		assertFalse(jexlEvaluator.isValidLogicalExpression("(PLF0 >)", parameters));
		assertFalse(jexlEvaluator.isValidLogicalExpression("PLF0", parameters));
		jexlEvaluator.evaluateLogicalExpression("PLF1 == 'x'", parameters);
	}

	private static boolean evaluate(final String expression, final Map<String, Object> page) throws Exception {
		return KVPPRulesExpressionUtil.evaluateRuleExpression(KVPPRulesExpressionUtil.getPageLevelFieldsMap(expression), page);
	}

	private static void assertRefused(final String expression, final String message) {
		assertFalse(expression, KVPPRulesExpressionUtil.validateExpression(expression));
		assertEquals(expression, message, KVPPRulesExpressionUtil.getPageLevelFieldsMap(expression).getErrorMessage());
	}
}
