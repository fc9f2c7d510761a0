package com.telrinex.dcma.mobile.webservice.models;

import java.io.Serializable;

/**
 * This class is used to transport a field type's regex validation over webservice.
 */
public class SnapDocRegexValidation implements Serializable {

	/**
	 * For Serialization .
	 */
	private static final long serialVersionUID = 1L;

	private String identifier;

	private String pattern;

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}
}
