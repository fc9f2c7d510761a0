/*
 * Handles the HTTP side of a SharePoint export with Apache HttpClient: getting credentials,
 * getting a request digest, uploading files, batch XML and item metadata, and reading document
 * libraries and folder metadata. Most operations come in an Online form and a Server form. The
 * Online form sends FedAuth and rtFa cookies, which it gets by posting a SAML request to a token
 * service and then posting the returned token back to the site. The Server form sends NTLM
 * credentials built from a user name and a decrypted password. A caller gets cookies first, then a
 * digest, and passes both into the upload and fetch calls, which send the digest as
 * X-RequestDigest. Apart from the logger, no state is kept between calls, and HTTP status 403 is
 * raised as SPAuthorizationFailureException everywhere.
 */
package com.telrinex.dcma.sharepoint.export.web.client;

import com.telrinex.dcma.da.domain.SPConnection;
import com.telrinex.dcma.da.domain.SPDocumentTypeMapping;
import com.telrinex.dcma.encryption.util.TelrinexEncryptionUtil;
import com.telrinex.dcma.sharepoint.export.common.SPUtil;
import com.telrinex.dcma.sharepoint.export.domain.SPCookies;
import com.telrinex.dcma.sharepoint.export.domain.SPDocLibResponse;
import com.telrinex.dcma.sharepoint.export.domain.SPMetadataResponse;
import com.telrinex.dcma.sharepoint.export.domain.SPRequestDigest;
import com.telrinex.dcma.sharepoint.export.exception.SPAuthorizationFailureException;
import com.telrinex.dcma.sharepoint.export.exception.SPBadCredentialsException;
import com.telrinex.dcma.sharepoint.export.exception.SPWebServiceFailureException;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.apache.commons.io.IOUtils;
import org.apache.http.Header;
import org.apache.http.HeaderIterator;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.NTCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.client.utils.HttpClientUtils;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.LaxRedirectStrategy;
import org.apache.http.util.EntityUtils;
import org.xml.sax.SAXException;

public enum SPHttpClient {

	/**
	 * The enum declares no constants, so it has no instances and only holds its static methods.
	 */
	;

	/**
	 * The one static field, used only for debug messages; the methods share no other state.
	 */
	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(SPHttpClient.class);

	/**
	 * Runs the two-step Online login on one client: SAML request to token, then token to cookies.
	 * Returns null when spConnection is null. Throws SPBadCredentialsException when either step
	 * fails or the token comes back null or empty.
	 */
	public static SPCookies getAuthenticationCookies(SPConnection spConnection) throws SPBadCredentialsException {
		SPCookies spCookies = null;

		if (spConnection == null) {
			LOGGER.debug("spConnection Object is null");

		} else {
			// The stored password is decrypted here, before it is put into the SAML request body.
			String requestBody = SPUtil.generateSAML(spConnection.getConnectionUrl(), spConnection.getUsername(),
					TelrinexEncryptionUtil.getDecryptedPasswordString(spConnection.getPassword()));
			// LaxRedirectStrategy lets the client follow redirects of POST responses as well as
			// GET and HEAD.
			HttpClient clientInstance = HttpClientBuilder.create().setRedirectStrategy(new LaxRedirectStrategy()).build();
			try {
				// The token request and the cookie request share this client, so connections can
				// be reused between the two steps.
				String accessToken = getAccessToken(spConnection, requestBody, clientInstance);
				// A null or empty token means the token service answered without one, for example
				// after a login that was refused, so the cookie step is skipped.
				if (TelrinexStringUtil.isNullOrEmpty(accessToken)) {
					throw new SPBadCredentialsException(TelrinexStringUtil.concatenate("Error in getting Authentication Token for Url: ",
							spConnection.getConnectionUrl(), " for UserName: ", spConnection.getUsername()));
				}
				// If no FedAuth or rtFa cookie comes back, the value is an empty string, and an
				// SPCookies holding that empty string is still returned.
				String cookieValue = requestSPCookies(accessToken, spConnection, clientInstance);
				spCookies = new SPCookies();
				spCookies.setCookies(cookieValue);
			} finally {
				// The client is closed whether the login succeeds or throws, and the helper
				// methods never close it themselves.
				HttpClientUtils.closeQuietly(clientInstance);
			}

		}

		return spCookies;
	}

	/**
	 * Posts the token to the cookie URL that SPUtil builds from the connection URL, and reads the
	 * cookies from the response headers, not from the body. The result is the matching cookies,
	 * each followed by ";".
	 */
	private static String requestSPCookies(String accessToken, SPConnection spConnection, HttpClient clientInstance)
			throws SPBadCredentialsException {

		HttpPost postRequest = null;
		try {
			// A malformed connection URL is reported as a credentials failure, with the URL and
			// user name in the message.
			postRequest = new HttpPost(SPUtil.generateRequestCookiesURL(spConnection.getConnectionUrl()));
		} catch (MalformedURLException e1) {
			throw new SPBadCredentialsException(TelrinexStringUtil.concatenate("Unable to get Authentication Cookies for URL: ",
					spConnection.getConnectionUrl(), " and Username:", spConnection.getUsername()), e1);
		}

		HttpEntity entity = null;
		HttpResponse response = null;
		// Collects every Set-Cookie value, joined with ";", so that the next step can split names
		// and attributes alike on ";".
		StringBuilder stringBuilder = new StringBuilder("");
		try {
			// StringEntity(String) sends the token as a text/plain body.
			entity = new StringEntity(accessToken);

			postRequest.setEntity(entity);
			// The status code is not read; only the headers of the response are used.
			response = clientInstance.execute(postRequest);

			HeaderIterator iterator = response.headerIterator();
			while (iterator.hasNext()) {
				Header header = (Header) iterator.next();
				LOGGER.debug(header.getName());
				// Header names are compared case-insensitively, because HTTP header names are
				// case-insensitive.
				if (header.getName().equalsIgnoreCase("set-cookie")) {
					stringBuilder.append(header.getValue());
					stringBuilder.append(";");
				}
			}

			// Keep only the SharePoint authentication cookies
			String[] foundCookies = stringBuilder.toString().split(";");
			// Example: the headers "FedAuth=a; path=/" and "rtFa=b; secure" join to "FedAuth=a;
			// path=/;rtFa=b; secure;". Split on ";", the attributes keep their leading space and
			// fail startsWith, so the result is "FedAuth=a;rtFa=b;".
			stringBuilder = new StringBuilder("");
			for (String cookie : foundCookies) {
				// The prefix test also matches any longer cookie name that begins with FedAuth or
				// rtFa.
				if (cookie.startsWith("FedAuth") || cookie.startsWith("rtFa")) {
					stringBuilder.append(cookie);
					stringBuilder.append(";");
				}

			}
			LOGGER.debug("Authentication cookies received");
		} catch (IOException e) {
			throw new SPBadCredentialsException(TelrinexStringUtil.concatenate("Unable to get Authentication Cookies for URL: ",
					spConnection.getConnectionUrl(), " and Username:", spConnection.getUsername()), e);
		}

		// Returns the rebuilt builder, so only the filtered cookies reach the caller.
		return stringBuilder.toString();
	}

