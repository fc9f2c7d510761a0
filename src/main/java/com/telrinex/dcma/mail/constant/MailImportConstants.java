package com.telrinex.dcma.mail.constant;

/**
 * Constants of the mail import: folder and file names, server types and switch values.
 */
public interface MailImportConstants {

	/**
	 * Folder, in a mail's folder, that holds the mail's body and attachments as downloaded.
	 */
	String DOWNLOADED_EMAIL_ATTACHMENTS = "downloaded-email-attachments";

	/**
	 * Starts the name of a mail's body file.
	 */
	String MAIL_BODY_FILE_PREFIX = "!!!!mail";

	/**
	 * File, in the email folder, copied in place of an attachment whose type is not imported.
	 */
	String ERROR_PDF = "error.pdf";

	/**
	 * Starts the name of the copy of {@link #ERROR_PDF} made for an attachment whose type is not imported.
	 */
	String ERROR_FILE_PREFIX = "zzzzz-";

	/**
	 * Separates the extensions in the list of imported attachment types.
	 */
	String EXTENSION_SEPARATOR = ";";

	/**
	 * Extension of an attached mail.
	 */
	String MSG_EXTENSION = "msg";

	/**
	 * FreeMarker template, under META-INF on the classpath, of the mail that tells the administrator about a mail that
	 * failed.
	 */
	String MAIL_ERROR_TEMPLATE = "dcma-mail-import/mail-service-error.ftl";

	/**
	 * Subject of the mail that tells the administrator about a mail that failed.
	 */
	String MAIL_ERROR_SUBJECT = "Error in Telrinex mail service";

	/**
	 * Classpath folder of the templates.
	 */
	String TEMPLATE_BASE_PATH = "/META-INF";

	/**
	 * Server type of an IMAP account.
	 */
	String IMAP = "imap";

	/**
	 * Server type of a POP3 account.
	 */
	String POP3 = "pop3";

	/**
	 * Folder read when an account names none.
	 */
	String DEFAULT_FOLDER = "INBOX";

	/**
	 * Value of a switch that is on.
	 */
	String SWITCH_ON = "ON";

	/**
	 * Separates the header names of the setting mail_import.headers_required.
	 */
	String HEADER_SEPARATOR = "[;,]";
}
