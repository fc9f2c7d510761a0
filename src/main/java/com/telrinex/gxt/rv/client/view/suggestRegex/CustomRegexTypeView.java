/*
 * Builds a form for creating a new type from the trimmed text the user typed. The constructor
 * sorts the predefined type names into three lists and then builds a chooser combo. Each change of
 * the chooser swaps the content of the inner panel for a composite, regex or dictionary sub-view
 * and records the choice in viewType. The composite and regex choices also append a fresh
 * type-name row. The public validators and getters read whichever sub-view and fields the latest
 * choice left in place, so callers should check getViewType before picking one.
 */
package com.telrinex.gxt.rv.client.view.suggestRegex;

import com.telrinex.dcma.shared.enums.Type;
import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.core.client.ui.widget.ComboBox;
import com.telrinex.gxt.core.client.ui.widget.MandatoryLabel;
import com.telrinex.gxt.core.client.ui.widget.TextField;
import com.telrinex.gxt.core.client.util.WidgetUtil;
import com.telrinex.gxt.core.client.validator.form.EmptyValueValidator;
import com.telrinex.gxt.core.client.validator.form.RegexMatcherValidator;
import com.telrinex.gxt.core.shared.dto.RegexGroupDTO;
import com.telrinex.gxt.core.shared.dto.RegexSuggestDTO;
import com.telrinex.gxt.core.shared.dto.TypeDef;
import com.telrinex.gxt.core.shared.util.CollectionUtil;
import com.telrinex.gxt.core.shared.util.StringUtil;
import com.telrinex.gxt.rv.client.constant.locale.LocaleConstant;
import com.telrinex.gxt.rv.client.constant.locale.LocaleMessage;
import com.telrinex.gxt.rv.client.view.regexPool.RegexGroupSelectionGridView;
import com.telrinex.gxt.rv.client.view.regexbuilder.RegexBuilderView;
import com.telrinex.gxt.rv.client.widget.RegexComboBox;
import com.telrinex.gxt.rv.client.widget.RegexComboBoxHandler;
import com.google.gwt.event.logical.shared.SelectionEvent;
import com.google.gwt.event.logical.shared.SelectionHandler;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Panel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.sencha.gxt.cell.core.client.form.ComboBoxCell;
import com.sencha.gxt.core.client.ValueProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Regex Panel consisting of a Label and a Regex Combo Box
 * 
 */
public class CustomRegexTypeView extends VerticalPanel {

	/**
	 * RegexComboBox This is a field for selecting/entering Regex Pattern.
	 */
	private RegexComboBox regexSuggestionBox;

	/**
	 * regexDescriptionField TextField FOr writing description for the created regex.
	 */
	private TextField regexDescriptionField;

	/**
	 * panel Panel The main panel in which Regex Panel and regex description fields are added.
	 */
	private Panel panel = new VerticalPanel();

	/**
	 * attachedPanel Panel Reference for Panel which was added last in "panel" Panel.
	 */
	private Panel attachedPanel;

	/**
	 * textContent String Text typed in the suggest textbox.
	 */
	private String textContent;

	/**
	 * viewType SuggestRegexViewType Type of the view to be viewed.
	 */
	private SuggestRegexViewType viewType;

	/**
	 * Built lazily on the first composite choice and then reused, so its entries survive switching
	 * away and back.
	 */
	CustomBlockTypeView customBlockTypeView;

	/**
	 * Built lazily on the first dictionary choice and reused on later switches, like the composite
	 * sub-view.
	 */
	CustomDictionaryTypeView customDictionaryTypeView;

	private RegexBuilderView regexBuilderView;

	private RegexGroupDTO selectedRegexGroupDTO;

	private RegexGroupSelectionGridView regexGroupSelectionGridView;

	/**
	 * Names of every predefined type whose kind is not composite, offered as building blocks to
	 * the composite sub-view.
	 */
	private List<String> nonCompositeTypes;

	private List<String> dictionaryTypes;

	/**
	 * allTypes list of allTypes
	 */
	private List<String> allTypes;
	/**
	 * suggestedTypes list of types from matching In add panel.
	 */
	private List<String> suggestedTypesForComposite;

