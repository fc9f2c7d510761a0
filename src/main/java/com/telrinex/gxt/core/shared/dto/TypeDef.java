package com.telrinex.gxt.core.shared.dto;

import com.telrinex.dcma.shared.enums.Type;

import java.io.Serializable;

/**
 * A value type a text can be of: its name and its kind (a predefined type, a custom regex, a composite or a
 * dictionary).
 */
public class TypeDef implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private Type type;

	/**
	 * For serialization.
	 */
	public TypeDef() {
	}

	/**
	 * @param name {@link String} name of the type
	 * @param type {@link Type} its kind
	 */
	public TypeDef(final String name, final Type type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public Type getType() {
		return type;
	}
}
