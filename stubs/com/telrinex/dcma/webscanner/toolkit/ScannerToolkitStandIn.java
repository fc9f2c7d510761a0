/*
 * A client must first fetch the probe string from GET /webscanner/ and post it back to
 * verifyEncrytedString, which accepts each issued string once and maps a fresh UUID token to it;
 * startscanner refuses any call whose userToken is not in that map, and any call made while a scan
 * runs. The volatile scanning flag is shared between the request handlers and one daemon thread
 * per scan, so stopscanner takes effect before the next page. That thread names pages Image0000001
 * upward from startNumber and appends each name to scannedImages, which status counts and rename,
 * rotate and delete edit under the same lock.
 */
package com.telrinex.dcma.webscanner.toolkit;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the scanner toolkit, the local service on the user's computer that the web scanner without applet
 * talks to over HTTP: no TWAIN device runs here. It listens on the first port of {@code scanner_toolkit_available_ports}
 * (argument 1) and answers the calls of the screen (cross-origin): the port probe {@code GET /webscanner/} with its
 * hand-shake string (the toolkit version RSA-encrypted with {@code $DCMA_HOME/obj/public.key}, Base64), the second half of
 * the hand-shake {@code verifyEncrytedString} (that string back from the server gives a user token, code 4), the scanner
 * list, a scan that "scans" the image files of a folder (argument 2) in name order into its local store and uploads each
 * as a TIFF to the server's {@code upload} servlet, the scanned status, the local images, rotate (ImageMagick), rename,
 * reorder, delete, stop and {@code removeUser}.
 * <p>
 * Start: {@code java -cp target/classes:<gson> com.telrinex.dcma.webscanner.toolkit.ScannerToolkitStandIn 18650 /folder}.
 */
public final class ScannerToolkitStandIn {

	private static final String VERSION = "1.0";

	private static final String SCANNER_NAME = "Folder scanner";

	private final Gson gson = new Gson();

	private final File pageFolder;

	private final File store;

	private final String keyFolder;

	private final Map<String, String> users = new ConcurrentHashMap<String, String>();

	private final Set<String> issuedStrings = new HashSet<String>();

	private final List<String> scannedImages = new ArrayList<String>();

	private volatile boolean scanning;

	private ScannerToolkitStandIn(final File pageFolder, final File store, final String keyFolder) {
		this.pageFolder = pageFolder;
		this.store = store;
		this.keyFolder = keyFolder;
	}

