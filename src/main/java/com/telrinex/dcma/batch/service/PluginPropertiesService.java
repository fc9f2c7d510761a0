package com.telrinex.dcma.batch.service;

import com.telrinex.dcma.batch.dao.impl.BatchPluginPropertyContainer;
import com.telrinex.dcma.core.common.PluginProperty;
import com.telrinex.dcma.da.domain.DocumentType;
import com.telrinex.dcma.da.domain.FieldType;

import java.util.List;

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

	/**
	 * @param batchIdentifier {@link String} batch instance (or batch class) identifier
	 * @return {@link BatchPluginPropertyContainer} the configuration of every plug-in of the batch class and its document
	 *         types, or null when the batch class is not found
	 */
	BatchPluginPropertyContainer getPluginProperties(String batchIdentifier);

	/**
	 * Gives every value the batch class's plug-ins of a name give to one property, each with what is configured under
	 * it (e.g. the key-value page process rules).
	 * 
	 * @param batchIdentifier {@link String} identifier of the batch instance or batch class, as the bean takes it
	 * @param pluginName {@link String} name of the plug-in
	 * @param pluginProperty {@link PluginProperty} the property
	 * @return {@link BatchPluginPropertyContainer.BatchPluginConfiguration}[] the values, in module and plug-in order;
	 *         empty when no plug-in gives one, null when the batch class is not found
	 */
	BatchPluginPropertyContainer.BatchPluginConfiguration[] getPluginProperties(String batchIdentifier, String pluginName,
			PluginProperty pluginProperty);

	/**
	 * @param batchIdentifier {@link String} identifier of the batch instance or batch class, as the bean takes it
	 * @return {@link List} of {@link DocumentType} the document types of the batch class, or null when the batch class is
	 *         not found
	 */
	List<DocumentType> getDocumentTypes(String batchIdentifier);

	/**
	 * @param batchIdentifier {@link String} identifier of the batch instance or batch class, as the bean takes it
	 * @param documentTypeName {@link String} name of a document type of the batch class
	 * @return {@link List} of {@link FieldType} the index fields of the document type, each with its lists (KV
	 *         extractions, format conversion rules, regex validations ...) loaded; empty when the batch class or the
	 *         document type is not found
	 */
	List<FieldType> getFieldTypeAndKVExtractions(String batchIdentifier, String documentTypeName);

	/**
	 * @param batchIdentifier {@link String} identifier of the batch instance or batch class, as the bean takes it
	 * @param documentTypeName {@link String} name of a document type of the batch class
	 * @return {@link DocumentType} the document type with all its lists loaded, or null when the batch class or the
	 *         document type is not found
	 */
	DocumentType getDocumentTypeByName(String batchIdentifier, String documentTypeName);

	/**
	 * The index fields of a document type: {@link #getFieldTypeAndKVExtractions(String, String)}.
	 * 
	 * @param batchIdentifier {@link String} batch instance (or batch class) identifier
	 * @param documentTypeName {@link String} the document type
	 * @return {@link List} the document type's field types
	 */
	default List<FieldType> getFieldTypes(final String batchIdentifier, final String documentTypeName) {
		return getFieldTypeAndKVExtractions(batchIdentifier, documentTypeName);
	}
}
