package com.telrinex.gxt.core.client.ui;

import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;

/**
 * One line of a shortcut menu: what the shortcut does and its keys.
 */
public class ShortcutView extends Composite {

	/**
	 * @param label {@link String} what the shortcut does
	 * @param keys {@link String} its keys
	 * @param styleName {@link String} style of the line
	 */
	public ShortcutView(final String label, final String keys, final String styleName) {
		final HorizontalPanel panel = new HorizontalPanel();
		panel.add(new Label(label));
		final Label keysLabel = new Label(keys);
		keysLabel.addStyleName("shortcutKeys");
		panel.add(keysLabel);
		panel.addStyleName(styleName);
		initWidget(panel);
	}
}
