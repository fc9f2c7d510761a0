package com.telrinex.dcma.standin.webservice;

import com.sun.net.httpserver.HttpServer;
import com.telrinex.dcma.standin.http.StandInRequest;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN for the outside servers the export to web service plug-in (EXPORT_TO_WEB_SERVICE_PLUGIN) sends to: a REST
 * web service that receives the exported files, and the OAuth 2 token endpoint that signs its clients in. It listens on
 * 127.0.0.1 and answers:
 * <ul>
 * <li>POST /oauth/token (OAuth 2 client credentials grant): the client id and secret in a Basic Authorization header
 * or as the parameters client_id and client_secret, grant_type=client_credentials; answers
 * {"access_token":…,"token_type":"bearer","expires_in":3600} with a new token, 401 invalid_client for other
 * credentials, 400 unsupported_grant_type for another grant;</li>
 * <li>POST /upload (multipart/form-data): a text part batchInstance and one part a file. The request must carry Basic
 * credentials of the receiver's user, or a token the token endpoint issued, as "Authorization: Bearer &lt;token&gt;"
 * or as the query parameter access_token; otherwise 401 and nothing is stored. Each file part is stored as
 * &lt;store&gt;/&lt;batchInstance&gt;/&lt;file name&gt;; answers 200.</li>
 * </ul>
 * Run: WebServiceReceiverStandIn PORT STORE_FOLDER USER PASSWORD CLIENT_ID CLIENT_SECRET
 */
public final class WebServiceReceiverStandIn {

	private static final String BEARER = "bearer ";

	private static final String BASIC = "basic ";

	private final HttpServer server;

	private final File store;

	private final String user;

	private final String password;

	private final String clientId;

	private final String clientSecret;

	private final Set<String> issuedTokens = ConcurrentHashMap.newKeySet();

	/**
	 * Makes the server on 127.0.0.1; {@link #start()} starts it.
	 * 
	 * @param port int 0 for a free port
	 * @param store {@link File} folder the received files are stored in
	 * @param user {@link String} user of the receiver's Basic authentication
	 * @param password {@link String} its password
	 * @param clientId {@link String} OAuth 2 client id the token endpoint accepts
	 * @param clientSecret {@link String} its secret
	 * @throws IOException if the port cannot be bound
	 */
	public WebServiceReceiverStandIn(final int port, final File store, final String user, final String password,
			final String clientId, final String clientSecret) throws IOException {
		this.store = store;
		this.user = user;
		this.password = password;
		this.clientId = clientId;
		this.clientSecret = clientSecret;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/oauth/token", exchange -> issueToken(new StandInRequest(exchange)));
		server.createContext("/upload", exchange -> receive(new StandInRequest(exchange)));
	}

	/**
	 * Starts the server.
	 */
	public void start() {
		server.start();
	}

	/**
	 * Stops the server.
	 */
	public void stop() {
		server.stop(0);
	}

	/**
	 * @return int the port the server listens on
	 */
	public int getPort() {
		return server.getAddress().getPort();
	}

	private void issueToken(final StandInRequest request) throws IOException {
		String[] credentials = {request.getParameter("client_id"), request.getParameter("client_secret")};
		final String authorization = request.getHeader("Authorization");
		if (null != authorization && authorization.toLowerCase(Locale.ROOT).startsWith(BASIC)) {
			credentials = new String(Base64.getDecoder().decode(authorization.substring(BASIC.length()).trim()),
					StandardCharsets.UTF_8).split(":", 2);
		}
		if (!"POST".equals(request.getMethod()) || credentials.length < 2 || !clientId.equals(credentials[0])
				|| !clientSecret.equals(credentials[1])) {
			request.respond(401, "application/json", "{\"error\":\"invalid_client\"}");
		} else if (!"client_credentials".equals(request.getParameter("grant_type"))) {
			request.respond(400, "application/json", "{\"error\":\"unsupported_grant_type\"}");
		} else {
			final String token = UUID.randomUUID().toString();
			issuedTokens.add(token);
			request.respond(200, "application/json", "{\"access_token\":\"" + token
					+ "\",\"token_type\":\"bearer\",\"expires_in\":3600}");
		}
	}

	private void receive(final StandInRequest request) throws IOException {
		if (!"POST".equals(request.getMethod())) {
			request.respond(405, "text/plain", "POST only");
		} else if (!isAuthorized(request)) {
			request.respond(401, "text/plain", "Unauthorized");
		} else {
			final String batchInstance = request.getParameter("batchInstance");
			final File folder = new File(store, null == batchInstance ? "" : batchInstance);
			int stored = 0;
			for (final Map.Entry<String, StandInRequest.Part> part : request.getParts().entrySet()) {
				final String fileName = part.getValue().getFileName();
				if (null != fileName) {
					final File file = new File(folder, new File(fileName).getName());
					folder.mkdirs();
					Files.write(file.toPath(), part.getValue().getContent());
					stored++;
				}
			}
			request.respond(200, "text/plain", "Stored " + stored + " file(s)");
		}
	}

	private boolean isAuthorized(final StandInRequest request) {
		final String authorization = request.getHeader("Authorization");
		boolean authorized = issuedTokens.contains(String.valueOf(request.getParameter("access_token")));
		if (null != authorization && authorization.toLowerCase(Locale.ROOT).startsWith(BEARER)) {
			authorized = issuedTokens.contains(authorization.substring(BEARER.length()).trim());
		} else if (null != authorization && authorization.toLowerCase(Locale.ROOT).startsWith(BASIC)) {
			authorized = (user + ":" + password).equals(new String(Base64.getDecoder().decode(authorization.substring(
					BASIC.length()).trim()), StandardCharsets.UTF_8));
		}
		return authorized;
	}

	/**
	 * Runs the stand-in until the process ends.
	 * 
	 * @param args {@link String}[] PORT STORE_FOLDER USER PASSWORD CLIENT_ID CLIENT_SECRET
	 * @throws IOException if the port cannot be bound
	 */
	public static void main(final String[] args) throws IOException {
		if (6 != args.length) {
			throw new IllegalArgumentException("Usage: WebServiceReceiverStandIn PORT STORE_FOLDER USER PASSWORD CLIENT_ID CLIENT_SECRET");
		}
		final WebServiceReceiverStandIn standIn = new WebServiceReceiverStandIn(Integer.parseInt(args[0]), new File(args[1]),
				args[2], args[3], args[4], args[5]);
		standIn.start();
		System.out.println("Web service receiver stand-in: http://127.0.0.1:" + standIn.getPort()
				+ "/upload, token endpoint http://127.0.0.1:" + standIn.getPort() + "/oauth/token");
	}
}