	/**
	 * Posts the SAML envelope and pulls the token out of the XML reply with SPUtil.extractToken.
	 * May return null, which the caller checks. Transport errors and XML parse errors both become
	 * SPBadCredentialsException, with different messages.
	 */
	private static String getAccessToken(SPConnection spConnection, String requestBody, HttpClient clientInstance)
			throws SPBadCredentialsException {
		// The SAML request always goes to the security token service of the setting sp.sts.url
		// (by default the fixed login endpoint), whatever the connection URL is.
		HttpPost postRequest = new HttpPost(SPUtil.getSecurityTokenServiceUrl());
		HttpEntity entityBody = null;
		String token = null;

		try {

			// The envelope is sent as UTF-8 bytes, matching the charset named in the Content-Type
			// header below.
			entityBody = new ByteArrayEntity(requestBody.getBytes("UTF-8"));
			postRequest.addHeader("Content-Type", "text/xml; charset=utf-8");
			postRequest.addHeader("Accept", "application/json; odata=verbose");
			postRequest.setEntity(entityBody);
			HttpResponse response = clientInstance.execute(postRequest);
			// EntityUtils.toString decodes with the charset the response declares, or ISO-8859-1
			// when it declares none.
			token = SPUtil.extractToken(EntityUtils.toString(response.getEntity()));
		} catch (IOException exception) {
			throw new SPBadCredentialsException(TelrinexStringUtil.concatenate(" Error in making Request for Authentication Token for ",
					"Url: ", spConnection.getConnectionUrl(), " for UserName: ", spConnection.getUsername()), exception);
		} catch (XPathExpressionException | ParserConfigurationException | SAXException exception) {
			// XPath, parser set-up and SAX errors mean the reply could not be read as XML, and
			// they are reported as a parsing failure rather than a request failure.
			throw new SPBadCredentialsException(TelrinexStringUtil.concatenate("Error in parsing Authentication Token for Url: ",
					spConnection.getConnectionUrl(), " for UserName: ", spConnection.getUsername()), exception);
		}
		return token;

	}

	/**
	 * Gets a form digest for the Online flow by posting, with the auth cookies, to the digest URL
	 * that SPUtil derives from the document type mapping. Returns null when authenticationToken is
	 * null.
	 */
	public static SPRequestDigest getRequestDigest(SPDocumentTypeMapping spDocTypeMapping, SPCookies authenticationToken)
			throws SPBadCredentialsException {
		SPRequestDigest requestDigest = null;

		if (authenticationToken == null) {
			LOGGER.debug("AuthenticationToken Object is null");

		} else {
			// Each call builds its own client and closes it in the finally below.
			HttpClient clientInstance = HttpClientBuilder.create().setRedirectStrategy(new LaxRedirectStrategy()).build();

			String requestDigestUrl = SPUtil.generateRequestDigestUrl(spDocTypeMapping);
			HttpPost postRequest = new HttpPost(requestDigestUrl);

			// The cookie string from getAuthenticationCookies is sent as-is in a single Cookie
			// header.
			postRequest.addHeader("cookie", authenticationToken.getCookies());

			HttpResponse response = null;
			// Did not handle 401, 403 and 500 Errors here for Sharepoint
			// Services.
			try {
				response = clientInstance.execute(postRequest);
				// The response body is parsed whatever the status, so an error page reaches
				// SPUtil.extractDigest like a normal reply.
				requestDigest = SPUtil.extractDigest(EntityUtils.toString(response.getEntity()));

			} catch (IOException | org.apache.http.ParseException e) {
				// The cause's own message is reused as the exception message.
				throw new SPBadCredentialsException(e.getMessage(), e);
			} finally {
				HttpClientUtils.closeQuietly(clientInstance);
			}
		}

		return requestDigest;
	}

	/**
	 * Same as getRequestDigest, but it authenticates with NTLM instead of cookies. The mapping
	 * must carry an export config with a connection, because the chain of getters is not checked
	 * for null.
	 */
	public static SPRequestDigest getOnPremiseRequestDigest(SPDocumentTypeMapping spDocTypeMapping) throws SPBadCredentialsException {

		SPRequestDigest requestDigest = null;
		HttpClient clientInstance = HttpClientBuilder.create().setRedirectStrategy(new LaxRedirectStrategy()).build();

		// The credentials provider is set on a per-call context, not on the client, so it only
		// takes effect because execute gets this context.
		CredentialsProvider credentialProvider = new BasicCredentialsProvider();
		HttpClientContext context = HttpClientContext.create();
		context.setCredentialsProvider(credentialProvider);

		// AuthScope.ANY matches any host, port and realm. The NTCredentials use an empty
		// workstation and an empty domain.
		credentialProvider.setCredentials(
				AuthScope.ANY,
				new NTCredentials(spDocTypeMapping.getSpExportConfig().getConnection().getUsername(), TelrinexEncryptionUtil
						.getDecryptedPasswordString(spDocTypeMapping.getSpExportConfig().getConnection().getPassword()), "", ""));

		String requestDigestUrl = SPUtil.generateRequestDigestUrl(spDocTypeMapping);
		HttpPost postRequest = new HttpPost(requestDigestUrl);

		HttpResponse response = null;
		// Did not handle 401, 403 and 500 Errors here for Sharepoint Services.
		try {
			// Passing the context is what lets the client answer an NTLM challenge with the
			// credentials above.
			response = clientInstance.execute(postRequest, context);
			requestDigest = SPUtil.extractDigest(EntityUtils.toString(response.getEntity()));
		} catch (IOException | org.apache.http.ParseException e) {
			throw new SPBadCredentialsException(e.getMessage(), e);
		} finally {
			HttpClientUtils.closeQuietly(clientInstance);
		}
		return requestDigest;
	}