	/**
	 * constructor
	 * 
	 * @param regexSuggestions List<String>
	 * @param regexBuilderView
	 * @param regexGroupSelectionGridView
	 * @param textContent
	 * @param suggestDTO
	 */
	public CustomRegexTypeView(List<String> regexSuggestions, RegexBuilderView regexBuilderView,
			RegexGroupSelectionGridView regexGroupSelectionGridView, String textContent, RegexSuggestDTO suggestDTO) {
		// These lists must exist before setSpecificTypes fills them.
		nonCompositeTypes = new ArrayList<String>();
		dictionaryTypes = new ArrayList<String>();
		allTypes = new ArrayList<String>();
		// An empty or null text leaves textContent null, and then no chooser or inner panel is
		// added to the view.
		if (!StringUtil.isNullOrEmpty(textContent)) {
			this.textContent = textContent.trim();
		}
		// suggestDTO must not be null, because its lists are read here and in setSpecificTypes.
		suggestedTypesForComposite = suggestDTO.getSuggestedTypesForComposite();
		setSpecificTypes(suggestDTO.getMatchedPrefinedTypes(), suggestDTO.getUnmatchedPrefinedTypes());
		initView(regexSuggestions, regexBuilderView, regexGroupSelectionGridView);
		WidgetUtil.setID(this, "customRegexTypeView");
		panel.addStyleName("customCompositeDictionaryPanel");
	}

	/**
	 * Collects the names of all types, of the non composite types and of the dictionary types.
	 * 
	 * @param matchedPredefinedTypes
	 * @param unmatchedPredefinedTypes
	 */
	private void setSpecificTypes(List<TypeDef> matchedPredefinedTypes, List<TypeDef> unmatchedPredefinedTypes) {
		// Matched types are listed before unmatched ones, and a name present in both inputs is
		// added twice. A dictionary type such as "City" lands in allTypes, nonCompositeTypes and
		// dictionaryTypes, while a composite type lands only in allTypes.
		if (!CollectionUtil.isEmpty(matchedPredefinedTypes)) {
			for (TypeDef type : matchedPredefinedTypes) {
				allTypes.add(type.getName());
				if (Type.COMPOSITE != type.getType()) {
					nonCompositeTypes.add(type.getName());
				}
				if (Type.DICTIONARY == type.getType()) {
					dictionaryTypes.add(type.getName());
				}
			}

		}
		if (!CollectionUtil.isEmpty(unmatchedPredefinedTypes)) {
			for (TypeDef type : unmatchedPredefinedTypes) {
				allTypes.add(type.getName());
				if (Type.COMPOSITE != type.getType()) {
					nonCompositeTypes.add(type.getName());
				}
				if (Type.DICTIONARY == type.getType()) {
					dictionaryTypes.add(type.getName());
				}
			}
		}
	}

	/**
	 * Initialize View components.
	 * 
	 * @param regexSuggestions
	 * @param regexBuilderView
	 * @param regexGroupSelectionGridView
	 */
	private void initView(List<String> regexSuggestions, RegexBuilderView regexBuilderView,
			RegexGroupSelectionGridView regexGroupSelectionGridView) {
		// The builder and grid views must be stored before addRegexSuggestionPanel runs, because
		// choosing the regex view creates a combo that setComponents wires to them.
		this.regexBuilderView = regexBuilderView;
		this.regexGroupSelectionGridView = regexGroupSelectionGridView;
		addRegexSuggestionPanel(regexSuggestions);
		// viewType is still null here unless the chooser's value-change handler has already run
		// and set it.
		if (null == viewType) {
			addRegexPoolGroupPanel();
			setStyles();
			addStyleName("customSimpleTypePanelStyle");
		} else {
			addStyleName("customCompositeTypePanelStyle");
		}
		this.addStyleName("customTypePanelStyle");
	}

