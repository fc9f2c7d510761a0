package com.telrinex.dcma.bodgenerator;

/**
 * This class holds the result of a BOD generation.
 */

public class BODPluginResult {

	/**
	 * Holds the path of the XML file written for one document, together with its BOD ID.
	 */
	private String bodXmlPath;
	
	private String bodID;

	public String getBodXmlPath() {
		return bodXmlPath;
	}

	public void setBodXmlPath(final String bodXmlPath) {
		this.bodXmlPath = bodXmlPath;
	}

	public String getBodID() {
		return bodID;
	}

	public void setBodID(String bodID) {
		this.bodID = bodID;
	}
}
