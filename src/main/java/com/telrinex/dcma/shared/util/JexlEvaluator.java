package com.telrinex.dcma.shared.util;

import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.jexl3.JexlBuilder;
import org.apache.commons.jexl3.JexlEngine;
import org.apache.commons.jexl3.JexlException;
import org.apache.commons.jexl3.MapContext;

/**
 * Evaluates the logical expressions the key-value page process rules are turned into (e.g. "((PLF0 == 'INVOICE') &&
 * (not empty(PLF1)))") with Apache Commons JEXL, the variables taken from a map. The engine is strict: a variable the
 * map does not hold, or a null operand, is an error rather than a false result.
 */
public class JexlEvaluator {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(JexlEvaluator.class);

	/**
	 * Thread-safe; it caches the parsed expressions.
	 */
	private static final JexlEngine JEXL_ENGINE = new JexlBuilder().strict(true).silent(false).cache(512).create();

	/**
	 * Tells whether an expression parses and, with the variables given, evaluates to true or false.
	 * 
	 * @param expression {@link String} the expression
	 * @param parameters {@link Map} the value of each variable, by name
	 * @return boolean false for a null expression, a syntax error, an evaluation error or a result that is no boolean
	 */
	public boolean isValidLogicalExpression(final String expression, final Map<String, Object> parameters) {
		boolean isValid = false;
		if (null != expression) {
			try {
				evaluateLogicalExpression(expression, parameters);
				isValid = true;
			} catch (final JexlException | IllegalArgumentException exception) {
				LOGGER.info("Not a valid logical expression: ", expression, " (", exception.getMessage(), ")");
			}
		}
		return isValid;
	}

	/**
	 * Evaluates a logical expression.
	 * 
	 * @param expression {@link String} the expression
	 * @param parameters {@link Map} the value of each variable, by name; null is taken as no variable
	 * @return boolean the result
	 * @throws JexlException if the expression does not parse or cannot be evaluated
	 * @throws IllegalArgumentException if the result is no boolean
	 */
	public boolean evaluateLogicalExpression(final String expression, final Map<String, Object> parameters) {
		final MapContext context = new MapContext(null == parameters ? new HashMap<String, Object>() : parameters);
		final Object result = JEXL_ENGINE.createExpression(expression).evaluate(context);
		if (!(result instanceof Boolean)) {
			throw new IllegalArgumentException(StringUtils.concatenate("The expression ", expression,
					" gives no logical value but ", result));
		}
		return (Boolean) result;
	}
}
