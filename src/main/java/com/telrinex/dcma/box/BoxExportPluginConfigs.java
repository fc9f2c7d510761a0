/*
 * Maps each Box export setting to the dotted key it is stored under in the plugin configuration;
 * BoxExportPlugin passes these constants to getPluginConfigurationValue, which looks the setting
 * up through getPropertyKey.
 */
package com.telrinex.dcma.box;

import com.telrinex.dcma.core.common.PluginProperty;

/**
 * Java Enum class to manage properties used in BoxExportPlugin
 * 
 */
public enum BoxExportPluginConfigs implements PluginProperty {
	
	BOX_SWITCH("box.switch"),
	BOX_CONNEXTION_TYPE("box.connection_type"),
	BOX_CLIENT_ID("box.client_id"),
	BOX_DEVELOPER_TOKEN("box.developer_token"),
	BOX_CLIENT_SECRET("box.client_secret"),
	BOX_ENTERPRISE_ID("box.enterprise_id"),
	BOX_USER_ID("box.user_id"),
	BOX_USER_NAME("box.user_name"),
	BOX_PRIVATE_KEY_FILE_PATH("box.private_key_file_path"),
	BOX_PRIVATE_KEY_PASSWORD("box.private_key_password"),
	BOX_PUBLIC_KEY_ID("box.public_key_id"),
	BOX_FOLDER_ID("box.folder_id"),
	BOX_FILE_NAME("box.file_name"),
	BOX_FILE_DESCRIPTION("box.file_description"),
	BOX_DOCUMENT_ATTRIBUTES("box.document_attributes");

	/**
	 * Fixed per constant by the constructor and returned unchanged by getPropertyKey.
	 */
	private String key;

	BoxExportPluginConfigs(String key) {
		this.key = key;
	}

	@Override
	public String getPropertyKey() {
		return key;
	}
}
