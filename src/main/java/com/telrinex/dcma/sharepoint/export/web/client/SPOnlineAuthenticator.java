/*
 * Authenticates against the online deployment in two steps: it obtains authentication cookies for
 * the connection, then uses them to fetch a request digest with an expiry time. getRequestDigest
 * fetches a new digest after expiry with the same cookies, which are not renewed here, and
 * getAuthenticationCookies exposes them for other requests.
 */
package com.telrinex.dcma.sharepoint.export.web.client;

import com.telrinex.dcma.da.domain.SPConnection;
import com.telrinex.dcma.da.domain.SPDocumentTypeMapping;
import com.telrinex.dcma.da.domain.SPExportConfig;
import com.telrinex.dcma.sharepoint.export.domain.SPCookies;
import com.telrinex.dcma.sharepoint.export.domain.SPRequestDigest;
import com.telrinex.dcma.sharepoint.export.exception.SPBadCredentialsException;

public class SPOnlineAuthenticator implements SPAuthenticator {

	private SPDocumentTypeMapping spDocTypeMapping;
	private SPRequestDigest requestDigest;
	private SPCookies authenticationCookies;
	/**
	 * Epoch milliseconds after which the digest is stale; zero until initialized, so the first
	 * getRequestDigest call always fetches.
	 */
	private long expiryTime;

	public SPOnlineAuthenticator(SPDocumentTypeMapping spDocumentTypeMapping) {
		this.spDocTypeMapping = spDocumentTypeMapping;
	}

	public SPOnlineAuthenticator(SPConnection spConnection) {
		this.spDocTypeMapping = new SPDocumentTypeMapping();
		SPExportConfig config = new SPExportConfig();
		config.setConnection(spConnection);
		this.spDocTypeMapping.setSpExportConfig(config);
	}

	public SPDocumentTypeMapping getSpConnection() {
		return spDocTypeMapping;
	}

	public SPRequestDigest getRequestDigest() throws SPBadCredentialsException {
		if(isExpired()){
			// Reuses the cookies from initializeAuthentication; if that was never called they are
			// null.
			requestDigest = SPHttpClient.getRequestDigest(spDocTypeMapping, authenticationCookies);
			expiryTime = System.currentTimeMillis() + requestDigest.getValidityInterval() * 1000;
		}
		return requestDigest;
	}

	private boolean isExpired() {
		boolean result = false;
		if (System.currentTimeMillis() > expiryTime) {
			result = true;
		}
		return result;
	}

	public SPCookies getAuthenticationCookies() {
		return authenticationCookies;
	}

	public void initializeAuthentication() throws SPBadCredentialsException {
		// Cookies must be fetched first because the digest request is made with them.
		authenticationCookies = SPHttpClient.getAuthenticationCookies(spDocTypeMapping.getSpExportConfig().getConnection());
		requestDigest = SPHttpClient.getRequestDigest(spDocTypeMapping, authenticationCookies);
		expiryTime = System.currentTimeMillis() + requestDigest.getValidityInterval() * 1000;
	}
}
