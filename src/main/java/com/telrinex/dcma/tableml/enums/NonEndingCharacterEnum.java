/*
 * Kinds of non-ending character that a column entry may end with.
 */
package com.telrinex.dcma.tableml.enums;

public enum NonEndingCharacterEnum {
	DASH,
	COMMA,
	START_BRACE,
	MODULO
}
