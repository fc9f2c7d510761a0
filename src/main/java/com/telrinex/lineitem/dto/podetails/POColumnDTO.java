package com.telrinex.lineitem.dto.podetails;

import java.io.Serializable;

/**
 * One column of a purchase-order line: the PO table's column name and its value.
 */
public class POColumnDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private String value;

	/**
	 * For serialization.
	 */
	public POColumnDTO() {
	}

	/**
	 * @param name {@link String} column name in the PO table
	 * @param value {@link String} its value
	 */
	public POColumnDTO(final String name, final String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
