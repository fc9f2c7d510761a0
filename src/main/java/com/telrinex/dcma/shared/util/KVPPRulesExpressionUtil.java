/*
 * Validates, rewrites and evaluates rule expressions built from quoted page-level field names or
 * the placeholder V, operators from KVPPOperationsEnum, and values. parseExpression wraps the
 * input in parentheses and scans it with a character stack. Each time a group closes, its text is
 * checked as a base or derived rule, and a V is pushed in its place so the enclosing group sees it
 * as one operand. isValidRule rewrites each base rule's field and operator into a JEXL fragment
 * over a PLF<n> variable and records PLF<n> to field name in the DTO. validateExpression and
 * evaluateRuleExpression then run that parsed text through JexlEvaluator, while
 * modifyLocalizedOperators reuses the same scan to swap operator spellings.
 */
package com.telrinex.dcma.shared.util;

import com.telrinex.dcma.shared.dto.KVPPRuleExpressionDTO;
import com.telrinex.dcma.shared.enums.KVPPOperationsEnum;
import com.google.gwt.regexp.shared.MatchResult;
import com.google.gwt.regexp.shared.RegExp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Stack;

public class KVPPRulesExpressionUtil {

	/*
	 * Closing parentheses character
	 */
	public static final char CHAR_CLOSING_PARENTHESES = ')';

	/*
	 * Opening parentheses character
	 */
	public static final char CHAR_OPENING_PARENTHESES = '(';

	/**
	 * Placeholder pushed onto the scan stack for a group that has already been reduced; the base
	 * and derived rule patterns accept it as an operand.
	 */
	public static final char CHAR_VALUE = 'V';

	public static final String QUOTES = "\'";

	public static final String VALUE = "V";

	public static final String PAGE_FIELD_NAME_NOTATION = "PLF";

	public static final String UNIQUE_PAGE_FIELD_NAME_NOTATION = "_UN";

	public static final String OPENING_PARENTHESES = "(";

	/**
	 * Joined with the escaped operator alternation and REGEX_BASE_RULE_2, this gives group 1 =
	 * field plus operator, group 2 = quoted field or V, group 3 = text inside the quotes, group 4
	 * = operator and group 5 = optional value (quoted text, V or digits).
	 */
	public static final String REGEX_BASE_RULE_1 = "^\\s*((\'((?:[^\'\\\\]+|\\\\.)*)\'|V)\\s*(";

	public static final String REGEX_BASE_RULE_2 = "))\\s*(\'(?:[^\'\\\\]+|\\\\.)*\'|V|\\d+)?\\s*$";

	/**
	 * These pieces build a pattern such as V op V, optionally followed by more V joined with the
	 * AND or OR operator text; it matches a group whose inner rules have all been collapsed to V.
	 */
	public static final String REGEX_DERIVED_RULE_START = "^V\\s*(";

	public static final String REGEX_DERIVED_RULE_1 = ")\\s*V";

	public static final String REGEX_DERIVED_RULE_2 = "(\\s*(";

	public static final String REGEX_DERIVED_RULE_END = ")\\s*V)*$";

	/**
	 * Same groups as the base rule pattern, but group 4 takes any lazy run of characters other
	 * than quote, pipe, V and digits, so operator spellings not listed in the enum still match.
	 */
	public static final String REGEX_BASE_RULE_WITH_LOCALIZED_OP = "^\\s*((\'((?:[^\'\\\\]+|\\\\.)*)\'|V)\\s*(\\.|[^\'|V|\\d]+?))\\s*(\'(?:[^\'\\\\]+|\\\\.)*\'|V|\\d+)?\\s*$";

	/**
	 * Not anchored, so it matches a PLF-digits-_UN run anywhere in a name, which is the form used
	 * for the generated unique-check keys.
	 */
	public static final String REGEX_PLF_RESERVED = PAGE_FIELD_NAME_NOTATION + "\\d+" + UNIQUE_PAGE_FIELD_NAME_NOTATION;
	
