package com.telrinex.dcma.mail.service;

import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.da.domain.BatchClassEmailConfiguration;
import com.telrinex.dcma.mail.constant.MailImportConstants;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.search.FlagTerm;

/**
 * Reads IMAP and POP3 accounts with JavaMail (protocols imap, imaps, pop3 and pop3s). An IMAP folder gives its unread
 * mails, a POP3 folder all of its mails; the mail import marks an IMAP mail read and a POP3 mail deleted once it is
 * imported, and the deleted ones are removed when the folder is closed.
 */
public class MailReceiverServiceImpl implements MailReceiverService {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(MailReceiverServiceImpl.class);

	/**
	 * Folders opened since the last close.
	 */
	private final List<Folder> openFolders = new ArrayList<Folder>();

	/**
	 * Connections opened since the last close.
	 */
	private final List<Store> openStores = new ArrayList<Store>();

	/**
	 * Milliseconds a server may take to connect or answer.
	 */
	private int serverTimeOut;

	/**
	 * @param serverTimeOut int milliseconds a server may take to connect or answer
	 */
	public void setServerTimeOut(final int serverTimeOut) {
		this.serverTimeOut = serverTimeOut;
	}

	@Override
	public Message[] readMails(final BatchClassEmailConfiguration emailConfiguration) throws DCMAApplicationException {
		final String serverType = emailConfiguration.getServerType().toLowerCase(Locale.ROOT);
		final String protocol = emailConfiguration.getIsSSL() ? serverType + "s" : serverType;
		final Properties properties = new Properties();
		properties.setProperty(TelrinexStringUtil.concatenate("mail.", protocol, ".connectiontimeout"), String.valueOf(serverTimeOut));
		properties.setProperty(TelrinexStringUtil.concatenate("mail.", protocol, ".timeout"), String.valueOf(serverTimeOut));
		final String folderName = TelrinexStringUtil.isNullOrEmpty(emailConfiguration.getFolderName()) ? MailImportConstants.DEFAULT_FOLDER
				: emailConfiguration.getFolderName();
		try {
			final Store store = Session.getInstance(properties).getStore(protocol);
			store.connect(emailConfiguration.getServerName(), null == emailConfiguration.getPortNumber() ? -1 : emailConfiguration
					.getPortNumber(), emailConfiguration.getUserName(), emailConfiguration.getPassword());
			addOpen(openStores, store);
			final Folder folder = store.getFolder(folderName);
			folder.open(Folder.READ_WRITE);
			addOpen(openFolders, folder);
			final Message[] messages;
			if (MailImportConstants.IMAP.equals(serverType)) {
				messages = folder.search(new FlagTerm(new Flags(Flags.Flag.SEEN), false));
			} else {
				messages = folder.getMessages();
			}
			LOGGER.debug(messages.length, " mails to import in ", folderName, " of ", emailConfiguration.getUserName());
			return messages;
		} catch (final MessagingException messagingException) {
			throw new DCMAApplicationException(TelrinexStringUtil.concatenate("Unable to read the folder ", folderName, " of ",
					emailConfiguration.getUserName(), " on ", emailConfiguration.getServerName()), messagingException);
		}
	}

	@Override
	public void closeOpenConnections() {
		final List<Folder> folders;
		final List<Store> stores;
		synchronized (this) {
			folders = new ArrayList<Folder>(openFolders);
			stores = new ArrayList<Store>(openStores);
			openFolders.clear();
			openStores.clear();
		}
		for (final Folder folder : folders) {
			try {
				if (folder.isOpen()) {
					folder.close(true);
				}
			} catch (final MessagingException messagingException) {
				LOGGER.error(messagingException, "Unable to close the mail folder ", folder.getFullName());
			}
		}
		for (final Store store : stores) {
			try {
				store.close();
			} catch (final MessagingException messagingException) {
				LOGGER.error(messagingException, "Unable to close the connection to the mail server.");
			}
		}
	}

	private synchronized <T> void addOpen(final List<T> openList, final T opened) {
		openList.add(opened);
	}
}
