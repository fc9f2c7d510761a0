package com.telrinex.dcma.batch.dao.impl;

import com.telrinex.dcma.core.common.PluginProperty;
import com.telrinex.dcma.da.domain.BatchClassKVProcessConfig;
import com.telrinex.dcma.da.domain.KVPageProcess;
import com.telrinex.dcma.da.domain.PluginConfigAdvanceBarcode;
import com.telrinex.dcma.da.domain.RSPPageConfig;
import com.telrinex.dcma.da.domain.TableInfo;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The plug-in configuration of one batch (instance or class): for each plug-in its workflow uses, the values of the
 * plug-in's properties.
 */
public class BatchPluginPropertyContainer {

	/**
	 * The plug-ins by name.
	 */
	private final Map<String, BatchPlugin> plugins = new LinkedHashMap<String, BatchPlugin>();

	/**
	 * The batch class's document types by name.
	 */
	private final Map<String, DocumentType> documentTypes = new LinkedHashMap<String, DocumentType>();

	/**
	 * @param documentType {@link com.telrinex.dcma.da.domain.DocumentType} a document type of the batch class
	 */
	public void addDocumentType(final com.telrinex.dcma.da.domain.DocumentType documentType) {
		documentTypes.put(documentType.getName(), new DocumentType(documentType));
	}

	/**
	 * @return {@link Map} the batch class's document types by name
	 */
	public Map<String, DocumentType> getAllDocumentTypes() {
		return documentTypes;
	}

	/**
	 * Adds a plug-in; a plug-in of the same name added before is kept.
	 * 
	 * @param batchPlugin {@link BatchPlugin}
	 */
	public void addPlugin(final BatchPlugin batchPlugin) {
		if (!plugins.containsKey(batchPlugin.getPluginName())) {
			plugins.put(batchPlugin.getPluginName(), batchPlugin);
		}
	}

	/**
	 * @param pluginName {@link String} name of the plug-in
	 * @return {@link BatchPlugin} the plug-in, or null when the batch's workflow does not use it
	 */
	public BatchPlugin getPlugin(final String pluginName) {
		return plugins.get(pluginName);
	}

	/**
	 * A plug-in with the values of its properties.
	 */
	public static class BatchPlugin {

		/**
		 * Name of the plug-in.
		 */
		private final String pluginName;

		/**
		 * The property values by property key.
		 */
		private final Map<String, BatchPluginConfiguration> configurations = new LinkedHashMap<String, BatchPluginConfiguration>();

		/**
		 * @param pluginName {@link String} name of the plug-in
		 */
		public BatchPlugin(final String pluginName) {
			this.pluginName = pluginName;
		}

		/**
		 * @return {@link String} name of the plug-in
		 */
		public String getPluginName() {
			return pluginName;
		}

		/**
		 * Adds a property value; a value added before for the same key is kept.
		 * 
		 * @param configuration {@link BatchPluginConfiguration}
		 */
		public void addPluginConfiguration(final BatchPluginConfiguration configuration) {
			if (!configurations.containsKey(configuration.getKey())) {
				configurations.put(configuration.getKey(), configuration);
			}
		}

		/**
		 * @param pluginProperty {@link PluginProperty} the property
		 * @return {@link BatchPluginConfiguration} the property's value, or null when the plug-in has none for it
		 */
		public BatchPluginConfiguration getPluginConfiguration(final PluginProperty pluginProperty) {
			return configurations.get(pluginProperty.getPropertyKey());
		}

		/**
		 * @param pluginProperty {@link PluginProperty} the property
		 * @return {@link String} the property's value, or null when the plug-in has none for it
		 */
		public String getPluginConfigurationValue(final PluginProperty pluginProperty) {
			final BatchPluginConfiguration configuration = getPluginConfiguration(pluginProperty);
			return null == configuration ? null : configuration.getValue();
		}
	}

	/**
	 * The value a batch class gives to one property of a plug-in.
	 */
	public static class BatchPluginConfiguration {

		/**
		 * Key of the property, e.g. defaultIndexFieldValue.switch.
		 */
		private final String key;

		/**
		 * The value.
		 */
		private final String value;