	public static final String REGEX_DIGITS = "^\\d+$";

	/**
	 * arg0 and arg1 are textual slots that deriveJexlOperationFromExpn replaces with PLF variable
	 * names.
	 */
	public static final String JEXL_FUNCTION_EMPTY = "empty(arg0)";

	public static final String JEXL_FUNCTION_NOT_EMPTY = "not empty(arg0)";

	public static final String JEXL_FUNCTION_UNIQUE = "arg0 !~ arg1";

	/**
	 * operationsMap maps standard operator text (key) to its localized text (value); here
	 * localized spellings are turned back into the keys. The input is returned unchanged if either
	 * argument is null or the scan marks it invalid.
	 */
	public static String cleanLocalizedOperators(String expression, Map<String, String> operationsMap) {
		if (expression != null && operationsMap != null) {
			KVPPRuleExpressionDTO ruleExpressionDTO = modifyLocalizedOperators(expression, operationsMap, true);
			if (ruleExpressionDTO.isValidExpression()) {
				expression = ruleExpressionDTO.getParsedExpression();
			}
		}
		return expression;
	}

	/**
	 * Reverse of cleanLocalizedOperators: each standard operator that matches a map key is
	 * replaced by its localized value, with the same fallback to the unchanged input.
	 */
	public static String applyLocalizedOperators(String expression, Map<String, String> operationsMap) {
		if (expression != null && operationsMap != null) {
			KVPPRuleExpressionDTO ruleExpressionDTO = modifyLocalizedOperators(expression, operationsMap, false);
			if (ruleExpressionDTO.isValidExpression()) {
				expression = ruleExpressionDTO.getParsedExpression();
			}
		}
		return expression;
	}

	public static boolean validateExpression(String expression) {
		// Step 1: Check for valid parentheses, derived rules, base rules
		KVPPRuleExpressionDTO pageRuleExpressionDTO = parseExpression(expression);
		if (pageRuleExpressionDTO.isValidExpression()) {
			// Step 2: Call the JexlEvaluator to validate the expression with
			// some mocked parameters
			JexlEvaluator jexlEvaluator = new JexlEvaluator();
			// After a valid parse this map holds every PLF key created by isValidRule; a null map
			// fails validation outright.
			Map<String, String> pageLevelFieldsMap = pageRuleExpressionDTO.getPageLevelFieldsMap();
			if (pageLevelFieldsMap == null)
				return false;
			// Each variable is bound to an empty string so JEXL can check that the rewritten
			// expression is a well-formed logical expression without any real field values.
			Map<String, Object> mockParams = new HashMap<String, Object>();
			for (Map.Entry<String, String> entry : pageLevelFieldsMap.entrySet()) {
				mockParams.put(entry.getKey(), "");
			}
			return jexlEvaluator.isValidLogicalExpression(pageRuleExpressionDTO.getParsedExpression(), mockParams);
		}
		return false;
	}

