/*
 * Grid rule that refuses a row when another row holds an equal value in the same column, at error
 * severity, with a dictionary message.
 */
package com.telrinex.gxt.core.client.validator;

import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.sencha.gxt.core.client.ValueProvider;

import java.util.List;

/**
 * No other row may hold the same value.
 * 
 * @param <T> type of the grid's rows
 */
public class UniqueValueValidator<T> implements Validator<T> {

	@Override
	public boolean validate(final List<T> models, final T model, final ValueProvider<T, ?> valueProvider) {
		final Object value = valueProvider.getValue(model);
		boolean unique = true;
		for (final T other : models) {
			// Rows are compared by identity, so the checked row never clashes with itself, and a
			// null value always passes; with values 5 and 5, both rows fail.
			if (other != model && null != value && value.equals(valueProvider.getValue(other))) {
				unique = false;
				break;
			}
		}
		return unique;
	}

	@Override
	public String getErrorMessage() {
		return LocaleDictionary.getMessageValue("value_must_be_unique");
	}

	@Override
	public Severity getSeverity() {
		return Severity.ERROR;
	}
}
