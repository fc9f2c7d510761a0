/*
 * Answers plug-in and document-type questions for a batch class: each lookup first turns the
 * caller's identifier into a batch class identifier through the subclass's
 * getBatchClassIdentifier, then asks the injected BatchClassService for the fully loaded batch
 * class. From there the code walks modules, then their plug-ins, then each plug-in's configs,
 * either into a BatchPluginPropertyContainer holding only names and values, or into an array that
 * also carries the KV process settings. A batch class or document type that cannot be found is
 * logged and gives null, or an empty list for field types. No state is kept between calls.
 */
package com.telrinex.dcma.batch.service.impl;

import com.telrinex.dcma.batch.dao.impl.BatchPluginPropertyContainer;
import com.telrinex.dcma.batch.dao.impl.BatchPluginPropertyContainer.BatchPlugin;
import com.telrinex.dcma.batch.dao.impl.BatchPluginPropertyContainer.BatchPluginConfiguration;
import com.telrinex.dcma.batch.service.PluginPropertiesService;
import com.telrinex.dcma.core.common.PluginProperty;
import com.telrinex.dcma.da.domain.BatchClass;
import com.telrinex.dcma.da.domain.BatchClassModule;
import com.telrinex.dcma.da.domain.BatchClassPlugin;
import com.telrinex.dcma.da.domain.BatchClassPluginConfig;
import com.telrinex.dcma.da.domain.DocumentType;
import com.telrinex.dcma.da.domain.FieldType;
import com.telrinex.dcma.da.service.BatchClassService;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Reads the plug-in configuration of a batch class from the database: batch class -&gt; its workflow modules -&gt;
 * their plug-ins -&gt; the values of each plug-in's properties. Subclasses say which batch class an identifier
 * stands for.
 */
public abstract class AbstractPluginPropertiesService implements PluginPropertiesService {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(AbstractPluginPropertiesService.class);

	/**
	 * Filled by Spring, so these methods only work on a bean Spring has created.
	 */
	@Autowired
	private BatchClassService batchClassService;

	/**
	 * @param batchIdentifier {@link String} the identifier the bean takes
	 * @return {@link String} identifier of the batch class whose configuration applies, or null when there is none
	 */
	protected abstract String getBatchClassIdentifier(String batchIdentifier);

	@Override
	public String getPropertyValue(final String batchIdentifier, final String pluginName, final PluginProperty pluginProperty) {
		// Builds the whole container just to read one value; null comes back when either the batch
		// class or the named plug-in is missing.
		final BatchPlugin batchPlugin = getPluginProperties(batchIdentifier, pluginName);
		return null == batchPlugin ? null : batchPlugin.getPluginConfigurationValue(pluginProperty);
	}

	@Override
	public BatchPlugin getPluginProperties(final String batchIdentifier, final String pluginName) {
		final BatchPluginPropertyContainer container = getPluginPropertyContainer(batchIdentifier);
		return null == container ? null : container.getPlugin(pluginName);
	}

	/**
	 * Unlike the container path, every plug-in instance with the name is matched, so a plug-in
	 * used in two modules gives two entries, in module order.
	 */
	@Override
	public BatchPluginConfiguration[] getPluginProperties(final String batchIdentifier, final String pluginName,
			final PluginProperty pluginProperty) {
		final BatchClass batchClass = getLoadedBatchClass(batchIdentifier);
		BatchPluginConfiguration[] configurations = null;
		if (null != batchClass) {
			final List<BatchPluginConfiguration> configurationList = new ArrayList<BatchPluginConfiguration>();
			for (final BatchClassModule batchClassModule : batchClass.getBatchClassModules()) {
				for (final BatchClassPlugin batchClassPlugin : batchClassModule.getBatchClassPlugins()) {
					// pluginName is the receiver of equals, so it must not be null.
					if (pluginName.equals(batchClassPlugin.getPlugin().getPluginName())) {
						for (final BatchClassPluginConfig pluginConfig : batchClassPlugin.getBatchClassPluginConfigs()) {
							// Each config whose name equals the property key is taken, so
							// duplicate configs on one plug-in each give an entry.
							if (pluginProperty.getPropertyKey().equals(pluginConfig.getName())) {
								// Keeps the KV process config, the key-value page processes and
								// the advanced barcode setting, which the container path drops.
								final BatchPluginConfiguration configuration = new BatchPluginConfiguration(pluginConfig.getName(),
										pluginConfig.getValue(), pluginConfig.getBatchClassKVProcessConfig(), pluginConfig.getKvPageProcesses());
								configuration.setPcAdvancedBarcode(pluginConfig.getPcAdvancedBarcode());
								configurationList.add(configuration);
							}
						}
					}
				}
			}
			// A found batch class with no match gives an empty array; null is left only for a
			// missing batch class.
			configurations = configurationList.toArray(new BatchPluginConfiguration[configurationList.size()]);
		}
		return configurations;
	}

