package com.telrinex.gxt.systemconfig.client.presenter;

import com.telrinex.gxt.core.client.BasePresenter;
import com.telrinex.gxt.core.client.View;
import com.telrinex.gxt.systemconfig.client.controller.SystemConfigController;
import com.google.gwt.event.shared.EventBus;

/**
 * Presenter of a view of the system configuration screen made of other presenters' views.
 * 
 * @param <V> the view
 * @param <M> the model the view shows
 */
public abstract class SystemConfigCompositePresenter<V extends View<?>, M> extends BasePresenter<SystemConfigController, V> {

	/**
	 * @param controller {@link SystemConfigController} controller of the screen
	 * @param view V the view
	 */
	public SystemConfigCompositePresenter(final SystemConfigController controller, final V view) {
		super(controller, view);
	}

	@Override
	public void injectEvents(final EventBus eventBus) {
	}
}
