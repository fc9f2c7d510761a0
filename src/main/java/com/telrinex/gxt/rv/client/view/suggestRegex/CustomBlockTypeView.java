package com.telrinex.gxt.rv.client.view.suggestRegex;

import com.telrinex.gxt.core.client.ui.widget.ComboBox;
import com.telrinex.gxt.core.client.util.WidgetUtil;
import com.telrinex.gxt.core.shared.util.CollectionUtil;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.sencha.gxt.cell.core.client.form.ComboBoxCell;

import java.util.ArrayList;
import java.util.List;

/**
 * The parts of a composite type: a type for each word of the selected text, chosen among the non-composite types.
 */
public class CustomBlockTypeView extends VerticalPanel {

	private final List<ComboBox> elementTypeBoxes = new ArrayList<ComboBox>();

	/**
	 * @param suggestedTypes {@link List} the type suggested for each word
	 * @param nonCompositeTypes {@link List} the types a part can be of
	 */
	public CustomBlockTypeView(final List<String> suggestedTypes, final List<String> nonCompositeTypes) {
		final HorizontalPanel elementsPanel = new HorizontalPanel();
		if (!CollectionUtil.isEmpty(suggestedTypes)) {
			for (final String suggestedType : suggestedTypes) {
				final ComboBox elementTypeBox = new ComboBox();
				elementTypeBox.add(nonCompositeTypes);
				elementTypeBox.setTriggerAction(ComboBoxCell.TriggerAction.ALL);
				elementTypeBox.setValue(suggestedType);
				WidgetUtil.setID(elementTypeBox, "compositeElement" + elementTypeBoxes.size());
				elementTypeBoxes.add(elementTypeBox);
				elementsPanel.add(elementTypeBox);
			}
		}
		add(elementsPanel);
		addStyleName("customBlockTypePanelStyle");
	}

	/**
	 * @return true when each part has a type
	 */
	public boolean isCustomBlockElementTypesValid() {
		boolean isValid = !elementTypeBoxes.isEmpty();
		for (final ComboBox elementTypeBox : elementTypeBoxes) {
			isValid = isValid && null != elementTypeBox.getValue() && !elementTypeBox.getValue().isEmpty();
		}
		return isValid;
	}

	/**
	 * @return {@link String} the types of the parts, joined by "|"
	 */
	public String getSelectedComposite() {
		final StringBuilder composite = new StringBuilder();
		for (final ComboBox elementTypeBox : elementTypeBoxes) {
			composite.append(composite.length() == 0 ? "" : "|").append(elementTypeBox.getValue());
		}
		return composite.toString();
	}
}
