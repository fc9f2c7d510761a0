/*
 * Collects SAP connection settings as independent mutable strings with plain getters and setters.
 * Any field may be null or empty until it is set, and no combination of fields is checked here.
 * The field names line up with the sap.* connection keys in SAPExportPluginConfigs, from
 * connection type through language. The only behaviour beyond storage is toString, which hides the
 * password.
 */
package com.telrinex.dcma.saparchivelink.common;

public class SAPConnectionProperties {

	private String connectionType;

	private String applicationServer;

	/**
	 * Kept as text, so a value such as "00" keeps its leading zero.
	 */
	private String systemNumber;

	private String systemId;

	private String messageServer;

	private String groupServer;

	private String user;

	/**
	 * Stored and returned as given; only toString hides it, so getPassword hands back the raw
	 * value.
	 */
	private String password;

	private String sncMode;

	private String sncPartnerName;

	private String sncLibrary;

	/**
	 * Also text, so a value such as "001" keeps its leading zeros.
	 */
	private String client;

	private String language;

	public String getConnectionType() {
		return connectionType;
	}

	public void setConnectionType(final String connectionType) {
		this.connectionType = connectionType;
	}

	public String getApplicationServer() {
		return applicationServer;
	}

	public void setApplicationServer(final String applicationServer) {
		this.applicationServer = applicationServer;
	}

	public String getSystemNumber() {
		return systemNumber;
	}

	public void setSystemNumber(final String systemNumber) {
		this.systemNumber = systemNumber;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(final String systemId) {
		this.systemId = systemId;
	}

	public String getMessageServer() {
		return messageServer;
	}

	public void setMessageServer(final String messageServer) {
		this.messageServer = messageServer;
	}

	public String getGroupServer() {
		return groupServer;
	}

	public void setGroupServer(final String groupServer) {
		this.groupServer = groupServer;
	}

	public String getUser() {
		return user;
	}

	public void setUser(final String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(final String password) {
		this.password = password;
	}

	public String getSncMode() {
		return sncMode;
	}

	public void setSncMode(final String sncMode) {
		this.sncMode = sncMode;
	}

	public String getSncPartnerName() {
		return sncPartnerName;
	}

	public void setSncPartnerName(final String sncPartnerName) {
		this.sncPartnerName = sncPartnerName;
	}

	public String getSncLibrary() {
		return sncLibrary;
	}

	public void setSncLibrary(final String sncLibrary) {
		this.sncLibrary = sncLibrary;
	}

	public String getClient() {
		return client;
	}

	public void setClient(final String client) {
		this.client = client;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(final String language) {
		this.language = language;
	}

	/**
	 * A null password prints as null, while any other value, the empty string included, prints as
	 * ****. The output therefore shows whether a password was set but never its content.
	 */
	@Override
	public String toString() {
		// Lists every field in declaration order, with the password value masked. A field added to the class appears in this
		// output only if it is also added here.
		return "SAPConnectionProperties [connectionType=" + connectionType + ", applicationServer=" + applicationServer
				+ ", systemNumber=" + systemNumber + ", systemId=" + systemId + ", messageServer=" + messageServer + ", groupServer="
				+ groupServer + ", user=" + user + ", password=" + (password == null ? null : "****") + ", sncMode=" + sncMode + ", sncPartnerName="
				+ sncPartnerName + ", sncLibrary=" + sncLibrary + ", client=" + client + ", language=" + language + "]";
	}

}
