package com.telrinex.dcma.filebound;

import com.telrinex.dcma.core.common.PluginProperty;

/**
 * Enumerator class for file bound property keys.
 * 
 * <p>
 * The FileBoundProperties class is used to define property values and allows a series of constants that are static, public, final and
 * reference an object of a same enumerated class type.
 * </p>
 * 
 *
 */
public enum FileBoundProperties implements PluginProperty {

	/**
	 * Each constant holds the key under which its value is looked up in the plugin configuration.
	 * getPropertyKey returns this key string, not the constant name.
	 */
	FILEBOUND_SWITCH("filebound.switch"),
	FILEBOUND_CONNECTION_URL("filebound.connection_url"),
	FILEBOUND_USERNAME("filebound.username"),
	FILEBOUND_PROJECT_NAME("filebound.project_name"),
	FILEBOUND_PASSWORD("filebound.password"),
	FILEBOUND_INDEX_FIELD("filebound.index_field"),
	FILEBOUND_DIVISION("filebound.division"),
	FILEBOUND_SEPERATOR("filebound.separator"),
	FILEBOUND_EXPORT_FORMAT("filebound.exportformat");

	/**
	 * key {@link String}
	 */
	String key;

	/**
	 * Constructor for FileBoundProperties.
	 * 
	 * @param key {@link String}
	 */
	private FileBoundProperties(String key) {
		this.key = key;
	}

	/**
	 * Gets the property key.
	 * 
	 * @return {@link String}
	 * @see com.telrinex.dcma.core.common.PluginProperty#getPropertyKey()
	 */
	@Override
	public String getPropertyKey() {
		return key;
	}
}