	/**
	 * Uploads each local file in uploadFileMap to SharePoint Online. The map key is the target
	 * file name passed to SPUtil.generateFileUploadUri, and the value is the local path. Files are
	 * sent one by one, and the first failure stops the loop, leaving the files already sent in
	 * place. authenticationCookie and requestDigest must be non-null, since they are not checked
	 * here.
	 */
	public static void uploadFilesToSharePointOnline(String baseURL, String subWeb, String relativeFolderPath,
			Map<String, String> uploadFileMap, SPCookies authenticationCookie, SPRequestDigest requestDigest)
			throws SPWebServiceFailureException, SPBadCredentialsException, SPAuthorizationFailureException {
		// A null or empty base URL, sub-web or folder path, or a null map, is rejected before any
		// request is made.
		if (TelrinexStringUtil.isNullOrEmpty(baseURL) || TelrinexStringUtil.isNullOrEmpty(subWeb)
				|| TelrinexStringUtil.isNullOrEmpty(relativeFolderPath) || uploadFileMap == null) {
			throw new SPWebServiceFailureException("Parameters have not been initialized properly");
		} else if (uploadFileMap.isEmpty()) {
			LOGGER.debug("No File found for Upload");
		} else {
			// Iterates the map's keys, so files go out in the map's own order.
			for (String filePath : uploadFileMap.keySet()) {
				// The value is the local path to read; the key only names the target.
				File file = new File(uploadFileMap.get(filePath));
				// The final true is passed through to SPUtil for every file.
				URI fileUploadUri = SPUtil.generateFileUploadUri(baseURL, subWeb, relativeFolderPath, filePath, true);
				// A new client is built for each file and closed in the finally of the same pass.
				HttpClient clientInstance = HttpClientBuilder.create().setRedirectStrategy(new LaxRedirectStrategy()).build();
				// The request string is rebuilt from the scheme, the decoded scheme-specific part
				// and the raw fragment, so HttpPost parses the decoded path rather than the URI's
				// escaped form.
				HttpPost postRequest = new HttpPost(TelrinexStringUtil.concatenate(fileUploadUri.getScheme(), ":",
						fileUploadUri.getSchemeSpecificPart(), fileUploadUri.getRawFragment()));
				postRequest.addHeader("Accept", "application/json; odata=verbose");
				// Both the auth cookies and the X-RequestDigest header below are needed for a
				// write call in the cookie-based flow.
				postRequest.addHeader("cookie", authenticationCookie.getCookies());
				postRequest.addHeader("X-RequestDigest", requestDigest.getRequestDigest());
				// try-with-resources closes the input stream on success and on every exception.
				try (FileInputStream fileInput = new FileInputStream(file)) {
					// The whole file is read into memory before sending, so memory use grows with
					// file size.
					postRequest.setEntity(new ByteArrayEntity(IOUtils.toByteArray(fileInput)));
					HttpResponse response = clientInstance.execute(postRequest);
					int responseCode = response.getStatusLine().getStatusCode();
					// 403 and every other 4xx or 5xx status, such as 401 for expired cookies or
					// 503, fail the upload.
					if (403 == responseCode) {
						throw new SPAuthorizationFailureException("Unauthorized Access to SharePoint Site");
					} else if (400 <= responseCode) {
						String responseBody = IOUtils.toString(response.getEntity().getContent());
						throw new SPWebServiceFailureException(responseBody);
					}

				} catch (FileNotFoundException e) {
					// FileNotFoundException comes from the FileInputStream constructor. It must be
					// caught before IOException, its supertype, to keep its own message with the
					// absolute path.
					throw new SPWebServiceFailureException(TelrinexStringUtil.concatenate("File Not Found/Readable: ",
							file.getAbsolutePath()), e);
				} catch (IOException e) {
					throw new SPWebServiceFailureException(TelrinexStringUtil.concatenate("Failed to Upload File: ", file.getName()),
							e);
				} finally {
					// Closing here runs for each file, including the one that failed.
					HttpClientUtils.closeQuietly(clientInstance);
				}
			}
		}
	}

	/**
	 * The NTLM form of uploadFilesToSharePointOnline: the same map meaning, loop and status
	 * handling, but credentials go in a per-request context instead of a cookie. connection is
	 * checked for null; requestDigest is not.
	 */
	public static void uploadFilesToSharePointServer(String baseURL, String subWeb, String relativeFolderPath,
			Map<String, String> uploadFileMap, SPRequestDigest requestDigest, SPConnection connection)
			throws SPWebServiceFailureException, SPBadCredentialsException, SPAuthorizationFailureException {
		if (TelrinexStringUtil.isNullOrEmpty(baseURL) || TelrinexStringUtil.isNullOrEmpty(subWeb)
				|| TelrinexStringUtil.isNullOrEmpty(relativeFolderPath) || uploadFileMap == null || connection == null) {
			throw new SPWebServiceFailureException("Parameters have not been initialized properly");
		}

		else if (uploadFileMap.isEmpty()) {
			LOGGER.debug("No File found for Upload");

		} else {
			// Each pass builds its own client, context and credentials, so nothing from one file's
			// request carries over to the next.
			for (String filePath : uploadFileMap.keySet()) {
				File file = new File(uploadFileMap.get(filePath));
				URI fileUploadUri = SPUtil.generateFileUploadUri(baseURL, subWeb, relativeFolderPath, filePath, true);
				HttpClient clientInstance = HttpClientBuilder.create().setRedirectStrategy(new LaxRedirectStrategy()).build();

				CredentialsProvider credentialProvider = new BasicCredentialsProvider();
				HttpClientContext context = HttpClientContext.create();
				context.setCredentialsProvider(credentialProvider);

				// The password is decrypted again on every pass of the loop.
				credentialProvider.setCredentials(AuthScope.ANY,
						new NTCredentials(connection.getUsername(), TelrinexEncryptionUtil.getDecryptedPasswordString(connection
								.getPassword()), "", ""));
				HttpPost postRequest = new HttpPost(TelrinexStringUtil.concatenate(fileUploadUri.getScheme(), ":",
						fileUploadUri.getSchemeSpecificPart(), fileUploadUri.getRawFragment()));
				postRequest.addHeader("Accept", "application/json; odata=verbose");
				postRequest.addHeader("X-RequestDigest", requestDigest.getRequestDigest());
				try (FileInputStream fileInput = new FileInputStream(file)) {
					postRequest.setEntity(new ByteArrayEntity(IOUtils.toByteArray(fileInput)));
					// execute gets the context, so the NTLM challenge is answered with this file's
					// credentials.
					HttpResponse response = clientInstance.execute(postRequest, context);
					int responseCode = response.getStatusLine().getStatusCode();
					if (403 == responseCode) {
						throw new SPAuthorizationFailureException("Unauthorized Access to SharePoint Site");
					} else if (400 <= responseCode) {
						String responseBody = IOUtils.toString(response.getEntity().getContent());
						throw new SPWebServiceFailureException(responseBody);
					}

				} catch (FileNotFoundException e) {
					// Same handling as the Online upload: a missing or unreadable file reports its
					// absolute path, and other I/O errors report the file name.
					throw new SPWebServiceFailureException(TelrinexStringUtil.concatenate("File Not Found/Readable: ",
							file.getAbsolutePath()), e);
				} catch (IOException e) {
					throw new SPWebServiceFailureException(TelrinexStringUtil.concatenate("Failed to Upload File: ", file.getName()),
							e);
				} finally {
					// Closed per file, including after a failure.
					HttpClientUtils.closeQuietly(clientInstance);
				}
			}
		}
	}

