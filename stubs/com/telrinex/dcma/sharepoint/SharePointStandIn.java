package com.telrinex.dcma.sharepoint;

import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * STAND-IN for a SharePoint server (SharePoint Online and SharePoint Server 2013) and the SharePoint Online security token
 * service, on 127.0.0.1, for the SharePoint export (SHAREPOINT_365_EXPORT_PLUGIN) and its browse calls.
 * <p>
 * It holds document libraries (a web such as /sites/finance, a title, a URL name and fields), the folders made in them,
 * and the files uploaded with their metadata, in memory, and answers these REST calls under &lt;web&gt;/_api: contextinfo
 * (issues a request digest, valid for {@link #DIGEST_TIMEOUT_SECONDS} on that web), Web/Lists (the libraries of the web),
 * web/lists/getbytitle('t') (a library and its list item type), web/lists/getbytitle('t')/fields (its fields),
 * web/getfolderbyserverrelativeurl('f')/Files/add(url='n',overwrite=b) (stores a file in an existing folder),
 * web/getfolderbyserverrelativeurl('f')/ListItemAllFields and web/getfilebyserverrelativeurl('f')/ListItemAllFields (an
 * item's properties; a POST with X-HTTP-Method PATCH or MERGE sets the file's fields). Posts other than contextinfo need
 * a valid X-RequestDigest. Names are matched without regard to case; the OData filters are not evaluated (every library
 * held is visible, and its fields are Title and those it was made with).
 * </p>
 * <p>
 * Sign-in is plain: POST /extSTS.srf accepts any WS-Trust token request naming a user and answers a security token;
 * POST /_forms/default.aspx?wa=wsignin1.0 with an issued token sets the FedAuth and rtFa cookies. A call under _api
 * carrying a Cookie header needs an issued FedAuth cookie (else 403); one without it goes through an NTLM exchange
 * (401 challenges), whose final message is accepted for its connection. {@link #revokeDigests()} makes every issued
 * digest invalid, as an expired one.
 * </p>
 * <p>
 * Usage: SharePointStandIn PORT [library:WEB|TITLE|URL_NAME|FIELD,FIELD..] [folder:SERVER_RELATIVE_FOLDER] ..., e.g.
 * 8090 "library:/sites/finance|Documents|Shared Documents|Vendor,Invoice Number" "folder:/sites/finance/Shared
 * Documents/Invoices"; it logs each file and metadata update it stores.
 * </p>
 */
public class SharePointStandIn {

	/**
	 * Validity of a request digest.
	 */
	public static final int DIGEST_TIMEOUT_SECONDS = 1800;

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(SharePointStandIn.class);

	private static final String JSON = "application/json;odata=verbose;charset=utf-8";

	private static final String XML = "text/xml; charset=utf-8";

	private static final String METADATA = "__metadata";

	private static final String TITLE = "Title";

	private static final Pattern CONTEXT_INFO = Pattern.compile("/contextinfo", Pattern.CASE_INSENSITIVE);

	private static final Pattern FILES_ADD = Pattern.compile(
			"/web/getfolderbyserverrelativeurl\\('(.*)'\\)/files/add\\(url='(.*)',overwrite=(true|false)\\)", Pattern.CASE_INSENSITIVE);

	private static final Pattern ITEM = Pattern.compile("/web/get(folder|file)byserverrelativeurl\\('(.*)'\\)/listitemallfields",
			Pattern.CASE_INSENSITIVE);

	private static final Pattern LISTS = Pattern.compile("/web/lists", Pattern.CASE_INSENSITIVE);

	private static final Pattern LIST = Pattern.compile("/web/lists/getbytitle\\('(.*)'\\)(/fields)?", Pattern.CASE_INSENSITIVE);

	private final HttpServer server;

	private final SecureRandom random = new SecureRandom();

	private final Gson gson = new Gson();

	/**
	 * Libraries by server-relative URL.
	 */
	private final Map<String, Library> libraries = new TreeMap<String, Library>(String.CASE_INSENSITIVE_ORDER);

	private final Set<String> securityTokens = new HashSet<String>();

	private final Set<String> fedAuthCookies = new HashSet<String>();

	/**
	 * Connections (client address and port) that finished an NTLM exchange.
	 */
	private final Set<String> ntlmConnections = new HashSet<String>();

	/**
	 * Issued digests: web and expiry time.
	 */
	private final Map<String, Object[]> digests = new HashMap<String, Object[]>();

	private int nextItemId = 1;

	private int requestCount;

	/**
	 * Makes the stand-in on 127.0.0.1.
	 * 
	 * @param port int the port, 0 for a free one
	 * @throws IOException if the port cannot be bound
	 */
	public SharePointStandIn(final int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
	}

	/**
	 * Starts the stand-in.
	 * 
	 * @param args {@link String}[] the port, then libraries and folders to make (see the class comment)
	 * @throws IOException if the port cannot be bound
	 */
	public static void main(final String[] args) throws IOException {
		final SharePointStandIn standIn = new SharePointStandIn(Integer.parseInt(args[0]));
		for (int i = 1; i < args.length; i++) {
			if (args[i].startsWith("library:")) {
				final String[] parts = args[i].substring("library:".length()).split("\\|");
				standIn.addLibrary(parts[0], parts[1], parts[2], parts.length > 3 ? parts[3].split(",") : new String[0]);
			} else {
				standIn.addFolder(args[i].substring("folder:".length()));
			}
		}
		standIn.start();
	}

	/**
	 * Starts answering.
	 */
	public void start() {
		server.start();
		LOGGER.info("SharePoint stand-in on http://127.0.0.1:", getPort());
	}

	/**
	 * Stops answering.
	 */
	public void stop() {
		server.stop(0);
	}

	/**
	 * @return int the port
	 */
	public int getPort() {
		return server.getAddress().getPort();
	}

	/**
	 * Makes a document library.
	 * 
	 * @param web {@link String} server-relative URL of its web, e.g. /sites/finance
	 * @param title {@link String} its title, e.g. Documents
	 * @param urlName {@link String} its URL name under the web, e.g. Shared Documents
	 * @param fieldTitles {@link String}... titles of its fields besides Title
	 */
	public synchronized void addLibrary(final String web, final String title, final String urlName, final String... fieldTitles) {
		final Library library = new Library(web, title, web + "/" + urlName, encodeName(urlName));
		for (final String fieldTitle : fieldTitles) {
			library.fields.put(encodeName(fieldTitle), fieldTitle);
		}
		libraries.put(library.url, library);
	}

	/**
	 * Makes a folder in a library.
	 * 
	 * @param serverRelativeFolder {@link String} e.g. /sites/finance/Shared Documents/Invoices
	 */
	public synchronized void addFolder(final String serverRelativeFolder) {
		final String folder = trimSlash(serverRelativeFolder);
		final Library library = findLibrary(folder);
		if (null == library) {
			throw new IllegalArgumentException("No library holds " + folder);
		}
		library.folders.put(folder, nextItemId++);
	}

	/**
	 * @param serverRelativeFile {@link String} e.g. /sites/finance/Shared Documents/Invoices/a.pdf
	 * @return byte[] the file's content, or null when there is no such file
	 */
	public synchronized byte[] getFileContent(final String serverRelativeFile) {
		final StoredFile file = getFile(serverRelativeFile);
		return null == file ? null : file.content;
	}

	/**
	 * @param serverRelativeFile {@link String} e.g. /sites/finance/Shared Documents/Invoices/a.pdf
	 * @return {@link Map} the fields set on the file, or null when there is no such file
	 */
	public synchronized Map<String, String> getFileMetadata(final String serverRelativeFile) {
		final StoredFile file = getFile(serverRelativeFile);
		return null == file ? null : new LinkedHashMap<String, String>(file.metadata);
	}

	/**
	 * @param serverRelativeFolder {@link String} e.g. /sites/finance/Shared Documents/Invoices
	 * @return {@link List} the names of the files in the folder
	 */
	public synchronized List<String> getFileNames(final String serverRelativeFolder) {
		final String folder = trimSlash(serverRelativeFolder);
		final List<String> names = new ArrayList<String>();
		final Library library = findLibrary(folder);
		if (null != library) {
			for (final String path : library.files.keySet()) {
				if (path.substring(0, path.lastIndexOf('/')).equalsIgnoreCase(folder)) {
					names.add(path.substring(path.lastIndexOf('/') + 1));
				}
			}
		}
		return names;
	}

	/**
	 * @return int the number of requests answered so far
	 */
	public synchronized int getRequestCount() {
		return requestCount;
	}

	/**
	 * Makes every digest issued so far invalid, as when it has expired.
	 */
	public synchronized void revokeDigests() {
		digests.clear();
	}

	private synchronized void handle(final HttpExchange exchange) throws IOException {
		requestCount++;
		try {
			// read the whole body first, so that a 401 of an NTLM exchange keeps the connection
			final byte[] body = exchange.getRequestBody().readAllBytes();
			final String path = exchange.getRequestURI().getPath();
			final String method = exchange.getRequestMethod();
			final int api = path.toLowerCase().indexOf("/_api/");
			if ("POST".equals(method) && path.toLowerCase().endsWith("/extsts.srf")) {
				issueSecurityToken(exchange, body);
			} else if ("POST".equals(method) && path.equalsIgnoreCase("/_forms/default.aspx")) {
				signIn(exchange, new String(body, StandardCharsets.ISO_8859_1).trim());
			} else if (api < 0) {
				sendError(exchange, 404, "-2147024894, System.IO.FileNotFoundException", "File Not Found.");
			} else if (isAuthenticated(exchange)) {
				final String web = trimSlash(path.substring(0, api));
				final String call = trimSlash(path.substring(api + "/_api".length()));
				if ("POST".equals(method) && CONTEXT_INFO.matcher(call).matches()) {
					issueDigest(exchange, web);
				} else if ("POST".equals(method) && !isDigestValid(exchange, web)) {
					sendError(exchange, 403, "-2130575251, Microsoft.SharePoint.SPException",
							"The security validation for this page is invalid and might be corrupted. "
									+ "Please use your web browser's Back button to try your operation again.");
				} else {
					answer(exchange, method, web, call, body);
				}
			}
		} catch (final RuntimeException exception) {
			LOGGER.error(exception, "SharePoint stand-in failed on ", exchange.getRequestURI());
			sendError(exchange, 500, "-1, " + exception.getClass().getName(), String.valueOf(exception.getMessage()));
		} finally {
			exchange.close();
		}
	}

	private void answer(final HttpExchange exchange, final String method, final String web, final String call, final byte[] body)
			throws IOException {
		Matcher matcher = FILES_ADD.matcher(call);
		if ("POST".equals(method) && matcher.matches()) {
			addFile(exchange, matcher.group(1), matcher.group(2), Boolean.parseBoolean(matcher.group(3)), body);
			return;
		}
		matcher = ITEM.matcher(call);
		if (matcher.matches()) {
			final boolean isFile = "file".equalsIgnoreCase(matcher.group(1));
			if ("POST".equals(method) && isFile) {
				updateFields(exchange, matcher.group(2), exchange.getRequestHeaders().getFirst("X-HTTP-Method"), body);
			} else {
				sendItem(exchange, matcher.group(2), isFile);
			}
			return;
		}
		if (LISTS.matcher(call).matches()) {
			final List<JsonObject> results = new ArrayList<JsonObject>();
			for (final Library library : libraries.values()) {
				if (library.web.equalsIgnoreCase(web)) {
					results.add(library.toJson());
				}
			}
			sendJson(exchange, 200, wrap(results));
			return;
		}
		matcher = LIST.matcher(call);
		if (matcher.matches()) {
			final Library library = findLibraryByTitle(web, matcher.group(1));
			if (null == library) {
				sendError(exchange, 404, "-1, System.ArgumentException", "List '" + matcher.group(1)
						+ "' does not exist at site with URL '" + web + "'.");
			} else if (null == matcher.group(2)) {
				final JsonObject d = new JsonObject();
				d.add("d", library.toJson());
				sendJson(exchange, 200, d);
			} else {
				final List<JsonObject> results = new ArrayList<JsonObject>();
				results.add(field(TITLE, TITLE, false));
				for (final Map.Entry<String, String> field : library.fields.entrySet()) {
					results.add(field(field.getKey(), field.getValue(), true));
				}
				sendJson(exchange, 200, wrap(results));
			}
			return;
		}
		sendError(exchange, 400, "-1, Microsoft.SharePoint.Client.InvalidClientQueryException", "Invalid request: " + call);
	}

	private void issueSecurityToken(final HttpExchange exchange, final byte[] body) throws IOException {
		String username = null;
		String endpoint = null;
		try {
			final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			final Document request = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body));
			username = text(request.getElementsByTagNameNS("*", "Username"));
			endpoint = text(request.getElementsByTagNameNS("*", "EndpointReference"));
		} catch (final Exception exception) {
			LOGGER.error(exception, "Token request is no XML");
		}
		if (null == username || username.isEmpty()) {
			send(exchange, 500, XML, "<S:Envelope xmlns:S=\"http://www.w3.org/2003/05/soap-envelope\"><S:Body><S:Fault><S:Code><S:Value>"
					+ "S:Sender</S:Value></S:Code><S:Reason><S:Text xml:lang=\"en-US\">Invalid STS request.</S:Text></S:Reason>"
					+ "</S:Fault></S:Body></S:Envelope>");
			return;
		}
		final String token = "t=" + randomText(48);
		securityTokens.add(token);
		LOGGER.info("SharePoint stand-in: security token for ", username, " at ", endpoint);
		send(exchange, 200, XML, "<?xml version=\"1.0\" encoding=\"utf-8\"?><S:Envelope "
				+ "xmlns:S=\"http://www.w3.org/2003/05/soap-envelope\" "
				+ "xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\" "
				+ "xmlns:wsa=\"http://www.w3.org/2005/08/addressing\"><S:Body>"
				+ "<wst:RequestSecurityTokenResponse xmlns:wst=\"http://schemas.xmlsoap.org/ws/2005/02/trust\">"
				+ "<wst:TokenType>urn:passport:compact</wst:TokenType>"
				+ "<wsp:AppliesTo xmlns:wsp=\"http://schemas.xmlsoap.org/ws/2004/09/policy\"><wsa:EndpointReference><wsa:Address>"
				+ escapeXml(endpoint) + "</wsa:Address></wsa:EndpointReference></wsp:AppliesTo><wst:RequestedSecurityToken>"
				+ "<wsse:BinarySecurityToken Id=\"Compact0\">" + token + "</wsse:BinarySecurityToken>"
				+ "</wst:RequestedSecurityToken></wst:RequestSecurityTokenResponse></S:Body></S:Envelope>");
	}

	private void signIn(final HttpExchange exchange, final String token) throws IOException {
		if (securityTokens.contains(token)) {
			final String fedAuth = randomText(32);
			fedAuthCookies.add(fedAuth);
			exchange.getResponseHeaders().add("Set-Cookie", "FedAuth=" + fedAuth + "; path=/; SameSite=None; secure; HttpOnly");
			exchange.getResponseHeaders().add("Set-Cookie", "rtFa=" + randomText(32) + "; path=/; SameSite=None; secure; HttpOnly");
			send(exchange, 200, "text/html; charset=utf-8", "<html><body>Signed in.</body></html>");
		} else {
			send(exchange, 403, "text/html; charset=utf-8", "<html><body>Invalid security token.</body></html>");
		}
	}

	/**
	 * Checks a call's sign-in: the FedAuth cookie, else the NTLM exchange of its connection; answers 401 or 403 when it
	 * is not (yet) signed in.
	 */
	private boolean isAuthenticated(final HttpExchange exchange) throws IOException {
		final String cookie = exchange.getRequestHeaders().getFirst("Cookie");
		final String connection = exchange.getRemoteAddress().toString();
		boolean isAuthenticated = false;
		if (null != cookie) {
			isAuthenticated = fedAuthCookies.contains(cookieValue(cookie, "FedAuth"));
			if (!isAuthenticated) {
				exchange.getResponseHeaders().add("X-Forms_Based_Auth_Required", "/_forms/default.aspx");
				sendError(exchange, 403, "-2147024891, System.UnauthorizedAccessException", "Access denied.");
			}
		} else {
			final String authorization = exchange.getRequestHeaders().getFirst("Authorization");
			if (null != authorization && authorization.startsWith("NTLM ")) {
				final ByteBuffer message = ByteBuffer.wrap(Base64.getDecoder().decode(authorization.substring(5).trim())).order(
						ByteOrder.LITTLE_ENDIAN);
				if (1 == message.getInt(8)) {
					exchange.getResponseHeaders().add("WWW-Authenticate", "NTLM " + Base64.getEncoder().encodeToString(ntlmChallenge()));
					exchange.sendResponseHeaders(401, -1);
				} else if (3 == message.getInt(8)) {
					ntlmConnections.add(connection);
					LOGGER.info("SharePoint stand-in: NTLM sign-in of ", ntlmUser(message));
					isAuthenticated = true;
				}
			} else if (ntlmConnections.contains(connection)) {
				isAuthenticated = true;
			} else {
				exchange.getResponseHeaders().add("WWW-Authenticate", "NTLM");
				exchange.sendResponseHeaders(401, -1);
			}
		}
		return isAuthenticated;
	}

	/**
	 * An NTLM challenge (type 2 message): Unicode, NTLM, target STANDIN with its target information.
	 */
	private byte[] ntlmChallenge() {
		final byte[] target = "STANDIN".getBytes(StandardCharsets.UTF_16LE);
		final ByteBuffer targetInfo = ByteBuffer.allocate(8 + target.length).order(ByteOrder.LITTLE_ENDIAN);
		targetInfo.putShort((short) 2).putShort((short) target.length).put(target).putShort((short) 0).putShort((short) 0);
		final byte[] challenge = new byte[8];
		random.nextBytes(challenge);
		final ByteBuffer message = ByteBuffer.allocate(48 + target.length + targetInfo.capacity()).order(ByteOrder.LITTLE_ENDIAN);
		message.put("NTLMSSP\0".getBytes(StandardCharsets.US_ASCII)).putInt(2);
		message.putShort((short) target.length).putShort((short) target.length).putInt(48);
		message.putInt(0x00000001 | 0x00000004 | 0x00000200 | 0x00010000 | 0x00800000);
		message.put(challenge).putLong(0L);
		message.putShort((short) targetInfo.capacity()).putShort((short) targetInfo.capacity()).putInt(48 + target.length);
		message.put(target).put(targetInfo.array());
		return message.array();
	}

	private static String ntlmUser(final ByteBuffer message) {
		final byte[] user = new byte[message.getShort(36)];
		message.position(message.getInt(40));
		message.get(user);
		return new String(user, StandardCharsets.UTF_16LE);
	}

	private void issueDigest(final HttpExchange exchange, final String web) throws IOException {
		final String digest = "0x" + randomHex(64) + "," + System.currentTimeMillis();
		digests.put(digest, new Object[] {web, System.currentTimeMillis() + DIGEST_TIMEOUT_SECONDS * 1000L});
		final String site = "http://127.0.0.1:" + getPort() + web;
		send(exchange, 200, XML, "<?xml version=\"1.0\" encoding=\"utf-8\"?><d:GetContextWebInformation "
				+ "xmlns:d=\"http://schemas.microsoft.com/ado/2007/08/dataservices\" "
				+ "xmlns:m=\"http://schemas.microsoft.com/ado/2007/08/dataservices/metadata\" m:type=\"SP.ContextWebInformation\">"
				+ "<d:FormDigestTimeoutSeconds m:type=\"Edm.Int32\">" + DIGEST_TIMEOUT_SECONDS + "</d:FormDigestTimeoutSeconds>"
				+ "<d:FormDigestValue>" + digest + "</d:FormDigestValue><d:LibraryVersion>15.0.0.0</d:LibraryVersion>"
				+ "<d:SiteFullUrl>" + escapeXml(site) + "</d:SiteFullUrl><d:WebFullUrl>" + escapeXml(site) + "</d:WebFullUrl>"
				+ "</d:GetContextWebInformation>");
	}

	private boolean isDigestValid(final HttpExchange exchange, final String web) {
		final Object[] issued = digests.get(exchange.getRequestHeaders().getFirst("X-RequestDigest"));
		return null != issued && web.equalsIgnoreCase((String) issued[0]) && System.currentTimeMillis() < (Long) issued[1];
	}

	private void addFile(final HttpExchange exchange, final String serverRelativeFolder, final String name, final boolean overwrite,
			final byte[] content) throws IOException {
		final String folder = trimSlash(serverRelativeFolder);
		final Library library = findLibrary(folder);
		final String path = folder + "/" + name;
		if (null == library || !(library.url.equalsIgnoreCase(folder) || library.folders.containsKey(folder))) {
			sendError(exchange, 404, "-2147024894, System.IO.FileNotFoundException", "File Not Found.");
		} else if (!overwrite && library.files.containsKey(path)) {
			sendError(exchange, 400, "-2130575257, Microsoft.SharePoint.SPException", "A file with the name " + path
					+ " already exists.");
		} else {
			StoredFile file = library.files.get(path);
			if (null == file) {
				file = new StoredFile(nextItemId++);
				library.files.put(path, file);
			}
			file.content = content;
			LOGGER.info("SharePoint stand-in: stored ", path, " (", content.length, " bytes)");
			final JsonObject stored = new JsonObject();
			stored.addProperty("Name", name);
			stored.addProperty("ServerRelativeUrl", path);
			stored.addProperty("Length", String.valueOf(content.length));
			final JsonObject d = new JsonObject();
			d.add("d", stored);
			sendJson(exchange, 200, d);
		}
	}

	private void updateFields(final HttpExchange exchange, final String serverRelativeFile, final String httpMethod, final byte[] body)
			throws IOException {
		final Library library = findLibrary(trimSlash(serverRelativeFile));
		final StoredFile file = getFile(serverRelativeFile);
		JsonObject fields = null;
		try {
			fields = gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
		} catch (final JsonParseException exception) {
			LOGGER.error(exception, "Metadata is no JSON");
		}
		final JsonElement type = null == fields || !fields.has(METADATA) ? null : fields.getAsJsonObject(METADATA).get("type");
		if (null == file) {
			sendError(exchange, 404, "-2147024894, System.IO.FileNotFoundException", "File Not Found.");
		} else if (!"PATCH".equalsIgnoreCase(httpMethod) && !"MERGE".equalsIgnoreCase(httpMethod) || null == fields) {
			sendError(exchange, 400, "-1, Microsoft.SharePoint.Client.InvalidClientQueryException", "Invalid request.");
		} else if (null == type || !library.getItemType().equals(type.getAsString())) {
			sendError(exchange, 400, "-1, Microsoft.SharePoint.Client.InvalidClientQueryException", "A type named '"
					+ (null == type ? "" : type.getAsString()) + "' could not be resolved by the model. When a model is "
					+ "available, each type name must resolve to a valid type.");
		} else {
			final Map<String, String> values = new LinkedHashMap<String, String>();
			for (final Map.Entry<String, JsonElement> field : fields.entrySet()) {
				if (METADATA.equals(field.getKey())) {
					continue;
				}
				if (!TITLE.equals(field.getKey()) && !library.fields.containsKey(field.getKey())) {
					sendError(exchange, 400, "-1, Microsoft.SharePoint.Client.InvalidClientQueryException", "The property '"
							+ field.getKey() + "' does not exist on type '" + library.getItemType()
							+ "'. Make sure to only use property names that are defined by the type.");
					return;
				}
				values.put(field.getKey(), field.getValue().isJsonNull() ? null : field.getValue().getAsString());
			}
			file.metadata.putAll(values);
			LOGGER.info("SharePoint stand-in: fields of ", trimSlash(serverRelativeFile), " set to ", values);
			exchange.sendResponseHeaders(204, -1);
		}
	}

	private void sendItem(final HttpExchange exchange, final String serverRelativePath, final boolean isFile) throws IOException {
		final String path = trimSlash(serverRelativePath);
		final Library library = findLibrary(path);
		final StoredFile file = isFile ? getFile(path) : null;
		final Integer folderId = isFile || null == library ? null : library.folders.get(path);
		if (null == file && null == folderId) {
			sendError(exchange, 404, "-2147024894, System.IO.FileNotFoundException", "File Not Found.");
		} else {
			final JsonObject item = new JsonObject();
			final JsonObject metadata = new JsonObject();
			metadata.addProperty("type", library.getItemType());
			item.add(METADATA, metadata);
			item.addProperty("FileSystemObjectType", isFile ? 0 : 1);
			item.addProperty("ID", isFile ? file.id : folderId);
			item.addProperty("ContentTypeId", isFile ? "0x0101" : "0x0120");
			item.add(TITLE, value(isFile ? file.metadata.get(TITLE) : null));
			for (final String field : library.fields.keySet()) {
				item.add(field, value(isFile ? file.metadata.get(field) : null));
			}
			final JsonObject d = new JsonObject();
			d.add("d", item);
			sendJson(exchange, 200, d);
		}
	}

	private StoredFile getFile(final String serverRelativeFile) {
		final String path = trimSlash(serverRelativeFile);
		final Library library = findLibrary(path);
		return null == library ? null : library.files.get(path);
	}

	/**
	 * @return the library holding a server-relative path, or null
	 */
	private Library findLibrary(final String serverRelativePath) {
		Library found = null;
		for (final Library library : libraries.values()) {
			if (serverRelativePath.equalsIgnoreCase(library.url)
					|| serverRelativePath.toLowerCase().startsWith(library.url.toLowerCase() + "/")) {
				found = library;
			}
		}
		return found;
	}

	private Library findLibraryByTitle(final String web, final String title) {
		Library found = null;
		for (final Library library : libraries.values()) {
			if (library.web.equalsIgnoreCase(web) && library.title.equalsIgnoreCase(title)) {
				found = library;
			}
		}
		return found;
	}

	private static JsonObject field(final String entityPropertyName, final String title, final boolean canBeDeleted) {
		final JsonObject field = new JsonObject();
		field.addProperty("EntityPropertyName", entityPropertyName);
		field.addProperty("InternalName", entityPropertyName);
		field.addProperty(TITLE, title);
		field.addProperty("Hidden", false);
		field.addProperty("CanBeDeleted", canBeDeleted);
		return field;
	}

	private static JsonObject wrap(final List<JsonObject> results) {
		final JsonArray array = new JsonArray();
		for (final JsonObject result : results) {
			array.add(result);
		}
		final JsonObject resultsObject = new JsonObject();
		resultsObject.add("results", array);
		final JsonObject d = new JsonObject();
		d.add("d", resultsObject);
		return d;
	}

	private static JsonElement value(final String value) {
		return null == value ? JsonNull.INSTANCE : new JsonPrimitive(value);
	}

	/**
	 * SharePoint's name encoding: each character other than a letter, digit or underscore as _xHHHH_.
	 */
	private static String encodeName(final String name) {
		final StringBuilder encoded = new StringBuilder();
		for (final char character : name.toCharArray()) {
			if (Character.isLetterOrDigit(character) || '_' == character) {
				encoded.append(character);
			} else {
				encoded.append(String.format("_x%04x_", (int) character));
			}
		}
		return encoded.toString();
	}

	private static String cookieValue(final String cookieHeader, final String name) {
		String value = null;
		for (final String cookie : cookieHeader.split(";")) {
			if (cookie.trim().startsWith(name + "=")) {
				value = cookie.trim().substring(name.length() + 1);
			}
		}
		return value;
	}

	private static String trimSlash(final String path) {
		String trimmed = path.trim();
		while (trimmed.endsWith("/")) {
			trimmed = trimmed.substring(0, trimmed.length() - 1);
		}
		return trimmed;
	}

	private static String text(final NodeList nodes) {
		return 0 == nodes.getLength() ? null : nodes.item(0).getTextContent().trim();
	}

	private static String escapeXml(final String value) {
		return null == value ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private String randomText(final int length) {
		final byte[] bytes = new byte[length];
		random.nextBytes(bytes);
		return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
	}

	private String randomHex(final int length) {
		final StringBuilder hex = new StringBuilder();
		for (int i = 0; i < length; i++) {
			hex.append(Integer.toHexString(random.nextInt(16)).toUpperCase());
		}
		return hex.toString();
	}

	private void sendError(final HttpExchange exchange, final int status, final String code, final String message) throws IOException {
		final JsonObject value = new JsonObject();
		value.addProperty("lang", "en-US");
		value.addProperty("value", message);
		final JsonObject error = new JsonObject();
		error.addProperty("code", code);
		error.add("message", value);
		final JsonObject errorObject = new JsonObject();
		errorObject.add("error", error);
		sendJson(exchange, status, errorObject);
	}

	private void sendJson(final HttpExchange exchange, final int status, final JsonObject json) throws IOException {
		send(exchange, status, JSON, json.toString());
	}

	private static void send(final HttpExchange exchange, final int status, final String contentType, final String body)
			throws IOException {
		final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/**
	 * A document library and what it holds.
	 */
	private static final class Library {

		private final String web;

		private final String title;

		/**
		 * Server-relative URL.
		 */
		private final String url;

		private final String entityTypeName;

		/**
		 * Fields besides Title: entity property name to title.
		 */
		private final Map<String, String> fields = new LinkedHashMap<String, String>();

		/**
		 * Folders made in the library (server-relative, without the library itself) and their item ids.
		 */
		private final Map<String, Integer> folders = new TreeMap<String, Integer>(String.CASE_INSENSITIVE_ORDER);

		/**
		 * Files by server-relative URL.
		 */
		private final Map<String, StoredFile> files = new TreeMap<String, StoredFile>(String.CASE_INSENSITIVE_ORDER);

		private Library(final String web, final String title, final String url, final String entityTypeName) {
			this.web = web;
			this.title = title;
			this.url = url;
			this.entityTypeName = entityTypeName;
		}

		private String getItemType() {
			return "SP.Data." + entityTypeName + "Item";
		}

		private JsonObject toJson() {
			final JsonObject list = new JsonObject();
			list.addProperty(TITLE, title);
			list.addProperty("EntityTypeName", entityTypeName);
			list.addProperty("ListItemEntityTypeFullName", getItemType());
			list.addProperty("BaseTemplate", 101);
			return list;
		}
	}

	/**
	 * An uploaded file and the fields set on it.
	 */
	private static final class StoredFile {

		private final int id;

		private byte[] content;

		private final Map<String, String> metadata = new LinkedHashMap<String, String>();

		private StoredFile(final int id) {
			this.id = id;
		}
	}
}
