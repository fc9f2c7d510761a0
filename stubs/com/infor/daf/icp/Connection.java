package com.infor.daf.icp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the Infor IDM ICP client's Connection (the ICP client is not served by a public registry): a session with
 * an IDM server over HTTP. It talks to the IDM stand-in server (com.infor.idm.standin.IDMStandInServer) at the URL
 * given: connect() signs in (GET &lt;url&gt;/connection), CMItem.add posts items (POST &lt;url&gt;/items).
 * <p>
 * Sign-in: BASIC and NTLM send the user and password as HTTP Basic credentials (the stand-in does no NTLM handshake); a
 * key store sends the subject of its first key entry's certificate, once the password has opened the key; an ION API
 * file (.ionapi, JSON) gets a bearer token from its token endpoint (pu + ot) with its service account (saak, sask) and
 * client (ci, cs), and talks to iu/ti/IDM.
 */
public class Connection {

	/**
	 * How user and password are sent.
	 */
	public enum AuthenticationMode {
		BASIC, NTLM
	}

	/**
	 * Header carrying the certificate subject to the stand-in server.
	 */
	static final String CERTIFICATE_HEADER = "X-Client-Certificate";

	private static final Pattern JSON_STRING = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

	private String url;

	private String user;

	private String password;

	private KeyStore keyStore;

	private String ionApiFile;

	/**
	 * Value of the Authorization (or certificate) header, set by connect().
	 */
	private String credentials;

	private String credentialsHeader = "Authorization";

	private boolean connected;

	/**
	 * @param url {@link String} URL of the IDM server
	 * @param user {@link String}
	 * @param password {@link String}
	 * @param mode {@link AuthenticationMode}
	 */
	public Connection(final String url, final String user, final String password, final AuthenticationMode mode) {
		this.url = trimSlash(url);
		this.user = user;
		this.password = password;
	}

	/**
	 * @param url {@link String} URL of the IDM server
	 * @param keyStore {@link KeyStore} key store holding the client key and certificate
	 * @param password {@link String} password of the key
	 */
	public Connection(final String url, final KeyStore keyStore, final String password) {
		this.url = trimSlash(url);
		this.keyStore = keyStore;
		this.password = password;
	}

	/**
	 * @param ionApiFile {@link String} path of the ION API file (.ionapi)
	 */
	public Connection(final String ionApiFile) {
		this.ionApiFile = ionApiFile;
	}

	/**
	 * Signs in to the IDM server.
	 * 
	 * @throws CMException if the server cannot be reached or refuses the sign-in
	 */
	public void connect() throws CMException {
		if (null != keyStore) {
			credentialsHeader = CERTIFICATE_HEADER;
			credentials = getCertificateSubject();
		} else if (null != ionApiFile) {
			credentials = "Bearer " + getIonApiToken();
		} else {
			credentials = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
		}
		connected = true;
		send("GET", "/connection", null, null);
	}

	/**
	 * Ends the session.
	 * 
	 * @throws CMException never in the stand-in; declared as the client declares it
	 */
	public void disconnect() throws CMException {
		connected = false;
	}

	/**
	 * Sends a request of the session.
	 * 
	 * @return byte[] the response body
	 * @throws CMException if the session is not open, or the server cannot be reached or answers with an error
	 */
	byte[] send(final String method, final String path, final String contentType, final byte[] body) throws CMException {
		if (!connected) {
			throw new CMException("Not connected to " + url);
		}
		try {
			final HttpURLConnection http = (HttpURLConnection) new URL(url + path).openConnection();
			http.setRequestMethod(method);
			http.setRequestProperty(credentialsHeader, credentials);
			return exchange(http, contentType, body);
		} catch (final IOException ioException) {
			throw new CMException("Unable to reach the IDM server " + url, ioException);
		}
	}

	private static byte[] exchange(final HttpURLConnection http, final String contentType, final byte[] body)
			throws IOException, CMException {
		if (null != body) {
			http.setDoOutput(true);
			http.setRequestProperty("Content-Type", contentType);
			try (OutputStream out = http.getOutputStream()) {
				out.write(body);
			}
		}
		final int status = http.getResponseCode();
		final InputStream in = status < HttpURLConnection.HTTP_BAD_REQUEST ? http.getInputStream() : http.getErrorStream();
		final byte[] response = null == in ? new byte[0] : CMResource.createByteArray(in);
		if (null != in) {
			in.close();
		}
		if (status >= HttpURLConnection.HTTP_BAD_REQUEST) {
			throw new CMException(status + " from " + http.getURL() + ": " + new String(response, StandardCharsets.UTF_8));
		}
		return response;
	}

	private String getCertificateSubject() throws CMException {
		try {
			final Enumeration<String> aliases = keyStore.aliases();
			while (aliases.hasMoreElements()) {
				final String alias = aliases.nextElement();
				if (keyStore.isKeyEntry(alias)) {
					keyStore.getKey(alias, null == password ? null : password.toCharArray());
					return ((X509Certificate) keyStore.getCertificate(alias)).getSubjectX500Principal().getName();
				}
			}
		} catch (final GeneralSecurityException securityException) {
			throw new CMException("Unable to open the client key", securityException);
		}
		throw new CMException("The key store holds no client key");
	}

	private String getIonApiToken() throws CMException {
		final Map<String, String> ionApi = new HashMap<String, String>();
		try {
			final Matcher matcher = JSON_STRING.matcher(new String(Files.readAllBytes(Paths.get(ionApiFile)), StandardCharsets.UTF_8));
			while (matcher.find()) {
				ionApi.put(matcher.group(1), matcher.group(2).replace("\\/", "/"));
			}
			url = trimSlash(ionApi.get("iu")) + "/" + ionApi.get("ti") + "/IDM";
			final String form = "grant_type=password&username=" + encode(ionApi.get("saak")) + "&password=" + encode(ionApi.get("sask"))
					+ "&client_id=" + encode(ionApi.get("ci")) + "&client_secret=" + encode(ionApi.get("cs"));
			final HttpURLConnection http = (HttpURLConnection) new URL(ionApi.get("pu") + ionApi.get("ot")).openConnection();
			http.setRequestMethod("POST");
			final String token = new String(exchange(http, "application/x-www-form-urlencoded",
					form.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
			final Matcher tokenMatcher = JSON_STRING.matcher(token);
			while (tokenMatcher.find()) {
				if ("access_token".equals(tokenMatcher.group(1))) {
					return tokenMatcher.group(2);
				}
			}
			throw new CMException("No access token from " + http.getURL());
		} catch (final IOException ioException) {
			throw new CMException("Unable to sign in with the ION API file " + ionApiFile, ioException);
		}
	}

	private static String encode(final String value) throws IOException {
		return URLEncoder.encode(null == value ? "" : value, "UTF-8");
	}

	private static String trimSlash(final String value) {
		return null != value && value.endsWith("/") ? value.substring(0, value.length() - 1) : value;
	}
}
