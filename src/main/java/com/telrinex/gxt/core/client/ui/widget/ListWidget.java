package com.telrinex.gxt.core.client.ui.widget;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.LIElement;
import com.google.gwt.user.client.ui.Widget;

/**
 * A list (ul) of texts, each item carrying a style name.
 */
public class ListWidget extends Widget {

	/**
	 * Makes an empty list.
	 */
	public ListWidget() {
		setElement(Document.get().createULElement());
	}

	/**
	 * @param text {@link String} text of the item
	 * @param styleName {@link String} style name of the item
	 */
	public void addItem(final String text, final String styleName) {
		final LIElement item = Document.get().createLIElement();
		item.setInnerText(text);
		item.setClassName(styleName);
		getElement().appendChild(item);
	}
}
