package com.telrinex.dcma.mobile.webservice.datacarrier.enums;

/**
 * Names the metadata kinds by display string, for example "Plugin_Property", with a
 * case-insensitive lookup.
 */
public enum MetaDataMapping {

	DOCUMENT_TYPE("Document_Type"), PLUGIN_PROPERTY("Plugin_Property");

	private MetaDataMapping(final String name) {
		this.name = name;
	}

	private String name;

	public String getName() {
		return name;
	}

	public void setName(final String pluginName) {
		name = pluginName;
	}

	public static MetaDataMapping getMetaDataType(final String name) {
		MetaDataMapping metaDataType = null;
		for (final MetaDataMapping metaData : MetaDataMapping.values()) {
			// No null check is needed, since equalsIgnoreCase(null) is false, so null or an
			// unknown name returns null.
			if (metaData.getName().equalsIgnoreCase(name)) {
				metaDataType = metaData;
				break;
			}
		}
		return metaDataType;
	}
}
