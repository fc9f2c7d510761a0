package com.telrinex.dcma.util;

import com.telrinex.dcma.util.constant.UtilConstants;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.springframework.core.io.ClassPathResource;

/**
 * Reads the application's property files from the classpath folder META-INF.
 */
public final class ApplicationConfigProperties {

	/**
	 * The only instance.
	 */
	private static final ApplicationConfigProperties APPLICATION_CONFIG_PROPERTIES = new ApplicationConfigProperties();

	private ApplicationConfigProperties() {
	}

	/**
	 * @return {@link ApplicationConfigProperties} the only instance
	 */
	public static ApplicationConfigProperties getApplicationConfigProperties() {
		return APPLICATION_CONFIG_PROPERTIES;
	}

	/**
	 * Loads the property file META-INF/&lt;propertyFileName&gt;.properties from the classpath, e.g. "dcma-batch/dcma-batch"
	 * gives META-INF/dcma-batch/dcma-batch.properties. The file is read on each call; a system property of the same name
	 * as a key of the file gives that key's value.
	 * 
	 * @param propertyFileName {@link String} the path of the file under META-INF, without its extension
	 * @return {@link Properties} all properties of the file
	 * @throws IOException if the file is missing or cannot be read
	 */
	public Properties getAllProperties(final String propertyFileName) throws IOException {
		final ClassPathResource classPathResource = new ClassPathResource(TelrinexStringUtil.concatenate(UtilConstants.META_INF,
				propertyFileName, UtilConstants.PROPERTIES_EXTENSION));
		final Properties properties = new Properties();
		try (InputStream propertyStream = classPathResource.getInputStream()) {
			properties.load(propertyStream);
		}
		for (final String name : properties.stringPropertyNames()) {
			properties.setProperty(name, System.getProperty(name, properties.getProperty(name)));
		}
		return properties;
	}

	/**
	 * Reads a setting of the application: a system property of the same name if set, else the value in
	 * META-INF/application.properties on the classpath.
	 * 
	 * @param key {@link String} the setting's key, e.g. user_type
	 * @return {@link String} the value, or null when the file has no such key
	 * @throws IOException if the file is missing or cannot be read
	 */
	public String getProperty(final String key) throws IOException {
		String value = System.getProperty(key);
		if (null == value) {
			value = getAllProperties(UtilConstants.APPLICATION_PROPERTY_FILE).getProperty(key);
		}
		return value;
	}

	/**
	 * Reads a time-out setting of the application (e.g. nuance.command.wait.time).
	 * 
	 * @param key {@link String} name of the setting, in seconds
	 * @return {@link Integer} the setting's value
	 * @throws IllegalStateException if the setting is missing, no whole number or cannot be read
	 */
	public static Integer getWaitTimeProperty(final String key) {
		try {
			return Integer.valueOf(APPLICATION_CONFIG_PROPERTIES.getProperty(key).trim());
		} catch (final IOException | RuntimeException exception) {
			throw new IllegalStateException(TelrinexStringUtil.concatenate("No valid wait time setting ", key), exception);
		}
	}
}