	/**
	 * Replaces the operator of each base rule in the expression using the
	 * given operations map. With the clean flag set, localized operators are
	 * turned back into the standard ones, otherwise the other way round.
	 * 
	 * @param expression
	 * @param operationsMap
	 * @param cleanLocalizedOperatorsFlag
	 * @return
	 */
	private static KVPPRuleExpressionDTO modifyLocalizedOperators(String expression, Map<String, String> operationsMap,
			boolean cleanLocalizedOperatorsFlag) {
		KVPPRuleExpressionDTO pageRuleExpressionDTO = new KVPPRuleExpressionDTO(expression);
		// The parsed text starts as the original, unwrapped expression, so the operator
		// replacements below are applied to text without the added outer parentheses.
		pageRuleExpressionDTO.setParsedExpression(expression);
		if (expression == null || expression.isEmpty()) {
			pageRuleExpressionDTO.setValidExpression(false);
			return pageRuleExpressionDTO;
		} else if (VALUE.equals(expression)) {
			// A lone V is marked invalid and is not wrapped; the scan still runs, but its V stays
			// on the stack.
			pageRuleExpressionDTO.setValidExpression(false);
		} else {
			expression = wrapExpression(expression);
		}
		Stack<Character> stack = new Stack<Character>();
		// Stack positions of the opening parentheses outside quotes.
		Stack<Integer> openings = new Stack<Integer>();
		for (int i = 0; i < expression.length(); i++) {
			char c = expression.charAt(i);
			// Quoted text is pushed as a whole, so parentheses inside a field name or value never
			// open or close groups.
			if (c == QUOTES.charAt(0))
				i = pushQuoted(expression, i, stack);
			else if (c == CHAR_OPENING_PARENTHESES) {
				openings.push(stack.size());
				stack.push(c);
			} else if (c == CHAR_CLOSING_PARENTHESES) {
				if (stack.empty()) {
					pageRuleExpressionDTO.setValidExpression(false);
					break;
				}
				StringBuilder builder = new StringBuilder();
				// If no opening is recorded, -1 makes the loop drain the whole stack, and the
				// empty check below then rejects the expression as unbalanced.
				int opening = openings.empty() ? -1 : openings.pop();
				while (stack.size() > opening + 1) {
					builder.append(stack.pop());
				}
				if (stack.empty()) {
					pageRuleExpressionDTO.setValidExpression(false);
					break;
				}
				// opening parentheses
				stack.pop();
				// Characters come off the stack in reverse order, so the builder is reversed to
				// restore the group text.
				String baseRule = builder.reverse().toString();
				// A group holding only the placeholder ends the scan at once; the check after the
				// loop then rests on whether any enclosing parenthesis is still stacked.
				if (baseRule.equals(VALUE))
					break;
				modifyLocalizedOperators(pageRuleExpressionDTO, baseRule, operationsMap, cleanLocalizedOperatorsFlag);
				// Once the outermost wrapper group has closed the stack stays empty, which is what
				// makes the final check pass.
				if (!stack.empty()) {
					stack.push(CHAR_VALUE);
				}
			} else
				stack.push(c);
		}
		if (pageRuleExpressionDTO.isValidExpression()) {
			// Any unclosed opening parenthesis, or an unterminated quote that swallowed the
			// wrapper's closing parenthesis, leaves characters on the stack and makes the
			// expression invalid.
			pageRuleExpressionDTO.setValidExpression(stack.empty());
		}
		return pageRuleExpressionDTO;
	}

	/**
	 * Rewrites the operator of one base rule in the DTO's parsed text. Only group 1 (field plus
	 * operator) is replaced, and String.replace changes every occurrence of that text in the
	 * expression.
	 */
	private static void modifyLocalizedOperators(KVPPRuleExpressionDTO pageRuleExpressionDTO, String baseRule,
			Map<String, String> operationsMap, boolean cleanLocalizedOperatorsFlag) {
		String parsedRule;
		if (operationsMap != null && baseRule != null && !baseRule.trim().isEmpty()) {
			parsedRule = baseRule;
		} else
			return;

		MatchResult matchResult = matchForLocalizedOperators(parsedRule);
		if (matchResult != null) {
			String quotedField = matchResult.getGroup(1);
			String operator = matchResult.getGroup(4);
			if (!StringUtils.isNullOrEmpty(operator)) {
				String parsedExpression = pageRuleExpressionDTO.getParsedExpression();
				for (Entry<String, String> entry : operationsMap.entrySet()) {
					if (cleanLocalizedOperatorsFlag) {
						if (entry.getValue().equals(operator)) {
							String replacementString = quotedField.replace(operator, entry.getKey());
							// Each matching entry's replacement is built from the text read before
							// the loop.
							pageRuleExpressionDTO.setParsedExpression(parsedExpression.replace(quotedField, replacementString));
						}
					} else {
						if (entry.getKey().equals(operator)) {
							String replacementString = quotedField.replace(operator, entry.getValue());
							pageRuleExpressionDTO.setParsedExpression(parsedExpression.replace(quotedField, replacementString));
						}
					}
				}
			}
		}

	}