	/**
	 * Wires the current regex combo to the builder and grid views and attaches its handlers. It
	 * runs each time setRegexSuggestionBox installs a new combo.
	 */
	private void setComponents(RegexBuilderView regexBuilderView, RegexGroupSelectionGridView regexGroupSelectionGridView) {
		if (null != regexSuggestionBox) {
			regexSuggestionBox.setComponents(regexBuilderView, regexGroupSelectionGridView);
			// add regex combo box component listeners.
			regexSuggestionBox.setRegexComboBoxHandler(new RegexComboBoxHandler() {

				// Receives a pattern from the regex builder, shows it in the combo, ends editing
				// and revalidates so any empty-value error clears.
				@Override
				public void onRegexSelect(String newPattern, Object currentSelectedObject, ValueProvider currentValueProvider) {
					regexSuggestionBox.setText(newPattern);
					regexSuggestionBox.finishEditing();
					regexSuggestionBox.validate();
				}
			});
			regexSuggestionBox.addSelectionHandler(new SelectionHandler<String>() {

				public void onSelection(SelectionEvent<String> event) {
					// if not regex builder value is passed select value normally.
					String newPattern = regexSuggestionBox.getText();
					if (null != newPattern) {
						regexSuggestionBox.setText(regexSuggestionBox.getPreviousPattern());
						int index = regexSuggestionBox.getStore().indexOf(newPattern);
						// The builder dialog opens only when the first store entry is the
						// localized "regex_builder" label and that entry was chosen. The dialog
						// gets the combo's handler, so its result returns through onRegexSelect.
						if (index == 0 && regexSuggestionBox.getStore().get(0).equals(LocaleDictionary.getConstantValue("regex_builder"))) {
							regexSuggestionBox.getRegexBuilderView().setRegexComboBoxHandler(
									regexSuggestionBox.getRegexComboBoxHandler());
							regexSuggestionBox.getRegexBuilderView().showDialogWindow(regexSuggestionBox.getPreviousPattern());
						} else {
							// Any other suggestion is set as the value with events fired, so
							// value-change listeners see it.
							regexSuggestionBox.setValue(event.getSelectedItem(), true);
						}
					}
				}
			});
		}
	}

	/**
	 * This method adds the regex pool group panel to the view.
	 */
	private void addRegexPoolGroupPanel() {
		// Appends an empty styled row below the chooser rows, and nothing is added to it here.
		add(getRegexGroupAddToRegexPoolPanel());
	}

	/**
	 * This method returns an empty, styled HorizontalPanel for the regex pool group.
	 * 
	 * @return HorizontalPanel
	 */
	private HorizontalPanel getRegexGroupAddToRegexPoolPanel() {
		HorizontalPanel regexGroupAddPanel = new HorizontalPanel();
		regexGroupAddPanel.addStyleName("SuggestCreateTypePanel");
		return regexGroupAddPanel;
	}

	private void setStyles() {
		if (null != regexSuggestionBox) {
			regexSuggestionBox.addStyleName("regexSuggestionFieldStyle");
		}
	}

	/**
	 * This method constructs the panel for choosing the kind of type to create.
	 * 
	 * @param regexSuggestions
	 */
	private void addRegexSuggestionPanel(final List<String> regexSuggestions) {

		Panel regexPanel = new HorizontalPanel();

		regexPanel.addStyleName("SuggestCreateTypePanel");

		Label regexLabel = new Label(LocaleConstant.TYPE_LABEL);
		regexLabel.addStyleName("SuggestCreateTypeLabel");

		regexPanel.add(regexLabel);

		// The chooser exists only for non-empty text, since every sub-view is seeded from
		// textContent.
		if (!StringUtil.isNullOrEmpty(textContent)) {
			final ComboBox blockType = new ComboBox();
			blockType.addStyleName("SuggestCreateTypeValue");
			final String compositeLabel = LocaleConstant.COMPOSITE_LABEL;
			final String regLabel = LocaleConstant.REGEX_LABEL;
			final String dictionary = LocaleConstant.DICTIONARY;
			blockType.addValueChangeHandler(new ValueChangeHandler<String>() {

				@Override
				public void onValueChange(ValueChangeEvent<String> event) {
					// The value is compared with the localized labels. A value that matches none
					// of them leaves the inner panel unchanged.
					if (blockType.getValue().equals(compositeLabel)) {
						addCompositeView();
					} else if (blockType.getValue().equals(regLabel)) {
						addRegexView(regexSuggestions);
					} else if (blockType.getValue().equals(dictionary)) {
						addCustomDictionaryView();
					}
				}
			});

			// Deciding combo values for default selected.
			if (textContent.contains(" ")) {
				blockType.add(compositeLabel);
			} else {
				blockType.add(regLabel);
			}
			blockType.add(dictionary);
			regexPanel.add(blockType);
			// The rows are attached before the default is set, so the sub-view that the handler
			// builds goes into a panel already in the view.
			add(regexPanel);
			add(panel);
			// Passing true fires the value-change event, so the first entry's sub-view is built at
			// once rather than waiting for user input.
			blockType.setValue(blockType.getStore().get(0), true);
		}
	}

