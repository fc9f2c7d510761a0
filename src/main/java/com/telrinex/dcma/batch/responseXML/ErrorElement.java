package com.telrinex.dcma.batch.responseXML;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * This class holds the information to be filled in to fetch the data to create the xml structure.
 * 
 */
@XmlRootElement
public class ErrorElement {
	private int customCode;
	private String cause;
	private String infoUrl;

	/**
	 * @return int to get custom response code
	 */
	public int getCustomCode() {
		return customCode;
	}

	/**
	 * @param int to set custom response code
	 */
	@XmlElement(name = "Custom_Code")
	public void setCustomCode(final int customCode) {
		this.customCode = customCode;
	}

	/**
	 * @return String to get string describing the cause of Error
	 */
	public String getCause() {
		return cause;
	}

	/**
	 * @param String
	 *            to set string describing the cause of Error
	 */
	@XmlElement(name = "Cause")
	public void setCause(final String cause) {
		this.cause = cause;
	}

	/**
	 * @return String to get url for more information on given error
	 */
	public String getInfoUrl() {
		return infoUrl;
	}

	/**
	 * @param String
	 *            to set url for more information on given error
	 */
	@XmlElement(name = "More_Info")
	public void setInfoUrl(final String infoUrl) {
		this.infoUrl = infoUrl;
	}

	public ErrorElement(final int customCode, final String cause, final String infoUrl) {
		super();
		this.customCode = customCode;
		this.cause = cause;
		this.infoUrl = infoUrl;
	}

	public ErrorElement() {
		super();
	}

}
