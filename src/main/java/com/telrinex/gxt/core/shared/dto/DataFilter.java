package com.telrinex.gxt.core.shared.dto;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * A filter the batch lists send beside the grid's own: a name (status, name, identifier) and its value.
 */
public class DataFilter implements IsSerializable {

	/**
	 * Name of the filter.
	 */
	private String name;

	/**
	 * Value of the filter.
	 */
	private String value;

	/**
	 * For GWT-RPC.
	 */
	public DataFilter() {
	}

	/**
	 * @param name {@link String} name of the filter
	 * @param value {@link String} its value
	 */
	public DataFilter(final String name, final String value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * @return {@link String} name of the filter
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return {@link String} value of the filter
	 */
	public String getValue() {
		return value;
	}
}
