package com.telrinex.gxt.systemconfig.client.presenter;

import com.telrinex.gxt.core.client.BasePresenter;
import com.telrinex.gxt.core.client.View;
import com.telrinex.gxt.systemconfig.client.SystemConfigServiceAsync;
import com.telrinex.gxt.systemconfig.client.controller.SystemConfigController;

/**
 * Presenter of a view of the system configuration screen that calls the screen's RPC service.
 * 
 * @param <V> the view
 */
public abstract class SystemConfigInlinePresenter<V extends View<?>> extends BasePresenter<SystemConfigController, V> {

	/**
	 * RPC service of the screen.
	 */
	protected final SystemConfigServiceAsync rpcService;

	/**
	 * @param controller {@link SystemConfigController} controller of the screen
	 * @param view V the view
	 */
	public SystemConfigInlinePresenter(final SystemConfigController controller, final V view) {
		super(controller, view);
		rpcService = controller.getRpcService();
	}
}