	/**
	 * Starts the stand-in.
	 * 
	 * @param args port, folder of the pages to scan
	 * @throws IOException when the port is taken
	 */
	public static void main(final String[] args) throws IOException {
		final File store = Files.createTempDirectory("scanner-toolkit").toFile();
		final ScannerToolkitStandIn toolkit = new ScannerToolkitStandIn(new File(args[1]), store, System.getenv("DCMA_HOME")
				+ File.separator + "obj");
		final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/webscanner/", exchange -> {
			try {
				toolkit.handle(exchange);
			} catch (final Exception exception) {
				exception.printStackTrace();
				toolkit.reply(exchange, 500, exception.toString());
			}
		});
		server.start();
		System.out.println("Scanner toolkit stand-in on port " + args[0] + ", pages from " + args[1] + ", store " + store);
	}

	private void handle(final HttpExchange exchange) throws Exception {
		if ("OPTIONS".equals(exchange.getRequestMethod())) {
			reply(exchange, 204, (byte[]) null);
			return;
		}
		final String path = exchange.getRequestURI().getPath().substring("/webscanner/".length());
		final String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
		final JsonObject json = body.startsWith("{") ? gson.fromJson(body, JsonObject.class) : new JsonObject();
		switch (path) {
			case "":
				reply(exchange, 200, handShakeString());
				break;
			case "verifyEncrytedString":
				reply(exchange, 200, verify(body.trim()));
				break;
			case "removeUser":
				users.remove(string(json, "userToken"));
				reply(exchange, 200, "true");
				break;
			case "scannerlist":
				reply(exchange, 200, gson.toJson(Arrays.asList(SCANNER_NAME)));
				break;
			case "selectscanner":
				reply(exchange, 200, "true");
				break;
			case "startscanner":
				reply(exchange, 200, Boolean.toString(startScan(json)));
				break;
			case "scannedstatus":
			case "rescanInsertScannedstatus":
			case "scanningUploadStatus":
				reply(exchange, 200, status());
				break;
			case "stopscanner":
			case "finishedScanning":
				scanning = false;
				reply(exchange, 200, "true");
				break;
			case "getimagepath":
				synchronized (scannedImages) {
					reply(exchange, 200, gson.toJson(scannedImages));
				}
				break;
			case "getImage":
				sendImage(exchange);
				break;
			case "rotateImage":
				reply(exchange, 200, Boolean.toString(rotate(string(json, "imageName"), string(json, "newImageName"),
						"TRUE".equalsIgnoreCase(string(json, "isClockwise")))));
				break;
			case "renameImage":
			case "reorderImage":
				reply(exchange, 200, Boolean.toString(rename(string(json, "imageName"), string(json, "newImageName"))));
				break;
			case "deleteImages":
				reply(exchange, 200, Boolean.toString(delete(json)));
				break;
			default:
				reply(exchange, 404, "unknown call " + path);
				break;
		}
	}

	private String handShakeString() throws Exception {
		final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(Files.readAllBytes(new File(keyFolder, "public.key").toPath()))));
		final String encrypted = Base64.getEncoder().encodeToString(cipher.doFinal(VERSION.getBytes(StandardCharsets.UTF_8)));
		synchronized (issuedStrings) {
			issuedStrings.add(encrypted);
		}
		return encrypted;
	}

	private String verify(final String string) {
		final JsonObject answer = new JsonObject();
		final boolean issued;
		synchronized (issuedStrings) {
			issued = issuedStrings.remove(string);
		}
		if (issued) {
			final String token = UUID.randomUUID().toString();
			users.put(token, string);
			answer.addProperty("code", "4");
			answer.addProperty("message", token);
		} else {
			answer.addProperty("code", "1");
			answer.addProperty("message", "Invalid string.");
		}
		return answer.toString();
	}

	private boolean startScan(final JsonObject json) {
		if (!users.containsKey(string(json, "userToken")) || scanning) {
			return false;
		}
		final File[] pages = pageFolder.listFiles(file -> file.isFile());
		if (pages == null) {
			return false;
		}
		Arrays.sort(pages);
		scanning = true;
		final String uploadUrl = string(json, "uploadUrl");
		final String folder = string(json, "scannedDirectory");
		final int first = json.has("startNumber") ? json.get("startNumber").getAsInt() : 1;
		final Thread thread = new Thread(() -> {
			int number = first;
			for (final File page : pages) {
				if (!scanning) {
					break;
				}
				final String name = String.format("Image%07d", number++);
				try {
					final File tiff = new File(store, name + ".tif");
					convert(page, tiff);
					upload(uploadUrl, folder, tiff);
					synchronized (scannedImages) {
						scannedImages.add(name);
					}
					Thread.sleep(1000);
				} catch (final Exception exception) {
					exception.printStackTrace();
				}
			}
			scanning = false;
		});
		thread.setDaemon(true);
		thread.start();
		return true;
	}

	private String status() {
		final JsonObject answer = new JsonObject();
		synchronized (scannedImages) {
			answer.addProperty("scanned", scannedImages.size());
		}
		answer.addProperty("finished", !scanning);
		return answer.toString();
	}

	private void convert(final File page, final File tiff) throws IOException, InterruptedException {
		if (page.getName().toLowerCase().endsWith(".tif")) {
			Files.copy(page.toPath(), tiff.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} else {
			run("convert", page.getPath(), tiff.getPath());
		}
	}

	private void upload(final String uploadUrl, final String folder, final File tiff) throws IOException {
		final HttpURLConnection connection = (HttpURLConnection) new URL(uploadUrl + "?WEB_SCANNED_DIRECTORY="
				+ URLEncoder.encode(folder, "UTF-8") + "&filename=" + tiff.getName() + "&uploadUsingJAI=false").openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "multipart/form-data");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(Files.readAllBytes(tiff.toPath()));
		}
		if (connection.getResponseCode() >= 400) {
			throw new IOException("upload of " + tiff + " answered " + connection.getResponseCode());
		}
	}

	private void sendImage(final HttpExchange exchange) throws Exception {
		final String query = exchange.getRequestURI().getRawQuery();
		final String name = URLDecoder.decode(query.substring(query.indexOf('=') + 1), "UTF-8");
		final File png = new File(store, new File(name).getName() + ".png");
		run("convert", new File(store, new File(name).getName() + ".tif").getPath(), png.getPath());
		exchange.getResponseHeaders().add("Content-Type", "image/png");
		reply(exchange, 200, Files.readAllBytes(png.toPath()));
	}

	private boolean rotate(final String imageName, final String newImageName, final boolean clockwise) throws Exception {
		final File image = new File(store, imageName + ".tif");
		if (!image.isFile()) {
			return false;
		}
		run("convert", image.getPath(), "-rotate", clockwise ? "90" : "-90", new File(store, newImageName + ".tif").getPath());
		Files.deleteIfExists(image.toPath());
		replaceName(imageName, newImageName);
		return true;
	}

	private boolean rename(final String imageName, final String newImageName) throws IOException {
		final File image = new File(store, imageName + ".tif");
		if (!image.isFile()) {
			return false;
		}
		Files.move(image.toPath(), new File(store, newImageName + ".tif").toPath(), StandardCopyOption.REPLACE_EXISTING);
		replaceName(imageName, newImageName);
		return true;
	}

	private boolean delete(final JsonObject json) throws IOException {
		boolean deleted = true;
		for (final com.google.gson.JsonElement element : json.getAsJsonArray("imageNames")) {
			final String name = element.getAsString();
			deleted &= Files.deleteIfExists(new File(store, name + ".tif").toPath());
			synchronized (scannedImages) {
				scannedImages.remove(name);
			}
		}
		return deleted;
	}

	private void replaceName(final String imageName, final String newImageName) {
		synchronized (scannedImages) {
			final int index = scannedImages.indexOf(imageName);
			if (index >= 0) {
				scannedImages.set(index, newImageName);
			}
		}
	}

	private static void run(final String... command) throws IOException, InterruptedException {
		final Process process = new ProcessBuilder(command).inheritIO().start();
		if (process.waitFor() != 0) {
			throw new IOException(String.join(" ", command) + " failed");
		}
	}

	private static String string(final JsonObject json, final String name) {
		return json.has(name) ? json.get(name).getAsString() : null;
	}

	private void reply(final HttpExchange exchange, final int status, final String text) throws IOException {
		reply(exchange, status, text == null ? null : text.getBytes(StandardCharsets.UTF_8));
	}

	private void reply(final HttpExchange exchange, final int status, final byte[] bytes) throws IOException {
		exchange.getResponseHeaders().add("Access-Control-Allow-Origin", "*");
		exchange.getResponseHeaders().add("Access-Control-Allow-Methods", "GET, POST, OPTIONS");
		final String requestedHeaders = exchange.getRequestHeaders().getFirst("Access-Control-Request-Headers");
		exchange.getResponseHeaders().add("Access-Control-Allow-Headers", null == requestedHeaders ? "content-type" : requestedHeaders);
		exchange.sendResponseHeaders(status, bytes == null ? -1 : bytes.length);
		if (bytes != null) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		}
		exchange.close();
	}

	private static byte[] readAll(final InputStream in) throws IOException {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final byte[] buffer = new byte[8192];
		int read;
		while ((read = in.read(buffer)) > 0) {
			out.write(buffer, 0, read);
		}
		return out.toByteArray();
	}
}