		/**
		 * The key-value page process rules configured under the value, or null.
		 */
		private final BatchClassKVProcessConfig batchClassKVProcessConfig;

		/**
		 * The key-value patterns configured under the value, or null.
		 */
		private final List<KVPageProcess> kvPageProcesses;

		/**
		 * Barcode types read in the page regions this value names, or null.
		 */
		private List<PluginConfigAdvanceBarcode> pcAdvancedBarcode;

		/**
		 * @param key {@link String} key of the property
		 * @param value {@link String} the value
		 */
		public BatchPluginConfiguration(final String key, final String value) {
			this(key, value, null, null);
		}

		/**
		 * @param key {@link String} key of the property
		 * @param value {@link String} the value
		 * @param batchClassKVProcessConfig {@link BatchClassKVProcessConfig} the key-value page process rules configured
		 *            under the value, or null
		 * @param kvPageProcesses {@link List} the key-value patterns configured under the value, or null
		 */
		public BatchPluginConfiguration(final String key, final String value,
				final BatchClassKVProcessConfig batchClassKVProcessConfig, final List<KVPageProcess> kvPageProcesses) {
			this.key = key;
			this.value = value;
			this.batchClassKVProcessConfig = batchClassKVProcessConfig;
			this.kvPageProcesses = kvPageProcesses;
		}

		/**
		 * @return {@link BatchClassKVProcessConfig} the key-value page process rules configured under the value, or null
		 */
		public BatchClassKVProcessConfig getBatchClassKVProcessConfig() {
			return batchClassKVProcessConfig;
		}

		/**
		 * @return {@link List} of {@link KVPageProcess} the key-value patterns configured under the value, or null
		 */
		public List<KVPageProcess> getKVPageProcesses() {
			return kvPageProcesses;
		}

		/**
		 * @return {@link String} key of the property
		 */
		public String getKey() {
			return key;
		}

		/**
		 * @return {@link String} the value
		 */
		public String getValue() {
			return value;
		}

		/**
		 * @return {@link List} barcode types read in the page regions this value names, or null
		 */
		public List<PluginConfigAdvanceBarcode> getPcAdvancedBarcode() {
			return pcAdvancedBarcode;
		}

		/**
		 * @param pcAdvancedBarcode {@link List} barcode types read in the page regions this value names
		 */
		public void setPcAdvancedBarcode(final List<PluginConfigAdvanceBarcode> pcAdvancedBarcode) {
			this.pcAdvancedBarcode = pcAdvancedBarcode;
		}
	}

	/**
	 * A document type of the batch class, as the container hands it on.
	 */
	public static class DocumentType {

		private final com.telrinex.dcma.da.domain.DocumentType documentType;

		/**
		 * @param documentType {@link com.telrinex.dcma.da.domain.DocumentType} the document type
		 */
		public DocumentType(final com.telrinex.dcma.da.domain.DocumentType documentType) {
			this.documentType = documentType;
		}

		public long getId() {
			return documentType.getId();
		}

		public String getIdentifier() {
			return documentType.getIdentifier();
		}

		public String getName() {
			return documentType.getName();
		}

		public String getDescription() {
			return documentType.getDescription();
		}

		public List<RSPPageConfig> getRspPageConfigs() {
			return documentType.getRspPageConfigs();
		}

		public Date getCreationDate() {
			return documentType.getCreationDate();
		}

		public Date getLastModified() {
			return documentType.getLastModified();
		}

		public float getMinConfidenceThreshold() {
			return documentType.getMinConfidenceThreshold();
		}

		/**
		 * @return {@link String} the priority, as text
		 */
		public String getPriority() {
			return String.valueOf(documentType.getPriority());
		}

		public boolean isHidden() {
			return documentType.isHidden();
		}

		public boolean isGlobal() {
			return documentType.isGlobal();
		}

		public boolean isLimEnabled() {
			return documentType.isLIMEnabled();
		}

		public int getAlternateValuesLimit() {
			return documentType.getAlternateValuesLimit();
		}

		public List<TableInfo> getTableInfos() {
			return documentType.getTableInfos();
		}
	}
}
