package com.telrinex.dcma.mail.util;

import com.telrinex.dcma.core.common.FileType;
import com.telrinex.dcma.core.common.MailMetaData;
import com.telrinex.dcma.mail.constant.MailImportConstants;
import com.telrinex.dcma.util.TelrinexStringUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Iterator;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeUtility;

import microsoft.exchange.webservices.data.core.enumeration.property.BodyType;
import microsoft.exchange.webservices.data.core.exception.service.local.ServiceLocalException;
import microsoft.exchange.webservices.data.core.service.item.EmailMessage;
import microsoft.exchange.webservices.data.property.complex.EmailAddress;
import microsoft.exchange.webservices.data.property.complex.EmailAddressCollection;
import microsoft.exchange.webservices.data.property.complex.MessageBody;

import org.jsoup.Jsoup;

/**
 * Makes the {@link MailMetaData} of a mail, the content of the mail's body file.
 */
public final class TelrinexMailUtil {

	private static final String HTML_MIME_TYPE = "text/html";

	private static final String TEXT_MIME_TYPE = "text/plain";

	private static final String MULTIPART_MIME_TYPE = "multipart/*";

	private TelrinexMailUtil() {
	}

	/**
	 * Makes the body file of an Exchange mail, always as HTML: the headers From, To, Cc, Subject and Sent, and the
	 * body (a text body is shown as preformatted text).
	 * 
	 * @param emailMessage {@link EmailMessage} a mail with its first-class properties loaded
	 * @return {@link MailMetaData}
	 * @throws ServiceLocalException if a property of the mail is not loaded
	 */
	public static MailMetaData createEwsMailMetaData(final EmailMessage emailMessage) throws ServiceLocalException {
		final MailMetaData mailMetaData = new MailMetaData();
		final EmailAddress from = emailMessage.getFrom();
		mailMetaData.addHeader("From", null == from ? null : formatAddress(from));
		mailMetaData.addHeader("To", formatAddresses(emailMessage.getToRecipients()));
		mailMetaData.addHeader("Cc", formatAddresses(emailMessage.getCcRecipients()));
		mailMetaData.addHeader("Subject", emailMessage.getSubject());
		final Date sent = emailMessage.getDateTimeSent();
		mailMetaData.addHeader("Sent", null == sent ? null : sent.toString());
		final MessageBody body = emailMessage.getBody();
		final String bodyText = null == body || null == body.toString() ? "" : body.toString();
		if (null != body && BodyType.HTML == body.getBodyType()) {
			mailMetaData.setBody(bodyText, true);
		} else {
			mailMetaData.setBody(TelrinexStringUtil.concatenate("<pre>", MailMetaData.escapeHtml(bodyText), "</pre>"), true);
		}
		return mailMetaData;
	}

	/**
	 * Makes the body file of a mail read over IMAP or POP3, as HTML or as text: the headers the settings ask for, and
	 * the body (an HTML body as text, or a text body as preformatted HTML, when the other type is asked for).
	 * 
	 * @param message {@link Message} the mail
	 * @param headerSwitch {@link String} ON to show the headers named in headersRequired
	 * @param headersRequired {@link String} names of the headers to show, separated by ";" or ","
	 * @param bodyFileType {@link FileType} HTML or TXT
	 * @return {@link MailMetaData}
	 * @throws MessagingException if the mail cannot be read
	 * @throws IOException if the mail's content cannot be read
	 */
	public static MailMetaData createMailMetaData(final Message message, final String headerSwitch, final String headersRequired,
			final FileType bodyFileType) throws MessagingException, IOException {
		final MailMetaData mailMetaData = new MailMetaData();
		if (MailImportConstants.SWITCH_ON.equalsIgnoreCase(headerSwitch) && !TelrinexStringUtil.isNullOrEmpty(headersRequired)) {
			for (final String headerName : headersRequired.split(MailImportConstants.HEADER_SEPARATOR)) {
				final String name = headerName.trim();
				final String[] values = name.isEmpty() ? null : message.getHeader(name);
				if (null != values) {
					mailMetaData.addHeader(name, decode(String.join(", ", values)));
				}
			}
		}
		final String html = findText(message, HTML_MIME_TYPE);
		final String text = findText(message, TEXT_MIME_TYPE);
		if (FileType.HTML == bodyFileType) {
			if (null != html) {
				mailMetaData.setBody(html, true);
			} else {
				mailMetaData.setBody(TelrinexStringUtil.concatenate("<pre>", MailMetaData.escapeHtml(null == text ? "" : text),
						"</pre>"), true);
			}
		} else {
			mailMetaData.setBody(null != text ? text : null == html ? "" : Jsoup.parse(html).wholeText(), false);
		}
		return mailMetaData;
	}

	/**
	 * @return the first part of that type that is no attachment, as text, or null
	 */
	private static String findText(final Part part, final String mimeType) throws MessagingException, IOException {
		String found = null;
		if (part.isMimeType(MULTIPART_MIME_TYPE)) {
			final Multipart multipart = (Multipart) part.getContent();
			for (int index = 0; index < multipart.getCount() && null == found; index++) {
				found = findText(multipart.getBodyPart(index), mimeType);
			}
		} else if (part.isMimeType(mimeType) && !Part.ATTACHMENT.equalsIgnoreCase(part.getDisposition())) {
			found = String.valueOf(part.getContent());
		}
		return found;
	}

	private static String decode(final String value) {
		String decoded = value;
		try {
			decoded = MimeUtility.decodeText(MimeUtility.unfold(value));
		} catch (final UnsupportedEncodingException unsupportedEncodingException) {
			decoded = value;
		}
		return decoded;
	}

	private static String formatAddress(final EmailAddress address) {
		return TelrinexStringUtil.isNullOrEmpty(address.getName()) ? address.getAddress() : TelrinexStringUtil.concatenate(
				address.getName(), " <", address.getAddress(), ">");
	}

	private static String formatAddresses(final EmailAddressCollection addresses) {
		final StringBuilder formatted = new StringBuilder();
		if (null != addresses) {
			final Iterator<EmailAddress> iterator = addresses.iterator();
			while (iterator.hasNext()) {
				if (formatted.length() > 0) {
					formatted.append(", ");
				}
				formatted.append(formatAddress(iterator.next()));
			}
		}
		return formatted.toString();
	}
}
