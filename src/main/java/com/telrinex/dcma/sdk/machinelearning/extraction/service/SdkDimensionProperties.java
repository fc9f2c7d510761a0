package com.telrinex.dcma.sdk.machinelearning.extraction.service;

import com.telrinex.dcma.util.FileUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.Properties;

/**
 * The weights of the extraction dimensions (setting names in
 * {@link com.telrinex.dcma.sdk.machinelearning.extraction.constants.DimensionWeightConstant}), read from a class path properties
 * file.
 */
public class SdkDimensionProperties implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Properties properties;

	/**
	 * @param classPathFile {@link String} the class path name of the properties file
	 * @throws IOException when the file cannot be read
	 */
	public SdkDimensionProperties(final String classPathFile) throws IOException {
		this.properties = FileUtils.readPropertiesFromClassPath(classPathFile);
	}

	/**
	 * @param name {@link String} the setting name
	 * @return {@link String} its value, or null
	 */
	public String getProperty(final String name) {
		return properties.getProperty(name);
	}
}