	/**
	 * Same stack scan as modifyLocalizedOperators, but each closed group is validated by
	 * isValidRule, which also fills the field map and rewrites the parsed text.
	 */
	private static KVPPRuleExpressionDTO parseExpression(String expression) {
		KVPPRuleExpressionDTO pageRuleExpressionDTO = new KVPPRuleExpressionDTO(expression);
		if (expression == null || expression.isEmpty()) {
			pageRuleExpressionDTO.setErrorMessage("error_empty_rule_expression");
			pageRuleExpressionDTO.setValidExpression(false);
			return pageRuleExpressionDTO;
		} else if (VALUE.equals(expression)) {
			pageRuleExpressionDTO.setValidExpression(false);
		} else {
			expression = wrapExpression(expression);
		}
		// Unlike the localization scan, the parsed text here keeps the added outer parentheses,
		// and isValidRule rewrites it.
		pageRuleExpressionDTO.setParsedExpression(expression);
		Stack<Character> stack = new Stack<Character>();
		// Stack positions of the opening parentheses outside quotes.
		Stack<Integer> openings = new Stack<Integer>();
		for (int i = 0; i < expression.length(); i++) {
			char c = expression.charAt(i);
			if (c == QUOTES.charAt(0))
				i = pushQuoted(expression, i, stack);
			else if (c == CHAR_OPENING_PARENTHESES) {
				openings.push(stack.size());
				stack.push(c);
			} else if (c == CHAR_CLOSING_PARENTHESES) {
				if (stack.empty()) {
					pageRuleExpressionDTO.setValidExpression(false);
					break;
				}
				StringBuilder builder = new StringBuilder();
				int opening = openings.empty() ? -1 : openings.pop();
				while (stack.size() > opening + 1) {
					builder.append(stack.pop());
				}
				if (stack.empty()) {
					pageRuleExpressionDTO.setErrorMessage("error_parentheses_mismatch_rule_expression");
					pageRuleExpressionDTO.setValidExpression(false);
					break;
				}
				// opening parentheses
				stack.pop();
				// Example: 'A' op 1 AND 'B' op 2 is wrapped; the first group yields "'A' op 1" and
				// is replaced by V, then " AND " is pushed, and the second group also becomes V.
				// The wrapper finally yields "V AND V", which the derived-rule pattern accepts.
				String baseRule = builder.reverse().toString();
				if (baseRule.equals(VALUE))
					break;
				// isValidRule has already set the error message and the invalid flag, so the scan
				// just stops.
				if (!isValidRule(pageRuleExpressionDTO, baseRule))
					break;
				if (!stack.empty()) {
					stack.push(CHAR_VALUE);
				}
			} else
				stack.push(c);
		}
		if (pageRuleExpressionDTO.isValidExpression()) {
			pageRuleExpressionDTO.setValidExpression(stack.empty());
		}
		return pageRuleExpressionDTO;
	}