	/**
	 * Uploads a batch XML string as a file named targetFileNameWithExtension, then, if
	 * uploadMetadata is set, PATCHes metadataMap onto that same file using the same client.
	 * Metadata is sent only after the upload returns a status below 400. authenticationCookie and
	 * requestDigest must be non-null.
	 */
	public static void uploadBatchXmlToSharePointOnline(String baseURL, String subWeb, String relativeFolderPath,
			String batchXmlAsString, SPCookies authenticationCookie, SPRequestDigest requestDigest,
			String targetFileNameWithExtension, JsonObject metadataMap, boolean uploadMetadata) throws SPWebServiceFailureException,
			SPBadCredentialsException, SPAuthorizationFailureException {
		// All five strings must be non-empty; metadataMap is checked separately, because it is
		// needed only when uploadMetadata is true.
		if (TelrinexStringUtil.isNullOrEmpty(batchXmlAsString) || TelrinexStringUtil.isNullOrEmpty(baseURL)
				|| TelrinexStringUtil.isNullOrEmpty(subWeb) || TelrinexStringUtil.isNullOrEmpty(relativeFolderPath)
				|| TelrinexStringUtil.isNullOrEmpty(targetFileNameWithExtension)) {
			throw new SPWebServiceFailureException("Parameters have not been initialized properly");
		} else {
			// Example: uploadMetadata false with a null map passes; uploadMetadata true with a
			// null map fails here, before any request.
			if (uploadMetadata && metadataMap == null) {
				throw new SPWebServiceFailureException("Metadata Map cannot be null if uploadMetadata Switch is true");
			}
			URI fileUploadUri = SPUtil
					.generateFileUploadUri(baseURL, subWeb, relativeFolderPath, targetFileNameWithExtension, true);
			HttpClient clientInstance = HttpClientBuilder.create().setRedirectStrategy(new LaxRedirectStrategy()).build();
			// Unlike the other uploads, the URI is handed to HttpPost directly, without rebuilding
			// the string.
			HttpPost postRequest = new HttpPost(fileUploadUri);
			postRequest.addHeader("Accept", "application/json; odata=verbose");
			postRequest.addHeader("cookie", authenticationCookie.getCookies());
			postRequest.addHeader("X-RequestDigest", requestDigest.getRequestDigest());
			try {
				// The XML is encoded as UTF-8, independent of the JVM's default charset.
				postRequest.setEntity(new ByteArrayEntity(batchXmlAsString.getBytes("UTF-8")));
				HttpResponse response = clientInstance.execute(postRequest);
				int responseCode = response.getStatusLine().getStatusCode();
				// 403 is tested first, so it raises SPAuthorizationFailureException before the
				// general 400-and-above test.
				if (403 == responseCode) {
					throw new SPAuthorizationFailureException("Unauthorized Access to SharePoint Site");
				}
				// The error body becomes the exception message; IOUtils.toString without a charset
				// decodes it with the platform default.
				if (400 <= responseCode) {
					String responseBody = IOUtils.toString(response.getEntity().getContent());
					throw new SPWebServiceFailureException(responseBody);
				} else if (uploadMetadata) {
					// The client is passed in, so the metadata helper reuses it and does not close
					// it; the finally below closes it for both requests.
					uploadMetadataToSharePointOnline(baseURL, subWeb, relativeFolderPath, metadataMap, authenticationCookie,
							requestDigest, clientInstance, targetFileNameWithExtension);

				}
			} catch (IOException e) {
				// I/O errors from either the upload or the metadata call land here, with the
				// target file name in the message.
				throw new SPWebServiceFailureException(TelrinexStringUtil.concatenate("Failed to Batch XML for: ",
						targetFileNameWithExtension), e);
			} finally {
				// Closes the client shared by the upload and the metadata request.
				HttpClientUtils.closeQuietly(clientInstance);
			}
		}
	}

	/**
	 * The NTLM form of uploadBatchXmlToSharePointOnline. connection must be non-null, because it
	 * is not part of the parameter check and is used below to build credentials.
	 */
	public static void uploadBatchXmlToSharePointServer(String baseURL, String subWeb, String relativeFolderPath,
			String batchXmlAsString, SPRequestDigest requestDigest, String targetFileNameWithExtension, JsonObject metadataMap,
			boolean uploadMetadata, SPConnection connection) throws SPWebServiceFailureException, SPBadCredentialsException,
			SPAuthorizationFailureException {

		if (TelrinexStringUtil.isNullOrEmpty(batchXmlAsString) || TelrinexStringUtil.isNullOrEmpty(baseURL)
				|| TelrinexStringUtil.isNullOrEmpty(subWeb) || TelrinexStringUtil.isNullOrEmpty(relativeFolderPath)
				|| TelrinexStringUtil.isNullOrEmpty(targetFileNameWithExtension)) {
			throw new SPWebServiceFailureException("Parameters have not been initialized properly");
		} else {
			if (uploadMetadata && metadataMap == null) {
				throw new SPWebServiceFailureException("Metadata Map cannot be null if uploadMetadata Switch is true");
			}
			URI fileUploadUri = SPUtil
					.generateFileUploadUri(baseURL, subWeb, relativeFolderPath, targetFileNameWithExtension, true);
			// One client serves the upload and the optional metadata call; the credentials context
			// built here covers only the upload.
			HttpClient clientInstance = HttpClientBuilder.create().setRedirectStrategy(new LaxRedirectStrategy()).build();

			CredentialsProvider credentialProvider = new BasicCredentialsProvider();
			HttpClientContext context = HttpClientContext.create();
			context.setCredentialsProvider(credentialProvider);

			credentialProvider.setCredentials(AuthScope.ANY,
					new NTCredentials(connection.getUsername(), TelrinexEncryptionUtil.getDecryptedPasswordString(connection
							.getPassword()), "", ""));
			// The URI string is rebuilt here, as in the file uploads, unlike the Online batch
			// upload.
			HttpPost postRequest = new HttpPost(TelrinexStringUtil.concatenate(fileUploadUri.getScheme(), ":",
					fileUploadUri.getSchemeSpecificPart(), fileUploadUri.getRawFragment()));
			postRequest.addHeader("Accept", "application/json; odata=verbose");
			postRequest.addHeader("X-RequestDigest", requestDigest.getRequestDigest());
			try {
				postRequest.setEntity(new ByteArrayEntity(batchXmlAsString.getBytes("UTF-8")));
				// Only the upload uses this context; uploadMetadataToSharePointServer builds its
				// own from the same connection.
				HttpResponse response = clientInstance.execute(postRequest, context);
				int responseCode = response.getStatusLine().getStatusCode();
				if (403 == responseCode) {
					throw new SPAuthorizationFailureException("Unauthorized Access to SharePoint Site");
				}
				if (400 <= responseCode) {
					String responseBody = IOUtils.toString(response.getEntity().getContent());
					throw new SPWebServiceFailureException(responseBody);
				} else if (uploadMetadata) {
					// Runs only when the upload status is below 400 and uploadMetadata is true.
					uploadMetadataToSharePointServer(baseURL, subWeb, relativeFolderPath, metadataMap, requestDigest,
							clientInstance, targetFileNameWithExtension, connection);

				}
			} catch (IOException e) {
				throw new SPWebServiceFailureException(TelrinexStringUtil.concatenate("Failed to Batch XML for: ",
						targetFileNameWithExtension), e);
			} finally {
				HttpClientUtils.closeQuietly(clientInstance);
			}
		}

	}

