/*
 * Grid rule that refuses a row whose value in the checked column is missing or blank, at error
 * severity, with its message taken from the locale dictionary.
 */
package com.telrinex.gxt.core.client.validator;

import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.core.shared.util.StringUtil;
import com.sencha.gxt.core.client.ValueProvider;

import java.util.List;

/**
 * The value must not be empty.
 * 
 * @param <T> type of the grid's rows
 */
public class EmptyValueValidator<T> implements Validator<T> {

	@Override
	public boolean validate(final List<T> models, final T model, final ValueProvider<T, ?> valueProvider) {
		final Object value = valueProvider.getValue(model);
		// A null value fails before toString is reached; any other value is judged on its trimmed
		// text, so 0 is judged as "0".
		return null != value && !StringUtil.isNullOrEmpty(value.toString().trim());
	}

	@Override
	public String getErrorMessage() {
		return LocaleDictionary.getMessageValue("value_cannot_be_empty");
	}

	@Override
	public Severity getSeverity() {
		return Severity.ERROR;
	}
}
