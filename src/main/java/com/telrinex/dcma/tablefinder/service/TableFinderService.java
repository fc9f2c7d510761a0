package com.telrinex.dcma.tablefinder.service;

import com.telrinex.dcma.batch.schema.Column;
import com.telrinex.dcma.batch.schema.Row;
import com.telrinex.dcma.core.common.CurrencyCode;
import com.telrinex.dcma.core.common.TableColumnVO;
import com.telrinex.dcma.da.domain.TableRuleInfo;
import com.telrinex.dcma.shared.util.JexlEvaluator;
import com.telrinex.dcma.tablefinder.data.DataCarrier;
import com.telrinex.dcma.util.CurrencyUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.jexl3.JexlException;

/**
 * Settings and rules of table extraction: the characters dropped from values before the validation rules read them,
 * the largest gap between the words of one cell, the lowest confidence of a fuzzy header match, the lines a header row
 * may spread over; default values of empty cells and the validation rules of rows.
 */
public class TableFinderService {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(TableFinderService.class);

	/**
	 * Joins rule results so that one must hold; any other operator (AND) makes each hold.
	 */
	private static final String OR_OPERATOR = "OR";

	private final JexlEvaluator jexlEvaluator = new JexlEvaluator();

	private String invalidRuleCharacters;

	private int gapBetweenColumnWords;

	private float fuzzyMatchThresholdValue;

	private int configurableWrappedLine;

	/**
	 * Gives each empty cell of a row its column's default value.
	 * 
	 * @param row {@link Row} the row
	 * @param tableColumnVOList {@link List} the table's columns, in the order of the row's cells
	 */
	public void setDefaultValues(final Row row, final List<TableColumnVO> tableColumnVOList) {
		final List<Column> columns = row.getColumns().getColumn();
		for (int index = 0; index < columns.size() && index < tableColumnVOList.size(); index++) {
			final String defaultValue = tableColumnVOList.get(index).getDefaultValue();
			if (TelrinexStringUtil.isNullOrEmpty(columns.get(index).getValue()) && !TelrinexStringUtil.isNullOrEmpty(defaultValue)) {
				columns.get(index).setValue(defaultValue);
			}
		}
	}

	/**
	 * Checks each row against the table's validation rules, expressions over the row's values in which a column is named
	 * by its name with each character that is no letter, digit or underscore made an underscore. A value is read as an
	 * amount (in its column's currency) when it holds one, after the invalid rule characters are dropped, else as text.
	 * A rule that cannot be evaluated fails. With the operator OR one rule must hold, else (AND) every rule. A row that
	 * fails is marked not rule-valid, and with removeInvalidRows it is taken out of the rows.
	 * 
	 * @param ruleOperator {@link String} AND or OR
	 * @param tableRuleInfoList {@link List} the rules; none leaves the rows as they are
	 * @param removeInvalidRows boolean whether rows that fail are taken out
	 * @param columnCurrencyMap {@link Map} the currency of each column by name, or null
	 * @param rows {@link List} the rows
	 * @param colHeaderInfoMap {@link Map} the columns' headers found on the page, or null
	 */
	public void applyTableValidationRulesOnRows(final String ruleOperator, final List<TableRuleInfo> tableRuleInfoList,
			final boolean removeInvalidRows, final Map<String, CurrencyCode> columnCurrencyMap, final List<Row> rows,
			final Map<String, DataCarrier> colHeaderInfoMap) {
		if (null != tableRuleInfoList && !tableRuleInfoList.isEmpty()) {
			final boolean isAnd = !OR_OPERATOR.equalsIgnoreCase(ruleOperator);
			final Iterator<Row> rowIterator = rows.iterator();
			while (rowIterator.hasNext()) {
				final Row row = rowIterator.next();
				final Map<String, Object> values = getRuleValues(row, columnCurrencyMap);
				boolean isValid = isAnd;
				for (final TableRuleInfo tableRuleInfo : tableRuleInfoList) {
					boolean isRuleValid;
					try {
						isRuleValid = jexlEvaluator.evaluateLogicalExpression(tableRuleInfo.getRule(), values);
					} catch (final JexlException | IllegalArgumentException exception) {
						LOGGER.info("Rule ", tableRuleInfo.getRule(), " cannot be evaluated: ", exception.getMessage());
						isRuleValid = false;
					}
					isValid = isAnd ? isValid && isRuleValid : isValid || isRuleValid;
				}
				row.setIsRuleValid(isValid);
				if (!isValid && removeInvalidRows) {
					rowIterator.remove();
				}
			}
		}
	}

	private Map<String, Object> getRuleValues(final Row row, final Map<String, CurrencyCode> columnCurrencyMap) {
		final Map<String, Object> values = new HashMap<String, Object>();
		for (final Column column : row.getColumns().getColumn()) {
			String value = null == column.getValue() ? "" : column.getValue();
			if (!TelrinexStringUtil.isNullOrEmpty(invalidRuleCharacters)) {
				for (final char invalidCharacter : invalidRuleCharacters.toCharArray()) {
					value = value.replace(String.valueOf(invalidCharacter), "");
				}
			}
			final CurrencyCode currencyCode = null == columnCurrencyMap ? null : columnCurrencyMap.get(column.getName());
			Object ruleValue;
			try {
				ruleValue = CurrencyUtil.getDoubleValue(value, null == currencyCode ? null : currencyCode.name());
			} catch (final NumberFormatException numberFormatException) {
				ruleValue = value;
			}
			values.put(column.getName().replaceAll("\\W", "_"), ruleValue);
		}
		return values;
	}

	/**
	 * @return {@link String} characters dropped from values before the validation rules read them
	 */
	public String getInvalidRuleCharacters() {
		return invalidRuleCharacters;
	}

	/**
	 * @param invalidRuleCharacters {@link String} characters dropped from values before the validation rules read them
	 */
	public void setInvalidRuleCharacters(final String invalidRuleCharacters) {
		this.invalidRuleCharacters = invalidRuleCharacters;
	}

	/**
	 * @return int largest gap, in pixels, by which a word beside every column still joins the nearest one
	 */
	public int getGapBetweenColumnWords() {
		return gapBetweenColumnWords;
	}

	/**
	 * @param gapBetweenColumnWords int largest gap, in pixels, by which a word beside every column still joins the
	 *            nearest one
	 */
	public void setGapBetweenColumnWords(final int gapBetweenColumnWords) {
		this.gapBetweenColumnWords = gapBetweenColumnWords;
	}

	/**
	 * @return float lowest confidence (0 to 100) of a fuzzy header match
	 */
	public float getFuzzyMatchThresholdValue() {
		return fuzzyMatchThresholdValue;
	}

	/**
	 * @param fuzzyMatchThresholdValue float lowest confidence (0 to 100) of a fuzzy header match
	 */
	public void setFuzzyMatchThresholdValue(final float fuzzyMatchThresholdValue) {
		this.fuzzyMatchThresholdValue = fuzzyMatchThresholdValue;
	}

	/**
	 * @return int lines below the first header line that may hold further headers of the same table
	 */
	public int getConfigurableWrappedLine() {
		return configurableWrappedLine;
	}

	/**
	 * @param configurableWrappedLine int lines below the first header line that may hold further headers of the same
	 *            table
	 */
	public void setConfigurableWrappedLine(final int configurableWrappedLine) {
		this.configurableWrappedLine = configurableWrappedLine;
	}
}
