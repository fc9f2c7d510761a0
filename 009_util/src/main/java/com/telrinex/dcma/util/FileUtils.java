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

	/**
	 * Gives the extension of a file name, without its dot.
	 * 
	 * @param fileName {@link String} e.g. scan.tif
	 * @return {@link String} e.g. tif; empty when the name has no extension
	 */
	public static String getFileExtension(final String fileName) {
		return org.apache.commons.io.FilenameUtils.getExtension(fileName);
	}

	/**
	 * Gives the last name of a path: the name of the file or folder it points to.
	 * 
	 * @param path {@link String} e.g. /data/batches/BI1
	 * @return {@link String} e.g. BI1
	 */
	public static String getName(final String path) {
		return new File(path).getName();
	}

	/**
	 * Finds the file of a folder whose name without its extension is the name given.
	 * 
	 * @param folderPath {@link String} the folder
	 * @param baseName {@link String} the file name without its extension, e.g. scan for scan.tif
	 * @return {@link File} the first such file in name order, or null when the folder holds none
	 */
	public static File getCompleteFileNameFromFolder(final String folderPath, final String baseName) {
		File found = null;
		final File[] files = new File(folderPath).listFiles();
		if (null != files) {
			java.util.Arrays.sort(files);
			for (final File file : files) {
				if (file.isFile() && baseName.equals(org.apache.commons.io.FilenameUtils.getBaseName(file.getName()))) {
					found = file;
					break;
				}
			}
		}
		return found;
	}

	/**
	 * Deletes a file or a folder with its content, without throwing.
	 * 
	 * @param file {@link File} the file or folder
	 * @return boolean true when it was deleted
	 */
	public static boolean deleteQuietly(final File file) {
		return org.apache.commons.io.FileUtils.deleteQuietly(file);
	}

	/**
	 * Copies a file, replacing the target, and makes the target's folder when it does not exist.
	 * 
	 * @param srcFile {@link File} the file to copy
	 * @param destFile {@link File} the copy
	 * @throws IOException if the file cannot be copied
	 */
	public static void copyFile(final File srcFile, final File destFile) throws IOException {
		org.apache.commons.io.FileUtils.copyFile(srcFile, destFile);
	}
}
