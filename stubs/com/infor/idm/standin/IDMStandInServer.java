package com.infor.idm.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for an Infor Document Management (IDM) server, as the ICP client stand-in (com.infor.daf.icp) talks to it,
 * on 127.0.0.1. It signs in one user and stores each item it gets in a folder of its store folder named by the item's
 * PID (1, 2, ...): item.properties (entity, acl, attribute.&lt;name&gt; and attribute.&lt;name&gt;.type, resources)
 * and the item's files.
 * <p>
 * Requests (under any path, e.g. http://127.0.0.1:&lt;port&gt;/ca): GET .../connection signs in; POST .../items stores an
 * item and answers its PID; POST .../token.oauth2 (form grant_type=password, username, password) answers a bearer token
 * as an ION API token endpoint. Sign-in: HTTP Basic with the user and password, a bearer token it issued, or the
 * certificate subject header when a subject is set.
 * <p>
 * Usage: IDMStandInServer PORT STORE_FOLDER USER PASSWORD [CERTIFICATE_SUBJECT] (port 0 takes a free port).
 */
public class IDMStandInServer {

	private static final String CERTIFICATE_HEADER = "X-Client-Certificate";

	private final HttpServer server;

	private final File storeFolder;

	private final String user;

	private final String password;

	private final String certificateSubject;

	private final Set<String> tokens = ConcurrentHashMap.newKeySet();

	private int lastPid;

	/**
	 * Makes the server; start() starts it.
	 * 
	 * @param port int the port, 0 for a free one
	 * @param storeFolder {@link File} where items are stored
	 * @param user {@link String} the user it signs in
	 * @param password {@link String} the user's password
	 * @param certificateSubject {@link String} the client certificate subject it signs in, or null
	 * @throws IOException if the port cannot be taken
	 */
	public IDMStandInServer(final int port, final File storeFolder, final String user, final String password,
			final String certificateSubject) throws IOException {
		this.storeFolder = storeFolder;
		this.user = user;
		this.password = password;
		this.certificateSubject = certificateSubject;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
	}

	/**
	 * Starts the server on 127.0.0.1 with the arguments given and runs until the process ends.
	 * 
	 * @param args {@link String}[] PORT STORE_FOLDER USER PASSWORD [CERTIFICATE_SUBJECT]
	 * @throws IOException if the port cannot be taken
	 */
	public static void main(final String[] args) throws IOException {
		if (args.length < 4) {
			throw new IllegalArgumentException("Usage: IDMStandInServer PORT STORE_FOLDER USER PASSWORD [CERTIFICATE_SUBJECT]");
		}
		final IDMStandInServer standIn = new IDMStandInServer(Integer.parseInt(args[0]), new File(args[1]), args[2], args[3],
				args.length > 4 ? args[4] : null);
		standIn.start();
		System.out.println("IDM stand-in on http://127.0.0.1:" + standIn.getPort() + "/ca storing in " + args[1]);
	}

	/**
	 * Starts answering requests.
	 */
	public void start() {
		storeFolder.mkdirs();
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

	private void handle(final HttpExchange exchange) throws IOException {
		final String path = exchange.getRequestURI().getPath();
		final String method = exchange.getRequestMethod();
		try {
			if ("POST".equals(method) && path.endsWith("token.oauth2")) {
				issueToken(exchange);
			} else if (!isSignedIn(exchange)) {
				answer(exchange, 401, "Sign-in refused");
			} else if ("GET".equals(method) && path.endsWith("/connection")) {
				answer(exchange, 200, "OK");
			} else if ("POST".equals(method) && path.endsWith("/items")) {
				answer(exchange, 200, storeItem(exchange.getRequestBody()));
			} else {
				answer(exchange, 404, "No " + method + " " + path);
			}
		} catch (final IOException | RuntimeException exception) {
			answer(exchange, 400, String.valueOf(exception));
		}
	}

	private boolean isSignedIn(final HttpExchange exchange) {
		final String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		final String basic = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
		return basic.equals(authorization)
				|| (null != authorization && authorization.startsWith("Bearer ") && tokens.contains(authorization.substring(7)))
				|| (null != certificateSubject && certificateSubject.equals(exchange.getRequestHeaders().getFirst(CERTIFICATE_HEADER)));
	}

	private void issueToken(final HttpExchange exchange) throws IOException {
		final Map<String, String> form = new HashMap<String, String>();
		for (final String pair : new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
			final int equals = pair.indexOf('=');
			if (equals > 0) {
				form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
			}
		}
		if ("password".equals(form.get("grant_type")) && user.equals(form.get("username")) && password.equals(form.get("password"))) {
			final String token = UUID.randomUUID().toString();
			tokens.add(token);
			answer(exchange, 200, "{\"access_token\":\"" + token + "\",\"token_type\":\"Bearer\",\"expires_in\":7200}");
		} else {
			answer(exchange, 401, "{\"error\":\"invalid_grant\"}");
		}
	}

	/**
	 * Reads an item in the form CMItem.add writes and stores it.
	 * 
	 * @return {@link String} the item's PID
	 */
	private synchronized String storeItem(final InputStream body) throws IOException {
		final DataInputStream in = new DataInputStream(body);
		final Properties item = new Properties();
		item.setProperty("entity", in.readUTF());
		final int attributeCount = in.readInt();
		for (int i = 0; i < attributeCount; i++) {
			final String name = in.readUTF();
			item.setProperty("attribute." + name + ".type", in.readUTF());
			item.setProperty("attribute." + name, in.readUTF());
		}
		item.setProperty("acl", in.readUTF());
		File itemFolder;
		do {
			lastPid++;
			itemFolder = new File(storeFolder, String.valueOf(lastPid));
		} while (itemFolder.exists());
		itemFolder.mkdirs();
		final StringBuilder resources = new StringBuilder();
		final int resourceCount = in.readInt();
		for (int i = 0; i < resourceCount; i++) {
			final String fileName = new File(in.readUTF()).getName();
			final byte[] content = new byte[in.readInt()];
			in.readFully(content);
			Files.write(new File(itemFolder, fileName).toPath(), content);
			resources.append(i > 0 ? "," : "").append(fileName);
		}
		item.setProperty("resources", resources.toString());
		try (Writer writer = new OutputStreamWriter(Files.newOutputStream(new File(itemFolder, "item.properties").toPath()),
				StandardCharsets.UTF_8)) {
			item.store(writer, "IDM stand-in item " + lastPid);
		}
		return String.valueOf(lastPid);
	}

	private static byte[] readAll(final InputStream in) throws IOException {
		return in.readAllBytes();
	}

	private static void answer(final HttpExchange exchange, final int status, final String text) throws IOException {
		final byte[] body = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
