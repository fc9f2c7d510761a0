/*
 * Carries one rule expression through parsing. The source text is fixed when the object is built,
 * and a parser fills in the parsed text, the alias-to-page-level-field map, the error message and
 * the validity flag through the setters.
 */
package com.telrinex.dcma.shared.dto;

import java.util.HashMap;
import java.util.Map;

public class KVPPRuleExpressionDTO {

	private final String sourceExpression;
	private String parsedExpression;
	private Map<String, String> pageLevelFieldsMap;
	private String errorMessage;
	/**
	 * Starts true, so an expression counts as valid until a caller sets it false.
	 */
	private boolean isValidExpression = true;

	public KVPPRuleExpressionDTO(String sourceExpression) {
		this.sourceExpression = sourceExpression;
	}
	
	public void setValidExpression(boolean isValidExpression) {
		this.isValidExpression = isValidExpression;
	}

	public Map<String, String> getPageLevelFieldsMap() {
		// Returns null until the first call to addPageLevelFieldToMap, so callers must check
		// before reading it.
		return this.pageLevelFieldsMap;
	}
	
	public void addPageLevelFieldToMap(String alias, String pageLevelField) {
		// The map is created on the first add, and adding an alias again replaces its earlier
		// field.
		if (null == this.pageLevelFieldsMap) {
			this.pageLevelFieldsMap = new HashMap<>();
		}
		this.pageLevelFieldsMap.put(alias, pageLevelField);
	}

	public boolean isValidExpression() {
		return this.isValidExpression;
	}

	public String getSourceExpression() {
		return this.sourceExpression;
	}

	public String getParsedExpression() {
		return this.parsedExpression;
	}

	public void setParsedExpression(String parsedExpression) {
		this.parsedExpression = parsedExpression;
	}

	public String getErrorMessage() {
		return this.errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
