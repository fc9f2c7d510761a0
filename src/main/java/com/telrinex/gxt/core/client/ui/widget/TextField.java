package com.telrinex.gxt.core.client.ui.widget;

/**
 * A text field of the screens.
 */
public class TextField extends com.sencha.gxt.widget.core.client.form.TextField {
}
