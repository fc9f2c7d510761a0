/*
 * Sends a batch instance's export files to the web service configured on its batch class.
 * exportToConfiguredWebService reads the export details through the batch and its batch class,
 * then resolves the files to send. It builds authentication metadata from the stored credentials,
 * either a Basic header or an OAuth 2 access token. A non-empty custom file name routes the export
 * to a class named in the details, loaded from jars in a per-batch-class folder and called by
 * reflection; otherwise a default client from the factory is used. The export files are deleted
 * afterwards whether the export succeeds or throws, and the connection timeout must be set
 * beforehand because only the default client reads it.
 */
package com.telrinex.dcma.export.webservice;

import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.da.domain.BatchClass;
import com.telrinex.dcma.da.domain.WSAuthDetails;
import com.telrinex.dcma.da.domain.WSExportDetails;
import com.telrinex.dcma.da.service.BatchClassService;
import com.telrinex.dcma.da.service.BatchInstanceService;
import com.telrinex.dcma.encryption.util.TelrinexEncryptionUtil;
import com.telrinex.dcma.export.webservice.AuthDetails.AuthenticationMetadata;
import com.telrinex.dcma.export.webservice.factory.ExportToWebServiceClientFactory;
import com.telrinex.dcma.export.webservice.webserviceclient.ExportToWebService;
import com.telrinex.dcma.shared.enums.AuthenticationType;
import com.telrinex.dcma.shared.util.StringUtils;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.FileUtils;
import com.telrinex.dcma.util.OAuthClientUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 
 * This will execute the default client provided by the Telrinex by configuring required details like web service url, client and
 * files to export.
 *
 */
@Component
public class ExportToWebServiceExecutor {

	@Autowired
	private ExportToWebServicePluginConfigurationDetails pluginDetails;

	@Autowired
	private BatchSchemaService batchSchemaService;

	@Autowired
	private BatchClassService batchClassService;

	@Autowired
	private BatchInstanceService batchInstanceService;

	/**
	 * Fallback folder name, used when the configured jar folder name is null or empty.
	 */
	private static final String DEFAULT_FOLDER_NAME = "Web-Service-Export";

	/**
	 * Holds the last value given to setConnectionTimeOut and is read only by executeDefaultClient;
	 * the uploaded-jar path ignores it.
	 */
	private String connectionTimeOut;

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(ExportToWebServiceExecutor.class);

	/**
	 * @param connectionTimeOut {@link String} the export service's connection timeout in milliseconds, for the default client
	 */
	public void setConnectionTimeOut(final String connectionTimeOut) {
		this.connectionTimeOut = connectionTimeOut;
	}

	public void exportToConfiguredWebService(final String batchInstanceId) throws DCMAException {
		WSExportDetails wsExportDetails = getWsExportDetails(batchInstanceId);

		final WSAuthDetails wsAuthDetails = wsExportDetails.getWsAuthDetails();
		final String webServiceType = wsExportDetails.getWsType().getName();
		final String webServiceUrl = wsExportDetails.getWsUrl();
		final String className = wsExportDetails.getClassName();
		final List<String> filePaths = pluginDetails.getFilePaths(batchInstanceId, wsExportDetails.getExportFileType(),
				wsExportDetails.getExportFileName());
		final String zipFileName = wsExportDetails.getCustomFileName();
		// Empty rather than null, so getAuthorizationToken's emptiness check skips authentication
		// when no type is configured.
		String authType = "";
		if (null != wsExportDetails.getAuthType()) {
			authType = wsExportDetails.getAuthType().toString();
		}

		String userNameOrClientId = null;
		String passwordOrClientSecret = null;
		String accessTokenUrl = null;
		boolean isAddedToURL = false;

		// Without auth details the credentials stay null and isAddedToURL stays false, so
		// getAuthorizationToken returns null and the client is called with null metadata.
		if (null != wsAuthDetails) {
			userNameOrClientId = wsAuthDetails.getUsernameOrClientId();
			passwordOrClientSecret = wsAuthDetails.getPasswordOrClientSecret();
			accessTokenUrl = wsAuthDetails.getAccessTokenUrl();
			isAddedToURL = wsAuthDetails.getIsAddedToURL();
		}
		final AuthenticationMetadata authenticationMetadata = getAuthorizationToken(userNameOrClientId, passwordOrClientSecret,
				authType, accessTokenUrl, isAddedToURL);

		// The custom file name acts only as a switch: any non-empty value selects the uploaded-jar
		// client, and its text is not used here.
		String pathToJars = null;
		if (!StringUtils.isNullOrEmpty(zipFileName)) {
			pathToJars = getPathToJars(batchInstanceId);
		}

		executeWebServiceClient(pathToJars, filePaths, webServiceUrl, batchInstanceId, className, authenticationMetadata,
				webServiceType);

	}

