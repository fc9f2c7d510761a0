/*
 * Builds the SharePoint sign-in request, the REST endpoint URIs and the parsing of the XML and
 * JSON replies used by the export. A SAML token request is filled from a template read once from
 * the classpath properties file and sent to the address given by getSecurityTokenServiceUrl;
 * extractToken takes the security token from the reply, and generateRequestCookiesURL gives the
 * sign-in address of the same host. The contextinfo URL and extractDigest then yield the form
 * digest. The URI builders add REST paths to a site URL, and the Gson methods turn list and field
 * replies into response objects. The only shared state is the static request template.
 */
package com.telrinex.dcma.sharepoint.export.common;

import com.telrinex.dcma.da.domain.SPDocumentTypeMapping;
import com.telrinex.dcma.sharepoint.export.domain.SPDocLibResponse;
import com.telrinex.dcma.sharepoint.export.domain.SPMetadataFromDocLibResponse;
import com.telrinex.dcma.sharepoint.export.domain.SPMetadataResponse;
import com.telrinex.dcma.sharepoint.export.domain.SPObjectTypeFromDocLibResponse;
import com.telrinex.dcma.sharepoint.export.domain.SPRequestDigest;
import com.telrinex.dcma.sharepoint.export.constants.SPConstants;
import com.telrinex.dcma.sharepoint.export.exception.SPBadCredentialsException;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.http.entity.InputStreamEntity;
import org.springframework.core.io.ClassPathResource;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SPUtil {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory
			.getLogger(SPUtil.class);

	/**
	 * Read once when the class is initialized, so every generateSAML call uses the same template;
	 * an edited properties file only takes effect once the class is loaded again. When the file
	 * cannot be read, the template stays the empty string.
	 */
	private static String REQUEST_XML_FOR_ACCESS_TOKEN = getRequestAccessTokenfromPropertyFiles();

	public static String generateSAML(final String connectionUrl,
			final String username, final String decryptedPasswordString) {

		StringBuilder stringBuilder = new StringBuilder(
				REQUEST_XML_FOR_ACCESS_TOKEN);

		// String.replace swaps every occurrence of each placeholder, and each value is escaped
		// before it goes in, e.g. a username "a&b" is written as "a&amp;b".
		String saml = stringBuilder.toString().replace("[username]", escapeXml(username));
		saml = saml.replace("[password]", escapeXml(decryptedPasswordString));
		saml = saml.replace("[endpoint]", escapeXml(connectionUrl));
		return saml;
	}

	/**
	 * Escapes XML special characters so that values inserted into the SAML request cannot alter its structure.
	 */
	private static String escapeXml(final String value) {
		if (value == null) {
			return null;
		}
		// The ampersand has to be replaced first; otherwise the entities made by the later
		// replacements would be escaped again, so "<" would end up as "&amp;lt;".
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	private static String getRequestAccessTokenfromPropertyFiles() {
		String requestXmlAccessToken = "";
		// Try-with-resources closes the stream even when loading fails.
		try (BufferedInputStream propertyInputStream = getPropertyInputStream()) {
			Properties properties = new Properties();
			properties.load(propertyInputStream);
			requestXmlAccessToken = properties
					.getProperty("sp.request.xml.for.access.token");
		} catch (IOException inaccessibleFilePath) {
			// After this is logged the method still returns, giving the empty string as the
			// template.
			LOGGER.error("/META-INF/dcma-sharepoint-export/dcma-sharepoint-export.properties",
					" -Properties File is not accessible.");
		}
		return requestXmlAccessToken;
	}

	/**
	 * Returns null instead of throwing when the resource does not exist, so every caller has to
	 * check for null before loading from it.
	 */
	private static BufferedInputStream getPropertyInputStream()
			throws IOException {
		BufferedInputStream propertyInputStream = null;
		// ClassPathResource drops the leading slash, so the path is resolved from the root of the
		// classpath.
		String filePath = "/META-INF/dcma-sharepoint-export/dcma-sharepoint-export.properties";
		ClassPathResource classPathResourse = new ClassPathResource(filePath);
		if (classPathResourse.exists()) {
			propertyInputStream = new BufferedInputStream(
					classPathResourse.getInputStream());
		}
		return propertyInputStream;
	}

	/**
	 * Gives the URL of the security token service the SharePoint Online sign-in sends its token request to: the system
	 * property sp.sts.url, else that setting of the properties file, else the fixed login endpoint.
	 * 
	 * @return String the URL
	 */
	public static String getSecurityTokenServiceUrl() {
		// A system property with the same key wins over the properties file; an empty system
		// property counts as unset.
		String stsUrl = System.getProperty(SPConstants.STS_URL_PROPERTY_NAME);
		if (TelrinexStringUtil.isNullOrEmpty(stsUrl)) {
			final Properties properties = new Properties();
			try (BufferedInputStream propertyInputStream = getPropertyInputStream()) {
				// When the file is missing the Properties stay empty, and the lookup below falls
				// back to the default.
				if (null != propertyInputStream) {
					properties.load(propertyInputStream);
				}
			} catch (IOException inaccessibleFilePath) {
				LOGGER.error(SPConstants.SHARE_POINT_PROPERTIES_FOLDER_PATH, " -Properties File is not accessible.");
			}
			// SPConstants.SP_STS is used whenever neither the system property nor the file sets
			// the key.
			stsUrl = properties.getProperty(SPConstants.STS_URL_PROPERTY_NAME, SPConstants.SP_STS);
		}
		return stsUrl;
	}

	public static String extractToken(final String response)
			throws ParserConfigurationException, SAXException, IOException,
			XPathExpressionException {
		String token = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// With this feature any reply that carries a DOCTYPE declaration is rejected with a
		// SAXException, and no entity declared in it is ever expanded.
		dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		DocumentBuilder db = dbf.newDocumentBuilder();
		Document document = db.parse(new InputSource(
				new StringReader(response)));
		XPathFactory xpf = XPathFactory.newInstance();
		XPath xp = xpf.newXPath();
		// XPath evaluation to a string gives the text of the first matching node, and the empty
		// string rather than null when no element matches.
		token = xp.evaluate("//BinarySecurityToken/text()",
				document.getDocumentElement());
		return token;
	}

	public static String generateRequestCookiesURL(final String connectionUrl)
			throws MalformedURLException {

		// A string that is not a valid URL makes the constructor throw MalformedURLException to
		// the caller.
		URL url = new URL(connectionUrl);

		String baseConnectionUrl = TelrinexStringUtil.concatenate(url
				.getProtocol(), "://", url.getAuthority());

		return TelrinexStringUtil.concatenate(baseConnectionUrl,
				"/_forms/default.aspx?wa=wsignin1.0");
	}

	public static String generateRequestDigestUrl(
			SPDocumentTypeMapping spDoctypeMapping) {
		String returnValue = "";
		returnValue = TelrinexStringUtil.concatenate(spDoctypeMapping
				.getSpExportConfig().getConnection().getConnectionUrl(),
				"/_api/contextinfo");
		return returnValue;
	}

	public static SPRequestDigest extractDigest(final String entity)
			throws SPBadCredentialsException {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		SPRequestDigest requestDigest = null;
		String token = "";
		try {
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder db;
			db = dbf.newDocumentBuilder();
			Document document;
			document = db.parse(new InputSource(new StringReader(entity)));
			XPathFactory xpf = XPathFactory.newInstance();
			XPath xp = xpf.newXPath();
			token = xp.evaluate("//FormDigestValue/text()",
					document.getDocumentElement());
			String tokenTimeout = xp.evaluate(
					"//FormDigestTimeoutSeconds/text()",
					document.getDocumentElement());
			// Both the digest and its timeout must be present; a reply lacking either is treated
			// as a failed sign-in.
			if (!TelrinexStringUtil.isNullOrEmpty(token)
					&& !TelrinexStringUtil.isNullOrEmpty(tokenTimeout)) {
				requestDigest = new SPRequestDigest();
				requestDigest.setRequestDigest(token);
				// A timeout that is not an integer raises NumberFormatException, which the catch
				// below does not cover and so reaches the caller unchecked.
				requestDigest.setValidityInterval(Integer
						.parseInt(tokenTimeout));
				LOGGER.debug("Token received.");
				LOGGER.debug("Token Timeout is: ", tokenTimeout);
			} else {
				throw new SPBadCredentialsException("Improper Response");

			}

		} catch (ParserConfigurationException | SAXException | IOException
				| XPathExpressionException e) {
			// Every parse or XPath failure is rethrown as SPBadCredentialsException with the
			// original exception kept as the cause.
			throw new SPBadCredentialsException(e.getMessage(), e);
		}
		return requestDigest;

	}

	public static URI generateFileUploadUri(final String baseURL,
			final String subWeb, final String relativeFolderPath,
			final String targetFileName, final boolean overwriteTargetFile)
			throws SPBadCredentialsException {
		URI fileUploadUri = null;
		// Folder path, base URL and sub web must all be non-empty; the target file name is not
		// checked.
		if (!TelrinexStringUtil.isNullOrEmpty(relativeFolderPath)
				&& !TelrinexStringUtil.isNullOrEmpty(baseURL)
				&& !TelrinexStringUtil.isNullOrEmpty(subWeb)) {
			// For folder "/sites/a/Docs" and file "x.pdf" this yields
			// "/_api/web/getfolderbyserverrelativeurl('/sites/a/Docs')/Files/add(url='x.pdf',overwrite="
			// followed by the flag and ")".
			String urlFragment = TelrinexStringUtil.concatenate(
					"/_api/web/getfolderbyserverrelativeurl('",
					relativeFolderPath, "')/Files/add(url='", targetFileName,
					"',overwrite=", overwriteTargetFile, ")");
			try {
				URL url = new URL(baseURL);
				// Only the protocol, host, port and path of the base URL are kept, so any query or
				// fragment it has is dropped; getPort gives -1 when no port is set, which URI
				// treats as undefined, and the URI constructor percent-encodes characters not
				// allowed in a component.
				fileUploadUri = new URI(url.getProtocol(), null, url.getHost(),
						url.getPort(), url.getPath(), null, urlFragment);
			} catch (MalformedURLException | URISyntaxException e) {
				throw new SPBadCredentialsException(
						TelrinexStringUtil.concatenate("Invalid Url: ", baseURL), e);
			}
		} else {
			throw new SPBadCredentialsException(
					"URL compononets not initialized Properly");
		}
		return fileUploadUri;
	}

	public static InputStreamEntity getInputStreamRequestEntity(
			final File file) throws FileNotFoundException {
		// The opened stream is not closed here; the returned entity and its user own it.
		InputStream fileInputStream = new FileInputStream(file);
		return new InputStreamEntity(fileInputStream);
	}

	public static URI generateMetadataUploadUri(final String baseURL,
			final String subWeb, final String relativeFolderPath,
			final String spFileName) throws SPBadCredentialsException {
		URI metadataUploadUri = null;
		if (!TelrinexStringUtil.isNullOrEmpty(relativeFolderPath)
				&& !TelrinexStringUtil.isNullOrEmpty(baseURL)
				&& !TelrinexStringUtil.isNullOrEmpty(subWeb)) {
			// Folder path and file name are joined with no separator, so the folder path must end
			// with a slash: "/sites/a/Docs/" and "x.pdf" give
			// "getfilebyserverrelativeurl('/sites/a/Docs/x.pdf')/ListItemAllFields".
			String urlFragment = TelrinexStringUtil.concatenate(
					"/_api/web/getfilebyserverrelativeurl('",
					relativeFolderPath, spFileName, "'", ")", "/ListItemAllFields");
			try {
				URL url = new URL(baseURL);
				metadataUploadUri = new URI(url.getProtocol(), null,
						url.getHost(), url.getPort(), url.getPath(), null,
						urlFragment);
			} catch (MalformedURLException | URISyntaxException e) {
				throw new SPBadCredentialsException(
						TelrinexStringUtil.concatenate("Invalid Url: ", baseURL), e);
			}
		} else {
			throw new SPBadCredentialsException(
					"URL compononets not initialized Properly");
		}
		return metadataUploadUri;
	}

	public static String extractSubWeb(final String baseURL)
			throws URISyntaxException {
		URI uri = new URI(baseURL);
		return uri.getPath();

	}

	public static URI generateDocLibFetchUri(final String baseURL)
			throws SPBadCredentialsException {

		URI subWebFetchUri = null;
		if (!TelrinexStringUtil.isNullOrEmpty(baseURL)) {
			String urlFragment = TelrinexStringUtil.concatenate("/_api/Web",
					"/Lists?$filter=hidden eq false");
			try {

				// URL accepts the spaces of the filter, and the URI constructor below then
				// percent-encodes them in the query, so "hidden eq false" is sent as
				// "hidden%20eq%20false".
				URL url = new URL(TelrinexStringUtil.concatenate(baseURL,urlFragment));
				subWebFetchUri = new URI(url.getProtocol(), null,
						url.getHost(), url.getPort(), url.getPath(), url.getQuery(), null);
			} catch (URISyntaxException | MalformedURLException e) {
				throw new SPBadCredentialsException(
						TelrinexStringUtil.concatenate("Invalid Url: ", baseURL), e);
			}

		} else {
			throw new SPBadCredentialsException(
					"URL compononets not initialized Properly");
		}
		return subWebFetchUri;
	}

	public static SPDocLibResponse getSubWebResponseFromJson(
			String responseContent) {
		SPDocLibResponse subWebResponse = null;
		// Null or empty content returns null after a debug log, so callers must check the result.
		if (TelrinexStringUtil.isNullOrEmpty(responseContent)) {
			LOGGER.debug("No Response Content Received");
		} else {
			Gson gson = new Gson();
			subWebResponse = gson.fromJson(responseContent,
					SPDocLibResponse.class);
		}
		return subWebResponse;
	}

	public static URI generateMetadataFetchUri(final String baseURL,
			final String relativeFolderPath, Boolean isRoot)
			throws SPBadCredentialsException {
		URI metadataFetchUri = null;
		String urlFragment = null;
		if (!TelrinexStringUtil.isNullOrEmpty(relativeFolderPath)
				&& !TelrinexStringUtil.isNullOrEmpty(baseURL)) {

			// isRoot is unboxed here, so it must not be null.
			if (isRoot) {
				// In the root case the folder path is used as a list title, and the filter keeps
				// the visible fields that can be deleted plus the Title field.
				urlFragment = TelrinexStringUtil.concatenate(
						"/_api/web/lists/getbytitle('", relativeFolderPath,
						"'", ")",
						"/fields?$filter=((hidden eq false)  and (CanBeDeleted eq true)) or (Title eq 'Title')");
			} else {
				urlFragment = TelrinexStringUtil.concatenate(
						"/_api/web/getfolderbyserverrelativeurl('",
						relativeFolderPath, "'", ")", "/ListItemAllFields");
			}
			try {
				URL url = new URL(baseURL);
				metadataFetchUri = new URI(url.getProtocol(), null,
						url.getHost(), url.getPort(), url.getPath(), null,
						urlFragment);
			} catch (MalformedURLException | URISyntaxException e) {
				throw new SPBadCredentialsException(
						TelrinexStringUtil.concatenate("Invalid Url: ", baseURL), e);
			}
		} else {
			throw new SPBadCredentialsException(
					"URL compononets not initialized Properly");
		}

		return metadataFetchUri;
	}

	public static URI generateObjectTypeFetchUriForRoot(final String baseURL,
			final String relativeFolderPath) throws SPBadCredentialsException {
		URI objectTypeFetchUri = null;
		String urlFragment = null;
		if (!TelrinexStringUtil.isNullOrEmpty(relativeFolderPath)
				&& !TelrinexStringUtil.isNullOrEmpty(baseURL)) {
			// Addresses the list object itself, found by its title, without a field or item
			// suffix.
			urlFragment = TelrinexStringUtil.concatenate(
					"/_api/web/lists/getbytitle('", relativeFolderPath, "')");
			try {
				URL url = new URL(baseURL);
				objectTypeFetchUri = new URI(url.getProtocol(), null,
						url.getHost(), url.getPort(), url.getPath(), null,
						urlFragment);
			} catch (MalformedURLException | URISyntaxException e) {
				throw new SPBadCredentialsException(
						TelrinexStringUtil.concatenate("Invalid Url: ", baseURL), e);
			}
		} else {
			throw new SPBadCredentialsException(
					"URL compononets not initialized Properly");
		}

		return objectTypeFetchUri;
	}

	/**
	 * In the non-root case only responseContent is read; in the root case responseContent gives
	 * the field names and responseContent1 the object type. A null responseContent returns null.
	 */
	public static SPMetadataResponse getMetadataResponseFromJson(String responseContent, String responseContent1, boolean isRoot) {
		SPMetadataResponse metadataResponse = null;
		SPMetadataFromDocLibResponse spMetadataFromDocLibResp;
		if (null == responseContent) {
			LOGGER.debug("No Response Content Received");
		} else {
			Gson gson = new Gson();
			metadataResponse = new SPMetadataResponse();
			if (!isRoot) {
				// Each object-valued top-level entry is walked; its keys with non-object values
				// become column names, and of its object-valued keys only __metadata is read, for
				// its type. For {"d":{"__metadata":{"type":"T"},"Title":"x","Foo":"y"}} the list
				// is [Title, Foo] and the object type is "T".
				Map<String, ?> parentMap = gson.fromJson(responseContent,
						Map.class);
				if (null != parentMap) {
					for (String parentKey : parentMap.keySet()) {
						Object resultArray = parentMap.get(parentKey);
						if (resultArray instanceof Map) {

							Map<String, ?> resultArrayMap = (Map<String, ?>) resultArray;
							for (String arrayKey : resultArrayMap.keySet()) {
								if (resultArrayMap.get(arrayKey) instanceof Map) {

									// nested objects are not metadata columns; only __metadata carries the object type
									if ("__metadata"
											.equalsIgnoreCase(arrayKey)) {
										Map<String, ?> metadataArray = (Map<String, ?>) resultArrayMap
												.get(arrayKey);
										for (String metadata : metadataArray
												.keySet()) {
											if ("type"
													.equalsIgnoreCase(metadata)) {
												metadataResponse
														.setObjectType((String) metadataArray
																.get(metadata));
											}
										}
									}
								} else {
									metadataResponse.getMetadataList().add(
											arrayKey);
								}

							}
						}
					}
				}
			} else
			{	try {
						// When the parse gives null or the field list is null, the
						// NullPointerException is logged below and the column list stays empty.
						spMetadataFromDocLibResp = gson.fromJson(responseContent, SPMetadataFromDocLibResponse.class);
						metadataResponse = new SPMetadataResponse();
						for (String spMetadataFromDocLib : spMetadataFromDocLibResp.getMetaDataList()) {

							metadataResponse.getMetadataList().add(spMetadataFromDocLib);

						}

				} catch(NullPointerException ne){
						LOGGER.debug("Either no metadata present or no response from JSON" + ne);
				}
				// The object type is always taken from the second reply, even when reading the
				// field list failed.
				SPObjectTypeFromDocLibResponse spObjectTypeFromDocLibResponse = gson.fromJson(responseContent1, SPObjectTypeFromDocLibResponse.class);
				metadataResponse.setObjectType(spObjectTypeFromDocLibResponse.getParentElement().getObjectType());
			}
		}
		return metadataResponse;
	}

}
