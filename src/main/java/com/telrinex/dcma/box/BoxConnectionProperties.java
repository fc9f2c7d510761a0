/*
 * Carries the Box connection and upload settings for one document from BoxExportPlugin to
 * BoxExporter.performExportToBox. BoxExportPlugin builds a fresh instance per document from the
 * BOX_PLUGIN configuration. The class holds plain mutable state with no checks, so every field
 * stays null when no plugin configuration is found. Most string fields arrive with {Variable}
 * placeholders already replaced by batch and document values; the exceptions are noted on their
 * fields.
 */
package com.telrinex.dcma.box;

/**
 * Java class to maintain Box Connection information
 * 
 */
public class BoxConnectionProperties {

	/**
	 * Holds only the first two characters of the configured connection type, trimmed: a configured
	 * value of " A" becomes "A", and "AB rest" becomes "AB".
	 */
	private String connectionType;
	
	private String boxPrivateKeyFile;
	
	private String boxPublicKeyID;
	
	/**
	 * Plain text after BoxExportPlugin decrypts it; null when the configured value is null or
	 * empty, since decryption is skipped then.
	 */
	private String boxPrivateKeyPassword;
	
	private String boxUserID;
	
	private String boxUserName;
	
	private String boxEnterpriseID;
	
	private String boxClientID;
	
	/**
	 * Decrypted the same way as the private key password, so it is null when nothing is
	 * configured.
	 */
	private String boxClientSecret;
	
	/**
	 * Unlike the password and client secret, the token is taken as configured, with only variable
	 * substitution applied.
	 */
	private String boxDeveloperToken;

	private String boxFolderID;
	
	/**
	 * Kept raw, without variable substitution: BoxExportPlugin later splits it on '|' into
	 * key=value pairs and substitutes variables in each key and value separately.
	 */
	private String boxDocumentAttributes;
	
	private String boxFilename;
	
	private String boxFileDescription;
	
	
	public String getBoxDeveloperToken() {
		return boxDeveloperToken;
	}

	public void setBoxDeveloperToken(String boxDeveloperToken) {
		this.boxDeveloperToken = boxDeveloperToken;
	}

	public String getConnectionType() {
		return connectionType;
	}

	public void setConnectionType(String connectionType) {
		this.connectionType = connectionType;
	}

	public String getBoxPrivateKeyFile() {
		return boxPrivateKeyFile;
	}

	public void setBoxPrivateKeyFile(String boxPrivateKeyFile) {
		this.boxPrivateKeyFile = boxPrivateKeyFile;
	}

	public String getBoxPublicKeyID() {
		return boxPublicKeyID;
	}

	public void setBoxPublicKeyID(String boxPublicKeyID) {
		this.boxPublicKeyID = boxPublicKeyID;
	}

	public String getBoxPrivateKeyPassword() {
		return boxPrivateKeyPassword;
	}

	public void setBoxPrivateKeyPassword(String boxPrivateKeyPassword) {
		this.boxPrivateKeyPassword = boxPrivateKeyPassword;
	}

	public String getBoxUserID() {
		return boxUserID;
	}

	public void setBoxUserID(String boxUserID) {
		this.boxUserID = boxUserID;
	}

	public String getBoxUserName() {
		return boxUserName;
	}

	public void setBoxUserName(String boxUserName) {
		this.boxUserName = boxUserName;
	}

	public String getBoxEnterpriseID() {
		return boxEnterpriseID;
	}

	public void setBoxEnterpriseID(String boxEnterpriseID) {
		this.boxEnterpriseID = boxEnterpriseID;
	}

	public String getBoxClientID() {
		return boxClientID;
	}

	public void setBoxClientID(String boxClientID) {
		this.boxClientID = boxClientID;
	}

	public String getBoxClientSecret() {
		return boxClientSecret;
	}

	public void setBoxClientSecret(String boxClientSecret) {
		this.boxClientSecret = boxClientSecret;
	}
	public String getBoxFolderID() {
		return boxFolderID;
	}

	public void setBoxFolderID(String boxFolderID) {
		this.boxFolderID = boxFolderID;
	}

	public String getBoxDocumentAttributes() {
		return boxDocumentAttributes;
	}

	public void setBoxDocumentAttributes(String boxDocumentAttributes) {
		this.boxDocumentAttributes = boxDocumentAttributes;
	}

	public String getBoxFileDescription() {
		return boxFileDescription;
	}

	public void setBoxFileDescription(String boxFileDescription) {
		this.boxFileDescription = boxFileDescription;
	}
	
	public String getBoxFilename() {
		return boxFilename;
	}

	public void setBoxFilename(String boxFilename) {
		this.boxFilename = boxFilename;
	}

	// Secret values are masked so they never end up in logs
	@Override
	public String toString() {
		// A masked field prints as null when unset and as **** otherwise, so logs still show
		// whether it was configured; the key file path and IDs appear as they are.
		return "BoxConnectionProperties [connectionType=" + connectionType + ", boxPrivateKeyFile=" + boxPrivateKeyFile + ", boxPublicKeyID=" + boxPublicKeyID + ", boxPrivateKeyPassword="
				+ (boxPrivateKeyPassword == null ? null : "****") + ", boxUserID=" + boxUserID + ", boxUserName=" + boxUserName + ", boxEnterpriseID=" + boxEnterpriseID + ", boxClientID=" + boxClientID + ", boxClientSecret="
				+ (boxClientSecret == null ? null : "****") + ", boxDeveloperToken=" + (boxDeveloperToken == null ? null : "****") + ", boxFolderID=" + boxFolderID + ", boxDocumentAttributes=" + boxDocumentAttributes + ", boxFilename=" + boxFilename
				+ ", boxFileDescription=" + boxFileDescription + "]";
	}

}