	/**
	 * Will parse for each individual base expression and populate the mapping
	 * <PLF, PageLevelFieldName> if not already present.
	 * 
	 * @param pageRuleExpressionDTO
	 * @param baseRule
	 * @return false if the base rule is invalid
	 */
	private static boolean isValidRule(KVPPRuleExpressionDTO pageRuleExpressionDTO, String baseRule) {
		String parsedRule;
		if (baseRule != null && !baseRule.trim().isEmpty()) {
			parsedRule = baseRule;
		} else
			return true;

		// derived rules only combine already parsed rules
		if (matchForDerivedRule(parsedRule) != null) {
			return true;
		}

		// Example: "'Amount' op 5" gives group 1 "'Amount' op", group 3 Amount, group 4 op and
		// group 5 5.
		MatchResult matchResult = matchBaseRule(parsedRule);
		if (matchResult == null) {
			pageRuleExpressionDTO.setErrorMessage("error_invalid_rule_expression");
			pageRuleExpressionDTO.setValidExpression(false);
			return false;
		}
		String pageLevelFieldName = getPageLevelField(matchResult);
		String operator = matchResult.getGroup(4);
		String fieldValue = matchResult.getGroup(5);
		// A rule with no field name or operator is accepted here without any mapping or rewrite.
		if (StringUtils.isNullOrEmpty(pageLevelFieldName) || StringUtils.isNullOrEmpty(operator)) {
			return true;
		}
		String parsedExpression = pageRuleExpressionDTO.getParsedExpression();
		Map<String, String> pageLevelFieldsMap = pageRuleExpressionDTO.getPageLevelFieldsMap();
		if (pageLevelFieldsMap == null) {
			pageLevelFieldsMap = new HashMap<String, String>();
		}
		String quotedField = matchResult.getGroup(1);
		KVPPOperationsEnum operatorEnum = null;
		// If several constants share the same operator text, the last one in declaration order is
		// kept.
		for (KVPPOperationsEnum kvppOperation : KVPPOperationsEnum.values()) {
			if (kvppOperation.getOperator().equals(operator))
				operatorEnum = kvppOperation;
		}

		// Binary operators need a value. The error key is chosen in order: missing operator,
		// missing value, missing field name, otherwise a generic one.
		if (operatorEnum == null || (StringUtils.isNullOrEmpty(fieldValue) && !isUnaryOperator(operatorEnum))) {
			if (StringUtils.isNullOrEmpty(operator)) {
				pageRuleExpressionDTO.setErrorMessage("error_invalid_operator_rule_expression");
			} else if (StringUtils.isNullOrEmpty(fieldValue)) {
				pageRuleExpressionDTO.setErrorMessage("error_invalid_value_rule_expression");
			} else if (StringUtils.isNullOrEmpty(pageLevelFieldName)) {
				pageRuleExpressionDTO.setErrorMessage("error_invalid_field_name_rule_expression");
			} else
				pageRuleExpressionDTO.setErrorMessage("error_invalid_rule_expression");
			pageRuleExpressionDTO.setValidExpression(false);
			return false;
		}
		// A V in the field position is a reduced group, not a field, so nothing is mapped for it.
		if (pageLevelFieldName.equals(VALUE))
			return true;
		if (!isValidFieldValue(operatorEnum, fieldValue)) {
			pageRuleExpressionDTO.setErrorMessage("error_invalid_value_rule_expression");
			pageRuleExpressionDTO.setValidExpression(false);
			return false;
		}
		// Mapping is done only while no error message has been set.
		if (pageRuleExpressionDTO.getErrorMessage() == null) {
			boolean isExists = false;
			// Looking up by field name reuses the existing key, so a field used in two rules
			// shares one variable: both 'A' op 1 and 'A' op 2 become PLF0 op.
			for (Entry<String, String> entry : pageLevelFieldsMap.entrySet()) {
				if (!entry.getValue().equals(pageLevelFieldName))
					continue;
				isExists = true;
				String replacementString = deriveJexlOperationFromExpn(entry.getKey(), operator);
				pageRuleExpressionDTO.setParsedExpression(parsedExpression.replace(quotedField, replacementString));
				if (KVPPOperationsEnum.IS_UNIQUE == operatorEnum) {
					// The companion key holds the field name plus _UN; evaluateRuleExpression
					// looks up the unique-check argument by that name.
					String plf_unique_key = entry.getKey().concat(UNIQUE_PAGE_FIELD_NAME_NOTATION);
					if (!pageRuleExpressionDTO.getPageLevelFieldsMap().containsKey(plf_unique_key)) {
						String plf_unique_value = pageLevelFieldName.concat(UNIQUE_PAGE_FIELD_NAME_NOTATION);
						pageRuleExpressionDTO.addPageLevelFieldToMap(plf_unique_key, plf_unique_value);
					}
				}
				break;
			}
			if (!isExists) {
				int size = pageLevelFieldsMap != null ? pageLevelFieldsMap.size() : 0;
				// Keys are numbered by the current map size: the first new field gets PLF0 and the
				// next PLF1. An IS_UNIQUE rule on the first field also adds PLF0_UN, so the next
				// new field gets PLF2.
				String key = PAGE_FIELD_NAME_NOTATION + size;
				String replacementString = deriveJexlOperationFromExpn(key, operator);
				pageRuleExpressionDTO.setParsedExpression(parsedExpression.replace(quotedField, replacementString));
				pageRuleExpressionDTO.addPageLevelFieldToMap(key, pageLevelFieldName);
				if (KVPPOperationsEnum.IS_UNIQUE == operatorEnum) {
					String plf_unique_key = key.concat(UNIQUE_PAGE_FIELD_NAME_NOTATION);
					String plf_unique_value = pageLevelFieldName.concat(UNIQUE_PAGE_FIELD_NAME_NOTATION);
					pageRuleExpressionDTO.addPageLevelFieldToMap(plf_unique_key, plf_unique_value);
				}
			}
		}
		return true;
	}

