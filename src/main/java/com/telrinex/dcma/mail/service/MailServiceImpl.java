/*
 * Renders a FreeMarker template about a mail that failed to import and sends it over SMTP. Both
 * mailOnError overloads read the failed mail's subject, sender and sent date, then pass them with
 * the batch class and user name to getModel, which turns each null into an empty string. send then
 * renders the template and builds a fresh mail session from the SMTP fields. The setters must be
 * called before any mailOnError call, and every failure surfaces as DCMAApplicationException.
 */
package com.telrinex.dcma.mail.service;

import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.mail.constant.MailImportConstants;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import microsoft.exchange.webservices.data.core.exception.service.local.ServiceLocalException;
import microsoft.exchange.webservices.data.core.service.item.EmailMessage;

/**
 * Sends the administrator an HTML mail over SMTP, made from a FreeMarker template under META-INF on the classpath, when
 * a mail could not be imported. The template sees mailSubject, mailFrom and mailDate (of the failed mail),
 * batchClassName and userName (its account).
 */
public class MailServiceImpl implements MailService {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(MailServiceImpl.class);

	private static final String HTML_CONTENT_TYPE = "text/html; charset=UTF-8";

	/**
	 * One configuration per instance, set up in the constructor and shared by every send call.
	 */
	private final Configuration templateConfiguration = new Configuration(Configuration.VERSION_2_3_32);

	/**
	 * Must be set before sending: Properties rejects a null value with an uncaught
	 * NullPointerException.
	 */
	private String smtpHost;

	/**
	 * Stays 0 if never set and is then written to the session as "0".
	 */
	private int smtpPort;

	private String smtpUserName;

	/**
	 * Read only when smtpUserName is non-empty.
	 */
	private String smtpPassword;

	private String fromAddress;

	/**
	 * Parsed by InternetAddress.parse, so "first, second" yields two TO recipients.
	 */
	private String toAddresses;

	/**
	 * Reads the templates from META-INF on the classpath.
	 */
	public MailServiceImpl() {
		// The templatePath given to mailOnError is resolved relative to this base path on the
		// classpath.
		templateConfiguration.setClassForTemplateLoading(MailServiceImpl.class, MailImportConstants.TEMPLATE_BASE_PATH);
		templateConfiguration.setDefaultEncoding(StandardCharsets.UTF_8.name());
	}

	/**
	 * @param smtpHost {@link String} host of the SMTP server
	 */
	public void setSmtpHost(final String smtpHost) {
		this.smtpHost = smtpHost;
	}

	/**
	 * @param smtpPort int port of the SMTP server
	 */
	public void setSmtpPort(final int smtpPort) {
		this.smtpPort = smtpPort;
	}

	/**
	 * @param smtpUserName {@link String} account on the SMTP server; empty when it needs no sign-in
	 */
	public void setSmtpUserName(final String smtpUserName) {
		this.smtpUserName = smtpUserName;
	}

	/**
	 * @param smtpPassword {@link String} password of the account on the SMTP server
	 */
	public void setSmtpPassword(final String smtpPassword) {
		this.smtpPassword = smtpPassword;
	}

	/**
	 * @param fromAddress {@link String} sender of the error mails
	 */
	public void setFromAddress(final String fromAddress) {
		this.fromAddress = fromAddress;
	}

	/**
	 * @param toAddresses {@link String} administrators the error mails go to, separated by commas
	 */
	public void setToAddresses(final String toAddresses) {
		this.toAddresses = toAddresses;
	}

	@Override
	public void mailOnError(final String subject, final Message message, final String batchClassName, final String userName,
			final String templatePath) throws DCMAApplicationException {
		try {
			// Read once so the null check and the formatting use the same array. Arrays.toString
			// puts the sender in brackets: one address gives "[address]", two give "[first,
			// second]".
			final Address[] from = null == message ? null : message.getFrom();
			send(subject, templatePath, getModel(null == message ? null : message.getSubject(), null == from ? null : Arrays
					.toString(from), null == message ? null : message.getSentDate(), batchClassName, userName));
		} catch (final MessagingException messagingException) {
			// Only reading the failed mail lands here, because send wraps its own
			// MessagingException.
			throw new DCMAApplicationException("Unable to read the mail that failed.", messagingException);
		}
	}

	@Override
	public void mailOnError(final String subject, final EmailMessage message, final String batchClassName, final String userName,
			final String templatePath) throws DCMAApplicationException {
		try {
			// Only the sender's bare address is used, with no display name or brackets, unlike the
			// Message overload.
			send(subject, templatePath, getModel(null == message ? null : message.getSubject(), null == message
					|| null == message.getFrom() ? null : message.getFrom().getAddress(), null == message ? null : message
					.getDateTimeSent(), batchClassName, userName));
		} catch (final ServiceLocalException serviceLocalException) {
			// Thrown when a property of the Exchange mail was not loaded.
			throw new DCMAApplicationException("Unable to read the mail that failed.", serviceLocalException);
		}
	}

	/**
	 * Every entry is non-null, so the template never meets a missing variable. The date is
	 * rendered with Date.toString in the JVM's default time zone.
	 */
	private Map<String, Object> getModel(final String mailSubject, final String mailFrom, final Date mailDate,
			final String batchClassName, final String userName) {
		final Map<String, Object> model = new HashMap<String, Object>();
		model.put("mailSubject", null == mailSubject ? "" : mailSubject);
		model.put("mailFrom", null == mailFrom ? "" : mailFrom);
		model.put("mailDate", null == mailDate ? "" : mailDate.toString());
		model.put("batchClassName", null == batchClassName ? "" : batchClassName);
		model.put("userName", null == userName ? "" : userName);
		return model;
	}

	private void send(final String subject, final String templatePath, final Map<String, Object> model)
			throws DCMAApplicationException {
		try {
			final Template template = templateConfiguration.getTemplate(templatePath);
			final StringWriter text = new StringWriter();
			template.process(model, text);
			final Properties properties = new Properties();
			properties.setProperty("mail.smtp.host", smtpHost);
			properties.setProperty("mail.smtp.port", String.valueOf(smtpPort));
			// Sign-in is used only for a non-null, non-empty user name. Otherwise mail.smtp.auth
			// is set to "false" and the password is ignored.
			final boolean isSignIn = !TelrinexStringUtil.isNullOrEmpty(smtpUserName);
			properties.setProperty("mail.smtp.auth", String.valueOf(isSignIn));
			// A new, non-default session per mail, so the current setter values always apply.
			final MimeMessage errorMail = new MimeMessage(Session.getInstance(properties));
			errorMail.setFrom(new InternetAddress(fromAddress));
			errorMail.setRecipients(Message.RecipientType.TO, InternetAddress.parse(toAddresses));
			// Encoding the subject as UTF-8 keeps non-ASCII characters intact.
			errorMail.setSubject(subject, StandardCharsets.UTF_8.name());
			errorMail.setContent(text.toString(), HTML_CONTENT_TYPE);
			errorMail.setSentDate(new Date());
			if (isSignIn) {
				Transport.send(errorMail, smtpUserName, smtpPassword);
			} else {
				Transport.send(errorMail);
			}
			// Logged only after the transport has accepted the mail.
			LOGGER.info("Error mail sent to ", toAddresses, " about the mail ", model.get("mailSubject"));
		} catch (final IOException | TemplateException | MessagingException exception) {
			throw new DCMAApplicationException(TelrinexStringUtil.concatenate("Unable to send the error mail to ", toAddresses),
					exception);
		}
	}
}
