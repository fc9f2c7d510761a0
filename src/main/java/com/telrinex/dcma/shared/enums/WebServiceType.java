/*
 * Names the two web service kinds, REST and SOAP, each with a name string equal to its constant
 * name.
 */
package com.telrinex.dcma.shared.enums;

public enum WebServiceType {

	REST("REST"), SOAP("SOAP");

	/**
	 * name property.
	 */
	private String name;

	WebServiceType(final String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
