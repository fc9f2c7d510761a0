package com.telrinex.dcma.bodgenerator.domain;

import java.util.Map;

/**
 * Holds telrinexIFName, the isPathCustom flag (false by default) and two string maps. All are
 * stored as given and are null until set.
 */
public class IndexField extends Field {

	private Map<String, String> indexFieldAttributes;

	private String telrinexIFName;

	private boolean isPathCustom;
	
	private Map<String, String> indexFieldRepeatingElements;

	public String getTelrinexIFName() {
		return telrinexIFName;
	}

	/**
	 * The parameter is named indexFieldName, but it sets telrinexIFName.
	 */
	public void setTelrinexIFName(String indexFieldName) {
		this.telrinexIFName = indexFieldName;
	}

	public boolean isPathCustom() {
		return isPathCustom;
	}

	public void setPathCustom(boolean isPathCustom) {
		this.isPathCustom = isPathCustom;
	}

	public Map<String, String> getIndexFieldAttributes() {
		return indexFieldAttributes;
	}

	public void setIndexFieldAttributes(Map<String, String> indexFieldAttributes) {
		this.indexFieldAttributes = indexFieldAttributes;
	}

	public Map<String, String> getIndexFieldRepeatingElements() {
		return indexFieldRepeatingElements;
	}

	public void setIndexFieldRepeatingElements(Map<String, String> indexFieldRepeatingElements) {
		this.indexFieldRepeatingElements = indexFieldRepeatingElements;
	}

}
