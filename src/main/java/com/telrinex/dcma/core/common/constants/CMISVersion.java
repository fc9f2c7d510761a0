package com.telrinex.dcma.core.common.constants;

/**
 * Versions of the CMIS protocol an ECM repository is spoken to with.
 */
public enum CMISVersion {

	/**
	 * CMIS 1.0: aspects are added through the Alfresco extension.
	 */
	CMIS_VERSION_1_0("1.0");

	/**
	 * The version as configured.
	 */
	private final String value;

	/**
	 * @param value {@link String} the version as configured
	 */
	CMISVersion(final String value) {
		this.value = value;
	}

	/**
	 * @return {@link String} the version as configured, e.g. 1.0
	 */
	public String getValue() {
		return value;
	}
}