	/**
	 * Applies the same metadataMap to every key of uploadFileMap on SharePoint Online, through one
	 * shared client. The map values, the local paths, are not used. The first failing item stops
	 * the loop.
	 */
	public static void uploadMultipleMetadataToSharePointOnline(String baseURL, String subWeb, String relativeFolderPath,
			JsonObject metadataMap, Map<String, String> uploadFileMap, SPCookies authenticationCookie, SPRequestDigest requestDigest)
			throws SPWebServiceFailureException, SPBadCredentialsException, SPAuthorizationFailureException {

		// Unlike the file upload methods, this one checks the cookie and the digest for null up
		// front.
		if (authenticationCookie == null || requestDigest == null || TelrinexStringUtil.isNullOrEmpty(baseURL)
				|| TelrinexStringUtil.isNullOrEmpty(subWeb) || TelrinexStringUtil.isNullOrEmpty(relativeFolderPath)
				|| uploadFileMap == null || metadataMap == null) {
			throw new SPWebServiceFailureException("Parameters have not been initialized properly");
		} else if (uploadFileMap.isEmpty()) {
			LOGGER.debug("No File found for Upload");

		} else {
			// One client serves every item and is closed once, after the loop or after the first
			// exception.
			HttpClient clientInstance = HttpClientBuilder.create().setRedirectStrategy(new LaxRedirectStrategy()).build();
			try {
				for (String filePath : uploadFileMap.keySet()) {
					// Each key is passed as filePath, the item whose fields are updated.
					uploadMetadataToSharePointOnline(baseURL, subWeb, relativeFolderPath, metadataMap, authenticationCookie,
							requestDigest, clientInstance, filePath);
				}
			} finally {
				HttpClientUtils.closeQuietly(clientInstance);
			}
		}
	}

	/**
	 * The NTLM form of uploadMultipleMetadataToSharePointOnline. connection is not in the
	 * parameter check here; it is used in each call to uploadMetadataToSharePointServer.
	 */
	public static void uploadMultipleMetadataToSharePointServer(String baseURL, String subWeb, String relativeFolderPath,
			JsonObject metadataMap, Map<String, String> uploadFileMap, SPRequestDigest requestDigest, SPConnection connection)
			throws SPWebServiceFailureException, SPBadCredentialsException, SPAuthorizationFailureException {

		if (requestDigest == null || TelrinexStringUtil.isNullOrEmpty(baseURL) || TelrinexStringUtil.isNullOrEmpty(subWeb)
				|| TelrinexStringUtil.isNullOrEmpty(relativeFolderPath) || uploadFileMap == null || metadataMap == null) {
			throw new SPWebServiceFailureException("Parameters have not been initialized properly");
		}

		else if (uploadFileMap.isEmpty()) {
			LOGGER.debug("No File found for Upload");

		} else {
			// Shared across all items and closed in the finally, while each item's call builds its
			// own credentials context.
			HttpClient clientInstance = HttpClientBuilder.create().setRedirectStrategy(new LaxRedirectStrategy()).build();
			try {
				for (String filePath : uploadFileMap.keySet()) {
					uploadMetadataToSharePointServer(baseURL, subWeb, relativeFolderPath, metadataMap, requestDigest, clientInstance,
							filePath, connection);
				}
			} finally {
				HttpClientUtils.closeQuietly(clientInstance);
			}
		}
	}

	/**
	 * PATCHes metadataMap as JSON onto the item at filePath in SharePoint Online. clientInstance
	 * may be null, in which case one is built here. When a client is passed in, the caller owns it
	 * and this method does not close it.
	 */
	public static void uploadMetadataToSharePointOnline(String baseURL, String subWeb, String relativeFolderPath,
			JsonObject metadataMap, SPCookies authenticationCookie, SPRequestDigest requestDigest, HttpClient clientInstance,
			String filePath) throws SPBadCredentialsException, SPAuthorizationFailureException, SPWebServiceFailureException {
		if (authenticationCookie == null || requestDigest == null || TelrinexStringUtil.isNullOrEmpty(baseURL)
				|| TelrinexStringUtil.isNullOrEmpty(subWeb) || TelrinexStringUtil.isNullOrEmpty(relativeFolderPath)
				|| TelrinexStringUtil.isNullOrEmpty(filePath) || metadataMap == null) {
			throw new SPWebServiceFailureException("Parameters have not been initialized properly");
		}
		// A null client is replaced by a fresh one, so the method can also be called on its own.
		if (clientInstance == null) {
			clientInstance = HttpClientBuilder.create().setRedirectStrategy(new LaxRedirectStrategy()).build();
		}
		// The item URI comes from SPUtil.generateMetadataUploadUri rather than the file upload
		// URI.
		URI fileUploadUri = SPUtil.generateMetadataUploadUri(baseURL, subWeb, relativeFolderPath, filePath);
		HttpPost postRequest = new HttpPost(TelrinexStringUtil.concatenate(fileUploadUri.getScheme(), ":",
				fileUploadUri.getSchemeSpecificPart(), fileUploadUri.getRawFragment()));
		postRequest.addHeader("Accept", "application/json; odata=verbose");
		// Content-Type marks the body as JSON with verbose OData, matching the Accept header.
		postRequest.addHeader("Content-Type", "application/json; odata=verbose");
		postRequest.addHeader("cookie", authenticationCookie.getCookies());
		postRequest.addHeader("X-RequestDigest", requestDigest.getRequestDigest());
		// The request goes out as POST, and the X-HTTP-Method header asks the server to treat it
		// as PATCH, so the request updates the item's fields.
		postRequest.addHeader("X-HTTP-Method", "PATCH");
		// If-Match "*" matches any current version of the item, so the update is applied without
		// comparing ETags.
		postRequest.addHeader("If-Match", "*");
		try {

			// Gson's toString gives compact JSON, encoded here as UTF-8.
			postRequest.setEntity(new ByteArrayEntity(metadataMap.toString().getBytes("UTF-8")));
			// execute is called without a context, so cookies alone authenticate this request.
			HttpResponse response = clientInstance.execute(postRequest);
			int responseCode = response.getStatusLine().getStatusCode();
			// 403 raises SPAuthorizationFailureException; any other status of 400 or more raises
			// SPWebServiceFailureException with the response body.
			if (403 == responseCode) {
				throw new SPAuthorizationFailureException("Unauthorized Access to SharePoint Site");
			} else if (400 <= responseCode) {
				String responseContent = IOUtils.toString(response.getEntity().getContent());
				throw new SPWebServiceFailureException(responseContent);
			}
		} catch (IOException e) {
			// Only I/O errors are wrapped with the file path; the two exceptions thrown above pass
			// through unchanged.
			throw new SPWebServiceFailureException(TelrinexStringUtil.concatenate("Failed to Upload Metadata for: ", filePath), e);
		}
	}

