package com.telrinex.gxt.rv.client.view.suggestRegex;

import com.telrinex.gxt.core.client.ui.widget.MandatoryLabel;
import com.telrinex.gxt.core.client.util.WidgetUtil;
import com.telrinex.gxt.core.shared.dto.TypeDef;
import com.telrinex.gxt.core.shared.util.CollectionUtil;
import com.telrinex.gxt.rv.client.constant.locale.LocaleConstant;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.sencha.gxt.core.client.Style;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.ListStore;
import com.sencha.gxt.data.shared.ModelKeyProvider;
import com.sencha.gxt.widget.core.client.ListView;
import com.sencha.gxt.widget.core.client.ListViewSelectionModel;

import java.util.List;

public class PredefinedTypeView extends VerticalPanel {

	/**
	 * preDefinedRegexBoxListView ListView<TypeDef,String> is used for displaying the pre-defined types.
	 */
	private ListView<TypeDef, String> preDefinedRegexBoxListView;

	/**
	 * preDefinedRegexPatternPanel VerticalPanel holding the label and the list of pre-defined types.
	 */
	protected VerticalPanel preDefinedRegexPatternPanel;

	List<TypeDef> matchedPredefinedTypes;

	private List<TypeDef> unmatchedPredefinedTypes;

	public PredefinedTypeView(final List<TypeDef> matchedPredefinedTypes, final List<TypeDef> unmatchedPredefinedTypes) {
		this.matchedPredefinedTypes = matchedPredefinedTypes;
		this.unmatchedPredefinedTypes = unmatchedPredefinedTypes;
		initView();
	}

	/**
	 * 
	 * Initializing various components and styles required for view.
	 */
	private void initView() {
		preDefinedRegexPatternPanel = new VerticalPanel();
		add(preDefinedRegexPatternPanel);
		addLabel();
		addPreDefinedBox();
		setStyles();
	}

	/**
	 * This method gets the selected pre defined type detail value.
	 * 
	 * @return preDefinedRegexPattern TypeDef
	 */
	public TypeDef getSelectedPredefinedType() {

		int totalItemCount = preDefinedRegexBoxListView.getItemCount();
		TypeDef selectedItem = null;
		// Returns null when the list is empty or nothing is selected.
		if (totalItemCount != 0) {
			ListViewSelectionModel<TypeDef> selectionModel = preDefinedRegexBoxListView.getSelectionModel();
			if (selectionModel != null) {
				selectedItem = selectionModel.getSelectedItem();
			}
		}
		return selectedItem;
	}

	/**
	 * Setting styles for view.
	 * 
	 */
	private void setStyles() {
		preDefinedRegexPatternPanel.setStyleName("preDefinedRegexPatternPanel");
		preDefinedRegexBoxListView.addStyleName("preDefinedRegexBoxListView");
		this.addStyleName("preDefinedTypePanelStyle");
	}

	/**
	 * This method displays the List box for displaying the patterns.
	 * 
	 */
	private void addPreDefinedBox() {
		preDefinedRegexBoxListView = addMultipleSelectListBox();
		// Set before the first matched type is selected, so only one item can ever be selected.
		preDefinedRegexBoxListView.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);
		// Matched types are added before unmatched ones, so they head the list and the first of
		// them is preselected. With no matched types, nothing is selected.
		if (!CollectionUtil.isEmpty(matchedPredefinedTypes)) {
			sortMatchedTypes();
		}
		populatePredefinedTypes();
		preDefinedRegexPatternPanel.add(preDefinedRegexBoxListView);
		WidgetUtil.setID(preDefinedRegexBoxListView, "predefinedPatternDropDownListView");
	}

	/**
	 * Adds the matched types first and selects the first of them.
	 */
	private void sortMatchedTypes() {
		if (!CollectionUtil.isEmpty(matchedPredefinedTypes)) {
			preDefinedRegexBoxListView.getStore().addAll(matchedPredefinedTypes);
			// Index 0 is the first matched type, since unmatched types are added only afterwards.
			preDefinedRegexBoxListView.getSelectionModel().select(0, false);
		}
	}

	/**
	 * Adds the unmatched types after the matched ones.
	 */
	private void populatePredefinedTypes() {
		if (!CollectionUtil.isEmpty(unmatchedPredefinedTypes)) {
			preDefinedRegexBoxListView.getStore().addAll(unmatchedPredefinedTypes);
		}
	}

	/**
	 * This method returns a list view showing the type names.
	 * 
	 * @return ListView<TypeDef, String>
	 */
	public ListView<TypeDef, String> addMultipleSelectListBox() {
		// Type names serve as store keys, so they need to be unique within the list.
		ListStore<TypeDef> listStore = new ListStore<TypeDef>(new ModelKeyProvider<TypeDef>() {

			@Override
			public String getKey(TypeDef item) {
				return item.getName();
			}
		});
		return new ListView<TypeDef, String>(listStore, new ValueProvider<TypeDef, String>() {

			@Override
			public String getValue(TypeDef object) {
				return object.getName();
			}

			// Names are read only in this list, so edits are ignored.
			@Override
			public void setValue(TypeDef object, String value) {
			}

			@Override
			public String getPath() {
				return null;
			}

		});
	}

	/**
	 * This method displays the "Label"
	 */
	private void addLabel() {
		MandatoryLabel patternLabel = new MandatoryLabel();
		patternLabel.setLabelText(LocaleConstant.TYPE_LABEL);
		patternLabel.addStyleName("preDefinedPatternLabel");
		preDefinedRegexPatternPanel.add(patternLabel);
	}

	/**
	 * This method validates all fields in the panel.
	 * 
	 * @return boolean
	 */
	public boolean isPreDefinedFieldsValid() {

		return isValidAllWidgets();
	}

	/**
	 * This method checks that a type is selected in the list.
	 * 
	 * @return false if no type is selected.
	 */
	private boolean isValidAllWidgets() {
		boolean isValid = true;
		// Valid only when a type is selected, which the user must do by hand if no matched type
		// was preselected.
		if (preDefinedRegexBoxListView.getSelectionModel().getSelection().size() <= 0) {
			isValid = false;
		}
		return isValid;
	}

	/**
	 * This method returns the List in pre defined panel
	 * 
	 * @return preDefinedRegexBoxListView ListView<TypeDef,String>
	 */
	public ListView<TypeDef, String> getPreDefinedRegexBoxListView() {
		return preDefinedRegexBoxListView;
	}

}