	private static boolean isUnaryOperator(KVPPOperationsEnum operatorEnum) {
		// Unary operators such as the null and uniqueness checks take no value after the operator.
		return operatorEnum.getNumOperands() == 1;
	}

	private static boolean isValidFieldValue(KVPPOperationsEnum operatorEnum, String fieldValue) {
		return isValidOperationIfNumeric(operatorEnum, fieldValue);
	}

	private static boolean isValidOperationIfNumeric(KVPPOperationsEnum operatorEnum, String fieldValue) {

		// Numeric values pass only with the comparison operators; any other value passes with every
		// operator.
		if (matchRegex(REGEX_DIGITS, fieldValue) == null || operatorEnum == KVPPOperationsEnum.EQUALS
				|| operatorEnum == KVPPOperationsEnum.NOT_EQUALS || operatorEnum == KVPPOperationsEnum.GREATER_THAN
				|| operatorEnum == KVPPOperationsEnum.GREATER_THAN_OR_EQUALS || operatorEnum == KVPPOperationsEnum.LESSER_THAN
				|| operatorEnum == KVPPOperationsEnum.LESSER_THAN_OR_EQUALS)
			return true;

		// Example: an unquoted 42 with any operator outside the six comparisons is rejected, while
		// a quoted '42' or V passes, because REGEX_DIGITS needs digits only.
		return false;
	}

	/**
	 * Public entry to the parse; the returned DTO carries the parsed text, the PLF map, the
	 * validity flag and any error message key.
	 */
	public static KVPPRuleExpressionDTO getPageLevelFieldsMap(String expression) {
		return parseExpression(expression);
	}

	private static String getPageLevelField(MatchResult matcher) {
		String fieldName = null;
		if (matcher != null) {
			// The inner quote text (group 3) is preferred; otherwise group 2 is used, which gives
			// V for a placeholder operand. The name is then unescaped, so the map holds raw names.
			if (matcher.getGroup(3) != null && !matcher.getGroup(3).isEmpty()) {
				fieldName = matcher.getGroup(3).trim();
			} else if (matcher.getGroup(2) != null && !matcher.getGroup(2).isEmpty()) {
				fieldName = matcher.getGroup(2).trim();
			}
		}
		return unescapeSpecialsCharsFromFieldName(fieldName);
	}

