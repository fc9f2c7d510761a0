package com.telrinex.dcma.dbexport;

import com.telrinex.dcma.core.common.PluginProperty;

/**
 * Configuration properties of the database export plug-in (DB_EXPORT).
 */
public enum DbExporterProperties implements PluginProperty {

	/**
	 * Key of the setting that turns the database export on ("ON") or off.
	 */
	DB_EXPORT_SWITCH("dbExport.switch");

	/**
	 * Key of the property.
	 */
	private final String key;

	/**
	 * @param key {@link String} key of the property
	 */
	DbExporterProperties(final String key) {
		this.key = key;
	}

	/**
	 * @return {@link String} key of the property
	 */
	@Override
	public String getPropertyKey() {
		return key;
	}
}
