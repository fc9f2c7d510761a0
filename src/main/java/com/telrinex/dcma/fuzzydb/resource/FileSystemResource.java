package com.telrinex.dcma.fuzzydb.resource;

/**
 * A folder of the file system.
 */
public class FileSystemResource implements Resource {

	/**
	 * Path of the folder.
	 */
	private final String path;

	/**
	 * @param path {@link String} path of the folder
	 */
	public FileSystemResource(final String path) {
		this.path = path;
	}

	/**
	 * @return {@link String} path of the folder
	 */
	public String getPath() {
		return path;
	}
}