	/**
	 * The DTO should come from getPageLevelFieldsMap, so that its parsed text uses PLF keys.
	 * Caller parameters are keyed by field name, for example Amount or Amount_UN, and are copied
	 * under the matching PLF key.
	 */
	public static boolean evaluateRuleExpression(KVPPRuleExpressionDTO pageRuleExpressionDTO,
			Map<String, Object> pageLevelFieldsParamMap) throws Exception {
		if (pageLevelFieldsParamMap == null)
			pageLevelFieldsParamMap = new HashMap<String, Object>();
		Map<String, Object> jexlParamsMap = new HashMap<String, Object>(pageLevelFieldsParamMap.size());
		Map<String, String> pageLevelFieldsMap = pageRuleExpressionDTO.getPageLevelFieldsMap();
		if (pageLevelFieldsMap != null) {
			for (Entry<String, String> entry : pageLevelFieldsMap.entrySet()) {
				boolean isParamFound = false;
				for (Entry<String, Object> paramsEntry : pageLevelFieldsParamMap.entrySet()) {
					if (entry.getValue().equals(paramsEntry.getKey())) {
						isParamFound = true;
						// Non-collection values become trimmed strings and null becomes an empty
						// string, while collections pass through as they are for the uniqueness
						// check.
						Object paramValue = paramsEntry.getValue() != null ? (!(paramsEntry.getValue() instanceof Collection)) ? paramsEntry
								.getValue().toString().trim() : paramsEntry.getValue() : "";
						jexlParamsMap.put(entry.getKey(), paramValue);
					}
				}
				if (!isParamFound) {
					// A field with no supplied parameter is bound to an empty string, so JEXL
					// never sees an unbound variable.
					jexlParamsMap.put(entry.getKey(), "");
				}
			}
		}
		JexlEvaluator jexlEvaluator = new JexlEvaluator();
		return jexlEvaluator.evaluateLogicalExpression(pageRuleExpressionDTO.getParsedExpression(), jexlParamsMap);
	}

	/**
	 * The extra outer group makes the whole expression close as one group, so the top level is
	 * validated like any nested group.
	 */
	private static String wrapExpression(String expression) {
		String expressionWithParentheses = expression;
		if (expression != null && !expression.isEmpty()) {
			expressionWithParentheses = CHAR_OPENING_PARENTHESES + expression + CHAR_CLOSING_PARENTHESES;
		}
		return expressionWithParentheses;
	}

	/**
	 * Pushes the quoted text starting at the given index onto the stack and returns the index of
	 * its closing quote, so parentheses inside quotes are not taken as groups.
	 */
	private static int pushQuoted(String expression, int start, Stack<Character> stack) {
		// A backslash pushes the next character too, so an escaped quote does not end the text.
		// The returned index is the closing quote, which the caller's loop steps past; if no
		// closing quote is found it returns the length and the scan ends.
		int i = start;
		stack.push(expression.charAt(i));
		while (++i < expression.length()) {
			char c = expression.charAt(i);
			stack.push(c);
			if (c == '\\' && i + 1 < expression.length()) {
				stack.push(expression.charAt(++i));
			} else if (c == QUOTES.charAt(0)) {
				break;
			}
		}
		return i;
	}

	private static MatchResult matchForLocalizedOperators(String baseRule) {
		RegExp regexPattern = RegExp.compile(REGEX_BASE_RULE_WITH_LOCALIZED_OP);
		return regexPattern.exec(baseRule);
	}

	private static MatchResult matchBaseRule(String baseRule) {
		// The pattern is rebuilt from KVPPOperationsEnum and compiled on every call.
		RegExp regexPattern = RegExp.compile(getRegexForBaseRules());
		return regexPattern.exec(baseRule);
	}

	private static MatchResult matchRegex(String regex, String value) {
		RegExp regexPattern = RegExp.compile(regex);
		return regexPattern.exec(value);
	}

	/**
	 * Returns the trimmed operator between the first two V operands, or null when the text is not
	 * a derived rule.
	 */
	public static String matchForDerivedRule(String ruleExpn) {
		RegExp valuePattern = RegExp.compile(getRegexForDerivedRules());
		MatchResult matcher = valuePattern.exec(ruleExpn);
		if (matcher != null && matcher.getGroup(1) != null && !matcher.getGroup(1).isEmpty())
			return matcher.getGroup(1).trim();
		return null;
	}

