package com.telrinex.dcma.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Lists the files of a folder by the ending of their names: either only the files that end with one of the given
 * endings, or, inverted, every file except those. Endings match in any letter case, so ".tif" also takes "scan.TIF".
 */
public class CustomFileFilter implements FilenameFilter {

	/**
	 * true: the files with one of the endings are left out; false: only they are taken.
	 */
	private final boolean isExcluding;

	/**
	 * Endings of the names, lower-cased, e.g. ".tif" or "_hocr.xml".
	 */
	private final String[] endings;

	/**
	 * @param isExcluding boolean true to take every file except those with one of the endings, false to take only
	 *            them
	 * @param endings {@link String}... endings of the names, e.g. ".tif", "_HOCR.xml"
	 */
	public CustomFileFilter(final boolean isExcluding, final String... endings) {
		this.isExcluding = isExcluding;
		this.endings = new String[endings.length];
		for (int index = 0; index < endings.length; index++) {
			this.endings[index] = endings[index].toLowerCase();
		}
	}

	/**
	 * @param folder {@link File} the folder being listed
	 * @param name {@link String} name of a file in it
	 * @return boolean true when the file is taken
	 */
	@Override
	public boolean accept(final File folder, final String name) {
		final String lowerCaseName = name.toLowerCase();
		boolean hasEnding = false;
		for (final String ending : endings) {
			if (lowerCaseName.endsWith(ending)) {
				hasEnding = true;
				break;
			}
		}
		return hasEnding != isExcluding;
	}
}
