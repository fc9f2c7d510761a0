package com.telrinex.gxt.core.client.ui.widget;

import com.google.gwt.event.logical.shared.SelectionEvent;
import com.google.gwt.event.logical.shared.SelectionHandler;
import com.sencha.gxt.cell.core.client.form.ComboBoxCell.TriggerAction;
import com.sencha.gxt.widget.core.client.form.StringComboBox;

/**
 * A combo box of texts; its trigger lists them all, whatever the box shows, a text typed in is kept as its value, and
 * the item picked is its value (with a value change event) as soon as the selection handlers hear of it.
 */
public class ComboBox extends StringComboBox {

	/**
	 * An empty combo box.
	 */
	public ComboBox() {
		setTriggerAction(TriggerAction.ALL);
		addSelectionHandler(new SelectionHandler<String>() {

			@Override
			public void onSelection(final SelectionEvent<String> event) {
				setValue(event.getSelectedItem(), true);
			}
		});
	}
}
