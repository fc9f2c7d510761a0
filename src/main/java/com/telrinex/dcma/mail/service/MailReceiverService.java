package com.telrinex.dcma.mail.service;

import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.da.domain.BatchClassEmailConfiguration;

import javax.mail.Message;

/**
 * Reads the mails of IMAP and POP3 accounts. The folders stay open, so that the mails can be read and marked, until
 * {@link #closeOpenConnections()}.
 */
public interface MailReceiverService {

	/**
	 * Opens the account's folder and gives the mails to import: the unread ones of an IMAP folder, all of a POP3 one.
	 * 
	 * @param emailConfiguration {@link BatchClassEmailConfiguration} the account
	 * @return {@link Message}[] the mails
	 * @throws DCMAApplicationException if the server cannot be reached or the account or folder cannot be opened
	 */
	Message[] readMails(BatchClassEmailConfiguration emailConfiguration) throws DCMAApplicationException;

	/**
	 * Closes the folders and connections opened since the last call; mails marked deleted are removed.
	 */
	void closeOpenConnections();
}
