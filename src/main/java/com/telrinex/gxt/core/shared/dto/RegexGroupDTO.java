package com.telrinex.gxt.core.shared.dto;

import java.io.Serializable;

/**
 * A group of the regex pool: its name.
 */
public class RegexGroupDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}
}
