/*
 * Carries one page type's identifier, name and description as plain serializable fields, each set
 * and read through its own getter and setter with no checks, so any value, null included, passes
 * through unchanged.
 */
package com.telrinex.dcma.mobile.webservice.models;

import java.io.Serializable;

/**
 * This class is used to transport a document type's page type over webservice.
 */
public class SnapDocPageType implements Serializable {

	/**
	 * For Serialization .
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Null until set, as are the other two fields.
	 */
	private String identifier;

	private String pageName;

	private String pageDescription;

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getPageName() {
		return pageName;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	public String getPageDescription() {
		return pageDescription;
	}

	public void setPageDescription(String pageDescription) {
		this.pageDescription = pageDescription;
	}
}
