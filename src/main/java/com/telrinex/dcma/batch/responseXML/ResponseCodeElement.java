package com.telrinex.dcma.batch.responseXML;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 
 * This class provides the information about the response.
 * 
 */
@XmlRootElement
public class ResponseCodeElement {
	private int httpCode;
	private String result;

	public ResponseCodeElement(final int httpCode, final String result) {
		super();
		this.httpCode = httpCode;
		this.result = result;
	}

	public ResponseCodeElement() {
		super();
	}

	/**
	 * @return int to get http response code
	 */
	public int getHttpCode() {
		return httpCode;
	}

	/**
	 * @param int to set http response code
	 */
	@XmlElement(name = "HTTP_Code")
	public void setHttpCode(final int httpCode) {
		this.httpCode = httpCode;
	}

	/**
	 * @return String to get response string
	 */
	public String getResult() {
		return result;
	}

	/**
	 * @param String
	 *            to set response string
	 */
	@XmlElement(name = "Result")
	public void setResult(final String result) {
		this.result = result;
	}

}
