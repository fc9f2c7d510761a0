package com.telrinex.gxt.core.client.validator;

import com.sencha.gxt.core.client.ValueProvider;

import java.util.List;

/**
 * A rule on the values of one column of a grid.
 * 
 * @param <T> type of the grid's rows
 */
public interface Validator<T> {

	/**
	 * How bad a broken rule is.
	 */
	enum Severity {
		ERROR
	}

	/**
	 * @param models {@link List} all rows of the grid
	 * @param model T the row checked
	 * @param valueProvider {@link ValueProvider} the column checked
	 * @return boolean true when the row's value keeps the rule
	 */
	boolean validate(List<T> models, T model, ValueProvider<T, ?> valueProvider);

	/**
	 * @return {@link String} the message shown for a broken rule
	 */
	String getErrorMessage();

	/**
	 * @return {@link Severity} how bad a broken rule is
	 */
	Severity getSeverity();
}
