package com.telrinex.gxt.rv.client.widget;

import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.core.client.ui.widget.ComboBox;
import com.telrinex.gxt.rv.client.view.regexPool.RegexGroupSelectionGridView;
import com.telrinex.gxt.rv.client.view.regexbuilder.RegexBuilderView;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;

/**
 * A combo box of regular expressions: the suggested ones and, as first entry, the regex builder; it remembers the
 * pattern chosen before.
 */
public class RegexComboBox extends ComboBox {

	private RegexBuilderView regexBuilderView;

	private RegexComboBoxHandler regexComboBoxHandler;

	private String previousPattern = "";

	/**
	 * @param showRegexPool true to offer the regex pool's groups
	 * @param showRegexBuilder true to offer the regex builder as first entry
	 */
	public RegexComboBox(final boolean showRegexPool, final boolean showRegexBuilder) {
		if (showRegexBuilder) {
			add(LocaleDictionary.getConstantValue("regex_builder"));
		}
		addValueChangeHandler(new ValueChangeHandler<String>() {

			@Override
			public void onValueChange(final ValueChangeEvent<String> event) {
				// the regex builder's entry, when picked, is no pattern
				if (!LocaleDictionary.getConstantValue("regex_builder").equals(event.getValue())) {
					previousPattern = null == event.getValue() ? "" : event.getValue();
				}
			}
		});
	}

	/**
	 * @param builderView {@link RegexBuilderView} the regex builder
	 * @param regexGroupSelectionGridView {@link RegexGroupSelectionGridView} the regex pool's groups
	 */
	public void setComponents(final RegexBuilderView builderView, final RegexGroupSelectionGridView regexGroupSelectionGridView) {
		this.regexBuilderView = builderView;
	}

	public RegexBuilderView getRegexBuilderView() {
		return regexBuilderView;
	}

	public RegexComboBoxHandler getRegexComboBoxHandler() {
		return regexComboBoxHandler;
	}

	public void setRegexComboBoxHandler(final RegexComboBoxHandler regexComboBoxHandler) {
		this.regexComboBoxHandler = regexComboBoxHandler;
	}

	/**
	 * @return {@link String} the pattern chosen last, kept while the regex builder's entry is picked
	 */
	public String getPreviousPattern() {
		return previousPattern;
	}
}
