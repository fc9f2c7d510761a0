package com.telrinex.gxt.rv.client.view.suggestRegex;

import com.telrinex.gxt.core.client.ui.widget.ComboBox;
import com.telrinex.gxt.core.client.util.WidgetUtil;
import com.telrinex.gxt.core.client.validator.form.RegexMatcherValidator;
import com.telrinex.gxt.core.shared.util.CollectionUtil;
import com.telrinex.gxt.core.shared.util.StringUtil;
import com.telrinex.gxt.rv.client.constant.locale.LocaleMessage;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Panel;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.sencha.gxt.cell.core.client.form.ComboBoxCell;
import com.sencha.gxt.widget.core.client.event.BlurEvent;
import com.sencha.gxt.widget.core.client.form.TextField;
import com.sencha.gxt.widget.core.client.form.validator.EmptyValidator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

/**
 * {@link CustomDictionaryTypeView} to create a custom dictionary type and add tokens to it.
 * 
 */
public class CustomDictionaryTypeView extends VerticalPanel {

	private ComboBox customDictionaryTypeField;

	protected Collection<TextField> dictionaryTextFields;

	protected Label errorMessageLabel;

	protected Label removeErrorLabel;

	protected final Panel dictionarySubTypeOptionPanel = new HorizontalPanel();

	protected ComboBox dictionarySubType;

	protected ScrollPanel customBlockTypeScrollPanel;

	private List<String> dictionaryTypes;

	/**
	 * Types from all types that are not dictionary types; a custom type name must not match any of them.
	 */
	private List<String> nonDictionaryTypes;

	/**
	 * Constructor to include the token in the dictionary
	 * 
	 * @param token
	 * @param allTypes
	 * @param dictionaryTypes
	 */
	public CustomDictionaryTypeView(final String token, final List<String> allTypes, final List<String> dictionaryTypes) {
		this.dictionaryTypes = dictionaryTypes;
		nonDictionaryTypes = new ArrayList<String>();
		if (!CollectionUtil.isEmpty(allTypes)) {
			nonDictionaryTypes.addAll(allTypes);
		}
		if (!CollectionUtil.isEmpty(dictionaryTypes)) {
			// Works on a copy, so the caller's allTypes list is not changed. removeAll drops every
			// matching entry, e.g. allTypes [A, B, C] and dictionaryTypes [B] give [A, C].
			nonDictionaryTypes.removeAll(dictionaryTypes);
		}
		// Must run after dictionaryTypes is assigned, because addCustomTypePanel fills the combo
		// store from that field.
		initView(token);
		WidgetUtil.setID(this, "customDictionaryTypeView");
	}

	/**
	 * @param token
	 */
	private void initView(final String token) {
		// Must be created before addDictionaryTokensPanel, because getTokenFieldPanel registers
		// each new field in this list.
		dictionaryTextFields = new ArrayList<TextField>();
		addDictionaryTokensPanel(token);

		// Add custom type panel
		addCustomTypePanel(dictionaryTypes);

		// Add remaining styles
		setStyles();
	}