	public static MatchResult matchForReservedFieldName(String pageLevelFieldName) {
		RegExp regexPattern = RegExp.compile(REGEX_PLF_RESERVED);
		return regexPattern.exec(pageLevelFieldName);
	}

	/**
	 * Example for field PLF0: IS_NULL gives empty(PLF0), IS_NOT_NULL gives not empty(PLF0),
	 * IS_UNIQUE gives PLF0 !~ PLF0_UN, and any other operator gives "PLF0 op", with the original
	 * value still following it in the expression.
	 */
	private static String deriveJexlOperationFromExpn(String variable, String operator) {
		String replacementString = null;
		if (KVPPOperationsEnum.IS_NULL.getOperator().equals(operator)) {
			replacementString = JEXL_FUNCTION_EMPTY.replace("arg0", variable);
		} else if (KVPPOperationsEnum.IS_NOT_NULL.getOperator().equals(operator)) {
			replacementString = JEXL_FUNCTION_NOT_EMPTY.replace("arg0", variable);
		} else if (KVPPOperationsEnum.IS_UNIQUE.getOperator().equals(operator)) {
			String plf_unique_key = variable.concat(UNIQUE_PAGE_FIELD_NAME_NOTATION);
			replacementString = JEXL_FUNCTION_UNIQUE.replace("arg0", variable).replace("arg1", plf_unique_key);
		} else {
			replacementString = variable + " " + operator;
		}
		return replacementString;
	}

	private static String getRegexForBaseRules() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(REGEX_BASE_RULE_1);
		KVPPOperationsEnum[] kvppOperations = KVPPOperationsEnum.values();
		List<String> operators = new ArrayList<String>();
		for (KVPPOperationsEnum kvppOperation : kvppOperations) {
			operators.add(escapeSpecialCharsForRegex(kvppOperation.getOperator()));
		}
		// Operators are tried as alternatives in enum declaration order.
		stringBuilder.append(StringUtils.join(operators.iterator(), "|"));
		stringBuilder.append(REGEX_BASE_RULE_2);
		return stringBuilder.toString();
	}

	private static String getRegexForDerivedRules() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(REGEX_DERIVED_RULE_START);
		KVPPOperationsEnum[] kvppOperations = KVPPOperationsEnum.values();
		List<String> operators = new ArrayList<String>();
		for (KVPPOperationsEnum kvppOperation : kvppOperations) {
			operators.add(escapeSpecialCharsForRegex(kvppOperation.getOperator()));
		}
		stringBuilder.append(StringUtils.join(operators.iterator(), "|"));
		// The first alternation allows any operator between the first two V operands; the repeated
		// part allows only AND or OR.
		stringBuilder.append(REGEX_DERIVED_RULE_1).append(REGEX_DERIVED_RULE_2);
		List<String> combinedExpnOperators = new ArrayList<String>();
		combinedExpnOperators.add(escapeSpecialCharsForRegex(KVPPOperationsEnum.AND.getOperator()));
		combinedExpnOperators.add(escapeSpecialCharsForRegex(KVPPOperationsEnum.OR.getOperator()));
		stringBuilder.append(StringUtils.join(combinedExpnOperators.iterator(), "|"));
		stringBuilder.append(REGEX_DERIVED_RULE_END);
		return stringBuilder.toString();
	}

	private static String escapeSpecialCharsForRegex(String value) {
		// Only $, | and ^ are escaped; other characters in operator text reach the pattern as they
		// are.
		return value.replace("$", "\\$").replace("|", "\\|").replace("^", "\\^");
	}

	public static String escapeSpecialCharsFromFieldName(String value) {
		// Prefixes each single quote with a backslash so a field name can sit inside quotes;
		// unescapeSpecialsCharsFromFieldName reverses this.
		return value != null ? value.replace(QUOTES, "\\" + QUOTES) : value;
	}

	public static String unescapeSpecialsCharsFromFieldName(String value) {
		return value != null ? value.replace("\\" + QUOTES, QUOTES) : value;
	}
}
