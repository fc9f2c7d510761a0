package com.telrinex.gxt.core.client.ui.widget;

import com.google.gwt.user.client.ui.Label;

/**
 * The label of a field that must be filled, marked with a star.
 */
public class MandatoryLabel extends Label {

	/**
	 * @param labelText {@link String} text of the label
	 */
	public void setLabelText(final String labelText) {
		setText(labelText + " *");
		addStyleName("mandatoryLabel");
	}
}
