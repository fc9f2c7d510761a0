/*
 * Defines a tree of value types. Each type has a parent, a data type, a display name and a regular
 * expression. Following getParent from any type climbs to ALL, for example USA_AMOUNT to AMOUNT to
 * NUMBER to ALL. fromValue turns a stored name back into a type and falls back to CUSTOM.
 * getNonSpecialTypes keeps the types that have a non-empty pattern and leaves out the dictionary,
 * name, address and other types declared with an empty one.
 */
package com.telrinex.dcma.shared.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum Type {

	/**
	 * ALL is the root and the only type with a null parent; its pattern .+ needs at least one
	 * character.
	 */
	ALL(null, DataType.STRING, "ALL", ".+"),
	NUMBER(ALL, DataType.STRING, "NUMBER", "^[0-9]*$"),
	DATE(ALL, DataType.STRING, "DATE", "[0-3]?[0-9][\\/-][0-3]?[0-9][\\/-](?:[0-9]{2})?[0-9]{2}"),
	EMAIL(ALL, DataType.STRING, "EMAIL", "([a-z0-9_.-]+)@([a-z0-9.-]+).([a-z.]{2,6})"),
	/**
	 * The lookaheads refuse a first group of 000, 666 or anything starting with 9, a middle group
	 * of 00, and a last group of 0000. The hyphens are optional, so both ddd-dd-dddd and nine bare
	 * digits match.
	 */
	SSN_NO(ALL, DataType.STRING, "SSN_NO", "(?!(000|666|9))\\d{3}?[-]?(?!00)\\d{2}?[-]?(?!0000)\\d{4}"),
	ZIP_CODE(ALL, DataType.STRING, "ZIP_CODE", "\\d{5}(-\\d{4})?"),
	TELEPHONE_NO(ALL, DataType.STRING, "TELEPHONE_NO", "\\(?([0-9]{3})\\)?[-\\. ]?([0-9]{3})[-\\. ]?([0-9]{4})"),
	AMOUNT(NUMBER, DataType.DOUBLE, "AMOUNT",
			"^[+\\-]?[0-9]+[,\\.]?((?:[,//.]+[0-9]{0,3})*)+$"),
	/**
	 * Same pattern as DD_MM_YYYY_HH_12: a day, a month, a four-digit year, then a colon or space
	 * and a 12-hour hour.
	 */
	DATE_TIME_STAMP(DATE, DataType.STRING, "DATE_TIME_STAMP",
			"(([12][0-9])|(3[01])|([0]?[1-9]))[\\/-]((1[012])|([0]?[1-9]))[\\/-]([012][0-9]{3})[: ]([0]?[\\d]|([1][012]))"),
	/**
	 * Five digits, optionally followed by four more with an optional hyphen, so 12345, 12345-6789
	 * and 123456789 all match; the parent ZIP_CODE needs the hyphen for the nine-digit form.
	 */
	USA_ZIPCODE(ZIP_CODE, DataType.STRING, "USA_ZIPCODE", "[0-9]{5}(?:[-]?[0-9]{4})?"),
	/**
	 * Same pattern as TELEPHONE_NO: parentheses around the first three digits are optional, and
	 * each separator may be -, ., a space or nothing, so (123) 456-7890 and 1234567890 both match.
	 */
	USA_TELEPHONE_NO(TELEPHONE_NO, DataType.STRING, "USA_TELEPHONE_NO",
			"\\(?([0-9]{3})\\)?[-\\. ]?([0-9]{3})[-\\. ]?([0-9]{4})"),
	/**
	 * Matches plain 12.50 and grouped $1,234.56 or $1,234. It rejects 1234.56, because more than
	 * three leading digits must be split into comma groups.
	 */
	USA_AMOUNT(
			AMOUNT,
			DataType.DOUBLE,
			"USA_AMOUNT",
			"^[+\\-]?([$]?)(([0-9]{1,3}[\\.][0-9]{2})|([0-9]{1,3}([,][0-9]{3})+([\\.][0-9]{2})?))?([$]{0,1})$"),

	/**
	 * Reverses the separators of USA_AMOUNT: a comma before the cents and dots between thousands,
	 * as in 12,50 or 1.234,56.
	 */
	NON_USA_AMOUNT(AMOUNT, DataType.DOUBLE, "NON_USA_AMOUNT",
			"[+\\-]?(([0-9]{1,3}[,][0-9]{2})|([0-9]{1,3}([\\.][0-9]{3})+([,][0-9]{2})?))"),
	/**
	 * An optional 1 or +1, then 8 followed by 00, 44, 55, 66, 77 or 88, then seven digits whose
	 * first digit is 2 to 9.
	 */
	TOLL_FREE_NUMBER(TELEPHONE_NO, DataType.STRING, "TOLL_FREE_NUMBER",
			"(\\+?1)?(8(00|44|55|66|77|88)[2-9]\\d{6})"),
	/**
	 * The day runs 1–31 and the month 1–12, each with an optional leading zero below 10. The year
	 * has four digits starting with 0, 1 or 2, and the parts are joined by / or -.
	 */
	DD_MM_YYYY(DATE, DataType.DATE, "DD_MM_YYYY",
			"(([12][0-9])|(3[01])|([0]?[1-9]))[\\/-]((1[012])|([0]?[1-9]))[\\/-]([012][0-9]{3})"),
	/**
	 * (?i) makes the month abbreviation case-insensitive, so jan and JAN also match.
	 */
	MMM_YYYY(DATE, DataType.DATE, "MMM_YYYY",
			"(?i)(Jan|Feb|Mar|Apr|May|Jun|Jul|Aug|Sep|Oct|Nov|Dec)[\\/-]([012][0-9]{3})"),
	MM_DD_YYYY(DATE, DataType.DATE, "MM_DD_YYYY",
			"((1[012])|([0]?[1-9]))[\\/-](([12][0-9])|(3[01])|([0]?[1-9]))[\\/-]([012][0-9]{3})"),
	MMM_DD_YYYY(DATE, DataType.DATE, "MMM_DD_YYYY",
			"(?i)(Jan|Feb|Mar|Apr|May|Jun|Jul|Aug|Sep|Oct|Nov|Dec)[\\/-](([12][0-9])|(3[01])|([0]?[1-9]))[\\/-]([012][0-9]{3})"),
	/**
	 * The (?i) comes after the day digits, so the month abbreviation that follows is still matched
	 * without regard to case.
	 */
	DD_MMM_YYYY(DATE, DataType.DATE, "DD_MMM_YYYY",
			"(([12][0-9])|(3[01])|([0]?[1-9]))[\\/-](?i)(Jan|Feb|Mar|Apr|May|Jun|Jul|Aug|Sep|Oct|Nov|Dec)[\\/-]([012][0-9]{3})"),
	/**
	 * The 12-hour forms end with a colon or space and an hour from 0 to 12, with an optional
	 * leading zero below 10.
	 */
	DD_MM_YYYY_HH_12(
			DATE_TIME_STAMP,
			DataType.STRING,
			"DD_MM_YYYY_HH_12",
			"(([12][0-9])|(3[01])|([0]?[1-9]))[\\/-]((1[012])|([0]?[1-9]))[\\/-]([012][0-9]{3})[: ]([0]?[\\d]|([1][012]))"),
	MM_DD_YYYY_HH_12(
			DATE_TIME_STAMP,
			DataType.STRING,
			"MM_DD_YYYY_HH_12",
			"((1[012])|([0]?[1-9]))[\\/-](([12][0-9])|(3[01])|([0]?[1-9]))[\\/-]([012][0-9]{3})[: ]([0]?[\\d]|([1][012]))"),
	MMM_DD_YYYY_HH_12(
			DATE_TIME_STAMP,
			DataType.STRING,
			"MMM_DD_YYYY_HH_12",
			"(?i)(Jan|Feb|Mar|Apr|May|Jun|Jul|Aug|Sep|Oct|Nov|Dec)[\\/-](([12][0-9])|(3[01])|([0]?[1-9]))[\\/-]([012][0-9]{3})[: ]([0]?[\\d]|([1][012]))"),
	/**
	 * The 24-hour forms take an hour from 0 to 23: [01]?\d covers 0–19 and 2[0-3] covers 20–23.
	 */
	DD_MM_YYYY_HH_24(
			DATE_TIME_STAMP,
			DataType.STRING,
			"DD_MM_YYYY_HH_24",
			"(([12][0-9])|(3[01])|([0]?[1-9]))[\\/-]((1[012])|([0]?[1-9]))[\\/-]([012][0-9]{3})[: ]([01]?[\\d]|([2][0-3]))"),
	MM_DD_YYYY_HH_24(
			DATE_TIME_STAMP,
			DataType.STRING,
			"MM_DD_YYYY_HH_24",
			"((1[012])|([0]?[1-9]))[\\/-](([12][0-9])|(3[01])|([0]?[1-9]))[\\/-]([012][0-9]{3})[: ]([01]?[\\d]|([2][0-3]))"),
	MMM_DD_YYYY_HH_24(
			DATE_TIME_STAMP,
			DataType.STRING,
			"MMM_DD_YYYY_HH_24",
			"(?i)(Jan|Feb|Mar|Apr|May|Jun|Jul|Aug|Sep|Oct|Nov|Dec)[\\/-](([12][0-9])|(3[01])|([0]?[1-9]))[\\/-]([012][0-9]{3})[: ]([01]?[\\d]|([2][0-3]))"),
	MMM_YYYY_HH_12(
			DATE_TIME_STAMP,
			DataType.STRING,
			"MMM_YYYY_HH_12",
			"(?i)(Jan|Feb|Mar|Apr|May|Jun|Jul|Aug|Sep|Oct|Nov|Dec)[\\/-]([012][0-9]{3})[: ]([0]?[\\d]|([1][012]))"),
	DD_MMM_YYYY_HH_12(
			DATE_TIME_STAMP,
			DataType.STRING,
			"DD_MMM_YYYY_HH_12",
			"(([12][0-9])|(3[01])|([0]?[1-9]))[\\/-](?i)(Jan|Feb|Mar|Apr|May|Jun|Jul|Aug|Sep|Oct|Nov|Dec)[\\/-]([012][0-9]{3})[: ]([0]?[\\d]|([1][012]))"),
	MMM_YYYY_HH_24(
			DATE_TIME_STAMP,
			DataType.STRING,
			"MMM_YYYY_HH_24",
			"(?i)(Jan|Feb|Mar|Apr|May|Jun|Jul|Aug|Sep|Oct|Nov|Dec)[\\/-]([012][0-9]{3})[: ]([01]?[\\d]|([2][0-3]))"),
	DD_MMM_YYYY_HH_24(
			DATE_TIME_STAMP,
			DataType.STRING,
			"DD_MMM_YYYY_HH_24",
			"(([12][0-9])|(3[01])|([0]?[1-9]))[\\/-](?i)(Jan|Feb|Mar|Apr|May|Jun|Jul|Aug|Sep|Oct|Nov|Dec)[\\/-]([012][0-9]{3})[: ]([01]?[\\d]|([2][0-3]))"),
	INTEGER(NUMBER, DataType.LONG, "INTEGER", "\\d"),
	/**
	 * Each DIGITS_n matches exactly n digits. DIGITS_1 to DIGITS_8 reach at most 99,999,999 and
	 * use INTEGER. From DIGITS_9 on the data type is LONG; even 16 digits, below 10^16, stay
	 * within a long's limit of about 9.22 × 10^18.
	 */
	DIGITS_1(INTEGER, DataType.INTEGER, "DIGITS_1", "\\d{1}"),
	DIGITS_2(INTEGER, DataType.INTEGER, "DIGITS_2", "\\d{2}"),
	DIGITS_3(INTEGER, DataType.INTEGER, "DIGITS_3", "\\d{3}"),
	DIGITS_4(INTEGER, DataType.INTEGER, "DIGITS_4", "\\d{4}"),
	DIGITS_5(INTEGER, DataType.INTEGER, "DIGITS_5", "\\d{5}"),
	DIGITS_6(INTEGER, DataType.INTEGER, "DIGITS_6", "\\d{6}"),
	DIGITS_7(INTEGER, DataType.INTEGER, "DIGITS_7", "\\d{7}"),
	DIGITS_8(INTEGER, DataType.INTEGER, "DIGITS_8", "\\d{8}"),
	DIGITS_9(INTEGER, DataType.LONG, "DIGITS_9", "\\d{9}"),
	DIGITS_10(INTEGER, DataType.LONG, "DIGITS_10", "\\d{10}"),
	DIGITS_11(INTEGER, DataType.LONG, "DIGITS_11", "\\d{11}"),
	DIGITS_12(INTEGER, DataType.LONG, "DIGITS_12", "\\d{12}"),
	DIGITS_13(INTEGER, DataType.LONG, "DIGITS_13", "\\d{13}"),
	DIGITS_14(INTEGER, DataType.LONG, "DIGITS_14", "\\d{14}"),
	DIGITS_15(INTEGER, DataType.LONG, "DIGITS_15", "\\d{15}"),
	DIGITS_16(INTEGER, DataType.LONG, "DIGITS_16", "\\d{16}"),
    /**
     * Every type from here on has an empty pattern, so getNonSpecialTypes leaves them out. CUSTOM
     * shows as REGEX and CUSTOM_BLOCK as COMPOSITE, and fromValue finds them under those names.
     */
    CUSTOM(ALL, DataType.STRING, "REGEX", ""),
    STATE(ALL, DataType.STRING, "STATE", ""),
    CITY(ALL, DataType.STRING, "CITY", ""),
    ADDRESS(ALL, DataType.STRING, "ADDRESS", ""),
    NAME(ALL, DataType.STRING, "NAME", ""),
    USA_STATE(STATE, DataType.STRING, "USA_STATE", ""),
    USA_CITY(CITY, DataType.STRING, "USA_CITY", ""),
    YEAR(DATE, DataType.INTEGER, "YEAR", ""),
    USA_ADDRESS(ADDRESS, DataType.STRING, "USA_ADDRESS", ""),
    PARTIAL_CITY(ALL, DataType.STRING, "PARTIAL_CITY", ""),
    PARTIAL_STATE(ALL, DataType.STRING, "PARTIAL_STATE", ""),
    PERSON_NAME(NAME, DataType.STRING, "PERSON_NAME", ""),
    ORGANIZATION_NAME(NAME, DataType.STRING, "ORGANIZATION_NAME", ""),
    CUSTOM_BLOCK(ALL, DataType.STRING, "COMPOSITE", ""),
    /**
     * Types of the knowledge-base dictionaries: a value found in a dictionary, and the dictionaries of company suffixes and of
     * person-name prefixes and suffixes that the name rules read.
     */
    DICTIONARY(ALL, DataType.STRING, "DICTIONARY", ""),
    COMPANY_SUFFIX(ALL, DataType.STRING, "COMPANY_SUFFIX", ""),
    PERSON_NAME_PREFIX(ALL, DataType.STRING, "PERSON_NAME_PREFIX", ""),
    PERSON_NAME_SUFFIX(ALL, DataType.STRING, "PERSON_NAME_SUFFIX", "");

	/**
	 * The machine-learning code names CUSTOM and CUSTOM_BLOCK by the names they show: a custom regex type and a composite type.
	 */
	public static final Type REGEX = CUSTOM;

	public static final Type COMPOSITE = CUSTOM_BLOCK;

	/**
	 * The kind a type's value is held as. It is independent of the parent tree: AMOUNT is DOUBLE
	 * while its parent NUMBER is STRING.
	 */
	enum DataType {
		STRING, DOUBLE, LONG, INTEGER, DATE;
	}

	private Type parentType;

	private DataType dataType;

	/**
	 * Equal to the constant name except for CUSTOM (REGEX) and CUSTOM_BLOCK (COMPOSITE).
	 */
	private String displayName;

	/**
	 * Never null in the constants above. An empty string marks a type with no pattern of its own,
	 * which getNonSpecialTypes relies on when it calls isEmpty().
	 */
	private String regex;

	private static Map<Type, List<Type>> childMap = new HashMap<Type, List<Type>>();

	/**
	 * A constant can name as its parent only a constant declared above it, because Java rejects a
	 * forward reference in an enum constant's arguments. A new child type must therefore go below
	 * its parent.
	 */
	private Type(final Type parentType, final Type.DataType dataType, final String displayName, final String regex) {
		this.parentType = parentType;
		this.dataType = dataType;
		this.displayName = displayName;
		this.regex = regex;
	}

	/**
	 * @return the parentType
	 */
	public Type getParentType() {
		return parentType;
	}

	/**
	 * @return the dataType
	 */
	public DataType getDataType() {
		return dataType;
	}

	/**
	 * @return the displayName
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * @return the regex
	 */
	public String getRegex() {
		return regex;
	}

	/**
	 * Finds a type by its constant name or its display name, ignoring case. Any other name is the name of a custom type, and gives
	 * CUSTOM (REGEX).
	 * 
	 * @param value {@link String} a type name
	 * @return {@link Type} the type, CUSTOM for a custom type name
	 */
	public static Type fromValue(final String value) {
		// Starts at CUSTOM, so an unknown name gives CUSTOM. Null also gives CUSTOM, since
		// equalsIgnoreCase(null) is false.
		Type found = CUSTOM;
		for (final Type type : values()) {
			// Checks both the constant name and the display name, so "CUSTOM_BLOCK" and
			// "composite" both give CUSTOM_BLOCK; the first match in declaration order wins.
			if (type.name().equalsIgnoreCase(value) || type.getDisplayName().equalsIgnoreCase(value)) {
				found = type;
				break;
			}
		}
		return found;
	}

	/**
	 * @param type {@link Type}
	 * @return {@link Type} the parent of the type; ALL for ALL itself and for null
	 */
	public static Type getParent(final Type type) {
		// For example, getParent(DIGITS_5) gives INTEGER; repeated calls then give NUMBER, then
		// ALL, and stay at ALL.
		return null == type || null == type.getParentType() ? ALL : type.getParentType();
	}

	/**
	 * @return {@link List} of the types that carry a pattern of their own (ALL included), in declaration order
	 */
	public static List<Type> getNonSpecialTypes() {
		final List<Type> types = new ArrayList<Type>();
		for (final Type type : values()) {
			// Builds a new list on each call, so a caller can change it without affecting later
			// results.
			if (!type.getRegex().isEmpty()) {
				types.add(type);
			}
		}
		return types;
	}

}
