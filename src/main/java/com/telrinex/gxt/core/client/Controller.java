package com.telrinex.gxt.core.client;

import com.google.gwt.event.shared.EventBus;
import com.google.gwt.user.client.ui.Widget;

/**
 * Controller of a screen: holds its event bus and RPC service and makes its view with the presenters.
 */
public abstract class Controller {

	/**
	 * Event bus of the screen.
	 */
	protected final EventBus eventBus;

	/**
	 * RPC service of the screen.
	 */
	protected final DCMARemoteServiceAsync rpcService;

	/**
	 * @param eventBus {@link EventBus} event bus of the screen
	 * @param rpcService {@link DCMARemoteServiceAsync} RPC service of the screen
	 */
	public Controller(final EventBus eventBus, final DCMARemoteServiceAsync rpcService) {
		this.eventBus = eventBus;
		this.rpcService = rpcService;
		injectEvents(eventBus);
	}

	/**
	 * @return {@link DCMARemoteServiceAsync} RPC service of the screen
	 */
	public DCMARemoteServiceAsync getRpcService() {
		return rpcService;
	}

	/**
	 * @return {@link EventBus} event bus of the screen
	 */
	public EventBus getEventBus() {
		return eventBus;
	}

	/**
	 * Registers the controller's handlers on the event bus.
	 * 
	 * @param eventBus {@link EventBus} event bus of the screen
	 */
	public abstract void injectEvents(EventBus eventBus);

	/**
	 * @return {@link Widget} the screen's view, with its presenters bound
	 */
	public abstract Widget createView();

	/**
	 * Shows the screen's data again; nothing by default.
	 */
	public void refresh() {
	}
}
