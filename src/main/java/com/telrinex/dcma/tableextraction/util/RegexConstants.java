package com.telrinex.dcma.tableextraction.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regular expressions shared by table extraction.
 */
public class RegexConstants {

	/**
	 * Matches a run of one or more whitespace characters.
	 */
	public static final String multiSpace = "\\s+";

	// Matches signed numbers with optional thousands separators and decimal part
	 public static boolean  isNumString(final String str){
		// Comma groups need not be three digits: "12,34" and "-1,234.56" match, while ".5", "1."
		// and "1,,2" do not.
		Pattern p = Pattern.compile("^[-+]?(?:[0-9]+,)*[0-9]+(?:\\.[0-9]+)?$");
		Matcher m = p.matcher(str);
		return m.matches();
	}
}
