package com.telrinex.gxt.core.client;

import com.google.gwt.event.shared.EventBus;

/**
 * Presenter of a view: ties the view to its controller.
 * 
 * @param <C> controller of the screen
 * @param <V> the view
 */
public abstract class BasePresenter<C extends Controller, V extends View<?>> {

	/**
	 * Controller of the screen.
	 */
	protected final C controller;

	/**
	 * The presented view.
	 */
	protected final V view;

	/**
	 * Hands the view this presenter and registers the presenter's handlers on the controller's event bus.
	 * 
	 * @param controller C controller of the screen
	 * @param view V the presented view
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public BasePresenter(final C controller, final V view) {
		this.controller = controller;
		this.view = view;
		((View) view).setPresenter(this);
		injectEvents(controller.getEventBus());
	}

	/**
	 * @return C controller of the screen
	 */
	public C getController() {
		return controller;
	}

	/**
	 * Fills the view.
	 */
	public abstract void bind();

	/**
	 * Registers the presenter's handlers.
	 * 
	 * @param eventBus {@link EventBus} event bus of the screen
	 */
	public abstract void injectEvents(EventBus eventBus);
}