	@Override
	public List<DocumentType> getDocumentTypes(final String batchIdentifier) {
		final BatchClass batchClass = getLoadedBatchClass(batchIdentifier);
		return null == batchClass ? null : batchClass.getDocumentTypes();
	}

	/**
	 * @param batchIdentifier {@link String} the identifier the bean takes
	 * @return {@link BatchClass} the batch class whose configuration applies, with all its lists loaded, or null
	 */
	private BatchClass getLoadedBatchClass(final String batchIdentifier) {
		// A null from the subclass skips the database lookup and counts as not found.
		final String batchClassIdentifier = getBatchClassIdentifier(batchIdentifier);
		final BatchClass batchClass = null == batchClassIdentifier ? null : batchClassService
				.getLoadedBatchClassByIdentifier(batchClassIdentifier);
		if (null == batchClass) {
			LOGGER.error("No batch class found for ", batchIdentifier);
		}
		return batchClass;
	}

	@Override
	public List<FieldType> getFieldTypeAndKVExtractions(final String batchIdentifier, final String documentTypeName) {
		// Repeats the lookup inline instead of calling getLoadedBatchClass, so a missing batch
		// class is logged only as a missing document type.
		final String batchClassIdentifier = getBatchClassIdentifier(batchIdentifier);
		final BatchClass batchClass = null == batchClassIdentifier ? null : batchClassService
				.getLoadedBatchClassByIdentifier(batchClassIdentifier);
		final DocumentType documentType = null == batchClass ? null : batchClass.getDocumentTypeByName(documentTypeName);
		// Starts as an empty list so callers get an empty list, not null, when nothing is found.
		List<FieldType> fieldTypes = new ArrayList<FieldType>();
		if (null == documentType) {
			LOGGER.error("No document type ", documentTypeName, " found for ", batchIdentifier);
		} else {
			// Returns the document type's own field list, with the lists the service loaded for
			// the batch class.
			fieldTypes = documentType.getFieldTypes();
		}
		return fieldTypes;
	}

	@Override
	public DocumentType getDocumentTypeByName(final String batchIdentifier, final String documentTypeName) {
		// Goes through getLoadedBatchClass, so a missing batch class logs two errors: one for the
		// class and one for the document type.
		final BatchClass batchClass = getLoadedBatchClass(batchIdentifier);
		final DocumentType documentType = null == batchClass ? null : batchClass.getDocumentTypeByName(documentTypeName);
		if (null == documentType) {
			LOGGER.error("No document type ", documentTypeName, " found for ", batchIdentifier);
		}
		return documentType;
	}

	@Override
	public BatchPluginPropertyContainer getPluginProperties(final String batchIdentifier) {
		return getPluginPropertyContainer(batchIdentifier);
	}

	/**
	 * @param batchIdentifier {@link String} the identifier the bean takes
	 * @return {@link BatchPluginPropertyContainer} the configuration of every plug-in of the batch class and its document
	 *         types, or null when the batch class is not found
	 */
	private BatchPluginPropertyContainer getPluginPropertyContainer(final String batchIdentifier) {
		// Same resolution as getLoadedBatchClass, done inline; a null identifier or a missing
		// class leaves the container null.
		final String batchClassIdentifier = getBatchClassIdentifier(batchIdentifier);
		final BatchClass batchClass = null == batchClassIdentifier ? null : batchClassService
				.getLoadedBatchClassByIdentifier(batchClassIdentifier);
		BatchPluginPropertyContainer container = null;
		if (null == batchClass) {
			LOGGER.error("No batch class found for ", batchIdentifier);
		} else {
			container = new BatchPluginPropertyContainer();
			for (final BatchClassModule batchClassModule : batchClass.getBatchClassModules()) {
				for (final BatchClassPlugin batchClassPlugin : batchClassModule.getBatchClassPlugins()) {
					// One BatchPlugin for each plug-in instance in each module, holding only name
					// and value pairs from its configs.
					final BatchPlugin batchPlugin = new BatchPlugin(batchClassPlugin.getPlugin().getPluginName());
					for (final BatchClassPluginConfig pluginConfig : batchClassPlugin.getBatchClassPluginConfigs()) {
						batchPlugin.addPluginConfiguration(new BatchPluginConfiguration(pluginConfig.getName(), pluginConfig.getValue()));
					}
					container.addPlugin(batchPlugin);
				}
			}
			// Document types are added after all plug-ins, in the order the batch class lists
			// them.
			for (final DocumentType documentType : batchClass.getDocumentTypes()) {
				container.addDocumentType(documentType);
			}
		}
		return container;
	}
}
