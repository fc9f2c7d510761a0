package com.telrinex.gxt.rv.client.view.regexbuilder;

import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.core.client.ui.widget.DialogWindow;
import com.telrinex.gxt.core.client.ui.widget.TextField;
import com.telrinex.gxt.rv.client.widget.RegexComboBoxHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FlowPanel;

/**
 * The regex builder: a pattern written by hand, handed to the combo box it was opened from.
 */
public class RegexBuilderView {

	private RegexComboBoxHandler regexComboBoxHandler;

	/**
	 * @param regexComboBoxHandler {@link RegexComboBoxHandler} receives the pattern built
	 */
	public void setRegexComboBoxHandler(final RegexComboBoxHandler regexComboBoxHandler) {
		this.regexComboBoxHandler = regexComboBoxHandler;
	}

	/**
	 * Opens the builder.
	 * 
	 * @param pattern {@link String} the pattern to start from
	 */
	public void showDialogWindow(final String pattern) {
		final DialogWindow dialogWindow = new DialogWindow();
		dialogWindow.setHeadingText(LocaleDictionary.getConstantValue("regex_builder"));
		final TextField patternField = new TextField();
		patternField.setValue(pattern);
		patternField.getElement().setId("regexBuilderPattern");
		final FlowPanel panel = new FlowPanel();
		panel.add(patternField);
		panel.add(new Button(LocaleDictionary.getConstantValue("ok_button"), new ClickHandler() {

			@Override
			public void onClick(final ClickEvent event) {
				dialogWindow.hide();
				regexComboBoxHandler.onRegexSelect(patternField.getCurrentValue(), null, null);
			}
		}));
		dialogWindow.add(panel);
		dialogWindow.show();
	}
}
