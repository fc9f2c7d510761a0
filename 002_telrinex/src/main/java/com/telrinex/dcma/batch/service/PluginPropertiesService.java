package com.telrinex.dcma.batch.service;

import com.telrinex.dcma.batch.dao.impl.BatchPluginPropertyContainer;
import com.telrinex.dcma.core.common.PluginProperty;

/**
 * Gives the configuration of a batch class's plug-ins: the values its workflow modules give to each plug-in's
 * properties. Two beans implement it: "batchInstancePluginPropertiesService" takes a batch instance identifier and
 * reads the configuration of the batch instance's batch class, "batchClassPluginPropertiesService" takes a batch
 * class identifier.
 */
public interface PluginPropertiesService {

	/**
	 * @param batchIdentifier {@link String} identifier of the batch instance or batch class, as the bean takes it
	 * @param pluginName {@link String} name of the plug-in, e.g. DEFAULT_INDEX_FIELD_VALUE_PLUGIN
	 * @param pluginProperty {@link PluginProperty} the property
	 * @return {@link String} the value the batch class gives the property, or null when the batch, the plug-in or the
	 *         property is not found
	 */
	String getPropertyValue(String batchIdentifier, String pluginName, PluginProperty pluginProperty);

	/**
	 * @param batchIdentifier {@link String} identifier of the batch instance or batch class, as the bean takes it
	 * @param pluginName {@link String} name of the plug-in
	 * @return {@link BatchPluginPropertyContainer.BatchPlugin} the plug-in with its property values, or null when the
	 *         batch or the plug-in is not found
	 */
	BatchPluginPropertyContainer.BatchPlugin getPluginProperties(String batchIdentifier, String pluginName);
}
