package com.telrinex.dcma.shared;

/**
 * KVPPRuleExpressionErrorMessages is used to define error messages of Rule expression screen.
 * 
 */
public class KVPPRuleExpressionErrorMessages {

	/**
	 * Constant ERROR_EMPTY_RULE_EXPRESSION.
	 */
	public static final String ERROR_EMPTY_RULE_EXPRESSION = "error_empty_rule_expression";
	
	/**
	 * Constant ERROR_PARENTHESES_RULE_EXPRESSION.
	 */
	public static final String ERROR_PARENTHESES_RULE_EXPRESSION = "error_parentheses_mismatch_rule_expression";
	/**
	 * Constant ERROR_INVALID_RULE_EXPRESSION.
	 */
	public static final String ERROR_INVALID_RULE_EXPRESSION = "error_invalid_rule_expression";
	
	/**
	 * Constant ERROR_OPERATOR_RULE_EXPRESSION.
	 */
	public static final String ERROR_OPERATOR_RULE_EXPRESSION = "error_invalid_operator_rule_expression";
	/**
	 * Constant ERROR_FIELD_NAME_RULE_EXPRESSION.
	 */
	public static final String ERROR_FIELD_NAME_RULE_EXPRESSION = "error_invalid_field_name_rule_expression";
	/**
	 * Constant ERROR_INVALID_VALUE_RULE_EXPRESSION.
	 */
	public static final String ERROR_INVALID_VALUE_RULE_EXPRESSION = "error_invalid_value_rule_expression";
}
