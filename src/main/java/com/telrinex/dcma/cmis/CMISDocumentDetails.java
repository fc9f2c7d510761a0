package com.telrinex.dcma.cmis;

/**
 * How the documents of a batch class are created in the CMIS repository: versioning state, upload retries, the
 * property mapping file and the date format of the mapped fields, from the CMIS export plug-in's configuration.
 */
public class CMISDocumentDetails {

	/**
	 * Versioning state of the created documents, a VersioningState name (NONE, MAJOR, MINOR, CHECKEDOUT).
	 */
	private String documentVersioningState;

	/**
	 * Number of times a failed upload is tried again.
	 */
	private int retryCount;

	/**
	 * Wait before each retry, in milliseconds.
	 */
	private long retryInterval;

	/**
	 * Name of the property mapping file in the batch class's CMIS mapping folder.
	 */
	private String pluginMappingFileName;

	/**
	 * Date format of the date fields mapped to CMIS properties.
	 */
	private String dateFormat;

	/**
	 * @return {@link String} versioning state of the created documents
	 */
	public String getDocumentVersioningState() {
		return documentVersioningState;
	}

	/**
	 * @param documentVersioningState {@link String} versioning state of the created documents
	 */
	public void setDocumentVersioningState(final String documentVersioningState) {
		this.documentVersioningState = documentVersioningState;
	}

	/**
	 * @return int number of times a failed upload is tried again
	 */
	public int getRetryCount() {
		return retryCount;
	}

	/**
	 * @param retryCount int number of times a failed upload is tried again
	 */
	public void setRetryCount(final int retryCount) {
		this.retryCount = retryCount;
	}

	/**
	 * @return long wait before each retry, in milliseconds
	 */
	public long getRetryInterval() {
		return retryInterval;
	}

	/**
	 * @param retryInterval long wait before each retry, in milliseconds
	 */
	public void setRetryInterval(final long retryInterval) {
		this.retryInterval = retryInterval;
	}

	/**
	 * @return {@link String} name of the property mapping file
	 */
	public String getPluginMappingFileName() {
		return pluginMappingFileName;
	}

	/**
	 * @param pluginMappingFileName {@link String} name of the property mapping file
	 */
	public void setPluginMappingFileName(final String pluginMappingFileName) {
		this.pluginMappingFileName = pluginMappingFileName;
	}

	/**
	 * @return {@link String} date format of the mapped date fields
	 */
	public String getDateFormat() {
		return dateFormat;
	}

	/**
	 * @param dateFormat {@link String} date format of the mapped date fields
	 */
	public void setDateFormat(final String dateFormat) {
		this.dateFormat = dateFormat;
	}
}