	/**
	 * The NTLM form of uploadMetadataToSharePointOnline, with the same PATCH request. connection
	 * must be non-null, because it is not in the parameter check and is used for the credentials.
	 * A passed-in client is not closed here.
	 */
	public static void uploadMetadataToSharePointServer(String baseURL, String subWeb, String relativeFolderPath,
			JsonObject metadataMap, SPRequestDigest requestDigest, HttpClient clientInstance, String filePath,
			SPConnection connection) throws SPBadCredentialsException, SPAuthorizationFailureException, SPWebServiceFailureException {
		if (requestDigest == null || TelrinexStringUtil.isNullOrEmpty(baseURL) || TelrinexStringUtil.isNullOrEmpty(subWeb)
				|| TelrinexStringUtil.isNullOrEmpty(relativeFolderPath) || TelrinexStringUtil.isNullOrEmpty(filePath)
				|| metadataMap == null) {
			throw new SPWebServiceFailureException("Parameters have not been initialized properly");
		}
		// Same null-client fallback as the Online form.
		if (clientInstance == null) {
			clientInstance = HttpClientBuilder.create().setRedirectStrategy(new LaxRedirectStrategy()).build();
		}
		URI fileUploadUri = SPUtil.generateMetadataUploadUri(baseURL, subWeb, relativeFolderPath, filePath);
		HttpPost postRequest = new HttpPost(TelrinexStringUtil.concatenate(fileUploadUri.getScheme(), ":",
				fileUploadUri.getSchemeSpecificPart(), fileUploadUri.getRawFragment()));

		// This context holds only this call's credentials, so a shared client still authenticates
		// each item with this connection.
		CredentialsProvider credentialProvider = new BasicCredentialsProvider();
		HttpClientContext context = HttpClientContext.create();
		context.setCredentialsProvider(credentialProvider);

		credentialProvider.setCredentials(AuthScope.ANY,
				new NTCredentials(connection.getUsername(), TelrinexEncryptionUtil.getDecryptedPasswordString(connection
						.getPassword()), "", ""));
		postRequest.addHeader("Accept", "application/json; odata=verbose");
		postRequest.addHeader("Content-Type", "application/json; odata=verbose");
		postRequest.addHeader("X-RequestDigest", requestDigest.getRequestDigest());
		postRequest.addHeader("X-HTTP-Method", "PATCH");
		postRequest.addHeader("If-Match", "*");
		try {
			postRequest.setEntity(new ByteArrayEntity(metadataMap.toString().getBytes("UTF-8")));
			// Sending the context lets NTLM authenticate the request; no cookie header is set.
			HttpResponse response = clientInstance.execute(postRequest, context);
			int responseCode = response.getStatusLine().getStatusCode();
			if (403 == responseCode) {
				throw new SPAuthorizationFailureException("Unauthorized Access to SharePoint Site");
			} else if (400 <= responseCode) {
				String responseContent = IOUtils.toString(response.getEntity().getContent());
				throw new SPWebServiceFailureException(responseContent);
			}
		} catch (IOException e) {
			throw new SPWebServiceFailureException(TelrinexStringUtil.concatenate("Failed to Upload Metadata for: ", filePath), e);
		}
	}

	/**
	 * Reads the site's document libraries with a GET to the URI SPUtil.generateDocLibFetchUri
	 * builds from baseURL, and turns the JSON reply into an SPDocLibResponse.
	 */
	public static SPDocLibResponse fetchDocLibsFromSharePointSite(String baseURL, SPCookies authenticationCookie,
			SPRequestDigest requestDigest) throws SPWebServiceFailureException, SPBadCredentialsException,
			SPAuthorizationFailureException {
		// All three must be present; a null cookie or digest is rejected here rather than failing
		// when the headers are built.
		if (authenticationCookie == null || requestDigest == null || TelrinexStringUtil.isNullOrEmpty(baseURL)) {
			throw new SPWebServiceFailureException("Parameters have not been initialized properly");
		} else {
			SPDocLibResponse subWebResponse = null;

			URI docLibUri = SPUtil.generateDocLibFetchUri(baseURL);
			HttpClient clientInstance = HttpClientBuilder.create().setRedirectStrategy(new LaxRedirectStrategy()).build();
			// Here the URI is passed directly, without rebuilding the string.
			HttpGet getRequest = new HttpGet(docLibUri);
			getRequest.addHeader("Accept", "application/json; odata=verbose");
			getRequest.addHeader("Content-Type", "application/json; odata=verbose");
			getRequest.addHeader("cookie", authenticationCookie.getCookies());
			getRequest.addHeader("X-RequestDigest", requestDigest.getRequestDigest());
			try {
				HttpResponse response = clientInstance.execute(getRequest);
				int responseCode = response.getStatusLine().getStatusCode();
				// The body is read before the status checks, so error replies can be used as the
				// exception message.
				String responseContent = IOUtils.toString(response.getEntity().getContent());
				// Only 403, 400, 404 and 500 become exceptions; any other status, 401 for example,
				// goes on to JSON parsing.
				if (403 == responseCode) {
					throw new SPAuthorizationFailureException("Unauthorized Access to SharePoint Site");
				} else if (500 == responseCode || 400 == responseCode || 404 == responseCode) {
					throw new SPWebServiceFailureException(responseContent);
				}
				// A body that is not valid JSON raises Gson's JsonParseException, caught below.
				subWebResponse = SPUtil.getSubWebResponseFromJson(responseContent);
			} catch (IOException e) {
				// The same message is used for any I/O failure of this request.
				throw new SPWebServiceFailureException(TelrinexStringUtil.concatenate("Failed to fetch Sub Webs"), e);
			} catch (JsonParseException e) {
				throw new SPWebServiceFailureException(TelrinexStringUtil.concatenate("Invalid JSON Response from SharePoint"), e);
			} finally {
				HttpClientUtils.closeQuietly(clientInstance);
			}
			return subWebResponse;
		}
	}

