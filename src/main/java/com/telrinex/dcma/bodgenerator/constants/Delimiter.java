/*
 * Maps each delimiter name to one fixed character, which getDelimiter returns.
 */
package com.telrinex.dcma.bodgenerator.constants;

public enum Delimiter {
	ELEMENT(','),
	UNDER_SCORE('_'), 
	CONCATENATION('+'),
	PATH_SEPERATOR('\\'),
	SEMI_COLON(';');

	private char delimiter;

	private Delimiter(char delimiter) {
		this.delimiter = delimiter;
	}

	public char getDelimiter() {
		return delimiter;
	}
}
