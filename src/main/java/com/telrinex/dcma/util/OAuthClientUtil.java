package com.telrinex.dcma.util;

import org.springframework.security.oauth2.client.token.DefaultAccessTokenRequest;
import org.springframework.security.oauth2.client.token.grant.client.ClientCredentialsAccessTokenProvider;
import org.springframework.security.oauth2.client.token.grant.client.ClientCredentialsResourceDetails;
import org.springframework.security.oauth2.common.AuthenticationScheme;
import org.springframework.security.oauth2.common.OAuth2AccessToken;

/**
 * Utility functions to create OAuth Tokens which can then be used for authentication via third party services.
 * 
 *
 **/
public class OAuthClientUtil {

	/**
	 * GRANT TYPE as client_credentials is used by the current OAuth implementation.
	 */
	private static final String GRANT_TYPE = "client_credentials";

	/**
	 * Constructor
	 */
	private OAuthClientUtil() {

	}

	/**
	 * This method gets a OAuth Token based on client credentials as the Grant type.
	 * 
	 * @param clientId {@link String}
	 * @param clientSecret {@link String}
	 * @param accessTokenUrl {@link String}
	 * @param isAddedToURL {@link boolean}
	 * @return {@link String}
	 */
	public static String getAccessToken(final String clientId, final String clientSecret, final String accessTokenUrl,
			final boolean isAddedToURL) {
		// Each call requests a new token with the client_credentials grant and sends the client
		// credentials in the Authorization header. Nothing is cached.
		StringBuilder finalAccessToken = new StringBuilder("");
		ClientCredentialsResourceDetails resource = new ClientCredentialsResourceDetails();
		resource.setClientId(clientId);
		resource.setClientSecret(clientSecret);
		resource.setAccessTokenUri(accessTokenUrl);
		resource.setGrantType(GRANT_TYPE);
		resource.setAuthenticationScheme(AuthenticationScheme.header);
		ClientCredentialsAccessTokenProvider provider = new ClientCredentialsAccessTokenProvider();
		OAuth2AccessToken accessToken = provider.obtainAccessToken(resource, new DefaultAccessTokenRequest());
		// For a URL only the token value is used; otherwise the token type is prefixed.
		if (isAddedToURL) {
			finalAccessToken.append(accessToken.getValue());
		} else {
			finalAccessToken.append(accessToken.getTokenType()).append(" ").append(accessToken.getValue());
		}
		return finalAccessToken.toString();
	}

}