	private void executeWebServiceClient(final String pathToJars, final List<String> filePaths, final String webServiceUrl,
			final String batchInstanceId, final String className, final AuthenticationMetadata authenticationMetadata,
			final String webServiceType) throws DCMAException {
		try {
			if (TelrinexStringUtil.isNullOrEmpty(pathToJars)) {
				executeDefaultClient(webServiceType, batchInstanceId, webServiceUrl, filePaths, authenticationMetadata);
			} else {
				executeUploadedClient(pathToJars, filePaths, webServiceUrl, batchInstanceId, className, authenticationMetadata);
			}
		} finally {
			// Runs after either client, even when it threw, so the export files are removed in
			// both cases; null or empty paths are skipped.
			for (final String uploadFile : filePaths) {
				if (!StringUtils.isNullOrEmpty(uploadFile))
					FileUtils.deleteQuietly(new File(uploadFile));
			}
		}

	}

	private void executeUploadedClient(final String pathToJars, final List<String> filePaths, final String webServiceUrl,
			final String batchInstanceId, final String className, final AuthenticationMetadata authenticationMetadata)
			throws DCMAException {
		final Path path = Paths.get(pathToJars);
		// A missing jar folder fails the export with DCMAException before any jar is read, and the
		// finally block above still deletes the export files.
		if (path.toFile().exists()) {
			LOGGER.info("Started to load jar and run CLient provided.");
			loadJar(pathToJars, filePaths, webServiceUrl, batchInstanceId, className, authenticationMetadata);
		} else {
			final String errorMessage = "Folder not found to read jars.";
			LOGGER.error(errorMessage);
			throw new DCMAException(errorMessage);
		}
	}

	private void executeDefaultClient(final String webServiceType, final String batchInstanceId, final String webServiceUrl,
			final List<String> filePaths, final AuthenticationMetadata authenticationMetadata) throws DCMAException {
		LOGGER.debug("No Jar uploaded.Therefore, executing default client.");
		final ExportToWebServiceClientFactory webServiceClientFactory = ExportToWebServiceClientFactory
				.getWebServiceClientFactoryInstance();
		// The web service type name chooses which default client the factory returns, and the
		// stored timeout is passed along with it.
		final ExportToWebService webServiceClient = webServiceClientFactory.getWebServiceClientInstance(webServiceType,
				connectionTimeOut);

		webServiceClient.exportToWebService(batchInstanceId, webServiceUrl, filePaths, authenticationMetadata);

		LOGGER.info("Exporting using default Client provided by Telrinex.");
	}

	private WSExportDetails getWsExportDetails(final String batchInstanceId) throws DCMAException {
		// The lookup chain is batch, then batch class identifier, then batch class, then export
		// details; each missing link stops the export with its own DCMAException.
		if (StringUtils.isNullOrEmpty(batchInstanceId)) {
			throw new DCMAException("Batch Instance id is null or empty");
		}
		final Batch batch = batchSchemaService.getBatch(batchInstanceId);
		final String batchClassIdentifier = batch.getBatchClassIdentifier();
		if (StringUtils.isNullOrEmpty(batchClassIdentifier)) {
			throw new DCMAException("Batch class identifier is null");
		}
		final BatchClass batchClassByIdentifier = batchClassService.getBatchClassByIdentifier(batchClassIdentifier);
		if (null == batchClassByIdentifier) {
			throw new DCMAException("Batch Class is null.");
		}
		final WSExportDetails wsExportDetails = batchClassByIdentifier.getWsExportDetails();
		if (null == wsExportDetails) {
			throw new DCMAException("Web Service export details are mandatory for plugin execution.");
		}
		return wsExportDetails;
	}

