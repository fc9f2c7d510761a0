package com.telrinex.dcma.idm.service.exporter.connection.impl.domain;

import java.util.Objects;

/**
 * Details of a connection to IDM with a user name and password. They also key the connection pool of their
 * authentication mode: equal details share one pool. Details are equal only within one class, so Basic and NTLM
 * details never equal each other.
 */
public abstract class UserPasswordConnection {

	/**
	 * URL of the IDM server.
	 */
	private final String serverUrl;

	/**
	 * User name.
	 */
	private final String username;

	/**
	 * Password.
	 */
	private final String password;

	/**
	 * @param serverUrl {@link String} URL of the IDM server
	 * @param username {@link String} user name
	 * @param password {@link String} password
	 */
	protected UserPasswordConnection(final String serverUrl, final String username, final String password) {
		this.serverUrl = serverUrl;
		this.username = username;
		this.password = password;
	}

	/**
	 * @return {@link String} URL of the IDM server
	 */
	public String getServerUrl() {
		return serverUrl;
	}

	/**
	 * @return {@link String} user name
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * @return {@link String} password
	 */
	public String getPassword() {
		return password;
	}

	@Override
	public boolean equals(final Object object) {
		boolean isEqual = this == object;
		if (!isEqual && object != null && object.getClass() == getClass()) {
			final UserPasswordConnection other = (UserPasswordConnection) object;
			isEqual = Objects.equals(serverUrl, other.serverUrl) && Objects.equals(username, other.username)
					&& Objects.equals(password, other.password);
		}
		return isEqual;
	}

	@Override
	public int hashCode() {
		return Objects.hash(serverUrl, username, password);
	}
}
