package com.telrinex.dcma.da.service;

import com.telrinex.dcma.da.domain.PluginConfig;

/**
 * Service to read the configuration properties the plug-ins define.
 */
public interface PluginConfigService {

	/**
	 * Fetches a plug-in configuration property by its key, with its plug-in.
	 * 
	 * @param configName {@link String} key of the property
	 * @return {@link PluginConfig}, or null when there is none
	 */
	PluginConfig getPluginConfigByName(String configName);
}
