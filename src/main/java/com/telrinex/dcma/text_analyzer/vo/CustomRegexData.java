package com.telrinex.dcma.text_analyzer.vo;

import java.io.Serializable;
import java.util.Objects;

/**
 * A custom regex type: its name, its pattern and the custom type it is a kind of. Two are equal when name and pattern are.
 */
public class CustomRegexData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String typeName;

	private String regex;

	private CustomRegexData parentType;

	/**
	 * @return {@link String} the name of the type
	 */
	public String getTypeName() {
		return typeName;
	}

	/**
	 * @param typeName {@link String}
	 */
	public void setTypeName(final String typeName) {
		this.typeName = typeName;
	}

	/**
	 * @return {@link String} the pattern a whole word must match
	 */
	public String getRegex() {
		return regex;
	}

	/**
	 * @param regex {@link String}
	 */
	public void setRegex(final String regex) {
		this.regex = regex;
	}

	/**
	 * @return {@link CustomRegexData} the type this one is a kind of, or null
	 */
	public CustomRegexData getParentType() {
		return parentType;
	}

	/**
	 * @param parentType {@link CustomRegexData}
	 */
	public void setParentType(final CustomRegexData parentType) {
		this.parentType = parentType;
	}

	@Override
	public boolean equals(final Object obj) {
		boolean equals = false;
		if (obj instanceof CustomRegexData) {
			final CustomRegexData other = (CustomRegexData) obj;
			equals = Objects.equals(typeName, other.typeName) && Objects.equals(regex, other.regex);
		}
		return equals;
	}

	@Override
	public int hashCode() {
		return Objects.hash(typeName, regex);
	}
}