	/**
	 * The NTLM form of fetchDocLibsFromSharePointSite. It takes the encrypted password, decrypts
	 * it, and sends no digest header.
	 */
	public static SPDocLibResponse fetchDocLibsFromSharePointServer(String baseURL, String username, String password)
			throws SPWebServiceFailureException, SPBadCredentialsException, SPAuthorizationFailureException {
		// username and password only need to be non-null; an empty string passes this check.
		if (username == null || password == null || TelrinexStringUtil.isNullOrEmpty(baseURL)) {
			throw new SPWebServiceFailureException("Parameters have not been initialized properly");
		} else {
			SPDocLibResponse subWebResponse = null;

			URI docLibUri = SPUtil.generateDocLibFetchUri(baseURL);
			HttpClient clientInstance = HttpClientBuilder.create().setRedirectStrategy(new LaxRedirectStrategy()).build();
			HttpGet getRequest = new HttpGet(docLibUri);

			getRequest.addHeader("Accept", "application/json; odata=verbose");
			getRequest.addHeader("Content-Type", "application/json; odata=verbose");

			CredentialsProvider credentialProvider = new BasicCredentialsProvider();
			HttpClientContext context = HttpClientContext.create();
			context.setCredentialsProvider(credentialProvider);

			// The password argument is decrypted before the credentials are built.
			credentialProvider.setCredentials(AuthScope.ANY, new NTCredentials(username, TelrinexEncryptionUtil
					.getDecryptedPasswordString(password), "", ""));
			try {
				// Status handling and parsing follow the Online form: only 403, 400, 404 and 500
				// raise errors.
				HttpResponse response = clientInstance.execute(getRequest, context);
				int responseCode = response.getStatusLine().getStatusCode();
				String responseContent = IOUtils.toString(response.getEntity().getContent());
				if (403 == responseCode) {
					throw new SPAuthorizationFailureException("Unauthorized Access to SharePoint Site");
				} else if (500 == responseCode || 400 == responseCode || 404 == responseCode) {
					throw new SPWebServiceFailureException(responseContent);
				}

				subWebResponse = SPUtil.getSubWebResponseFromJson(responseContent);

			} catch (IOException e) {
				throw new SPWebServiceFailureException(TelrinexStringUtil.concatenate("Failed to fetch Sub Webs"), e);
			} catch (JsonParseException e) {
				throw new SPWebServiceFailureException(TelrinexStringUtil.concatenate("Invalid JSON Response from SharePoint"), e);
			} finally {
				HttpClientUtils.closeQuietly(clientInstance);
			}
			return subWebResponse;
		}
	}

	/**
	 * Fetches metadata for relativeFolderPath. When isRoot is true, it also fetches the object
	 * type from a second URI, and SPUtil combines both replies into an SPMetadataResponse. isRoot
	 * must be non-null, because it is unboxed below.
	 */
	public static SPMetadataResponse fetchMetadataFromSharePointSite(String baseURL, String subWeb, String relativeFolderPath,
			SPCookies authenticationCookie, SPRequestDigest requestDigest, Boolean isRoot) throws SPWebServiceFailureException,
			SPBadCredentialsException, SPAuthorizationFailureException {
		// relativeFolderPath is not checked here and goes to SPUtil as given.
		if (authenticationCookie == null || requestDigest == null || TelrinexStringUtil.isNullOrEmpty(baseURL)) {
			throw new SPWebServiceFailureException("Parameters have not been initialized properly");
		} else {
			SPMetadataResponse metadataResponse = null;

			// isRoot is passed to SPUtil so that it can choose the form of the metadata URI.
			URI metadataUri = SPUtil.generateMetadataFetchUri(baseURL, relativeFolderPath, isRoot);
			HttpClient clientInstance = HttpClientBuilder.create().setRedirectStrategy(new LaxRedirectStrategy()).build();
			HttpGet getRequest = new HttpGet(TelrinexStringUtil.concatenate(metadataUri.getScheme(), ":",
					metadataUri.getSchemeSpecificPart(), metadataUri.getRawFragment()));
			getRequest.addHeader("Accept", "application/json; odata=verbose");
			getRequest.addHeader("Content-Type", "application/json; odata=verbose");
			getRequest.addHeader("cookie", authenticationCookie.getCookies());
			getRequest.addHeader("X-RequestDigest", requestDigest.getRequestDigest());

			URI objectTypeUri = null;
			HttpGet objectTypeGetRequest = null;
			HttpResponse objectTypeResponse = null;

			// The second request is prepared only for the root case; otherwise it stays null and
			// is never sent.
			if (isRoot) {
				objectTypeUri = SPUtil.generateObjectTypeFetchUriForRoot(baseURL, relativeFolderPath);
				objectTypeGetRequest = new HttpGet(TelrinexStringUtil.concatenate(objectTypeUri.getScheme(), ":",
						objectTypeUri.getSchemeSpecificPart(), objectTypeUri.getRawFragment()));
				objectTypeGetRequest.addHeader("Accept", "application/json; odata=verbose");
				objectTypeGetRequest.addHeader("Content-Type", "application/json; odata=verbose");
				objectTypeGetRequest.addHeader("cookie", authenticationCookie.getCookies());
				objectTypeGetRequest.addHeader("X-RequestDigest", requestDigest.getRequestDigest());
			}
			try {
				// Both requests run on one client and both bodies are read before any status is
				// checked.
				HttpResponse response = clientInstance.execute(getRequest);
				int responseCode = response.getStatusLine().getStatusCode();
				String responseContent = IOUtils.toString(response.getEntity().getContent());

				// 0 stands for "no object type request" when isRoot is false, and no status check
				// below matches 0.
				int objectTypeResponseCode = 0;
				String objectTypeResponseContent = null;
				if (isRoot) {
					objectTypeResponse = clientInstance.execute(objectTypeGetRequest);
					objectTypeResponseCode = objectTypeResponse.getStatusLine().getStatusCode();
					objectTypeResponseContent = IOUtils.toString(objectTypeResponse.getEntity().getContent());
				}
				// A 403 on either request wins over any other error status.
				if (403 == responseCode || 403 == objectTypeResponseCode) {
					throw new SPAuthorizationFailureException("Unauthorized Access to SharePoint Site");
				}
				// Example: metadata 404 with object type 200 throws with the metadata body;
				// metadata 200 with object type 500 passes this test and throws at the next.
				if (500 == responseCode || 400 == responseCode || 404 == responseCode) {
					throw new SPWebServiceFailureException(responseContent);
				}
				if (500 == objectTypeResponseCode || 400 == objectTypeResponseCode || 404 == objectTypeResponseCode) {
					throw new SPWebServiceFailureException(objectTypeResponseContent);
				}
				// When isRoot is false, objectTypeResponseContent is still null here, and isRoot
				// tells SPUtil whether to use it.
				metadataResponse = SPUtil.getMetadataResponseFromJson(responseContent, objectTypeResponseContent, isRoot);
			} catch (IOException e) {
				throw new SPWebServiceFailureException(TelrinexStringUtil.concatenate("Failed to fetch Sub Webs"), e);
			} catch (JsonParseException e) {
				throw new SPWebServiceFailureException(TelrinexStringUtil.concatenate("Invalid JSON Response from SharePoint"), e);
			} finally {
				HttpClientUtils.closeQuietly(clientInstance);
			}
			// Reached only when neither reply carried 400, 403, 404 or 500 and the JSON parsed.
			return metadataResponse;
		}
	}

