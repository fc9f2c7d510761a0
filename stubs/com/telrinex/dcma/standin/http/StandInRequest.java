package com.telrinex.dcma.standin.http;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * PART OF THE STAND-IN SERVERS (stubs/com/telrinex/dcma/standin): one HTTP request a stand-in server received, read
 * the way the outside servers it stands in for read them: its query parameters, its body as a form
 * (application/x-www-form-urlencoded) or as multipart/form-data parts, or as text; and the answer sent back.
 */
public final class StandInRequest {

	private final HttpExchange exchange;

	private final byte[] body;

	private final Map<String, String> parameters = new LinkedHashMap<String, String>();

	private final Map<String, Part> parts = new LinkedHashMap<String, Part>();

	/**
	 * A part of a multipart/form-data body.
	 */
	public static final class Part {

		private final String fileName;

		private final byte[] content;

		Part(final String fileName, final byte[] content) {
			this.fileName = fileName;
			this.content = content;
		}

		/**
		 * @return {@link String} the part's file name, or null for a field
		 */
		public String getFileName() {
			return fileName;
		}

		/**
		 * @return byte[] the part's content
		 */
		public byte[] getContent() {
			return content;
		}

		/**
		 * @return {@link String} the content as UTF-8 text
		 */
		public String getText() {
			return new String(content, StandardCharsets.UTF_8);
		}
	}

	/**
	 * Reads the request's query and body.
	 * 
	 * @param exchange {@link HttpExchange}
	 * @throws IOException if the body cannot be read
	 */
	public StandInRequest(final HttpExchange exchange) throws IOException {
		this.exchange = exchange;
		try (InputStream in = exchange.getRequestBody()) {
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			final byte[] buffer = new byte[8192];
			for (int read = in.read(buffer); read >= 0; read = in.read(buffer)) {
				out.write(buffer, 0, read);
			}
			body = out.toByteArray();
		}
		parse(exchange.getRequestURI().getRawQuery());
		final String contentType = getHeader("Content-Type");
		if (null != contentType && contentType.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
			parse(getText());
		} else if (null != contentType && contentType.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
			parseMultipart(contentType.substring(contentType.indexOf("boundary=") + "boundary=".length()).replace("\"", ""));
		}
	}

	/**
	 * @return {@link String} the request method, e.g. POST
	 */
	public String getMethod() {
		return exchange.getRequestMethod();
	}

	/**
	 * @return {@link String} the request path, decoded
	 */
	public String getPath() {
		return exchange.getRequestURI().getPath();
	}

	/**
	 * @param name {@link String}
	 * @return {@link String} the header's first value, or null
	 */
	public String getHeader(final String name) {
		return exchange.getRequestHeaders().getFirst(name);
	}

	/**
	 * @param name {@link String}
	 * @return {@link String} the query or form parameter's value, or null
	 */
	public String getParameter(final String name) {
		return parameters.get(name);
	}

	/**
	 * @return {@link Map} the multipart parts by name, in the order sent
	 */
	public Map<String, Part> getParts() {
		return parts;
	}

	/**
	 * @return {@link String} the body as UTF-8 text
	 */
	public String getText() {
		return new String(body, StandardCharsets.UTF_8);
	}

	/**
	 * Sends the answer and ends the exchange.
	 * 
	 * @param status int HTTP status
	 * @param contentType {@link String}
	 * @param text {@link String} the answer's body
	 * @throws IOException if it cannot be sent
	 */
	public void respond(final int status, final String contentType, final String text) throws IOException {
		final byte[] answer = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=UTF-8");
		exchange.sendResponseHeaders(status, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	private void parse(final String encoded) throws IOException {
		if (null != encoded && !encoded.isEmpty()) {
			for (final String pair : encoded.split("&")) {
				final int equals = pair.indexOf('=');
				final String name = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8");
				parameters.put(name, equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
			}
		}
	}

	/**
	 * Splits the body at the boundary lines; each part's headers end at the first empty line.
	 */
	private void parseMultipart(final String boundary) {
		final byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			final int partStart = start + delimiter.length + 2;
			final int next = indexOf(body, delimiter, partStart);
			if (next < 0 || partStart > body.length) {
				break;
			}
			final int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
			final String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
			final byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
			final String name = getDispositionValue(headers, "name");
			parts.put(name, new Part(getDispositionValue(headers, "filename"), content));
			if (null == getDispositionValue(headers, "filename")) {
				parameters.put(name, new String(content, StandardCharsets.UTF_8));
			}
			start = next;
		}
	}

	private static String getDispositionValue(final String headers, final String key) {
		final String marker = " " + key + "=\"";
		int index = headers.indexOf(marker);
		if (index < 0) {
			index = headers.indexOf(";" + key + "=\"");
		}
		String value = null;
		if (index >= 0) {
			final int valueStart = headers.indexOf('"', index) + 1;
			value = headers.substring(valueStart, headers.indexOf('"', valueStart));
		}
		return value;
	}

	private static int indexOf(final byte[] data, final byte[] pattern, final int from) {
		for (int index = from; index <= data.length - pattern.length; index++) {
			int matched = 0;
			while (matched < pattern.length && data[index + matched] == pattern[matched]) {
				matched++;
			}
			if (matched == pattern.length) {
				return index;
			}
		}
		return -1;
	}
}
