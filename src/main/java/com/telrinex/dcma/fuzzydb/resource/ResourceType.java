package com.telrinex.dcma.fuzzydb.resource;

/**
 * Kinds of {@link Resource}.
 */
public enum ResourceType {

	/**
	 * A folder of the file system.
	 */
	FILE_SYSTEM
}
