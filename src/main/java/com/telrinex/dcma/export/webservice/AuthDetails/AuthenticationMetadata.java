/*
 * Immutable holder for the credentials used by an export: the auth type, a username or client id
 * with its password or secret, a prebuilt authorization token, a token URL, and a flag for sending
 * the token in the URL. Every value is set once in the constructor and read through getters.
 * Nothing is checked, so any string may be null.
 */
package com.telrinex.dcma.export.webservice.AuthDetails;

/**
 * This class encapsulates data related to authentication of the user when exporting Documents to Web service.
 *
 */
public class AuthenticationMetadata {

	private final String authType;

	private final String usernameOrClientId;

	private final String passwordOrClientSecret;

	private final String accessTokenUrl;

	private final String authorizationToken;

	/**
	 * Read by the REST client. When this is true and the type is not basic auth, the token goes in
	 * the request URL instead of the Authorization header.
	 */
	private final boolean isAddedToUrl;

	/**
	 * The token is the fourth argument and the access-token URL the fifth, the reverse of the
	 * field order, so callers must pass them in this order.
	 */
	public AuthenticationMetadata(String authType, String usernameOrClientId, String passwordOrClientSecret,
			String authorizationToken, String accessTokenUrl, boolean isAddedToUrl) {
		this.authorizationToken = authorizationToken;
		this.authType = authType;
		this.usernameOrClientId = usernameOrClientId;
		this.passwordOrClientSecret = passwordOrClientSecret;
		this.accessTokenUrl = accessTokenUrl;
		this.isAddedToUrl = isAddedToUrl;
	}

	public String getAuthType() {
		return authType;
	}

	public String getUsernameOrClientId() {
		return usernameOrClientId;
	}

	public String getPasswordOrClientSecret() {
		return passwordOrClientSecret;
	}

	public String getAccessTokenUrl() {
		return accessTokenUrl;
	}

	public String getAuthorizationToken() {
		return authorizationToken;
	}

	public boolean isAddedToUrl() {
		return isAddedToUrl;
	}

}
