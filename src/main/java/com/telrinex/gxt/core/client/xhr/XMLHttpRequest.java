package com.telrinex.gxt.core.client.xhr;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;

/**
 * The browser's XMLHttpRequest, for the synchronous request a closing window still completes (GWT's RequestBuilder only
 * opens asynchronous ones).
 */
public class XMLHttpRequest extends JavaScriptObject {

	protected XMLHttpRequest() {
	}

	/**
	 * @return {@link XMLHttpRequest} a new request
	 */
	public static native XMLHttpRequest create()
	/*-{
		return new $wnd.XMLHttpRequest();
	}-*/;

	/**
	 * Opens a synchronous connection.
	 * 
	 * @param httpMethod {@link String} GET or POST
	 * @param url {@link String} the address
	 */
	public final native void openSyncConnection(final String httpMethod, final String url)
	/*-{
		this.open(httpMethod, url, false);
	}-*/;

	/**
	 * Sends the data and waits for the answer; the callback is not called back.
	 * 
	 * @param postData {@link String} the body
	 * @param callback {@link RequestCallback} the caller's callback
	 * @throws RequestException when the browser refuses the request
	 */
	public final void send(final String postData, final RequestCallback callback) throws RequestException {
		final String error = sendNative(postData);
		if (error != null) {
			throw new RequestException(error);
		}
	}

	private native String sendNative(final String postData)
	/*-{
		try {
			this.send(postData);
			return null;
		} catch (e) {
			return e.message || "" + e;
		}
	}-*/;
}
