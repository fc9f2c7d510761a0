package com.telrinex.dcma.openoffice.sdk;

import com.telrinex.dcma.openoffice.sdk.util.UnoUrl;

/**
 * Holds the connection to one running office. Made by {@link OpenOfficeManagerConfiguration#buildOfficeManager(String)}.
 */
public class OpenOfficeManager {

	/**
	 * The connection to the office.
	 */
	private final OpenOfficeConnection connection;

	/**
	 * Whether {@link #start()} connects at once.
	 */
	private final boolean connectOnStart;

	/**
	 * @param unoUrl {@link UnoUrl} where the office accepts connections
	 * @param connectOnStart boolean true: {@link #start()} connects; false: the first {@link #getConnection()} does
	 */
	public OpenOfficeManager(final UnoUrl unoUrl, final boolean connectOnStart) {
		this.connection = new OpenOfficeConnection(unoUrl);
		this.connectOnStart = connectOnStart;
	}

	/**
	 * Starts the manager: connects to the office when it connects on start.
	 * 
	 * @throws com.telrinex.dcma.openoffice.sdk.util.OpenOfficeException if the office cannot be reached
	 */
	public void start() {
		if (connectOnStart && !connection.isConnected()) {
			connection.connect();
		}
	}

	/**
	 * @return {@link OpenOfficeConnection} the connection to the office, connected first when it is not
	 * @throws com.telrinex.dcma.openoffice.sdk.util.OpenOfficeException if the office cannot be reached
	 */
	public synchronized OpenOfficeConnection getConnection() {
		if (!connection.isConnected()) {
			connection.connect();
		}
		return connection;
	}

	/**
	 * Stops the manager: closes the connection; the office keeps running.
	 */
	public void stop() {
		connection.disconnect();
	}
}
