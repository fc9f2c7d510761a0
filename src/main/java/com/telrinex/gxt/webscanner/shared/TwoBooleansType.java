/*
 * A GWT-RPC transfer object carrying a session ID string and one boolean flag between client and
 * server.
 */
package com.telrinex.gxt.webscanner.shared;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Pairs a user session ID with a boolean flag.
 *
 */
public class TwoBooleansType implements IsSerializable {

	private String userSessionID;
	private boolean secondBoolean;

	/**
	 * GWT-RPC needs a no-argument constructor to rebuild the object when it is deserialised.
	 */
	public TwoBooleansType() {

	}

	public TwoBooleansType(final String userSessionID, final boolean secondBoolean) {
		// The session ID goes through its setter, while the flag is assigned directly.
		setUserSessionID(userSessionID);
		this.secondBoolean = secondBoolean;
	}

	public boolean isSecondBoolean() {
		return secondBoolean;
	}

	public void setSecondBoolean(final boolean secondBoolean) {
		this.secondBoolean = secondBoolean;
	}

	public String getUserSessionID() {
		return userSessionID;
	}

	public void setUserSessionID(final String userSessionID) {
		this.userSessionID = userSessionID;
	}
}
