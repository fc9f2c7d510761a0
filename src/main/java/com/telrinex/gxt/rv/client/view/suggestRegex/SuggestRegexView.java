/*
 * Shows a dialog that wraps one CustomRegexTypeView, built from the suggestions for the selected
 * text with a new regex builder and an empty group grid. The create button reads the type the view
 * currently shows. If that type's fields are valid, it calls the presenter with the dialog itself,
 * the type's name and the values that type needs. When the fields are invalid, nothing is sent and
 * the dialog stays open.
 */
package com.telrinex.gxt.rv.client.view.suggestRegex;

import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.core.client.ui.widget.DialogWindow;
import com.telrinex.gxt.core.shared.dto.RegexSuggestDTO;
import com.telrinex.gxt.rv.client.presenter.ValidationDetailPresenter;
import com.telrinex.gxt.rv.client.view.regexPool.RegexGroupSelectionGridView;
import com.telrinex.gxt.rv.client.view.regexbuilder.RegexBuilderView;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FlowPanel;

import java.util.ArrayList;

/**
 * The dialog creating a type from a selected text: a custom regex, a composite or a dictionary type.
 */
public class SuggestRegexView extends DialogWindow {

	private final CustomRegexTypeView customRegexTypeView;

	/**
	 * @param presenter {@link ValidationDetailPresenter} creates the type
	 * @param text {@link String} the selected text
	 * @param suggestDTO {@link RegexSuggestDTO} what the text suggests
	 */
	public SuggestRegexView(final ValidationDetailPresenter presenter, final String text, final RegexSuggestDTO suggestDTO) {
		setHeadingText(LocaleDictionary.getConstantValue("create_type_title"));
		getElement().setId("suggestRegexView");
		customRegexTypeView = new CustomRegexTypeView(suggestDTO.getRegexSuggestions(), new RegexBuilderView(),
				new RegexGroupSelectionGridView(), text, suggestDTO);
		final Button createButton = new Button(LocaleDictionary.getConstantValue("create_type_button"), new ClickHandler() {

			@Override
			public void onClick(final ClickEvent event) {
				createType(presenter);
			}
		});
		createButton.getElement().setId("createTypeButton");
		final FlowPanel panel = new FlowPanel();
		panel.add(customRegexTypeView);
		panel.add(createButton);
		add(panel);
		// Compile-time constants, so the 520 by 300 pixel size holds even though they are declared
		// below the constructor.
		setPixelSize(DIALOG_WIDTH, DIALOG_HEIGHT);
	}

	private static final int DIALOG_WIDTH = 520;

	private static final int DIALOG_HEIGHT = 300;

	/**
	 * Creates the type the dialog shows, when its fields are valid.
	 */
	private void createType(final ValidationDetailPresenter presenter) {
		// Only the type currently shown is checked and sent; any other type, or invalid fields,
		// falls through with no call.
		final SuggestRegexViewType viewType = customRegexTypeView.getViewType();
		if (SuggestRegexViewType.COMPOSITE == viewType && customRegexTypeView.isCompositeRegexFieldsValid()) {
			// A composite type sends its description and composite regex, with no token list.
			presenter.createType(this, viewType.name(), customRegexTypeView.getRegexDescription(), customRegexTypeView
					.getCompositeRegex(), null);
		} else if (SuggestRegexViewType.DICTIONARY == viewType && customRegexTypeView.isDictionaryViewValid()) {
			// A dictionary type sends its dictionary type in the description slot and its tokens
			// as a new ArrayList, with no regex.
			presenter.createType(this, viewType.name(), customRegexTypeView.getDictionaryType(), null, new ArrayList<String>(
					customRegexTypeView.getDictionaryTokens()));
		} else if (SuggestRegexViewType.CUSTOM == viewType && customRegexTypeView.isCustomRegexFieldsValid()) {
			// A custom type sends the description and the text currently in the regex suggestion
			// box.
			presenter.createType(this, viewType.name(), customRegexTypeView.getRegexDescription(), customRegexTypeView
					.getRegexSuggestionBox().getCurrentValue(), null);
		}
	}
}
