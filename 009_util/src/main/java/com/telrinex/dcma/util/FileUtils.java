package com.telrinex.dcma.util;

import java.io.File;
import java.io.IOException;

/**
 * File and folder helpers.
 */
public final class FileUtils {

	private FileUtils() {
	}

	/**
	 * Renames or moves a file.
	 * 
	 * @param srcFile {@link File} the file to rename
	 * @param destFile {@link File} the new name of the file
	 * @return boolean true when the file was renamed
	 */
	public static boolean renameFile(final File srcFile, final File destFile) {
		return srcFile.renameTo(destFile);
	}

	/**
	 * Deletes everything inside a folder, sub-folders included, and the folder itself when asked to.
	 * 
	 * @param srcPath {@link File} the folder
	 * @param deleteSrcDir boolean true to delete the folder too, false to leave it empty
	 * @throws IOException if a file or folder cannot be deleted
	 */
	public static void deleteDirectoryAndContentsRecursive(final File srcPath, final boolean deleteSrcDir) throws IOException {
		if (deleteSrcDir) {
			org.apache.commons.io.FileUtils.deleteDirectory(srcPath);
		} else {
			org.apache.commons.io.FileUtils.cleanDirectory(srcPath);
		}
	}
}
