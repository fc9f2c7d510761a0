package com.telrinex.dcma.idm.mappings.constant;

/**
 * This enum contains delimiters which are used in mapping file.
 */
public enum Delimiter {

	/**
	 * Constant <code>ELEMENT = ','</code> : Element delimiter.
	 */
	ELEMENT(','),

	/**
	 * Constant <code>DATA_TYPE = ':'</code> : Data type delimiter.
	 */
	DATA_TYPE(':'),

	/**
	 * Constant <code>CONCATENATION = '+'</code> : Concatenation delimiter.
	 */
	CONCATENATION('+');

	/**
	 * <code>delimiterChar</code> : Delimiter character as a char primitive type.
	 */
	private char delimiterChar;

	/**
	 * Constructor to set enum values.
	 * 
	 * @param ch char
	 */
	Delimiter(char ch) {
		// Kept as a single char. '+' is a regex metacharacter, so it needs quoting when used with
		// String.split.
		this.delimiterChar = ch;
	}

	/**
	 * Get the char value of enum.
	 * 
	 * @return delimiterChar char.
	 */
	public char getDelimiter() {
		return this.delimiterChar;
	}
}
