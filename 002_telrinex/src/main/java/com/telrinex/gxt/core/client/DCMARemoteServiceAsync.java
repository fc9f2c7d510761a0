package com.telrinex.gxt.core.client;

import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * Asynchronous form of {@link DCMARemoteService}.
 */
public interface DCMARemoteServiceAsync {

	/**
	 * @param callback {@link AsyncCallback} receives the name of the signed-in user
	 */
	void getUserName(AsyncCallback<String> callback);
}
