package com.telrinex.gxt.core.client;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.Set;

/**
 * Asynchronous form of {@link DCMARemoteService}.
 */
public interface DCMARemoteServiceAsync {

	/**
	 * @param callback {@link AsyncCallback} receives the name of the signed-in user
	 */
	void getUserName(AsyncCallback<String> callback);

	/**
	 * @param callback {@link AsyncCallback} gets the identifiers of the batch classes the user's roles may use
	 */
	void getAllBatchClassByUserRoles(AsyncCallback<Set<String>> callback);

	/**
	 * @param callback {@link AsyncCallback} gets the kind of installation
	 */
	void getUserType(AsyncCallback<Integer> callback);

	/**
	 * @param name {@link String} name of a session attribute
	 * @param value {@link String} its value
	 * @param callback {@link AsyncCallback} told when it is kept
	 */
	void setAttributeInSession(String name, String value, AsyncCallback<Void> callback);
}
