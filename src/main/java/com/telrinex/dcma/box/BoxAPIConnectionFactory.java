package com.telrinex.dcma.box;

import com.box.sdk.BoxAPIConnection;
import com.box.sdk.BoxDeveloperEditionAPIConnection;
import com.box.sdk.DeveloperEditionEntityType;
import com.box.sdk.IAccessTokenCache;
import com.box.sdk.JWTEncryptionPreferences;
import com.telrinex.dcma.box.constant.BoxConstants;
import com.telrinex.dcma.util.ApplicationConfigProperties;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.IOException;
import java.util.Properties;

/**
 * Opens the Box connections of {@link BoxExporter} on the Box API the settings name (META-INF/dcma-box/dcma-box.properties,
 * a system property of the same name overriding a setting): base URL, upload URL and token URL are set on each
 * connection before it first calls Box. A JWT connection then authenticates at once, as the Box SDK's own factory
 * methods do with an access token cache that holds no token for it (the exporter gives each connection a new cache);
 * the token it gets is put in the cache.
 */
public final class BoxAPIConnectionFactory {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(BoxAPIConnectionFactory.class);

	private BoxAPIConnectionFactory() {
	}

	/**
	 * Opens a connection with a developer token.
	 * 
	 * @param developerToken {@link String}
	 * @return {@link BoxAPIConnection}
	 */
	public static BoxAPIConnection getDeveloperTokenConnection(final String developerToken) {
		final BoxAPIConnection connection = new BoxAPIConnection(developerToken);
		setAPIURLs(connection);
		return connection;
	}

	/**
	 * Opens a JWT connection as the service account of an enterprise.
	 * 
	 * @param enterpriseId {@link String}
	 * @param clientId {@link String}
	 * @param clientSecret {@link String}
	 * @param encryptionPref {@link JWTEncryptionPreferences}
	 * @param accessTokenCache {@link IAccessTokenCache}
	 * @return {@link BoxDeveloperEditionAPIConnection} authenticated
	 */
	public static BoxDeveloperEditionAPIConnection getAppEnterpriseConnection(final String enterpriseId, final String clientId,
			final String clientSecret, final JWTEncryptionPreferences encryptionPref, final IAccessTokenCache accessTokenCache) {
		return getJWTConnection(enterpriseId, DeveloperEditionEntityType.ENTERPRISE, clientId, clientSecret, encryptionPref,
				accessTokenCache);
	}

	/**
	 * Opens a JWT connection as a user.
	 * 
	 * @param userId {@link String}
	 * @param clientId {@link String}
	 * @param clientSecret {@link String}
	 * @param encryptionPref {@link JWTEncryptionPreferences}
	 * @param accessTokenCache {@link IAccessTokenCache}
	 * @return {@link BoxDeveloperEditionAPIConnection} authenticated
	 */
	public static BoxDeveloperEditionAPIConnection getAppUserConnection(final String userId, final String clientId,
			final String clientSecret, final JWTEncryptionPreferences encryptionPref, final IAccessTokenCache accessTokenCache) {
		return getJWTConnection(userId, DeveloperEditionEntityType.USER, clientId, clientSecret, encryptionPref, accessTokenCache);
	}

	private static BoxDeveloperEditionAPIConnection getJWTConnection(final String entityId,
			final DeveloperEditionEntityType entityType, final String clientId, final String clientSecret,
			final JWTEncryptionPreferences encryptionPref, final IAccessTokenCache accessTokenCache) {
		final BoxDeveloperEditionAPIConnection connection = new BoxDeveloperEditionAPIConnection(entityId, entityType, clientId,
				clientSecret, encryptionPref, accessTokenCache);
		setAPIURLs(connection);
		connection.authenticate();
		return connection;
	}

	private static void setAPIURLs(final BoxAPIConnection connection) {
		final Properties settings = getSettings();
		connection.setBaseURL(getSetting(settings, BoxConstants.BASE_URL));
		connection.setBaseUploadURL(getSetting(settings, BoxConstants.BASE_UPLOAD_URL));
		connection.setTokenURL(getSetting(settings, BoxConstants.TOKEN_URL));
		LOGGER.debug("Box API at ", connection.getBaseURL(), ", uploads at ", connection.getBaseUploadURL(), ", tokens from ",
				connection.getTokenURL());
	}

	private static Properties getSettings() {
		try {
			return ApplicationConfigProperties.getApplicationConfigProperties().getAllProperties(BoxConstants.DCMA_BOX);
		} catch (final IOException ioException) {
			throw new IllegalStateException("Unable to read the Box settings " + BoxConstants.DCMA_BOX, ioException);
		}
	}

	private static String getSetting(final Properties settings, final String key) {
		final String value = System.getProperty(key);
		return null == value ? settings.getProperty(key) : value;
	}
}
