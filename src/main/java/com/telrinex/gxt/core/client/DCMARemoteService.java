package com.telrinex.gxt.core.client;

import com.google.gwt.user.client.rpc.RemoteService;

import java.util.Set;

/**
 * Calls that every screen's RPC service answers.
 */
public interface DCMARemoteService extends RemoteService {

	/**
	 * @return {@link String} name of the signed-in user
	 */
	String getUserName();

	/**
	 * @return {@link Set} identifiers of the batch classes the signed-in user's roles may use
	 */
	Set<String> getAllBatchClassByUserRoles();

	/**
	 * @return {@link Integer} kind of installation (UserType: 0 any, 1 limited)
	 */
	Integer getUserType();

	/**
	 * @param name {@link String} name of a session attribute
	 * @param value {@link String} its value
	 */
	void setAttributeInSession(String name, String value);
}
