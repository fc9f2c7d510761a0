package com.telrinex.dcma.core.common;

/**
 * Kinds of installation, read from the setting user_type: a limited installation counts the batch instances each
 * batch class makes against the batch class's limit, any other makes them freely.
 */
public enum UserType {

	/**
	 * Any installation without batch instance limits.
	 */
	OTHERS(0),

	/**
	 * An installation whose batch classes may make a limited number of batch instances.
	 */
	LIMITED(1);

	/**
	 * Value of the setting user_type.
	 */
	private final int userType;

	UserType(final int userType) {
		this.userType = userType;
	}

	/**
	 * @return int the value of the setting user_type for this kind
	 */
	public int getUserType() {
		return userType;
	}
}
