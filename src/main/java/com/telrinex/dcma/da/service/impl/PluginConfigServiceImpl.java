/*
 * Looks up a plug-in configuration by its name through the DAO, within a read-only Spring
 * transaction.
 */
package com.telrinex.dcma.da.service.impl;

import com.telrinex.dcma.da.dao.PluginConfigDao;
import com.telrinex.dcma.da.domain.PluginConfig;
import com.telrinex.dcma.da.service.PluginConfigService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Service wrapper over PluginConfigDao.
 */
@Service
public class PluginConfigServiceImpl implements PluginConfigService {

	@Autowired
	private PluginConfigDao pluginConfigDao;

	@Override
	@Transactional(readOnly = true)
	public PluginConfig getPluginConfigByName(final String configName) {
		// The name is passed unchanged; the service adds nothing but the transaction.
		return pluginConfigDao.getPluginConfigByName(configName);
	}
}
