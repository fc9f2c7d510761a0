package com.telrinex.dcma.mail.service;

import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.da.domain.BatchClassEmailConfiguration;

import java.util.List;

import microsoft.exchange.webservices.data.core.service.item.EmailMessage;

/**
 * Reads the mails of Exchange accounts through Exchange Web Services. The connections stay open, so that the mails
 * can be read and marked, until {@link #closeAllServices()}.
 */
public interface EWSMailReaderService {

	/**
	 * Gives the unread mails of the account's folder, with their bodies and attachment lists loaded.
	 * 
	 * @param emailConfiguration {@link BatchClassEmailConfiguration} the account
	 * @param maxMails int mails read at most
	 * @return {@link List} of {@link EmailMessage}
	 * @throws DCMAApplicationException if the server cannot be reached or the account or folder cannot be read
	 */
	List<EmailMessage> readMails(BatchClassEmailConfiguration emailConfiguration, int maxMails) throws DCMAApplicationException;

	/**
	 * Closes the connections opened since the last call.
	 */
	void closeAllServices();
}
