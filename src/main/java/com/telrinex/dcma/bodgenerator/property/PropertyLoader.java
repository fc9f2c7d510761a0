/*
 * Caches loaded Properties in static maps shared by all callers. Each loaded file is held in one
 * wrapper that is stored twice: once under the caller's fileKey and once under the path built by
 * getFilePath. Reads use the fileKey, while change notices use the path. markPropertyUpdated sets
 * a flag on the wrapper, and the next loadProperties call for that fileKey rereads the file. The
 * replacement wrapper starts with the flag cleared.
 */
package com.telrinex.dcma.bodgenerator.property;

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

public enum PropertyLoader {
	
	INSTANCE;
	
	/**
	 * Keyed by the caller's fileKey; get, loadProperties and isPropertyUpdated read from it.
	 */
	private static Map<String, PropertiesWrapper> propertiesMap = new ConcurrentHashMap<String, PropertiesWrapper>();
	
	/**
	 * Keyed by the path built by getFilePath; markPropertyUpdated and isMappingFileLoaded read
	 * from it.
	 */
	private static Map<String, PropertiesWrapper> fileMap = new ConcurrentHashMap<String, PropertiesWrapper>();

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(PropertyLoader.class);

	/**
	 * Returns the trimmed value, or null when the file has not been loaded or the key is absent.
	 */
	public static String get(String fileKey, String key) {
		PropertiesWrapper propertiesWrapper = propertiesMap.get(fileKey);
		String property = null == propertiesWrapper ? null : propertiesWrapper.getProperties().getProperty(key);
		return null == property ? null : property.trim();
	}

	/**
	 * The default applies only when the file has been loaded. If nothing is cached under fileKey,
	 * the result is null, not the default. A default that is returned is trimmed as well.
	 */
	public static String get(String fileKey, String key, String defaultValue) {
		PropertiesWrapper propertiesWrapper = propertiesMap.get(fileKey);
		String property = null == propertiesWrapper ? null : propertiesWrapper.getProperties().getProperty(key, defaultValue);
		return null == property ? null : property.trim();
	}

	/**
	 * Reads propertyPath itself when it is a file, or the composed path when it is a directory.
	 * Otherwise it throws FileNotFoundException. The fileMap key is always the composed path, even
	 * when propertyPath names a file directly.
	 */
	private static void initialize(String propertyPath, String propertyPrefix, String propertyName, String propertySuffix, String fileKey)
			throws IOException {
		LOGGER.info("Initializing properties!!");
		File mappingPath = new File(propertyPath);
		InputStream inpStream = null;
		String filePath = getFilePath(propertyPath, propertyPrefix, propertyName, propertySuffix);
		if (mappingPath.exists() && mappingPath.isFile()) {
			inpStream = new FileInputStream(propertyPath);
		} else if (mappingPath.exists() && mappingPath.isDirectory()) {
			inpStream = new FileInputStream(filePath);
		} else {
			throw new FileNotFoundException("File not found for " + propertyName);
		}
		Properties properties = new Properties();
		// Closes the stream even when load fails. In that case the maps are left untouched, so any
		// earlier wrapper and its flag remain.
		try {
			properties.load(inpStream);
		} finally {
			inpStream.close();
		}
		// A new wrapper starts with isUpdated false, and storing it under both keys replaces the
		// flagged one.
		PropertiesWrapper wrapper = PropertyLoader.INSTANCE.new PropertiesWrapper(properties, filePath);
		wrapper.setProperties(properties);
		
		propertiesMap.put(fileKey, wrapper);
		fileMap.put(filePath, wrapper);
		LOGGER.debug("Properties loaded successfully for ", propertyName);
	}

	/**
	 * Does nothing when the path or fileKey is null or empty, or when a cached wrapper exists and
	 * is not flagged. It throws IOException from initialize when the file cannot be found or read.
	 */
	public static void loadProperties(String propertyPath, String propertyPrefix, String propertyName, String propertySuffix, String fileKey)
			throws IOException {
		if (!StringUtils.isNullOrEmpty(propertyPath) && !StringUtils.isNullOrEmpty(fileKey)) {
			if (null == propertiesMap.get(fileKey) || propertiesMap.get(fileKey).isUpdated()) {
				initialize(propertyPath, propertyPrefix, propertyName, propertySuffix, fileKey);
			}
		}
		if (null != propertiesMap.get(fileKey)) {
			LOGGER.debug("Mapping File updated: ", propertiesMap.get(fileKey).isUpdated(), ", Entry key: ", fileKey);
		}
	}

	/**
	 * Builds path, separator, prefix, name and suffix, then the properties extension from
	 * FileType, skipping null parts. For example, "conf", null, "dcma-bod-generator", null gives
	 * conf, the separator, dcma-bod-generator and the extension. A null path gives an empty
	 * string.
	 */
	public static String getFilePath(String path, String prefix, String name, String suffix) {
		StringBuilder strBuilder = new StringBuilder();
		if (null != path) {
			strBuilder.append(path).append(File.separator);
			if (null != prefix) {
				strBuilder.append(prefix);
			}
			if (null != name) {
				strBuilder.append(name);
			}
			if (null != suffix) {
				strBuilder.append(suffix);
			}
			strBuilder.append(FileType.PROPERTIES.getExtensionWithDot());
		}
		return strBuilder.toString();
	}

	/**
	 * Paths that were never loaded are ignored.
	 */
	public static void markPropertyUpdated(String filePath) {
		PropertiesWrapper propertiesWrapper = fileMap.get(filePath);
		if (null != propertiesWrapper) {
			propertiesWrapper.setUpdated(true);
		}
	}

	/**
	 * Returns false when nothing is cached under fileKey.
	 */
	public static boolean isPropertyUpdated(String fileKey) {
		PropertiesWrapper propertiesWrapper = propertiesMap.get(fileKey);
		return null == propertiesWrapper ? false : propertiesWrapper.isUpdated();
	}

	public static boolean isMappingFileLoaded(String filePath) {
		return fileMap.containsKey(filePath);
	}
	
	/**
	 * Created through INSTANCE because it is an inner class. The volatile flag lets a change set
	 * by the event thread be seen by the thread that later calls loadProperties.
	 */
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
}
