package com.telrinex.dcma.mobile.webservice.datacarrier.enums;

/**
 * Names two plugins and resolves a string to one of them, ignoring case.
 */
public enum PluginNameMapping {

	DOCUMENT_ASSEMBLER("DOCUMENT_ASSEMBLER"), SEARCH_CLASSIFICATION("SEARCH_CLASSIFICATION");

	private PluginNameMapping(final String name) {
		this.name = name;
	}

	private String name;

	public String getName() {
		return name;
	}

	public static PluginNameMapping getPluginType(final String name) {
		PluginNameMapping pluginType = null;
		for (final PluginNameMapping plugin : PluginNameMapping.values()) {
			// The first match wins; null or an unmatched name such as "assembler" leaves the
			// result null.
			if (plugin.getName().equalsIgnoreCase(name)) {
				pluginType = plugin;
				break;
			}
		}
		return pluginType;
	}
}
