package com.telrinex.dcma.batch.responseXML;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The answer of a web service: its response code, and its result or its error. The views "root" and "rootMobile"
 * write it as XML.
 */
@XmlRootElement (name = "Web_Service_Result")
public class RootElement {

	private ResponseCodeElement responseCode;

	private ResultElement resultElement;

	private ErrorElement errorElement;

	/**
	 * @return {@link ResponseCodeElement} the HTTP code and the result text
	 */
	@XmlElement (name = "Response_Code")
	public ResponseCodeElement getResponseCode() {
		return responseCode;
	}

	/**
	 * @param responseCode {@link ResponseCodeElement} the HTTP code and the result text
	 */
	public void setResponseCode(final ResponseCodeElement responseCode) {
		this.responseCode = responseCode;
	}

	/**
	 * @return {@link ResultElement} what the web service gives back, or null
	 */
	@XmlElement (name = "Result")
	public ResultElement getResultElement() {
		return resultElement;
	}

	/**
	 * @param resultElement {@link ResultElement} what the web service gives back
	 */
	public void setResultElement(final ResultElement resultElement) {
		this.resultElement = resultElement;
	}

	/**
	 * @return {@link ErrorElement} the error of a failed call, or null
	 */
	@XmlElement (name = "Error")
	public ErrorElement getErrorElement() {
		return errorElement;
	}

	/**
	 * @param errorElement {@link ErrorElement} the error of a failed call
	 */
	public void setErrorElement(final ErrorElement errorElement) {
		this.errorElement = errorElement;
	}
}
