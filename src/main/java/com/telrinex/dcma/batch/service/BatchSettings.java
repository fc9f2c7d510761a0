package com.telrinex.dcma.batch.service;

import com.telrinex.dcma.core.component.ICommonConstants;
import com.telrinex.dcma.util.ApplicationConfigProperties;

import java.io.IOException;

/**
 * Reads the batch settings: META-INF/dcma-batch/dcma-batch.properties from the classpath, where a system property of
 * the same name overrides a setting (e.g. -Dbatch.base_folder=/data/batches).
 */
final class BatchSettings {

	private BatchSettings() {
	}

	/**
	 * @param key {@link String} the setting's key, e.g. batch.base_folder
	 * @return {@link String} the system property of that name if set, else the file's value, or null
	 * @throws IllegalStateException if the settings file cannot be read
	 */
	static String get(final String key) {
		String value = System.getProperty(key);
		if (null == value) {
			try {
				value = ApplicationConfigProperties.getApplicationConfigProperties().getAllProperties(ICommonConstants.DCMA_BATCH)
						.getProperty(key);
			} catch (final IOException ioException) {
				throw new IllegalStateException("Unable to read the batch settings " + ICommonConstants.DCMA_BATCH, ioException);
			}
		}
		return value;
	}
}
