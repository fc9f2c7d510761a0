package com.telrinex.dcma.standin.box;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.sun.net.httpserver.HttpServer;
import com.telrinex.dcma.standin.http.StandInRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * STAND-IN for Box (the cloud content service the Box export plug-in BOX_PLUGIN sends documents to through the Box Java
 * SDK), answering on 127.0.0.1 the calls the SDK makes for the plug-in, as Box answers them:
 * <ul>
 * <li>POST /oauth2/token: JWT bearer grant (server authentication): client_id and client_secret of the one app, and an
 * RS256 assertion signed with the app's private key (checked against its public key and key id) whose subject is the
 * enterprise (box_sub_type enterprise) or one of its users (box_sub_type user); answers an access token. A developer
 * token given at start is valid as a user's token without this call.</li>
 * <li>GET /2.0/users (service account tokens only): the enterprise's users.</li>
 * <li>POST /upload/2.0/files/content (multipart: attributes {"name","parent":{"id"}} and file): stores a file in a
 * folder ("0" is the root; others are given at start). Names Box refuses (empty, "." or "..", with "/" or "\", ending
 * in a blank, over 255 characters) give 400 item_name_invalid, a name already in the folder 409 item_name_in_use.</li>
 * <li>PUT /2.0/files/ID ({"name","description"}): renames a file and sets its description.</li>
 * <li>POST /2.0/files/ID/metadata/global/properties (a JSON object of keys and values): adds the file's properties
 * metadata; 409 tuple_already_exists when it has them. GET answers them.</li>
 * </ul>
 * Every API call needs "Authorization: Bearer TOKEN" with a token it issued (401 otherwise). What it stores is kept in
 * the store folder: &lt;store&gt;/&lt;folder id&gt;/&lt;file name&gt; and beside it &lt;file name&gt;.box.properties
 * (id, description, metadata.KEY=VALUE).
 * <p>
 * Run: BoxStandIn PORT STORE_FOLDER CLIENT_ID CLIENT_SECRET ENTERPRISE_ID PUBLIC_KEY_ID PUBLIC_KEY_PEM_FILE
 * DEVELOPER_TOKEN FOLDER_IDS USERS, FOLDER_IDS as "123,456", USERS as "11=Jane Doe,12=John Roe". The program then reaches
 * it with -Dbox.api.base_url=http://127.0.0.1:PORT/2.0/ -Dbox.api.base_upload_url=http://127.0.0.1:PORT/upload/2.0/
 * -Dbox.api.token_url=http://127.0.0.1:PORT/oauth2/token.
 * </p>
 */
public final class BoxStandIn {

	/**
	 * Audience the SDK puts in its assertions, as Box wants it.
	 */
	private static final String AUDIENCE = "https://api.box.com/oauth2/token";

	private static final String JWT_GRANT = "urn:ietf:params:oauth:grant-type:jwt-bearer";

	private static final String JSON = "application/json";

	private static final String ROOT_FOLDER = "0";

	private static final int MAX_NAME_LENGTH = 255;

	private final HttpServer server;

	private final File store;

	private final String clientId;

	private final String clientSecret;

	private final String enterpriseId;

	private final String publicKeyId;

	private final PublicKey publicKey;

	private final Set<String> folders = new HashSet<String>();

	private final Map<String, String> users = new LinkedHashMap<String, String>();

	/**
	 * Issued token -> "enterprise" or "user".
	 */
	private final Map<String, String> tokens = new LinkedHashMap<String, String>();

	private final Map<String, JsonObject> files = new LinkedHashMap<String, JsonObject>();

	private final Map<String, JsonObject> metadata = new LinkedHashMap<String, JsonObject>();

	private final AtomicLong nextId = new AtomicLong(1000);

