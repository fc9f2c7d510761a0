package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A mail account whose mails the mail import makes into batches of a batch class: the server (IMAP, POP3 or Exchange),
 * the account and the folder read.
 */
@Entity
@Table(name = "batch_class_email_config")
public class BatchClassEmailConfiguration extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Batch class the mails are imported into.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "batch_class_id")
	private BatchClass batchClass;

	/**
	 * Account name.
	 */
	@Column(name = "user_name")
	private String userName;

	/**
	 * Account password.
	 */
	@Column(name = "password")
	private String password;

	/**
	 * Host name or address of the mail server.
	 */
	@Column(name = "server_name")
	private String serverName;

	/**
	 * imap, pop3 or exchange.
	 */
	@Column(name = "server_type")
	private String serverType;

	/**
	 * Folder read, e.g. INBOX.
	 */
	@Column(name = "folder_name")
	private String folderName;

	/**
	 * Port of the mail server; null for the protocol's default.
	 */
	@Column(name = "port_number")
	private Integer portNumber;

	/**
	 * Whether the server is reached over SSL.
	 */
	@Column(name = "is_ssl")
	private Boolean isSSL;

	/**
	 * Whether the account is read.
	 */
	@Column(name = "is_enabled")
	private Boolean isEnabled;

	/**
	 * @return {@link BatchClass} the batch class the mails are imported into
	 */
	public BatchClass getBatchClass() {
		return batchClass;
	}

	/**
	 * @param batchClass {@link BatchClass} the batch class the mails are imported into
	 */
	public void setBatchClass(final BatchClass batchClass) {
		this.batchClass = batchClass;
	}

	/**
	 * @return {@link String} the account name
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param userName {@link String} the account name
	 */
	public void setUserName(final String userName) {
		this.userName = userName;
	}

	/**
	 * @return {@link String} the account password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password {@link String} the account password
	 */
	public void setPassword(final String password) {
		this.password = password;
	}

	/**
	 * @return {@link String} host name or address of the mail server
	 */
	public String getServerName() {
		return serverName;
	}

	/**
	 * @param serverName {@link String} host name or address of the mail server
	 */
	public void setServerName(final String serverName) {
		this.serverName = serverName;
	}

	/**
	 * @return {@link String} imap, pop3 or exchange
	 */
	public String getServerType() {
		return serverType;
	}

	/**
	 * @param serverType {@link String} imap, pop3 or exchange
	 */
	public void setServerType(final String serverType) {
		this.serverType = serverType;
	}

	/**
	 * @return {@link String} the folder read, e.g. INBOX
	 */
	public String getFolderName() {
		return folderName;
	}

	/**
	 * @param folderName {@link String} the folder read, e.g. INBOX
	 */
	public void setFolderName(final String folderName) {
		this.folderName = folderName;
	}

	/**
	 * @return {@link Integer} the port of the mail server, or null for the protocol's default
	 */
	public Integer getPortNumber() {
		return portNumber;
	}

	/**
	 * @param portNumber {@link Integer} the port of the mail server, or null for the protocol's default
	 */
	public void setPortNumber(final Integer portNumber) {
		this.portNumber = portNumber;
	}

	/**
	 * @return boolean whether the server is reached over SSL; false when not set
	 */
	public boolean getIsSSL() {
		return Boolean.TRUE.equals(isSSL);
	}

	/**
	 * @param isSSL {@link Boolean} whether the server is reached over SSL
	 */
	public void setIsSSL(final Boolean isSSL) {
		this.isSSL = isSSL;
	}

	/**
	 * @return boolean whether the account is read; false when not set
	 */
	public boolean getIsEnabled() {
		return Boolean.TRUE.equals(isEnabled);
	}

	/**
	 * @param isEnabled {@link Boolean} whether the account is read
	 */
	public void setIsEnabled(final Boolean isEnabled) {
		this.isEnabled = isEnabled;
	}
}