	/**
	 * The NTLM form of fetchMetadataFromSharePointSite. The password is passed encrypted and
	 * decrypted here, and both requests share one credentials context. isRoot must be non-null.
	 */
	public static SPMetadataResponse fetchMetadataFromSharePointServer(String baseURL, String subWeb, String relativeFolderPath,
			SPRequestDigest requestDigest, String username, String encryptedPassword, Boolean isRoot)
			throws SPWebServiceFailureException, SPBadCredentialsException, SPAuthorizationFailureException {
		// Only the digest and baseURL are checked; username and encryptedPassword go unchecked
		// into the credentials.
		if (requestDigest == null || TelrinexStringUtil.isNullOrEmpty(baseURL)) {
			throw new SPWebServiceFailureException("Parameters have not been initialized properly");
		} else {
			SPMetadataResponse metadataResponse = null;

			URI metadataUri = SPUtil.generateMetadataFetchUri(baseURL, relativeFolderPath, isRoot);
			HttpClient clientInstance = HttpClientBuilder.create().setRedirectStrategy(new LaxRedirectStrategy()).build();
			HttpGet getRequest = new HttpGet(TelrinexStringUtil.concatenate(metadataUri.getScheme(), ":",
					metadataUri.getSchemeSpecificPart(), metadataUri.getRawFragment()));

			// One context serves both requests, so the credentials set here answer the challenge
			// for each of them.
			CredentialsProvider credentialProvider = new BasicCredentialsProvider();
			HttpClientContext context = HttpClientContext.create();
			context.setCredentialsProvider(credentialProvider);
			credentialProvider.setCredentials(AuthScope.ANY, new NTCredentials(username, TelrinexEncryptionUtil
					.getDecryptedPasswordString(encryptedPassword), "", ""));
			getRequest.addHeader("Accept", "application/json; odata=verbose");
			getRequest.addHeader("Content-Type", "application/json; odata=verbose");
			getRequest.addHeader("X-RequestDigest", requestDigest.getRequestDigest());

			URI objectTypeUri = null;
			HttpGet objectTypeGetRequest = null;
			HttpResponse objectTypeResponse = null;

			// As in the Online form, the object type request is built only for the root case, with
			// the digest header but no cookie.
			if (isRoot) {
				objectTypeUri = SPUtil.generateObjectTypeFetchUriForRoot(baseURL, relativeFolderPath);
				objectTypeGetRequest = new HttpGet(TelrinexStringUtil.concatenate(objectTypeUri.getScheme(), ":",
						objectTypeUri.getSchemeSpecificPart(), objectTypeUri.getRawFragment()));
				objectTypeGetRequest.addHeader("Accept", "application/json; odata=verbose");
				objectTypeGetRequest.addHeader("Content-Type", "application/json; odata=verbose");
				objectTypeGetRequest.addHeader("X-RequestDigest", requestDigest.getRequestDigest());
			}
			try {
				// Both GETs run with the same context on one client, and both bodies are read
				// before any status check.
				HttpResponse response = clientInstance.execute(getRequest, context);
				int responseCode = response.getStatusLine().getStatusCode();
				String responseContent = IOUtils.toString(response.getEntity().getContent());

				int objectTypeResponseCode = 0;
				String objectTypeResponseContent = null;
				if (isRoot) {
					objectTypeResponse = clientInstance.execute(objectTypeGetRequest, context);
					objectTypeResponseCode = objectTypeResponse.getStatusLine().getStatusCode();
					objectTypeResponseContent = IOUtils.toString(objectTypeResponse.getEntity().getContent());
				}
				// Same order as the Online form: a 403 from either reply first, then the metadata
				// reply's errors, then the object type reply's errors.
				if (403 == responseCode || 403 == objectTypeResponseCode) {
					throw new SPAuthorizationFailureException("Unauthorized Access to SharePoint Site");
				} else if (500 == responseCode || 400 == responseCode || 404 == responseCode) {
					throw new SPWebServiceFailureException(responseContent);
				}
				if (500 == objectTypeResponseCode || 400 == objectTypeResponseCode || 404 == objectTypeResponseCode) {
					throw new SPWebServiceFailureException(objectTypeResponseContent);
				}
				System.out.println(responseContent);
				// Example: when isRoot is false, the object type content is null and its code
				// stays 0, so only responseContent is parsed.
				metadataResponse = SPUtil.getMetadataResponseFromJson(responseContent, objectTypeResponseContent, isRoot);

			} catch (IOException e) {
				throw new SPWebServiceFailureException(TelrinexStringUtil.concatenate("Failed to fetch Sub Webs"), e);
			} catch (JsonParseException e) {
				throw new SPWebServiceFailureException(TelrinexStringUtil.concatenate("Invalid JSON Response from SharePoint"), e);
			} finally {
				HttpClientUtils.closeQuietly(clientInstance);
			}
			// Reached only after both status checks and JSON parsing succeed; the client is
			// already closed by the finally.
			return metadataResponse;
		}
	}
}
