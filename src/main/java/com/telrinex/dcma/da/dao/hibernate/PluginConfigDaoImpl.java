/*
 * Looks up one plug-in configuration by its name and forces its plug-in to load before returning
 * it, so the plug-in can still be read once the session has ended.
 */
package com.telrinex.dcma.da.dao.hibernate;

import com.telrinex.dcma.core.dao.hibernate.HibernateDao;
import com.telrinex.dcma.da.dao.PluginConfigDao;
import com.telrinex.dcma.da.domain.PluginConfig;

import org.hibernate.Hibernate;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * DAO for plug-in configuration properties.
 */
@Repository
public class PluginConfigDaoImpl extends HibernateDao<PluginConfig> implements PluginConfigDao {

	/**
	 * Property name used in criteria.
	 */
	private static final String NAME = "name";

	@Override
	public PluginConfig getPluginConfigByName(final String configName) {
		final DetachedCriteria criteria = criteria();
		criteria.add(Restrictions.eq(NAME, configName));
		// findSingle yields null when no configuration has this name, as the check below relies
		// on.
		final PluginConfig pluginConfig = findSingle(criteria);
		if (null != pluginConfig) {
			// Hibernate.initialize loads the lazy plug-in reference now; skipping it would leave
			// an uninitialised proxy for callers outside the session.
			Hibernate.initialize(pluginConfig.getPlugin());
		}
		return pluginConfig;
	}
}
