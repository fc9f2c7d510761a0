package com.telrinex.dcma.mobile.webservice.datacarrier.enums;

import com.telrinex.dcma.util.TelrinexStringUtil;

/**
 * Enumerates export plugins and looks one up from a name string, ignoring case.
 */
public enum ExportPluginMapping {

	EXPORT_SCRIPTING_PLUGIN("EXPORT_SCRIPTING_PLUGIN"), CREATEMULTIPAGE_FILES("CREATEMULTIPAGE_FILES"), COPY_BATCH_XML(
			"COPY_BATCH_XML"), DB_EXPORT("DB_EXPORT"), CMIS_EXPORT("CMIS_EXPORT");

	private String pluginName;

	private ExportPluginMapping(final String pluginName) {
		this.pluginName = pluginName;
	}

	public String getPluginName() {
		return pluginName;
	}

	/**
	 * Enum constants are single shared instances, so this changes the name used by every later
	 * lookup.
	 */
	public void setPluginName(final String pluginName) {
		this.pluginName = pluginName;
	}

	public static ExportPluginMapping getPluginMapping(final String plauginName) {
		ExportPluginMapping exportPluginMaping = null;
		// Null or empty input returns null without scanning; otherwise "db_export", for example,
		// matches DB_EXPORT, and an unknown name returns null.
		if (!TelrinexStringUtil.isNullOrEmpty(plauginName)) {
			for (final ExportPluginMapping pluginMapping : ExportPluginMapping.values()) {
				if (pluginMapping.getPluginName().equalsIgnoreCase(plauginName)) {
					exportPluginMaping = pluginMapping;
					break;
				}
			}
		}
		return exportPluginMaping;
	}

}
