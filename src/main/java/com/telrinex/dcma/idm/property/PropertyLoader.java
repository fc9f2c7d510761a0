package com.telrinex.dcma.idm.property;

import com.telrinex.dcma.core.common.FileType;
import com.telrinex.dcma.shared.util.StringUtils;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This singleton class loads all the properties from properties file.
 */

public enum PropertyLoader {

	INSTANCE;

	/**
	 * Keyed by the caller's key. The same wrapper object is also stored in fileMap, so an update
	 * flag set through either map is seen through both.
	 */
	private static Map<String, PropertiesWrapper> propertiesMap;

	/**
	 * Keyed by the path built by getFilePath, even when a file path was passed in directly.
	 */
	private static Map<String, PropertiesWrapper> fileMap;

	private class PropertiesWrapper {

		private Properties properties;

		private volatile boolean isUpdated;

		private String filePath;

		public PropertiesWrapper(Properties properties, String filePath) {
			setProperties(properties);
			setFilePath(filePath);
		}

		public boolean isUpdated() {
			return isUpdated;
		}

		public void setUpdated(boolean isUpdated) {
			this.isUpdated = isUpdated;
		}

		public String getFilePath() {
			return filePath;
		}

		public void setFilePath(String filePath) {
			this.filePath = filePath;
		}

		public Properties getProperties() {
			return properties;
		}

		public void setProperties(Properties properties) {
			this.properties = properties;
		}

	}

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(PropertyLoader.class);

	static {
		propertiesMap = new ConcurrentHashMap<String, PropertiesWrapper>();
		fileMap = new ConcurrentHashMap<String, PropertiesWrapper>();
	}

	public static String get(String key, String propertyName) {

		PropertiesWrapper propertiesWrapper = propertiesMap.get(key);

		// Returns null when nothing was loaded under the key. Values are trimmed.
		String value = null == propertiesWrapper ? null : propertiesWrapper.getProperties().getProperty(propertyName);

		return null == value ? null : value.trim();
	}

	public static String get(String key, String propertyName, String defaultValue) {

		PropertiesWrapper propertiesWrapper = propertiesMap.get(key);
		// The default applies only when the key is loaded and the property is absent. An unloaded
		// key still returns null.
		String value = null == propertiesWrapper ? null : propertiesWrapper.getProperties().getProperty(propertyName, defaultValue);
		return null == value ? null : value.trim();
	}

	/**
	 * This method initialize properties wrapper.
	 * <p>
	 * If the given path is a file, properties are loaded from it. If it is a folder, properties are loaded from the properties file
	 * built from folder path, prefix, file name and suffix.
	 * 
	 * @param folderPath - String - Folder path for batch class properties.
	 * @param prefix - String - Prefix for properties file.
	 * @param fileName - String - File name.
	 * @param suffix - String - Suffix if any in properties file.
	 * @param key - String - Key under which the loaded properties are kept.
	 * @throws IOException If there is any error reading the properties file.
	 */
	private static void initialize(String folderPath, String prefix, String fileName, String suffix, String key) throws IOException {
		LOGGER.info("Initializing properties!!");

		InputStream inpStream;
		File file = new File(folderPath);
		// Built before the type check, so for a plain file the stored path is this built path, not
		// the file actually read.
		String defaultAbsolutePath = getFilePath(folderPath, prefix, fileName, suffix);

		// A path that does not exist fails with FileNotFoundException, and any earlier entry under
		// the key is kept.
		if (file.exists() && file.isFile()) {
			inpStream = new FileInputStream(folderPath);
		} else if (file.exists() && file.isDirectory()) {
			inpStream = new FileInputStream(defaultAbsolutePath);
		} else {
			throw new FileNotFoundException("File not found for " + fileName);
		}

		Properties mappingProp = new Properties();
		try {
			mappingProp.load(inpStream);
		} finally {
			inpStream.close();
		}
		// A new wrapper starts with the update flag false, so reloading clears a pending update
		// mark.
		PropertiesWrapper propertiesWrapper = INSTANCE.new PropertiesWrapper(mappingProp, defaultAbsolutePath);
		propertiesWrapper.setProperties(mappingProp);
		propertiesMap.put(key, propertiesWrapper);
		fileMap.put(defaultAbsolutePath, propertiesWrapper);
		LOGGER.debug("Properties loaded successfully for ", fileName);
	}

	/**
	 * Reads the file only on first use of a key or after markPropertyUpdated. A null or empty
	 * folder or key loads nothing.
	 */
	public static void loadProperties(String folderPath, String prefix, String fileName, String suffix, String key) throws IOException {
		// If it is first time to load properties or properties are updated.
		if (!StringUtils.isNullOrEmpty(folderPath) && !StringUtils.isNullOrEmpty(key)
				&& (null == propertiesMap.get(key) || propertiesMap.get(key).isUpdated())) {
			initialize(folderPath, prefix, fileName, suffix, key);
		}
		if (null != propertiesMap.get(key)) {
			LOGGER.debug("Mapping File updated: ", Boolean.valueOf(propertiesMap.get(key).isUpdated()), ", Entry key: ", key);
		}
	}

	/**
	 * Method to get absolute path of properties file.
	 * 
	 * @Param folderPath - String - folder path for the mapping properties.
	 * @Param prefix - String - prefix for mapping file.
	 * @Param fileMiddle - String - middle part for mapping file.
	 * @Param suffix - String - suffix for mapping file.
	 * @return String - Default properties file path for given key value.
	 */
	public static String getFilePath(String folderPath, String prefix, String fileMiddle, String suffix) {

		// Example: folder "conf", prefix "map_", middle "BC1", no suffix gives "conf", the
		// separator, then "map_BC1" and the properties extension. A null folder yields "".
		StringBuilder strBuilder = new StringBuilder();
		if (null != folderPath) {
			strBuilder.append(folderPath).append(File.separator);
			if (null != prefix) {
				strBuilder.append(prefix);
			}
			if (null != fileMiddle) {
				strBuilder.append(fileMiddle);
			}
			if (null != suffix) {
				strBuilder.append(suffix);
			}
			strBuilder.append(FileType.PROPERTIES.getExtensionWithDot());
		}
		return strBuilder.toString();
	}

	/**
	 * Takes effect on the next loadProperties call for the matching key. An unknown path is
	 * ignored.
	 */
	public static void markPropertyUpdated(String filePath) {

		PropertiesWrapper property = fileMap.get(filePath);
		if (null != property) {
			property.setUpdated(true);
		}
	}

	public static boolean isPropertyUpdated(String filePath) {

		boolean flag = false;
		// Looks in propertiesMap, so the argument is matched against load keys, not built file
		// paths.
		PropertiesWrapper property = propertiesMap.get(filePath);
		if (null != property) {
			flag = property.isUpdated();
		}
		return flag;
	}

	public static boolean isMappingFileLoaded(String filePath) {
		// True once any load has stored this built path, whether or not it has since been marked
		// updated.
		return fileMap.containsKey(filePath);
	}
}
