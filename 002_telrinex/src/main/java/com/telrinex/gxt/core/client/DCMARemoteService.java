package com.telrinex.gxt.core.client;

import com.google.gwt.user.client.rpc.RemoteService;

/**
 * Calls that every screen's RPC service answers.
 */
public interface DCMARemoteService extends RemoteService {

	/**
	 * @return {@link String} name of the signed-in user
	 */
	String getUserName();
}
