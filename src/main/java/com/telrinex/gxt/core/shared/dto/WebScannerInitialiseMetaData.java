package com.telrinex.gxt.core.shared.dto;

import java.util.Map;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * What the web scanner screens start with: the batch classes the user may scan into.
 */
public class WebScannerInitialiseMetaData implements IsSerializable {

	/**
	 * Batch classes, "identifier - description" to identifier.
	 */
	private Map<String, String> batchClassMap;

	/**
	 * Priority of each batch class, by identifier.
	 */
	private Map<String, String> batchClassPriorityMap;

	/**
	 * @return {@link Map} batch classes, "identifier - description" to identifier
	 */
	public Map<String, String> getBatchClassMap() {
		return batchClassMap;
	}

	/**
	 * @param batchClassMap {@link Map} batch classes, "identifier - description" to identifier
	 */
	public void setBatchClassMap(final Map<String, String> batchClassMap) {
		this.batchClassMap = batchClassMap;
	}

	/**
	 * @return {@link Map} priority of each batch class, by identifier
	 */
	public Map<String, String> getBatchClassPriorityMap() {
		return batchClassPriorityMap;
	}

	/**
	 * @param batchClassPriorityMap {@link Map} priority of each batch class, by identifier
	 */
	public void setBatchClassPriorityMap(final Map<String, String> batchClassPriorityMap) {
		this.batchClassPriorityMap = batchClassPriorityMap;
	}
}
