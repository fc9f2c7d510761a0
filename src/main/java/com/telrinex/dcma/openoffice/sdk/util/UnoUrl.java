package com.telrinex.dcma.openoffice.sdk.util;

/**
 * Where a running office accepts UNO connections: a socket (host and port) or a named pipe, as given to the office's
 * --accept option, e.g. soffice --headless --accept="socket,host=127.0.0.1,port=2002;urp;".
 */
public final class UnoUrl {

	/**
	 * The connection part, e.g. socket,host=127.0.0.1,port=2002 or pipe,name=office.
	 */
	private final String connectionString;

	private UnoUrl(final String connectionString) {
		this.connectionString = connectionString;
	}

	/**
	 * @param host {@link String} host the office listens on
	 * @param port int port the office listens on
	 * @return {@link UnoUrl} a socket URL
	 */
	public static UnoUrl socket(final String host, final int port) {
		return new UnoUrl("socket,host=" + host + ",port=" + port + ",tcpNoDelay=1");
	}

	/**
	 * @param pipeName {@link String} name of the office's pipe
	 * @return {@link UnoUrl} a pipe URL
	 */
	public static UnoUrl pipe(final String pipeName) {
		return new UnoUrl("pipe,name=" + pipeName);
	}

	/**
	 * @return {@link String} the connection part, as the UNO connector takes it, e.g. socket,host=127.0.0.1,port=2002
	 */
	public String getConnectionString() {
		return connectionString;
	}
}
