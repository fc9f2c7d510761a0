package com.telrinex.dcma.da.dao;

import com.telrinex.dcma.core.dao.CacheableDao;
import com.telrinex.dcma.da.domain.PluginConfig;

/**
 * This interface declares the methods used to read {@link PluginConfig} objects.
 */
public interface PluginConfigDao extends CacheableDao<PluginConfig> {

	/**
	 * Fetches a plug-in configuration property by its key, with its plug-in initialised.
	 * 
	 * @param configName {@link String} key of the property
	 * @return {@link PluginConfig}, or null when there is none
	 */
	PluginConfig getPluginConfigByName(String configName);
}
