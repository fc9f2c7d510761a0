package com.telrinex.dcma.idm.service.exporter.connection.impl.domain;

/**
 * Details of a connection to IDM with Basic authentication. They also key its connection pool: equal details share
 * one pool.
 */
public class BasicConnection extends UserPasswordConnection {

	/**
	 * @param serverUrl {@link String} URL of the IDM server
	 * @param username {@link String} user name
	 * @param password {@link String} password
	 */
	public BasicConnection(final String serverUrl, final String username, final String password) {
		super(serverUrl, username, password);
	}
}