	private String getPathToJars(final String batchInstanceId) {
		final String parentFolder = batchSchemaService.getBaseFolderLocation();
		final String exportWebServiceFolderName = batchSchemaService.getExportWebServiceFolderName();

		// Worked example: base folder /data, batch class BC1 and no configured name give
		// /data/BC1/Web-Service-Export, joined with the platform separator.
		final String jarUploadFolderName = StringUtils.isNullOrEmpty(exportWebServiceFolderName) ? DEFAULT_FOLDER_NAME
				: exportWebServiceFolderName.trim();
		return TelrinexStringUtil.concatenate(parentFolder, File.separator, batchInstanceService
				.getBatchClassIdentifier(batchInstanceId), File.separator, jarUploadFolderName);
	}

	/**
	 * Returns null unless the user name or client ID, the secret and the type are all non-empty;
	 * it also returns null when the type matches neither Basic nor OAuth 2. The stored secret is
	 * decrypted first and the plain value goes into the metadata.
	 */
	private AuthenticationMetadata getAuthorizationToken(String userNameOrClientId, String passwordOrClientSecret,
			final String authType, final String accessTokenUrl, boolean isAddedToURL) {
		AuthenticationMetadata authenticationMetadata = null;
		if (!StringUtils.isNullOrEmpty(userNameOrClientId) && !StringUtils.isNullOrEmpty(passwordOrClientSecret)
				&& !StringUtils.isNullOrEmpty(authType)) {
			final String decryptedPasswordString = TelrinexEncryptionUtil.getDecryptedPasswordString(passwordOrClientSecret);
			if (authType.equals(AuthenticationType.BASIC_AUTHENTICATION.toString())) {
				// Worked example: user u and secret p give u:p, which Base64-encodes to dTpw, so
				// the header value is Basic dTpw; getBytes uses the platform default charset.
				final String authString = userNameOrClientId + ":" + decryptedPasswordString;
				final String authStringEnc = Base64.getEncoder().encodeToString(authString.getBytes());
				authenticationMetadata = new AuthenticationMetadata(AuthenticationType.BASIC_AUTHENTICATION.toString(),
						userNameOrClientId, decryptedPasswordString, "Basic " + authStringEnc, accessTokenUrl, isAddedToURL);

			} else if (authType.equals(AuthenticationType.OAUTH_2.toString())) {
				// For OAuth 2 the access token is fetched here, before any client runs, so a token
				// failure surfaces from this call.
				final String accessToken = OAuthClientUtil.getAccessToken(userNameOrClientId, decryptedPasswordString,
						accessTokenUrl, isAddedToURL);
				authenticationMetadata = new AuthenticationMetadata(authType, userNameOrClientId, decryptedPasswordString,
						accessToken, accessTokenUrl, isAddedToURL);
			}
		}
		return authenticationMetadata;
	}

