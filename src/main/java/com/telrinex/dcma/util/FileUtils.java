package com.telrinex.dcma.util;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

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
	 * Deletes a folder with everything inside it.
	 * 
	 * @param srcPath {@link File} the folder
	 * @throws IOException if a file or folder cannot be deleted
	 */
	public static void deleteDirectoryAndContentsRecursive(final File srcPath) throws IOException {
		deleteDirectoryAndContentsRecursive(srcPath, true);
	}

	/**
	 * Moves a file.
	 * 
	 * @param srcFilePath {@link String} the file
	 * @param destFilePath {@link String} where it goes
	 * @param isReplaceExisting boolean true to replace a file already there, false to fail on it
	 * @throws IOException if the file cannot be moved
	 */
	public static void moveFile(final String srcFilePath, final String destFilePath, final boolean isReplaceExisting)
			throws IOException {
		if (isReplaceExisting) {
			Files.move(new File(srcFilePath).toPath(), new File(destFilePath).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		} else {
			Files.move(new File(srcFilePath).toPath(), new File(destFilePath).toPath());
		}
	}

	/**
	 * Counts the files of a folder with one of the given extensions.
	 * 
	 * @param folderPath {@link String} the folder
	 * @param extensions {@link String}[] extensions without their dot, e.g. tif
	 * @param isRecursive boolean true to count in the sub-folders too
	 * @return int the number of files
	 * @throws IOException if the folder cannot be read
	 */
	public static int getFileCountOfTypeFromDirectory(final String folderPath, final String[] extensions, final boolean isRecursive)
			throws IOException {
		final File folder = new File(folderPath);
		if (!folder.isDirectory()) {
			throw new IOException("Not a folder: " + folderPath);
		}
		return org.apache.commons.io.FileUtils.listFiles(folder, extensions, isRecursive).size();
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

	/**
	 * Copies the files and sub-folders of a folder into another folder.
	 * 
	 * @param srcFolder {@link File} the folder copied from
	 * @param destFolder {@link File} the folder copied into
	 * @throws IOException if a file cannot be copied
	 */
	public static void copyContents(final File srcFolder, final File destFolder) throws IOException {
		org.apache.commons.io.FileUtils.copyDirectory(srcFolder, destFolder);
	}

	/**
	 * Reads a properties file from the class path.
	 * 
	 * @param classPathFile {@link String} the class path name of the file, e.g. /META-INF/resource/a.properties
	 * @return {@link Properties} the properties of the file
	 * @throws IOException when the file is not on the class path or cannot be read
	 */
	public static Properties readPropertiesFromClassPath(final String classPathFile) throws IOException {
		final Properties properties = new Properties();
		try (InputStream stream = FileUtils.class.getResourceAsStream(classPathFile)) {
			if (null == stream) {
				throw new IOException(TelrinexStringUtil.concatenate("Class path file not found: ", classPathFile));
			}
			properties.load(new InputStreamReader(stream, StandardCharsets.UTF_8));
		}
		return properties;
	}

	/**
	 * Adds or replaces keys in a properties file, keeping its other lines as they are. The file is made when it does not exist.
	 * 
	 * @param propertyFile {@link File} the properties file
	 * @param properties {@link Map} of the keys and values to write
	 * @throws IOException when the file cannot be read or written
	 */
	public static void updateProperty(final File propertyFile, final Map<String, String> properties) throws IOException {
		final List<String> lines = propertyFile.exists() ? Files.readAllLines(propertyFile.toPath(), StandardCharsets.UTF_8)
				: new ArrayList<String>();
		final Map<String, String> toWrite = new LinkedHashMap<String, String>();
		for (final Map.Entry<String, String> entry : properties.entrySet()) {
			toWrite.put(escapeProperty(entry.getKey(), true), escapeProperty(entry.getValue(), false));
		}
		for (int index = 0; index < lines.size(); index++) {
			final String line = lines.get(index);
			final int separator = line.indexOf('=');
			if (separator > 0 && !line.trim().startsWith("#")) {
				final String key = line.substring(0, separator).trim();
				if (toWrite.containsKey(key)) {
					lines.set(index, TelrinexStringUtil.concatenate(key, "=", toWrite.remove(key)));
				}
			}
		}
		for (final Map.Entry<String, String> entry : toWrite.entrySet()) {
			lines.add(TelrinexStringUtil.concatenate(entry.getKey(), "=", entry.getValue()));
		}
		createFile(propertyFile);
		Files.write(propertyFile.toPath(), lines, StandardCharsets.UTF_8);
	}

	/**
	 * Escapes a key or value so that {@link Properties#load(java.io.Reader)} reads it back as it is.
	 * 
	 * @param text {@link String} the key or value; null is returned as it is
	 * @param isKey boolean true for a key
	 * @return {@link String} the escaped text
	 */
	private static String escapeProperty(final String text, final boolean isKey) {
		if (null == text) {
			return text;
		}
		final StringBuilder builder = new StringBuilder();
		for (int index = 0; index < text.length(); index++) {
			final char character = text.charAt(index);
			if (character == '\\') {
				builder.append("\\\\");
			} else if (character == '\n') {
				builder.append("\\n");
			} else if (character == '\r') {
				builder.append("\\r");
			} else if (character == '\t') {
				builder.append("\\t");
			} else if (character == '\f') {
				builder.append("\\f");
			} else if (character == ' ' && (isKey || index == 0)) {
				builder.append("\\ ");
			} else if (character == '=' && isKey) {
				builder.append("\\u003D");
			} else if ((character == ':' || character == '#' || character == '!') && isKey) {
				builder.append('\\').append(character);
			} else {
				builder.append(character);
			}
		}
		return builder.toString();
	}

	/**
	 * Adds or replaces keys in a properties file, as {@link #updateProperty(File, Map)} does, with a comment line.
	 * 
	 * @param propertyFile {@link File} the properties file
	 * @param properties {@link Map} of the keys and values to write
	 * @param comment {@link String} written as a comment line at the top of the file; null or empty: none
	 * @throws IOException when the file cannot be read or written
	 */
	public static void updateProperty(final File propertyFile, final Map<String, String> properties, final String comment)
			throws IOException {
		updateProperty(propertyFile, properties);
		if (!TelrinexStringUtil.isNullOrEmpty(comment)) {
			final List<String> lines = Files.readAllLines(propertyFile.toPath(), StandardCharsets.UTF_8);
			lines.add(0, TelrinexStringUtil.concatenate("# ", comment));
			Files.write(propertyFile.toPath(), lines, StandardCharsets.UTF_8);
		}
	}

	/**
	 * @param filePath {@link String} path of a file or folder
	 * @return boolean true when a file or folder exists at the path
	 */
	public static boolean isFileExists(final String filePath) {
		return null != filePath && new File(filePath).exists();
	}

	/**
	 * Writes lines to a file with the open options given.
	 * 
	 * @param file {@link File} the file
	 * @param lines {@link Collection} of the lines to write
	 * @param options {@link OpenOption}... how the file is opened, e.g. CREATE
	 * @throws IOException when the file cannot be written
	 */
	public static void doFileOperation(final File file, final Collection<String> lines, final OpenOption... options) throws IOException {
		Files.write(file.toPath(), lines, StandardCharsets.UTF_8, options);
	}

	/**
	 * Makes an empty file and its missing parent folders; an existing file is left as it is.
	 * 
	 * @param file {@link File} the file to make
	 * @throws IOException when the file cannot be made
	 */
	public static void createFile(final File file) throws IOException {
		final File parent = file.getAbsoluteFile().getParentFile();
		if (null != parent && !parent.exists() && !parent.mkdirs()) {
			throw new IOException(TelrinexStringUtil.concatenate("Folder cannot be made: ", parent));
		}
		if (!file.exists() && !file.createNewFile()) {
			throw new IOException(TelrinexStringUtil.concatenate("File cannot be made: ", file));
		}
	}

	/**
	 * Replaces the content of a file with the lines given.
	 * 
	 * @param file {@link File} the file
	 * @param lines {@link Collection} of the lines to write
	 * @throws IOException when the file cannot be written
	 */
	public static void writeToFile(final File file, final Collection<String> lines) throws IOException {
		doFileOperation(file, lines, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE);
	}

	/**
	 * Gives a name for a file to put into a folder that clashes with no file already there: the name itself when it is
	 * free, else the name with the first free number in brackets before its extension, e.g. scan(1).tif.
	 * 
	 * @param fileName {@link String} the wanted name, e.g. scan.tif
	 * @param folder {@link File} the folder the file goes into
	 * @return {@link String} a free name
	 */
	public static String getUpdatedFileNameForDuplicateFile(final String fileName, final File folder) {
		String updatedFileName = fileName;
		final String baseName = org.apache.commons.io.FilenameUtils.getBaseName(fileName);
		final String extension = org.apache.commons.io.FilenameUtils.getExtension(fileName);
		for (int number = 1; new File(folder, updatedFileName).exists(); number++) {
			updatedFileName = TelrinexStringUtil.concatenate(baseName, "(", number, ")", extension.isEmpty() ? "" : ".", extension);
		}
		return updatedFileName;
	}

	/**
	 * Tells whether a file name ends with one of the extensions given, in any letter case; empty extensions are
	 * ignored. A bare extension matches itself, e.g. "zip" against "zip".
	 * 
	 * @param fileName {@link String} e.g. scan.TIF
	 * @param extensions {@link String}... e.g. "tif", "pdf"
	 * @return boolean true when the name ends with one of them
	 */
	public static boolean isFileExtensionValid(final String fileName, final String... extensions) {
		boolean isValid = false;
		if (null != fileName && null != extensions) {
			final String lowerCaseName = fileName.toLowerCase(Locale.ROOT);
			for (final String extension : extensions) {
				if (null != extension && !extension.trim().isEmpty()
						&& lowerCaseName.endsWith(extension.trim().toLowerCase(Locale.ROOT))) {
					isValid = true;
					break;
				}
			}
		}
		return isValid;
	}

	/**
	 * Replaces the extension of a file path, or adds one when it has none.
	 * 
	 * @param filePath {@link String} e.g. /mail/!!!!mail.html
	 * @param newExtension {@link String} the extension without its dot, e.g. pdf
	 * @return {@link String} e.g. /mail/!!!!mail.pdf
	 */
	public static String changeFileExtension(final String filePath, final String newExtension) {
		return TelrinexStringUtil.concatenate(org.apache.commons.io.FilenameUtils.removeExtension(filePath), ".", newExtension);
	}

	/**
	 * Extracts the files of a ZIP archive into a folder, keeping the archive's folders.
	 * 
	 * @param zipFile {@link File} the archive
	 * @param destinationFolder {@link String} the folder to extract into
	 * @throws IOException when the archive cannot be read, a file cannot be written or an entry names a place outside
	 *             the folder
	 * @throws URISyntaxException never thrown by this implementation; declared for callers that handle it
	 */
	public static void unzipFiles(final File zipFile, final String destinationFolder) throws IOException, URISyntaxException {
		final File folder = new File(destinationFolder).getCanonicalFile();
		try (ZipFile zip = new ZipFile(zipFile)) {
			final Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				final ZipEntry entry = entries.nextElement();
				final File target = new File(folder, entry.getName()).getCanonicalFile();
				if (!target.getPath().startsWith(folder.getPath() + File.separator)) {
					throw new IOException(TelrinexStringUtil.concatenate("Invalid entry ", entry.getName(), " in ", zipFile));
				}
				if (entry.isDirectory()) {
					target.mkdirs();
				} else {
					try (InputStream entryStream = zip.getInputStream(entry)) {
						org.apache.commons.io.FileUtils.copyInputStreamToFile(entryStream, target);
					}
				}
			}
		}
	}

	/**
	 * Writes a text to a file, made with its missing parent folders when it does not exist.
	 * 
	 * @param file {@link File} the file
	 * @param text {@link String} the text, written as UTF-8
	 * @param isAppend boolean true to add the text at the file's end, false to replace its content
	 * @throws IOException when the file cannot be written
	 */
	public static void writeTextToFile(final File file, final String text, final boolean isAppend) throws IOException {
		createFile(file);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8), StandardOpenOption.WRITE,
				isAppend ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING);
	}

	/**
	 * Deletes a file or a folder with its content; nothing happens when it does not exist.
	 * 
	 * @param file {@link File} the file or folder
	 * @throws UncheckedIOException when it exists and cannot be deleted
	 */
	public static void forceDelete(final File file) {
		try {
			if (file.isDirectory()) {
				deleteDirectoryAndContentsRecursive(file, true);
			} else if (file.exists()) {
				Files.delete(file.toPath());
			}
		} catch (final IOException ioException) {
			throw new UncheckedIOException(ioException);
		}
	}

	/**
	 * @param filePath {@link String} path of a file
	 * @return boolean true when the file can be renamed to itself, i.e. no program holds it open (Windows)
	 */
	public static boolean isFileReadyForProcessInWindows(final String filePath) {
		final File file = new File(filePath);
		return file.renameTo(file);
	}

	/**
	 * @param filePath {@link Path} path of a file
	 * @return boolean true when this program can lock the file for writing, i.e. no other program holds a lock on it
	 */
	public static boolean isFileReadyForProcessInLinux(final Path filePath) {
		boolean isReady = false;
		try (FileChannel channel = FileChannel.open(filePath, StandardOpenOption.WRITE); FileLock lock = channel.tryLock()) {
			isReady = null != lock;
		} catch (final IOException | OverlappingFileLockException exception) {
			isReady = false;
		}
		return isReady;
	}

	/**
	 * Deletes a folder with all it holds; a missing folder is left as it is.
	 * 
	 * @param folderPath {@link String} the folder
	 * @throws IOException if something cannot be deleted
	 */
	public static void deleteDirectoryAndContents(final String folderPath) throws IOException {
		deleteDirectoryAndContentsRecursive(new File(folderPath), true);
	}

	/**
	 * Deletes the named files of a folder; missing files are passed over.
	 * 
	 * @param folderPath {@link String} the folder
	 * @param fileNames {@link List} names of files in the folder
	 * @throws IOException if a file cannot be deleted
	 */
	public static void deleteSelectedFilesFromDirectory(final String folderPath, final List<String> fileNames) throws IOException {
		for (final String fileName : fileNames) {
			Files.deleteIfExists(new File(folderPath, fileName).toPath());
		}
	}

	/**
	 * @param folderPath {@link String} a folder
	 * @param extensions {@link List} endings with their dot, e.g. ".tif", matched in any case
	 * @return {@link List} the names of the folder's files with one of the endings, in name order
	 * @throws IOException if the folder cannot be read
	 */
	public static List<String> getFileNamesOfTypesFromFolder(final String folderPath, final List<String> extensions)
			throws IOException {
		final String[] names = new File(folderPath).list();
		if (null == names) {
			throw new IOException("Unable to read the folder " + folderPath);
		}
		Arrays.sort(names);
		final List<String> fileNames = new ArrayList<String>();
		for (final String name : names) {
			if (new File(folderPath, name).isFile() && isFileExtensionValid(name, extensions.toArray(new String[extensions.size()]))) {
				fileNames.add(name);
			}
		}
		return fileNames;
	}

	/**
	 * @param xmlFilePath {@link String} an XML file
	 * @return {@link org.jdom.Document} the file as a JDOM document, or null if it cannot be read or is no XML
	 */
	public static org.jdom.Document createJDOMDocumentFromXML(final String xmlFilePath) {
		org.jdom.Document document = null;
		try {
			document = new org.jdom.input.SAXBuilder().build(new File(xmlFilePath));
		} catch (final org.jdom.JDOMException | IOException exception) {
			document = null;
		}
		return document;
	}

	/**
	 * @param folder {@link File} a folder
	 * @param timeMillis long a time span in milliseconds
	 * @return boolean true when the folder or a file in it was modified within the last timeMillis milliseconds
	 */
	public static boolean isFolderModification(final File folder, final long timeMillis) {
		final long since = System.currentTimeMillis() - timeMillis;
		boolean isModified = folder.lastModified() > since;
		final File[] files = folder.listFiles();
		for (int index = 0; !isModified && null != files && index < files.length; index++) {
			isModified = files[index].lastModified() > since;
		}
		return isModified;
	}

	/**
	 * Writes an object, Java-serialized, to the file &lt;folder&gt;/&lt;fileName&gt;.ser.
	 * 
	 * @param folderPath {@link String} the folder
	 * @param object {@link Serializable} the object
	 * @param fileName {@link String} name of the file without its extension
	 * @throws IOException if the file cannot be written
	 */
	public static void serializeFile(final String folderPath, final java.io.Serializable object, final String fileName)
			throws IOException {
		try (java.io.ObjectOutputStream outputStream = new java.io.ObjectOutputStream(Files.newOutputStream(new File(folderPath,
				fileName + ".ser").toPath()))) {
			outputStream.writeObject(object);
		}
	}
}
