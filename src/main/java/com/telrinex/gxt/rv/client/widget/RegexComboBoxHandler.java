package com.telrinex.gxt.rv.client.widget;

import com.sencha.gxt.core.client.ValueProvider;

/**
 * Receives the pattern chosen for a {@link RegexComboBox} (from its list or from the regex builder).
 */
public interface RegexComboBoxHandler {

	/**
	 * @param newPattern {@link String} the pattern chosen
	 * @param currentSelectedObject {@link Object} the object the pattern is chosen for, if any
	 * @param currentValueProvider {@link ValueProvider} its value, if any
	 */
	@SuppressWarnings("rawtypes")
	void onRegexSelect(String newPattern, Object currentSelectedObject, ValueProvider currentValueProvider);
}
