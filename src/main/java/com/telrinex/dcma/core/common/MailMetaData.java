package com.telrinex.dcma.core.common;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The parts of an imported mail that are written as its body file: the headers to show (e.g. From, To, Subject) and
 * the body, as HTML or as plain text. {@link #toString()} gives the file's content.
 */
public class MailMetaData {

	private static final String NEW_LINE = "\r\n";

	private static final String BODY_TAG = "<body";

	/**
	 * Headers to show, by name, in the order they are shown.
	 */
	private final Map<String, String> headers = new LinkedHashMap<String, String>();

	/**
	 * The body of the mail.
	 */
	private String body = "";

	/**
	 * true when {@link #body} is HTML.
	 */
	private boolean htmlBody;

	/**
	 * Adds a header to show; an empty or null value is left out.
	 * 
	 * @param name {@link String} e.g. Subject
	 * @param value {@link String} e.g. Invoice 4711
	 */
	public void addHeader(final String name, final String value) {
		if (null != value && !value.isEmpty()) {
			headers.put(name, value);
		}
	}

	/**
	 * @param body {@link String} the body of the mail; null is taken as empty
	 * @param htmlBody boolean true when the body is HTML
	 */
	public void setBody(final String body, final boolean htmlBody) {
		this.body = null == body ? "" : body;
		this.htmlBody = htmlBody;
	}

	/**
	 * @return boolean true when the body is HTML
	 */
	public boolean isHtmlBody() {
		return htmlBody;
	}

	/**
	 * Gives the content of the mail's body file: for an HTML body, the HTML with a table of the headers at the top of
	 * its body; for a text body, a line "name: value" for each header, an empty line and the text.
	 * 
	 * @return {@link String} the content of the body file
	 */
	@Override
	public String toString() {
		final StringBuilder content = new StringBuilder();
		if (htmlBody) {
			final StringBuilder headerTable = new StringBuilder();
			if (!headers.isEmpty()) {
				headerTable.append("<table>");
				for (final Map.Entry<String, String> header : headers.entrySet()) {
					headerTable.append("<tr><td><b>").append(escapeHtml(header.getKey())).append(":</b></td><td>")
							.append(escapeHtml(header.getValue())).append("</td></tr>");
				}
				headerTable.append("</table><hr/>").append(NEW_LINE);
			}
			final int bodyTagStart = body.toLowerCase(Locale.ROOT).indexOf(BODY_TAG);
			final int bodyTagEnd = bodyTagStart < 0 ? -1 : body.indexOf('>', bodyTagStart);
			if (bodyTagEnd < 0) {
				content.append("<html><head><meta charset=\"UTF-8\"/></head><body>").append(headerTable).append(body)
						.append("</body></html>");
			} else {
				content.append(body, 0, bodyTagEnd + 1).append(headerTable).append(body.substring(bodyTagEnd + 1));
			}
		} else {
			for (final Map.Entry<String, String> header : headers.entrySet()) {
				content.append(header.getKey()).append(": ").append(header.getValue()).append(NEW_LINE);
			}
			if (!headers.isEmpty()) {
				content.append(NEW_LINE);
			}
			content.append(body);
		}
		return content.toString();
	}

	/**
	 * @param text {@link String} plain text
	 * @return {@link String} the text with the HTML special characters escaped
	 */
	public static String escapeHtml(final String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
