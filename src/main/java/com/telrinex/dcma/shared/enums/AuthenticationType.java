/*
 * Lists the authentication choices, each with a name string equal to its constant name, and builds
 * string lists of them in declaration order for selection.
 */
package com.telrinex.dcma.shared.enums;

import java.util.ArrayList;
import java.util.List;

public enum AuthenticationType {
	NONE("NONE"), BASIC_AUTHENTICATION("BASIC_AUTHENTICATION"), OAUTH_2("OAUTH_2");

	/**
	 * name propery.
	 */
	private String name;

	AuthenticationType(final String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public static List<String> getAuthTypeForRestApi() {
		final AuthenticationType[] values = AuthenticationType.values();
		final List<String> authTypeValues = new ArrayList<String>(values.length);
		for (final AuthenticationType authType : values) {
			// Leaves out OAUTH_2, so this list is NONE and BASIC_AUTHENTICATION; entries are
			// toString() values, which here equal both the constant names and getName().
			if (!authType.equals(AuthenticationType.OAUTH_2)) {
				authTypeValues.add(authType.toString());
			}
		}
		return authTypeValues;
	}

	public static List<String> getAuthTypeList() {
		final AuthenticationType[] values = AuthenticationType.values();
		final List<String> authTypeValues = new ArrayList<String>(values.length);
		// Keeps every constant, OAUTH_2 included.
		for (final AuthenticationType authType : AuthenticationType.values()) {
			authTypeValues.add(authType.toString());
		}
		return authTypeValues;
	}
}
