package com.telrinex.gxt.core.client.ui.widget;

import com.sencha.gxt.data.shared.StringLabelProvider;
import com.sencha.gxt.widget.core.client.form.SimpleComboBox;

/**
 * A combo box of texts.
 */
public class ComboBox extends SimpleComboBox<String> {

	/**
	 * An empty combo box.
	 */
	public ComboBox() {
		super(new StringLabelProvider<String>());
	}
}
