/*
 * Loads one batch instance's settings for the IDM export plugin into a map keyed by an enum of
 * known property keys, and decrypts the one value flagged as a password. Callers must run
 * initializeProperties with the batch identifier before reading values through
 * getConfigurationValue; until then every lookup returns null. The map lives in a Spring component
 * of default singleton scope, so all callers share it and it holds whichever batch was loaded
 * last.
 */
package com.telrinex.dcma.idm.service.configuration;

import com.telrinex.dcma.batch.dao.impl.BatchPluginPropertyContainer;
import com.telrinex.dcma.batch.service.PluginPropertiesService;
import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.core.common.PluginProperty;
import com.telrinex.dcma.encryption.util.TelrinexEncryptionUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.util.EnumMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class IDMPluginProperties {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(IDMPluginProperties.class);

	private static final String IDM_PLUGIN_NAME = "IDM_EXPORT_PLUGIN";

	@Autowired
	@Qualifier("batchInstancePluginPropertiesService")
	private PluginPropertiesService pluginPropertiesService;

	/**
	 * Plugin configuration properties, each identified by its property key.
	 */
	public enum IDMPluginConfiguration implements PluginProperty {
		/**
		 * Each constant pairs the property key looked up on the batch plugin with a flag; only
		 * IDM_EXPORT_PASSWORD sets it, so only that value is decrypted when the map is built.
		 */
		IDM_EXPORT_URL("idm.export.url", false), IDM_EXPORT_USERNAME("idm.export.username", false),
		IDM_EXPORT_PASSWORD("idm.export.password", true), IDM_EXPORT_MAPPING_FILE("idm.export.mapping.file", false),
		IDM_EXPORT_AUTHENTICATION_TYPE("idm.export.authentication.type", false), IDM_EXPORT_CERTIFICATE_PATH(
				"idm.export.certificate.path", false),  
		FOLDER_EXPORT_SWITCH("folder.export.switch",false),
		FOLDER_EXPORT_PATH("folder.export.path",false),
		PUBLISH_BOD_SWITCH("idm.publish.bod.switch",false),
		ION_API_FILE("idm.ion.file",false);
		/**
		 * Property name of the plugin configuration.
		 */
		private String configName;

		/**
		 * Property to represent if property value is to be encrypted.
		 */
		private boolean isPassword;

		IDMPluginConfiguration(String configName, boolean isPassword) {
			this.configName = configName;
			this.isPassword = isPassword;
		}

		/**
		 * Function to return the plugin configuration property name.
		 * 
		 * @return property {@link String}
		 */
		public String getPropertyKey() {
			return configName;
		}

		/**
		 * Function to return true if property value is to be encrypted else false
		 * 
		 * @return boolean
		 */
		public boolean isPassword() {
			return isPassword;
		}
	}

	/**
	 * Filled by prepareConfigurationMap and never cleared, so entries from an earlier batch stay
	 * until a later load overwrites them.
	 */
	private final Map<IDMPluginConfiguration, String> configurationMap = new EnumMap<IDMPluginConfiguration, String>(
			IDMPluginConfiguration.class);

	/**
	 * Fetches this batch's IDM_EXPORT_PLUGIN properties and rebuilds the map; a missing plugin
	 * raises a DCMAException with no message.
	 */
	public void initializeProperties(String batchIdentifier) throws DCMAException {
		LOGGER.info("Initializing Plugin Properties for batch: ", batchIdentifier);
		// A null or empty identifier skips loading without error and leaves the map as it was.
		if (null != batchIdentifier && !batchIdentifier.isEmpty()) {
			BatchPluginPropertyContainer.BatchPlugin batchPlugin = getPluginPropertiesService().getPluginProperties(batchIdentifier, IDM_PLUGIN_NAME);
			if (null == batchPlugin) {
				LOGGER.error("Batch Plugin Properties not found. Sending batch to ERROR.");
				throw new DCMAException();
			}
			prepareConfigurationMap(batchPlugin);
		}
	}

	/**
	 * Stores a value for every constant, null included, so each key is present after a load; the
	 * password value is replaced by its decrypted form before it is stored.
	 */
	private void prepareConfigurationMap(BatchPluginPropertyContainer.BatchPlugin batchPlugin) {
		for (IDMPluginConfiguration configuration : IDMPluginConfiguration.values()) {
			String pluginValue = batchPlugin.getPluginConfigurationValue(configuration);
			if (configuration.isPassword()) {
				pluginValue = TelrinexEncryptionUtil.getDecryptedPasswordString(pluginValue);
			}
			configurationMap.put(configuration, pluginValue);
		}
	}

	/**
	 * Returns null while nothing has been loaded, otherwise the stored value, which may itself be
	 * null when the batch plugin had none.
	 */
	public String getConfigurationValue(IDMPluginConfiguration configuration) {
		String configValue = null;
		if (null != configurationMap && !configurationMap.isEmpty()) {
			configValue = configurationMap.get(configuration);
		}
		return configValue;
	}

	public PluginPropertiesService getPluginPropertiesService() {
		return pluginPropertiesService;
	}

	public void setPluginPropertiesService(PluginPropertiesService pluginPropertiesService) {
		this.pluginPropertiesService = pluginPropertiesService;
	}

}