	private void loadJar(final String pathToJar, final List<String> filePaths, final String webServiceUrl,
			final String batchInstanceID, final String className, final AuthenticationMetadata authenticationMetadata)
			throws DCMAException {
		if (StringUtils.isNullOrEmpty(pathToJar)) {
			final String errorMessage = "Could not find the path to jars";
			LOGGER.error(errorMessage);
			throw new DCMAException(errorMessage);
		}

		// Fails when the folder lists no jars, or when no class name is configured.
		final String[] jarFile = getJarDetails(pathToJar, className);

		URLClassLoader jarClassLoader = null;
		try {
			final URL[] jarFileURL = new URL[jarFile.length];

			for (int i = 0; i < jarFile.length; i++) {
				// Each listed jar name is joined onto the folder path and turned into a file URL
				// for the class loader.
				jarFileURL[i] = new File(TelrinexStringUtil.concatenate(pathToJar + File.separator + jarFile[i])).toURI().toURL();
			}

			// The context class loader is the parent, so classes such as List and
			// AuthenticationMetadata resolve through it. That keeps the parameter types below
			// matching those the uploaded class was linked against.
			jarClassLoader = new URLClassLoader(jarFileURL, Thread.currentThread().getContextClassLoader());
			final Class<?> classToLoad = Class.forName(className, true, jarClassLoader);

			@SuppressWarnings("rawtypes")
			final Class[] parameter = new Class[4];
			parameter[0] = String.class;
			parameter[1] = String.class;
			parameter[2] = List.class;
			parameter[3] = AuthenticationMetadata.class;

			final String methodToInvoke = "exportToWebService";
			final Method method = classToLoad.getDeclaredMethod(methodToInvoke, parameter);
			// Invoke the uploaded client's export method on a fresh instance.
			final String response = (String) method.invoke(classToLoad.newInstance(), batchInstanceID, webServiceUrl, filePaths,
					authenticationMetadata);

			final String resonseCode = "200";
			// Success means the returned text equals 200, ignoring case. A null response throws
			// NullPointerException, which the catch below wraps like any other failure.
			if (!response.equalsIgnoreCase(resonseCode)) {
				final String errorMessage = "Could not export files." + "Response Code of Web service is: " + response;
				LOGGER.error(errorMessage);
				throw new DCMAException(errorMessage);
			}
			LOGGER.info("Files exported successfully. Response Code of Web Service is: ", resonseCode);

		} catch (final Exception exception) {
			// Every failure in the try, including the non-200 DCMAException above, is rethrown as
			// a new DCMAException under this generic message with the cause attached.
			final String errorMessage = "Error Occured while executing the jar.";
			LOGGER.error(exception, errorMessage);
			throw new DCMAException(errorMessage, exception);
		} finally {
			// Closing the loader releases its open jar files. A close failure is only logged, so
			// it never replaces an exception already in flight.
			if (null != jarClassLoader) {
				try {
					jarClassLoader.close();
				} catch (final IOException ioException) {
					LOGGER.info(ioException, "Could not close the loaded jar.");
				}
			}
		}

	}

	private String[] getJarDetails(final String pathToJar, final String className) throws DCMAException {
		// The jar list is checked before the class name, so an empty folder is reported even when
		// no class name is set either.
		final String[] jarFile = getListOfJarsToUpload(pathToJar);
		if (CollectionUtil.isEmpty(jarFile)) {
			final String errorMessage = "No jar found to execute at path: ";
			LOGGER.error(errorMessage, pathToJar);
			throw new DCMAException(TelrinexStringUtil.concatenate(errorMessage, pathToJar));
		}

		if (StringUtils.isNullOrEmpty(className)) {
			final String errorMessage = "No ClassName specified.";
			LOGGER.error(errorMessage);
			throw new DCMAException(errorMessage);
		}
		return jarFile;
	}

	private String[] getListOfJarsToUpload(final String pathToJar) {

		final File file = new File(pathToJar);
		final String jarExtension = ".jar";
		final FilenameFilter fileNameFilter = new FilenameFilter() {

			public boolean accept(final File dir, final String name) {
				// Requiring the last dot past index zero rejects names with no dot and names like
				// .jar whose only dot comes first. The extension match is case-sensitive, so
				// client.jar passes while client.JAR is left out.
				if (name.lastIndexOf('.') > 0) {
					final int lastIndex = name.lastIndexOf('.');
					final String fileExtension = name.substring(lastIndex);
					if (fileExtension.equals(jarExtension)) {
						return true;
					}
				}
				return false;
			}
		};
		// Returns bare file names, not paths, which is why loadJar prefixes the folder to each
		// one.
		return file.list(fileNameFilter);

	}
}
