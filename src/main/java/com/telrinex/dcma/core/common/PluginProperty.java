package com.telrinex.dcma.core.common;

/**
 * A configuration property of a plug-in; plug-ins list theirs in enums implementing this type.
 */
public interface PluginProperty {

	/**
	 * @return {@link String} the key the property is stored under in the plug-in's configuration
	 */
	String getPropertyKey();
}