	/**
	 * Makes the server on 127.0.0.1 with the root folder "0"; {@link #start()} starts it.
	 * 
	 * @param port int 0 for a free port
	 * @param store {@link File} folder the files are kept in
	 * @param clientId {@link String} the app's client id
	 * @param clientSecret {@link String} the app's client secret
	 * @param enterpriseId {@link String} the enterprise's id
	 * @param publicKeyId {@link String} id of the app's public key
	 * @param publicKey {@link PublicKey} the app's RSA public key
	 * @param developerToken {@link String} a token valid as a user's token, or null
	 * @throws IOException if the port cannot be bound
	 */
	public BoxStandIn(final int port, final File store, final String clientId, final String clientSecret,
			final String enterpriseId, final String publicKeyId, final PublicKey publicKey, final String developerToken)
			throws IOException {
		this.store = store;
		this.clientId = clientId;
		this.clientSecret = clientSecret;
		this.enterpriseId = enterpriseId;
		this.publicKeyId = publicKeyId;
		this.publicKey = publicKey;
		folders.add(ROOT_FOLDER);
		if (null != developerToken) {
			tokens.put(developerToken, "user");
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			final StandInRequest request = new StandInRequest(exchange);
			synchronized (this) {
				answer(request);
			}
		});
	}

	/**
	 * Adds a folder files can be uploaded to.
	 * 
	 * @param folderId {@link String}
	 */
	public synchronized void addFolder(final String folderId) {
		folders.add(folderId);
	}

	/**
	 * Adds a user of the enterprise.
	 * 
	 * @param userId {@link String}
	 * @param name {@link String}
	 */
	public synchronized void addUser(final String userId, final String name) {
		users.put(userId, name);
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

	private void answer(final StandInRequest request) throws IOException {
		final String path = request.getPath();
		final String[] segments = path.split("/");
		if ("/oauth2/token".equals(path) && "POST".equals(request.getMethod())) {
			issueToken(request);
		} else if (!tokens.containsKey(getBearerToken(request))) {
			error(request, 401, "unauthorized", "Unauthorized");
		} else if ("/2.0/users".equals(path) && "GET".equals(request.getMethod())) {
			listUsers(request);
		} else if ("/upload/2.0/files/content".equals(path) && "POST".equals(request.getMethod())) {
			upload(request);
		} else if (segments.length == 4 && path.startsWith("/2.0/files/")
				&& files.containsKey(segments[3]) && "PUT".equals(request.getMethod())) {
			updateFile(request, files.get(segments[3]));
		} else if (segments.length == 4 && path.startsWith("/2.0/files/") && files.containsKey(segments[3])
				&& "GET".equals(request.getMethod())) {
			request.respond(200, JSON, files.get(segments[3]).toString());
		} else if (segments.length == 7 && path.startsWith("/2.0/files/") && path.endsWith("/metadata/global/properties")
				&& files.containsKey(segments[3])) {
			properties(request, segments[3]);
		} else {
			error(request, 404, "not_found", "Not Found");
		}
	}

	private void issueToken(final StandInRequest request) throws IOException {
		if (!clientId.equals(request.getParameter("client_id")) || !clientSecret.equals(request.getParameter("client_secret"))) {
			request.respond(400, JSON, "{\"error\":\"invalid_client\",\"error_description\":\"The client credentials are invalid\"}");
		} else if (!JWT_GRANT.equals(request.getParameter("grant_type"))) {
			request.respond(400, JSON, "{\"error\":\"unsupported_grant_type\"}");
		} else {
			final String subjectType = checkAssertion(request.getParameter("assertion"));
			if (null == subjectType) {
				request.respond(400, JSON, "{\"error\":\"invalid_grant\",\"error_description\":\"Invalid JWT assertion\"}");
			} else {
				final String token = UUID.randomUUID().toString().replace("-", "");
				tokens.put(token, subjectType);
				request.respond(200, JSON, new JsonObject().add("access_token", token).add("expires_in", 3600)
						.add("restricted_to", new JsonArray()).add("token_type", "bearer").toString());
			}
		}
	}

	/**
	 * @return {@link String} "enterprise" or "user" for an assertion signed with the app's key for the enterprise or one
	 *         of its users, else null
	 */
	private String checkAssertion(final String assertion) {
		String subjectType = null;
		final String[] jwt = null == assertion ? new String[0] : assertion.split("\\.");
		if (3 == jwt.length) {
			try {
				final JsonObject header = Json.parse(decode(jwt[0])).asObject();
				final JsonObject claims = Json.parse(decode(jwt[1])).asObject();
				final Signature signature = Signature.getInstance("SHA256withRSA");
				signature.initVerify(publicKey);
				signature.update((jwt[0] + "." + jwt[1]).getBytes(StandardCharsets.US_ASCII));
				final String type = claims.getString("box_sub_type", "");
				final String subject = claims.getString("sub", "");
				if ("RS256".equals(header.getString("alg", "")) && publicKeyId.equals(header.getString("kid", ""))
						&& signature.verify(Base64.getUrlDecoder().decode(jwt[2])) && clientId.equals(claims.getString("iss", ""))
						&& AUDIENCE.equals(claims.getString("aud", "")) && claims.getLong("exp", 0) * 1000 > System.currentTimeMillis()
						&& ("enterprise".equals(type) && enterpriseId.equals(subject) || "user".equals(type) && users.containsKey(subject))) {
					subjectType = type;
				}
			} catch (final GeneralSecurityException | RuntimeException exception) {
				subjectType = null;
			}
		}
		return subjectType;
	}

	private void listUsers(final StandInRequest request) throws IOException {
		if (!"enterprise".equals(tokens.get(getBearerToken(request)))) {
			error(request, 403, "access_denied_insufficient_permissions", "Access denied - insufficient permission");
		} else {
			final JsonArray entries = new JsonArray();
			for (final Map.Entry<String, String> user : users.entrySet()) {
				entries.add(new JsonObject().add("type", "user").add("id", user.getKey()).add("name", user.getValue()));
			}
			request.respond(200, JSON, new JsonObject().add("entries", entries).add("limit", 100).add("next_marker", "").toString());
		}
	}

	private void upload(final StandInRequest request) throws IOException {
		final StandInRequest.Part attributesPart = request.getParts().get("attributes");
		final StandInRequest.Part filePart = request.getParts().get("file");
		if (null == attributesPart || null == filePart) {
			error(request, 400, "bad_request", "attributes and file are required");
		} else {
			final JsonObject attributes = Json.parse(attributesPart.getText()).asObject();
			final String name = attributes.getString("name", filePart.getFileName());
			final JsonValue parent = attributes.get("parent");
			final String folderId = null == parent ? ROOT_FOLDER : parent.asObject().getString("id", ROOT_FOLDER);
			if (!folders.contains(folderId)) {
				error(request, 404, "not_found", "Not Found");
			} else if (checkName(request, folderId, name)) {
				final String id = Long.toString(nextId.incrementAndGet());
				final JsonObject file = new JsonObject().add("type", "file").add("id", id).add("etag", "0").add("name", name)
						.add("description", "").add("size", filePart.getContent().length).add("parent",
								new JsonObject().add("type", "folder").add("id", folderId));
				files.put(id, file);
				final File folder = new File(store, folderId);
				folder.mkdirs();
				Files.write(new File(folder, name).toPath(), filePart.getContent());
				save(file);
				request.respond(201, JSON, new JsonObject().add("total_count", 1).add("entries", new JsonArray().add(file))
						.toString());
			}
		}
	}

	private void updateFile(final StandInRequest request, final JsonObject file) throws IOException {
		final JsonObject changes = Json.parse(request.getText()).asObject();
		final String folderId = file.get("parent").asObject().getString("id", ROOT_FOLDER);
		final String oldName = file.getString("name", "");
		final String newName = changes.getString("name", oldName);
		if (newName.equals(oldName) || checkName(request, folderId, newName)) {
			if (!newName.equals(oldName)) {
				final File folder = new File(store, folderId);
				Files.move(new File(folder, oldName).toPath(), new File(folder, newName).toPath());
				Files.deleteIfExists(new File(folder, oldName + ".box.properties").toPath());
				file.set("name", newName);
			}
			file.set("description", changes.getString("description", file.getString("description", "")));
			save(file);
			request.respond(200, JSON, file.toString());
		}
	}

	private void properties(final StandInRequest request, final String fileId) throws IOException {
		if ("POST".equals(request.getMethod())) {
			if (metadata.containsKey(fileId)) {
				error(request, 409, "tuple_already_exists", "A metadata instance already exists for this file");
			} else {
				final JsonObject values = Json.parse(request.getText()).asObject();
				metadata.put(fileId, values);
				save(files.get(fileId));
				request.respond(201, JSON, withMetadataFields(values, fileId).toString());
			}
		} else if (metadata.containsKey(fileId)) {
			request.respond(200, JSON, withMetadataFields(metadata.get(fileId), fileId).toString());
		} else {
			error(request, 404, "instance_not_found", "Instance not found");
		}
	}

	private static JsonObject withMetadataFields(final JsonObject values, final String fileId) {
		final JsonObject instance = new JsonObject().add("$type", "properties").add("$parent", "file_" + fileId).add("$id",
				UUID.nameUUIDFromBytes(fileId.getBytes(StandardCharsets.UTF_8)).toString()).add("$version", 0).add("$typeVersion", 0)
				.add("$template", "properties").add("$scope", "global");
		for (final JsonObject.Member member : values) {
			instance.add(member.getName(), member.getValue());
		}
		return instance;
	}

	/**
	 * Answers 400 or 409 and gives false when Box would refuse the name in the folder.
	 */
	private boolean checkName(final StandInRequest request, final String folderId, final String name) throws IOException {
		boolean isValid = false;
		if (null == name || name.isEmpty() || ".".equals(name) || "..".equals(name) || name.contains("/") || name.contains("\\")
				|| name.length() > MAX_NAME_LENGTH || Character.isWhitespace(name.charAt(name.length() - 1))) {
			error(request, 400, "item_name_invalid", "Item name invalid");
		} else if (null != findFile(folderId, name)) {
			error(request, 409, "item_name_in_use", "Item with the same name already exists");
		} else {
			isValid = true;
		}
		return isValid;
	}

	private JsonObject findFile(final String folderId, final String name) {
		JsonObject found = null;
		for (final JsonObject file : files.values()) {
			if (name.equals(file.getString("name", null)) && folderId.equals(file.get("parent").asObject().getString("id", null))) {
				found = file;
			}
		}
		return found;
	}

	/**
	 * Writes &lt;store&gt;/&lt;folder&gt;/&lt;name&gt;.box.properties.
	 */
	private void save(final JsonObject file) throws IOException {
		final Properties properties = new Properties();
		final String id = file.getString("id", "");
		properties.setProperty("id", id);
		properties.setProperty("description", file.getString("description", ""));
		if (metadata.containsKey(id)) {
			for (final JsonObject.Member member : metadata.get(id)) {
				properties.setProperty("metadata." + member.getName(), member.getValue().isString() ? member.getValue().asString()
						: member.getValue().toString());
			}
		}
		final File folder = new File(store, file.get("parent").asObject().getString("id", ROOT_FOLDER));
		try (OutputStream out = new FileOutputStream(new File(folder, file.getString("name", "") + ".box.properties"))) {
			properties.store(out, "Box stand-in: file " + id);
		}
	}

	private static String getBearerToken(final StandInRequest request) {
		final String authorization = request.getHeader("Authorization");
		return null != authorization && authorization.startsWith("Bearer ") ? authorization.substring("Bearer ".length()).trim()
				: null;
	}

	private static String decode(final String base64Url) {
		return new String(Base64.getUrlDecoder().decode(base64Url), StandardCharsets.UTF_8);
	}

	private static void error(final StandInRequest request, final int status, final String code, final String message)
			throws IOException {
		request.respond(status, JSON, new JsonObject().add("type", "error").add("status", status).add("code", code).add(
				"message", message).add("request_id", UUID.randomUUID().toString()).toString());
	}

	/**
	 * Runs the stand-in until the process ends.
	 * 
	 * @param args {@link String}[] PORT STORE_FOLDER CLIENT_ID CLIENT_SECRET ENTERPRISE_ID PUBLIC_KEY_ID PUBLIC_KEY_PEM_FILE
	 *            DEVELOPER_TOKEN FOLDER_IDS USERS
	 * @throws Exception if the key cannot be read or the port bound
	 */
	public static void main(final String[] args) throws Exception {
		if (10 != args.length) {
			throw new IllegalArgumentException("Usage: BoxStandIn PORT STORE_FOLDER CLIENT_ID CLIENT_SECRET ENTERPRISE_ID "
					+ "PUBLIC_KEY_ID PUBLIC_KEY_PEM_FILE DEVELOPER_TOKEN FOLDER_IDS USERS");
		}
		final String pem = new String(Files.readAllBytes(new File(args[6]).toPath()), StandardCharsets.US_ASCII).replaceAll(
				"-----[A-Z ]+-----", "").replaceAll("\\s", "");
		final PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(pem)));
		final BoxStandIn standIn = new BoxStandIn(Integer.parseInt(args[0]), new File(args[1]), args[2], args[3], args[4], args[5],
				key, args[7]);
		for (final String folderId : args[8].split(",")) {
			standIn.addFolder(folderId.trim());
		}
		for (final String user : args[9].split(",")) {
			standIn.addUser(user.substring(0, user.indexOf('=')).trim(), user.substring(user.indexOf('=') + 1).trim());
		}
		standIn.start();
		System.out.println("Box stand-in on http://127.0.0.1:" + standIn.getPort() + "/");
	}
}
