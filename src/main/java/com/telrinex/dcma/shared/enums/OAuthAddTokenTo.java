package com.telrinex.dcma.shared.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * This enum list the values of Add Authorization Token to attribute of Rest API module. 
 *
 */
public enum OAuthAddTokenTo {
	
	HEADER("Header"),
	URL("URL");
	
	/**
	 * name propery.
	 */
	private String name;
	
	OAuthAddTokenTo(final String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
	
	/**
	 * Lists constant names such as "HEADER", not the display names from getName such as "Header".
	 */
	public static List<String> getOAuthAddTokenToList() {
		final OAuthAddTokenTo[] values = values();
		final List<String> oAuthTokenValues = new ArrayList<String>(values.length);
		for (final OAuthAddTokenTo token : values()) {
			oAuthTokenValues.add(token.toString());
		}
		return oAuthTokenValues;
	}
}