	/**
	 * Builds the panel holding the type name field.
	 * 
	 * @return Panel
	 */
	private Panel getTypePanel() {
		Panel regexPanel = new HorizontalPanel();
		regexPanel.addStyleName("SuggestCreateTypePanel");
		MandatoryLabel typeLabel = new MandatoryLabel();
		typeLabel.setLabelText(LocaleConstant.TYPE_NAME);
		typeLabel.addStyleName("SuggestCreateTypeLabel");

		regexPanel.add(typeLabel);

		// A new field is created on every composite or regex choice, so regexDescriptionField
		// always points at the latest row. A dictionary choice leaves the previous reference in
		// place.
		regexDescriptionField = new TextField();
		regexDescriptionField.addStyleName("SuggestCreateTypeValue");
		// Adding validators to the field.
		regexDescriptionField.addValidator(new EmptyValueValidator("regex_description_can_not_be_empty"));
		// The name must start with a letter followed by letters, digits or underscores. For
		// example "Invoice_2" passes but "2nd_total" and "due date" fail.
		regexDescriptionField.addValidator(new RegexMatcherValidator("[a-zA-Z][a-zA-Z0-9_]*",
				"This field must start with a letter and consist of letters, digits, and underscores"
						+ " only"));
		// adding description field to the view
		regexPanel.add(regexDescriptionField);
		return regexPanel;
	}

	private void addCustomDictionaryView() {
		addPanel(getCustomDictionaryTypeView());
		viewType = SuggestRegexViewType.DICTIONARY;
	}

	/**
	 * Replaces the content of the main panel with the given panel.
	 * 
	 * @param panel
	 */
	private void addPanel(Panel panel) {
		// Clearing removes every child of the inner panel, including the type-name row that
		// composite and regex choices append after calling this method. attachedPanel is null only
		// before the first call.
		if (null != attachedPanel) {
			this.panel.clear();
		}
		attachedPanel = panel;
		this.panel.add(attachedPanel);
	}

	private Panel getCustomDictionaryTypeView() {
		if (null == customDictionaryTypeView) {
			customDictionaryTypeView = new CustomDictionaryTypeView(textContent, allTypes, dictionaryTypes);
		}
		return customDictionaryTypeView;
	}

	/**
	 * @param regexSuggestions
	 */
	private void addRegexView(List<String> regexSuggestions) {
		MandatoryLabel regexLabel = new MandatoryLabel();
		regexLabel.setLabelText(LocaleConstant.REGEX_LABEL);
		regexLabel.addStyleName("SuggestCreateTypeLabel");
		// The regex view builds a new combo on each choice, and setRegexSuggestionBox attaches its
		// builder and selection handlers.
		setRegexSuggestionBox(new RegexComboBox(false, true));
		getRegexSuggestionBox().setEditable(true);
		getRegexSuggestionBox().addValidator(new EmptyValueValidator("regex_cannot_be_empty"));
		getRegexSuggestionBox().addStyleName("SuggestCreateTypeValue");
		populateRegexSuggestionBox(regexSuggestions);
		// TriggerAction.ALL makes the trigger list every suggestion rather than only those
		// matching the typed text.
		getRegexSuggestionBox().setTriggerAction(ComboBoxCell.TriggerAction.ALL);
		Panel regexPanel = new HorizontalPanel();
		regexPanel.addStyleName("SuggestCreateTypePanel");
		regexPanel.add(regexLabel);
		regexPanel.add(getRegexSuggestionBox());
		addPanel(regexPanel);
		// The type-name row is appended after addPanel so that the clear inside addPanel does not
		// remove it.
		panel.add(getTypePanel());
		viewType = SuggestRegexViewType.CUSTOM;
	}

	private void addCompositeView() {
		addPanel(getCustomBlockTypeView());
		panel.add(getTypePanel());
		viewType = SuggestRegexViewType.COMPOSITE;
	}

	private Panel getCustomBlockTypeView() {
		if (null == customBlockTypeView) {
			// The composite sub-view receives the suggested types together with the non-composite
			// names it may combine.
			customBlockTypeView = new CustomBlockTypeView(suggestedTypesForComposite, nonCompositeTypes);
		}
		return customBlockTypeView;
	}

	/**
	 * this method sets values in the comboBox
	 * 
	 * @param regexSuggestions List<String>
	 */
	private void populateRegexSuggestionBox(final Collection<String> regexSuggestions) {
		if (!CollectionUtil.isEmpty(regexSuggestions)) {
			for (String regexValue : regexSuggestions) {
				getRegexSuggestionBox().add(regexValue);
			}
		}
	}