	/**
	 * This method adds panel for the dictionary tokens
	 * 
	 * @param token
	 */
	private void addDictionaryTokensPanel(final String token) {
		final Panel tokensPanel = new FlowPanel();
		final Panel tokenElementOperationsPanel = new HorizontalPanel();
		tokenElementOperationsPanel.addStyleName("customBlockTypePanelStyle");

		// Add remove the error token label
		removeErrorLabel = new Label();
		errorMessageLabel = new Label();
		errorMessageLabel.setText("");
		WidgetUtil.setID(errorMessageLabel, "errorMessageLabel");
		removeErrorLabel.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(final ClickEvent event) {
				removeValidationMessage();
			}

		});
		WidgetUtil.setID(removeErrorLabel, "removeErrorLabel");

		// Add the add tag label to the panel
		final Label addTokenLabel = new Label();
		addTokenLabel.setTitle("Add Dictionary Token");
		addTokenLabel.addStyleName("addTagLabel");
		addTokenLabel.addStyleName("cursorPointerStyle");
		addTokenLabel.addStyleName("addBlockStyle");
		addTokenLabel.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(final ClickEvent event) {
				// Each click appends a blank field and clears any shown token error.
				tokensPanel.add(getTokenFieldPanel(null));
				removeValidationMessage();
			}
		});

		// Add these to the layout
		tokenElementOperationsPanel.add(addTokenLabel);
		tokenElementOperationsPanel.add(removeErrorLabel);
		tokenElementOperationsPanel.add(errorMessageLabel);
		tokensPanel.addStyleName("blockHorizontalFlowPanelStyle");
		customBlockTypeScrollPanel = new ScrollPanel(tokensPanel);
		customBlockTypeScrollPanel.addStyleName("blockHorizontalScrollPanelStyle");
		tokensPanel.add(getTokenFieldPanel(token));
		final Panel dictionaryPanel = new VerticalPanel();
		dictionaryPanel.add(tokenElementOperationsPanel);
		dictionaryPanel.add(customBlockTypeScrollPanel);
		dictionaryPanel.addStyleName("customTypePanelStyle");
		add(dictionaryPanel);
	}

	/**
	 * @param dictionaryTypes
	 */
	private void addCustomTypePanel(final List<String> dictionaryTypes) {
		final Label customTypeLabel = new Label("Type Name");
		customTypeLabel.addStyleName("SuggestCreateTypeLabel");
		customDictionaryTypeField = new ComboBox();
		customDictionaryTypeField.getStore().addAll(dictionaryTypes);
		customDictionaryTypeField.setEditable(true);
		customDictionaryTypeField.addStyleName("customDictionaryTypeStyle");
		customDictionaryTypeField.setTriggerAction(ComboBoxCell.TriggerAction.ALL);
		customDictionaryTypeField.addValidator(new EmptyValidator());
		// For example, "Type_1" passes, while "1Type" and "my-type" fail.
		customDictionaryTypeField.addValidator(new RegexMatcherValidator("[a-zA-Z][a-zA-Z0-9_]*",
				"This field must start with a letter and consist of letters, digits, and underscores only"));

		// Add these widgets to the panel
		final Panel customTypePanel = new HorizontalPanel();
		customTypePanel.add(customTypeLabel);
		WidgetUtil.setID(customDictionaryTypeField, "customDictionaryTypeField");
		customTypePanel.add(customDictionaryTypeField);
		customTypePanel.addStyleName("SuggestCreateTypePanel");
		add(customTypePanel);

		// Get the dictionary subtype panel for selection of the dictionary sub type
		add(dictionarySubTypeOptionPanel);
		dictionarySubTypeOptionPanel.addStyleName("dictionarySubTypeOptionPanelStyle");
	}

	/**
	 * This method sets the styles for this view
	 */
	private void setStyles() {
		removeErrorLabel.addStyleName("removeBlockErrorButtonStyle");
		removeErrorLabel.addStyleName("cursorPointerStyle");
		errorMessageLabel.addStyleName("removeBlockErrorButtonLabelStyle");
		addStyleName("customDictionaryTypePanelStyle");
	}

	/**
	 * This method removes the validation style
	 */
	protected void removeValidationMessage() {
		// Only the error-state style is removed. The base style set in setStyles stays.
		removeErrorLabel.removeStyleName("removeErrorButtonStyle");
		customBlockTypeScrollPanel.removeStyleName("invalidScroll");
		customBlockTypeScrollPanel.setTitle("");
	}

	/**
	 * This method marks the tokens as invalid because a token value is empty.
	 */
	protected void setEmptyTokenDefinedMessage() {
		removeErrorLabel.addStyleName("removeErrorButtonStyle");
		customBlockTypeScrollPanel.addStyleName("invalidScroll");
		customBlockTypeScrollPanel.setTitle("Dictionary token value must not be empty.");
	}

	/**
	 * This method marks the tokens as invalid because no token is defined.
	 */
	protected void setNoTokenDefinedMessage() {
		removeErrorLabel.addStyleName("removeErrorButtonStyle");
		customBlockTypeScrollPanel.addStyleName("invalidScroll");
		customBlockTypeScrollPanel.setTitle("Add Dictionary Token");
	}

	/**
	 * This method returns token field along with delete button
	 * 
	 * @param token
	 * @return Panel
	 */
	protected Panel getTokenFieldPanel(final String token) {

		final Panel tokenPanel = new HorizontalPanel();

		// Add the text filed for the token
		final TextField tokenField = new TextField();
		dictionaryTextFields.add(tokenField);
		// A null or empty token leaves the first field blank.
		if (!StringUtil.isNullOrEmpty(token)) {
			tokenField.setValue(token);
		}

		tokenField.addStyleName("tokenFieldStyle");

		// Add the Remove button for tokens
		final Button tokenRemoveButton = new Button();
		tokenRemoveButton.addStyleName("closeBlockButton");
		tokenRemoveButton.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(final ClickEvent event) {
				// Field and panel must be removed together, so that validation and
				// getDictionaryTokens only see fields still on screen.
				dictionaryTextFields.remove(tokenField);
				tokenPanel.removeFromParent();
			}

		});

		tokenField.addBlurHandler(new BlurEvent.BlurHandler() {

			@Override
			public void onBlur(final BlurEvent event) {
				// A blank value leaves any existing error mark in place. A non-blank one clears
				// the mark for the whole token area, without re-checking the other fields.
				if (!StringUtil.isNullOrEmpty(tokenField.getValue())) {
					removeValidationMessage();
				}
			}
		});

		// Add these to the panel
		tokenPanel.add(tokenField);
		tokenPanel.add(tokenRemoveButton);
		tokenPanel.addStyleName("dictionaryTokenPanelStyle");
		return tokenPanel;
	}

	/**
	 * This method validates the fields and returns true upon successful validation.
	 * 
	 * @return boolean
	 */
	public boolean isDictionaryFieldsValid() {
		// Short-circuit order: the token fields are checked and marked only when the type name
		// passes its validators. The clash check against non-dictionary types runs only when both
		// earlier checks pass.
		return customDictionaryTypeField.validate() && isDictionaryTokensValid() && validateDescriptionField();
	}

	private boolean validateDescriptionField() {
		boolean isValid = true;
		String value = customDictionaryTypeField.getValue();
		if (!CollectionUtil.isEmpty(nonDictionaryTypes)) {
			for (String type : nonDictionaryTypes) {
				// equalsIgnoreCase returns false for a null value, so a missing name never fails
				// here. The match ignores case, e.g. "date" clashes with "DATE".
				if (type.equalsIgnoreCase(value)) {
					isValid = false;
					break;
				}
			}
			if (!isValid) {
				customDictionaryTypeField.markInvalid(LocaleMessage.VALUE_TYPE_ALREADY_EXISTS);
			}
		}

		return isValid;
	}

	/**
	 * This method validates the values entered in the token fields.
	 * 
	 * @return boolean
	 */
	private boolean isDictionaryTokensValid() {
		// An empty list stays invalid and shows the "no token" message. A list with any blank
		// field shows the "empty token" message instead, and the loop stops at the first blank
		// one.
		boolean validDictionaryTokens = false;
		boolean emptyTokenDefined = false;
		if (!CollectionUtil.isEmpty(dictionaryTextFields)) {
			validDictionaryTokens = true;
			for (TextField textField : dictionaryTextFields) {
				// Null entries are skipped rather than counted as empty.
				if (null != textField && StringUtil.isNullOrEmpty(textField.getValue())) {
					validDictionaryTokens = false;
					emptyTokenDefined = true;
					break;
				}
			}
		}
		if (emptyTokenDefined) {
			setEmptyTokenDefinedMessage();
		} else if (!validDictionaryTokens) {
			setNoTokenDefinedMessage();
		}
		return validDictionaryTokens;
	}

	/**
	 * This method returns the custom type name
	 * 
	 * @return String
	 */
	public String getCustomTypeName() {
		String dictionaryType = customDictionaryTypeField.getValue();
		// Only the returned name is trimmed. The validators ran on the untrimmed value.
		return !StringUtil.isNullOrEmpty(dictionaryType) ? dictionaryType.trim() : dictionaryType;
	}

	/**
	 * This method returns dictionary tokens.
	 * 
	 * @return Collection<String>
	 */
	public Collection<String> getDictionaryTokens() {
		Collection<String> dictionaryTokens = null;
		if (!CollectionUtil.isEmpty(dictionaryTextFields)) {
			// TreeSet sorts the tokens and drops duplicates, e.g. fields "b", "a", "b" give [a,
			// b]. Values are not trimmed. The method returns null when no field exists, and an
			// empty set when every field is blank.
			dictionaryTokens = new TreeSet<String>();
			for (TextField textField : dictionaryTextFields) {
				if (null != textField && !StringUtil.isNullOrEmpty(textField.getValue())) {
					dictionaryTokens.add(textField.getValue());
				}
			}
		}
		return dictionaryTokens;
	}

}
