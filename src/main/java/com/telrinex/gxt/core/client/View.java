package com.telrinex.gxt.core.client;

import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.RequiresResize;

/**
 * A view of a screen. {@link #initialize()} runs before the constructor of the subclass, so that fields it sets are
 * there when that constructor builds the view. A resize of the view is handed on to the widget it wraps, so that a
 * layout container there lays itself out again.
 * 
 * @param <P> presenter of the view
 */
public abstract class View<P> extends Composite implements RequiresResize {

	/**
	 * Presenter of the view.
	 */
	protected P presenter;

	/**
	 * Runs {@link #initialize()}.
	 */
	public View() {
		initialize();
	}

	/**
	 * Makes what the subclass's constructor needs; nothing by default.
	 */
	public void initialize() {
	}

	/**
	 * @param presenter P presenter of the view
	 */
	public void setPresenter(final P presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onResize() {
		if (getWidget() instanceof RequiresResize) {
			((RequiresResize) getWidget()).onResize();
		}
	}
}
