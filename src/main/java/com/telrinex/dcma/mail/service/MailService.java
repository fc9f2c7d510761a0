package com.telrinex.dcma.mail.service;

import com.telrinex.dcma.core.exception.DCMAApplicationException;

import javax.mail.Message;

import microsoft.exchange.webservices.data.core.service.item.EmailMessage;

/**
 * Tells the administrator by mail that a mail could not be imported.
 */
public interface MailService {

	/**
	 * Sends the error mail for a mail read over IMAP or POP3.
	 * 
	 * @param subject {@link String} subject of the error mail
	 * @param message {@link Message} the mail that failed
	 * @param batchClassName {@link String} the batch class it was imported for
	 * @param userName {@link String} the account it was read from
	 * @param templatePath {@link String} the FreeMarker template of the error mail, under META-INF on the classpath
	 * @throws DCMAApplicationException if the error mail cannot be made or sent
	 */
	void mailOnError(String subject, Message message, String batchClassName, String userName, String templatePath)
			throws DCMAApplicationException;

	/**
	 * Sends the error mail for a mail read from Exchange.
	 * 
	 * @param subject {@link String} subject of the error mail
	 * @param message {@link EmailMessage} the mail that failed
	 * @param batchClassName {@link String} the batch class it was imported for
	 * @param userName {@link String} the account it was read from
	 * @param templatePath {@link String} the FreeMarker template of the error mail, under META-INF on the classpath
	 * @throws DCMAApplicationException if the error mail cannot be made or sent
	 */
	void mailOnError(String subject, EmailMessage message, String batchClassName, String userName, String templatePath)
			throws DCMAApplicationException;
}
