package com.telrinex.dcma.sharepoint.export;

import com.telrinex.dcma.core.common.PluginProperty;

/**
 * The Enum SPExportProperties contains properties for SharePoint.
 * 
 */
public enum SPExportProperties implements PluginProperty {

	/** The sharepoint export switch. */
	SHAREPOINT_EXPORT_SWITCH("sp_export.switch");

	/** The property key. */
	String key;

	/**
	 * Instantiates a new sP export properties.
	 * 
	 * @param key the key
	 */
	private SPExportProperties(String key) {
		this.key = key;
	}

	/**
	 * Gets the property key.
	 * 
	 * @return the propertyKey
	 */
	@Override
	public String getPropertyKey() {
		// Returns the configuration key, such as sp_export.switch, not the name of the enum
		// constant.
		return key;
	}
}
