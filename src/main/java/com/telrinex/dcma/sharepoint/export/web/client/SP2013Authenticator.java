/*
 * Authenticates against an on-premise server with a request digest only: initializeAuthentication
 * fetches a digest and records when it expires, and getRequestDigest fetches a new one once that
 * moment has passed. No cookies are kept, so getAuthenticationCookies returns null.
 */
package com.telrinex.dcma.sharepoint.export.web.client;

import com.telrinex.dcma.da.domain.SPConnection;
import com.telrinex.dcma.da.domain.SPDocumentTypeMapping;
import com.telrinex.dcma.da.domain.SPExportConfig;
import com.telrinex.dcma.sharepoint.export.domain.SPCookies;
import com.telrinex.dcma.sharepoint.export.domain.SPRequestDigest;
import com.telrinex.dcma.sharepoint.export.exception.SPBadCredentialsException;

public class SP2013Authenticator implements SPAuthenticator {

	private SPDocumentTypeMapping spDocTypeMapping;
	private SPRequestDigest requestDigest;
	/**
	 * Epoch milliseconds after which the digest is stale; zero until initialized, so the first
	 * getRequestDigest call always fetches.
	 */
	private long expiryTime;

	public SP2013Authenticator(SPDocumentTypeMapping spDocumentTypeMapping) {
		this.spDocTypeMapping = spDocumentTypeMapping;
	}

	/**
	 * Wraps a bare connection in a new mapping and export config so the digest request, which
	 * takes a mapping, can still be made.
	 */
	public SP2013Authenticator(SPConnection spConnection) {
		this.spDocTypeMapping = new SPDocumentTypeMapping();
		SPExportConfig config = new SPExportConfig();
		config.setConnection(spConnection);
		this.spDocTypeMapping.setSpExportConfig(config);
	}

	public SPDocumentTypeMapping getSpDocTypeMapping() {
		return spDocTypeMapping;
	}

	public SPRequestDigest getRequestDigest() throws SPBadCredentialsException {
		if(isExpired()){
			requestDigest = SPHttpClient.getOnPremiseRequestDigest(spDocTypeMapping);
			// The interval is in seconds: a value of 1800 keeps the digest for 1,800,000 ms.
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

	public void initializeAuthentication() throws SPBadCredentialsException {
		requestDigest = SPHttpClient.getOnPremiseRequestDigest(spDocTypeMapping);
		expiryTime = System.currentTimeMillis() + requestDigest.getValidityInterval() * 1000;
	}

	@Override
	public SPCookies getAuthenticationCookies() {
		return null;
	}
}
