package com.telrinex.dcma.bodgenerator;

import com.telrinex.dcma.core.common.PluginProperty;

/**
 * The Enum BODXmlProperties.
 */
public enum BODXmlProperties implements PluginProperty {

	/**
	 * Each constant carries the key read from the GENERATE_BOD_XML_PLUGIN properties through
	 * getPropertyKey.
	 */
	EXPORT_BOD_XML_SWITCH("exportbodxml.switch"), MAPPING_FILE_PATH("path.mappingfile");

	/**
	 * key {@link String}
	 */
	String key;

	/**
	 * Instantiates a new BOD xml property.
	 * 
	 * @param key {@link String}
	 */
	private BODXmlProperties(String key) {
		this.key = key;
	}

	@Override
	public String getPropertyKey() {
		return key;
	}
}
