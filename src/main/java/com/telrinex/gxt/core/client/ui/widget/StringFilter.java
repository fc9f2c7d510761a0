package com.telrinex.gxt.core.client.ui.widget;

import com.sencha.gxt.core.client.ValueProvider;

/**
 * Text filter of a grid column, whose text can be set by the program (a trimmed or restored filter).
 * 
 * @param <T> the grid's model
 */
public class StringFilter<T> extends com.sencha.gxt.widget.core.client.grid.filters.StringFilter<T> {

	/**
	 * @param valueProvider {@link ValueProvider} the filtered column's value
	 */
	public StringFilter(final ValueProvider<? super T, String> valueProvider) {
		super(valueProvider);
	}

	/**
	 * @param text {@link String} text shown in the filter's field
	 */
	public void setTextFieldValue(final String text) {
		setValue(text);
	}
}