	/**
	 * Requires the regex view to have been built, since both the combo and the type-name field are
	 * read. The duplicate-name check runs only when the widget validators pass.
	 */
	public boolean isCustomRegexFieldsValid() {
		boolean isValid = validateAllWidgets();
		if (isValid) {
			isValid = validateDescriptionField();
		}
		return isValid;
	}

	/**
	 * Checks that the type name does not match an existing type, ignoring case.
	 * 
	 * @return boolean
	 */
	private boolean validateDescriptionField() {
		// Matching ignores case, so "invoice" is rejected when "Invoice" exists. With no known
		// types the name is always accepted. On a clash the field is marked with the
		// already-exists message.
		boolean isValid = true;
		if (!CollectionUtil.isEmpty(allTypes)) {
			String value = regexDescriptionField.getValue();
			for (String type : allTypes) {
				if (type.equalsIgnoreCase(value)) {
					isValid = false;
					break;

				}
			}
			if (!isValid) {
				regexDescriptionField.markInvalid(LocaleMessage.VALUE_TYPE_ALREADY_EXISTS);
			}
		}
		return isValid;
	}

	public boolean isCompositeRegexFieldsValid() {
		// Stays false when the composite view was never chosen. The short-circuit order runs the
		// block checks, then the field validators, then the duplicate check.
		boolean isValid = false;
		if (null != customBlockTypeView) {
			isValid = customBlockTypeView.isCustomBlockElementTypesValid();
			isValid = isValid && regexDescriptionField.validate() && validateDescriptionField();
		}
		return isValid;
	}

	public boolean isDictionaryViewValid() {
		// Returns false when the dictionary view was never chosen.
		return null != customDictionaryTypeView ? customDictionaryTypeView.isDictionaryFieldsValid() : false;
	}

	/**
	 * This method validates all fields in the panel.
	 * 
	 * @return boolean
	 */
	private boolean validateAllWidgets() {
		boolean isValid = true;
		// Because of the short-circuit, the type-name field is not validated, and shows no error
		// marker, when the combo already fails.
		if (!regexSuggestionBox.validate() || !regexDescriptionField.validate()) {
			isValid = false;
		}
		return isValid;
	}

	/**
	 * @return regexSuggestionBox
	 */
	public RegexComboBox getRegexSuggestionBox() {
		return regexSuggestionBox;
	}

	public String getCompositeRegex() {
		// Returns an empty string rather than null when no composite view exists.
		String composite = "";
		if (null != customBlockTypeView) {
			composite = customBlockTypeView.getSelectedComposite();
		}
		return composite;
	}

	public String getDictionaryType() {
		String dictionaryType = "";
		if (null != customDictionaryTypeView) {
			dictionaryType = customDictionaryTypeView.getCustomTypeName();
		}
		return dictionaryType;
	}

	public Collection<String> getDictionaryTokens() {
		// Unlike the other getters, this returns null when no dictionary view exists.
		Collection<String> dictionaryTokens = null;
		if (null != customDictionaryTypeView) {
			dictionaryTokens = customDictionaryTypeView.getDictionaryTokens();
		}
		return dictionaryTokens;
	}

	/**
	 * @param regexSuggestionBox void
	 */
	public void setRegexSuggestionBox(RegexComboBox regexSuggestionBox) {
		// Every newly installed combo is wired at once, using the builder and grid views that
		// initView stored.
		this.regexSuggestionBox = regexSuggestionBox;
		setComponents(regexBuilderView, regexGroupSelectionGridView);
	}

	/**
	 * @return RegexGroupDTO
	 */
	public RegexGroupDTO getSelectedRegexGroupDTO() {
		return selectedRegexGroupDTO;
	}

	/**
	 * @param selectedRegexGroupDTO void
	 */
	public void setSelectedRegexGroupDTO(RegexGroupDTO selectedRegexGroupDTO) {
		this.selectedRegexGroupDTO = selectedRegexGroupDTO;
	}

	/**
	 * This method returns the description for regex
	 * 
	 * @return regexDescription String
	 */
	public String getRegexDescription() {
		// Reads the type-name field created by the latest composite or regex choice.
		return regexDescriptionField.getValue();
	}

	/**
	 * @return the viewType
	 */
	public SuggestRegexViewType getViewType() {
		return viewType;
	}

}
