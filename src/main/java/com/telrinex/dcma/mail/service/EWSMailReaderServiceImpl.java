package com.telrinex.dcma.mail.service;

import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.da.domain.BatchClassEmailConfiguration;
import com.telrinex.dcma.mail.constant.MailImportConstants;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import microsoft.exchange.webservices.data.core.ExchangeService;
import microsoft.exchange.webservices.data.core.PropertySet;
import microsoft.exchange.webservices.data.core.enumeration.misc.ExchangeVersion;
import microsoft.exchange.webservices.data.core.enumeration.property.BasePropertySet;
import microsoft.exchange.webservices.data.core.enumeration.property.WellKnownFolderName;
import microsoft.exchange.webservices.data.core.service.folder.Folder;
import microsoft.exchange.webservices.data.core.service.item.EmailMessage;
import microsoft.exchange.webservices.data.core.service.item.Item;
import microsoft.exchange.webservices.data.core.service.schema.EmailMessageSchema;
import microsoft.exchange.webservices.data.core.service.schema.FolderSchema;
import microsoft.exchange.webservices.data.core.service.schema.ItemSchema;
import microsoft.exchange.webservices.data.credential.WebCredentials;
import microsoft.exchange.webservices.data.property.complex.FolderId;
import microsoft.exchange.webservices.data.search.FindFoldersResults;
import microsoft.exchange.webservices.data.search.FindItemsResults;
import microsoft.exchange.webservices.data.search.FolderView;
import microsoft.exchange.webservices.data.search.ItemView;
import microsoft.exchange.webservices.data.search.filter.SearchFilter;

/**
 * Reads Exchange accounts through Exchange Web Services: the service is reached at
 * http(s)://&lt;server&gt;[:&lt;port&gt;]&lt;EWS path&gt; (setting mail_import.ews.path, by default /EWS/Exchange.asmx),
 * signed in with the account's name and password. The folder read is the inbox, or for another folder name the first
 * folder of that display name under the mailbox's root; its unread mails are given with their first-class properties
 * and attachment lists.
 */
public class EWSMailReaderServiceImpl implements EWSMailReaderService {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(EWSMailReaderServiceImpl.class);

	/**
	 * Services opened since the last close.
	 */
	private final List<ExchangeService> openServices = new ArrayList<ExchangeService>();

	/**
	 * Path of the Exchange Web Services endpoint on the server.
	 */
	private String ewsPath;

	/**
	 * Milliseconds the server may take to answer.
	 */
	private int serverTimeOut;

	/**
	 * @param ewsPath {@link String} path of the Exchange Web Services endpoint on the server, e.g. /EWS/Exchange.asmx
	 */
	public void setEwsPath(final String ewsPath) {
		this.ewsPath = ewsPath;
	}

	/**
	 * @param serverTimeOut int milliseconds the server may take to answer
	 */
	public void setServerTimeOut(final int serverTimeOut) {
		this.serverTimeOut = serverTimeOut;
	}

	@Override
	public List<EmailMessage> readMails(final BatchClassEmailConfiguration emailConfiguration, final int maxMails)
			throws DCMAApplicationException {
		final List<EmailMessage> mails = new ArrayList<EmailMessage>();
		final String url = TelrinexStringUtil.concatenate(emailConfiguration.getIsSSL() ? "https" : "http", "://",
				emailConfiguration.getServerName(), null == emailConfiguration.getPortNumber() ? "" : TelrinexStringUtil.concatenate(
						":", emailConfiguration.getPortNumber()), ewsPath);
		try {
			final ExchangeService service = new ExchangeService(ExchangeVersion.Exchange2010_SP2);
			addOpen(service);
			service.setTimeout(serverTimeOut);
			service.setCredentials(new WebCredentials(emailConfiguration.getUserName(), emailConfiguration.getPassword()));
			service.setUrl(new URI(url));
			final FindItemsResults<Item> unread = service.findItems(getFolderId(service, emailConfiguration.getFolderName()),
					new SearchFilter.IsEqualTo(EmailMessageSchema.IsRead, Boolean.FALSE), new ItemView(Math.max(1, maxMails)));
			final PropertySet properties = new PropertySet(BasePropertySet.FirstClassProperties, ItemSchema.Attachments);
			for (final Item item : unread.getItems()) {
				mails.add(EmailMessage.bind(service, item.getId(), properties));
			}
			LOGGER.debug(mails.size(), " unread mails of ", emailConfiguration.getUserName(), " at ", url);
		} catch (final Exception exception) {
			throw new DCMAApplicationException(TelrinexStringUtil.concatenate("Unable to read the mails of ",
					emailConfiguration.getUserName(), " at ", url), exception);
		}
		return mails;
	}

	private FolderId getFolderId(final ExchangeService service, final String folderName) throws Exception {
		FolderId folderId = new FolderId(WellKnownFolderName.Inbox);
		if (!TelrinexStringUtil.isNullOrEmpty(folderName) && !MailImportConstants.DEFAULT_FOLDER.equalsIgnoreCase(folderName)) {
			final FindFoldersResults folders = service.findFolders(WellKnownFolderName.MsgFolderRoot, new SearchFilter.IsEqualTo(
					FolderSchema.DisplayName, folderName), new FolderView(1));
			if (folders.getFolders().isEmpty()) {
				throw new DCMAApplicationException(TelrinexStringUtil.concatenate("No folder ", folderName));
			}
			final Folder folder = folders.getFolders().get(0);
			folderId = folder.getId();
		}
		return folderId;
	}

	@Override
	public void closeAllServices() {
		final List<ExchangeService> services;
		synchronized (this) {
			services = new ArrayList<ExchangeService>(openServices);
			openServices.clear();
		}
		for (final ExchangeService service : services) {
			service.close();
		}
	}

	private synchronized void addOpen(final ExchangeService service) {
		openServices.add(service);
	}
}
