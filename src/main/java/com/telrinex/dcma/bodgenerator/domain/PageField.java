/*
 * Extends Field with a string-to-string map of page attributes and a map from a string key to its
 * own string map of values. Both maps are kept as given and are null until set.
 */
package com.telrinex.dcma.bodgenerator.domain;

import java.util.Map;

public class PageField extends Field {
	
	private Map<String, String> pageFieldAttributes;
	
	private Map<String, Map<String, String>> allPageFieldValueMap;

	public Map<String, String> getPageFieldAttributes() {
		return pageFieldAttributes;
	}

	public void setPageFieldAttributes(Map<String, String> pageFieldAttributes) {
		this.pageFieldAttributes = pageFieldAttributes;
	}

	public Map<String, Map<String, String>> getAllPageFieldValueMap() {
		return allPageFieldValueMap;
	}

	public void setAllPageFieldValueMap(Map<String, Map<String, String>> allPageFieldValueMap) {
		this.allPageFieldValueMap = allPageFieldValueMap;
	}

}
