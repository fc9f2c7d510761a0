package com.telrinex.dcma.da.domain;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Credentials the export to web service plug-in signs in with (columns of ws_export_details): a user and password for
 * Basic authentication, or an OAuth 2 client id and secret with the token endpoint's URL. The password or secret is
 * stored encrypted. Null on its WSExportDetails when all columns are empty.
 */
@Embeddable
public class WSAuthDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * User name (Basic) or client id (OAuth 2).
	 */
	@Column(name = "username_or_client_id")
	private String usernameOrClientId;

	/**
	 * Password (Basic) or client secret (OAuth 2), encrypted.
	 */
	@Column(name = "password_or_client_secret")
	private String passwordOrClientSecret;

	/**
	 * URL of the OAuth 2 token endpoint.
	 */
	@Column(name = "access_token_url")
	private String accessTokenUrl;

	/**
	 * Whether the OAuth 2 token is sent as the URL's access_token parameter rather than in the Authorization header.
	 */
	@Column(name = "is_added_to_url")
	private Boolean isAddedToURL;

	/**
	 * @return {@link String} user name (Basic) or client id (OAuth 2)
	 */
	public String getUsernameOrClientId() {
		return usernameOrClientId;
	}

	/**
	 * @return {@link String} password (Basic) or client secret (OAuth 2), encrypted
	 */
	public String getPasswordOrClientSecret() {
		return passwordOrClientSecret;
	}

	/**
	 * @return {@link String} URL of the OAuth 2 token endpoint
	 */
	public String getAccessTokenUrl() {
		return accessTokenUrl;
	}

	/**
	 * @return boolean true when the OAuth 2 token goes in the URL; false when unset
	 */
	public boolean getIsAddedToURL() {
		return Boolean.TRUE.equals(isAddedToURL);
	}
}
