package com.telrinex.dcma.batch.responseXML;

import javax.xml.bind.annotation.XmlElement;

/**
 * What a web service gives back, as text (e.g. an XML document of extracted fields).
 */
public class ResultElement {

	private String resultBody;

	/**
	 * @return {@link String} what the web service gives back
	 */
	@XmlElement (name = "Result_Body")
	public String getResultBody() {
		return resultBody;
	}

	/**
	 * @param resultBody {@link String} what the web service gives back
	 */
	public void setResultBody(final String resultBody) {
		this.resultBody = resultBody;
	}
}
