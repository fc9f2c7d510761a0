package com.telrinex.gxt.core.client;

import com.google.gwt.event.shared.EventBus;

/**
 * Presenter of a {@link DomainView}; the view shows its bound object by itself, so there is nothing to bind.
 * 
 * @param <V> the presented view
 */
public abstract class DomainPresenter<V extends DomainView<?, ?>> extends BasePresenter<Controller, V> {

	/**
	 * @param controller {@link Controller} controller of the screen
	 * @param view V the presented view
	 */
	public DomainPresenter(final Controller controller, final V view) {
		super(controller, view);
	}

	@Override
	public void bind() {
	}

	@Override
	public void injectEvents(final EventBus eventBus) {
	}
}
