/*
 * Fills empty document-level index fields of a batch with default values when the plugin's switch
 * property for that batch instance reads ON, ignoring case. fillDefaultValue loads the batch and
 * its batch class, then walks each document's fields. For each empty value it asks
 * getDeafultIndexValue, which finds the field type by name within the document's type. That method
 * prefers the value of a linked batch-level field, found through getBatchFieldValue, over the
 * field type's own default. Filled fields get an extraction name, and the whole batch is written
 * back through updateBatch.
 */
package com.telrinex.dcma.defaultIndexFieldValue;

import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.BatchLevelField;
import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.batch.service.PluginPropertiesService;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.da.domain.BatchClass;
import com.telrinex.dcma.da.domain.DocumentType;
import com.telrinex.dcma.da.domain.FieldType;
import com.telrinex.dcma.da.service.BatchClassService;
import com.telrinex.dcma.da.service.BatchInstanceService;
import com.telrinex.dcma.defaultIndexFieldValue.constant.DefaultIndexFieldValueConstants;
import com.telrinex.dcma.util.TelrinexStringUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

public class DefaultValueReader {

	/**
	 * Constant value to store DEFAULT INDEX FIELD VALUE PLUGIN in plugin property name
	 */

	private final String DEFAULT_INDEX_FIELD_VALUE_PLUGIN = "DEFAULT_INDEX_FIELD_VALUE_PLUGIN";

	/**
	 * Singleton LOGGER instance.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(DefaultValueReader.class);

	/**
	 * The qualifier picks the properties service that fillDefaultValue queries by batch instance
	 * ID.
	 */
	@Autowired
	@Qualifier(value = "batchInstancePluginPropertiesService")
	private PluginPropertiesService pluginPropertiesService;

	@Autowired
	private BatchSchemaService batchSchemaService;

	@Autowired
	private BatchInstanceService batchInstanceService;

	@Autowired
	private BatchClassService batchClassService;

	/**
	 * Throws DCMAApplicationException only for a null ID; an empty ID passes this check. If the
	 * switch is anything but ON, nothing is read or written. A missing batch, documents container
	 * or document list ends the call quietly, without saving.
	 */
	public void fillDefaultValue(String batchInstanceId) throws DCMAApplicationException {
		LOGGER.info("Default Index Batch Instance Id : " + batchInstanceId);
		String errMsg = null;
		if (null == batchInstanceId) {
			errMsg = "Invalid batchInstanceId.";
			LOGGER.error(errMsg);
			throw new DCMAApplicationException(errMsg);
		}
		String switchValue = pluginPropertiesService.getPropertyValue(batchInstanceId, DEFAULT_INDEX_FIELD_VALUE_PLUGIN,
				DefaultIndexFieldValueProperties.DEFAULT_INDEX_FIELD_SWITCH);
		LOGGER.info("Default Index switch value " + switchValue);
		// Calling equalsIgnoreCase on the constant means a null switch value counts as off instead
		// of throwing, and "on" or "On" count as on.
		if (DefaultIndexFieldValueConstants.SWITCH_ON.equalsIgnoreCase(switchValue)) {
			LOGGER.info("Default Index Batch Instance Id : " + batchInstanceId);
			// The batch class is resolved from the instance so that field type definitions, both
			// default values and linked batch fields, can be looked up per document type.
			String batchClassIdentifier = batchInstanceService.getBatchClassIdentifier(batchInstanceId);
			LOGGER.info("Default Index Batch class Id : " + batchClassIdentifier);
			BatchClass batchClass = batchClassService.getBatchClassByIdentifier(batchClassIdentifier);
			// The batch is loaded once and changed in place; the changes persist only through
			// updateBatch below.
			Batch batch = batchSchemaService.getBatch(batchInstanceId);
			if (null != batch && null != batch.getDocuments()) {
				List<Document> documentList = batch.getDocuments().getDocument();
				if (null != documentList) {
					LOGGER.info("Default Index doclist size is " + documentList.size());
					for (Document doc : documentList) {
						String docType = doc.getType();
						LOGGER.info("Default Index docType is : " + docType);
						// Documents without a document-level fields container are skipped.
						if (null != doc.getDocumentLevelFields()) {

							List<DocField> docFieldList = doc.getDocumentLevelFields().getDocumentLevelField();
							LOGGER.info("Default Index docType is : " + docType + " size of Field list is " + docFieldList.size());
							for (DocField field : docFieldList) {
								LOGGER.info("Default Index docType is : " + docType + " field name is  " + field.getName()
										+ " field valus is " + field.getValue());
								// Only null or empty values are replaced; a field that already
								// holds a value is left alone.
								if (TelrinexStringUtil.isNullOrEmpty(field.getValue())) {
									LOGGER.info("Default Index docType is : " + docType + " field name is  " + field.getName()
											+ " field valus is empty");
									// For example, an empty field "InvoiceNo" in type "Invoice",
									// whose field type has no linked batch field and a default of
									// "0000", is given the value "0000".
									String defaultValue = getDeafultIndexValue(batch, batchClass, docType, field.getName());
									LOGGER.info("Default Index defaultValue is  " + defaultValue);
									// An empty result means no source had a value, so the field
									// stays empty and its extraction name is untouched.
									if (!TelrinexStringUtil.isNullOrEmpty(defaultValue)) {
										LOGGER.info("Default Index defaultValue is not null  " + defaultValue);
										field.setValue(defaultValue);
										// The extraction name marks the value as set by this
										// plugin; the text matches the
										// DEFAULT_INDEX_VALUE_PLUGIN_NAME constant.
										field.setExtractionName("Default Index Field Value");
									}
								}

							}

						}
					}

					LOGGER.info("Default Index before updating batch xml");
					// Saved whenever a document list exists, even if no field changed.
					batchSchemaService.updateBatch(batch);
					LOGGER.info("Default Document level fields value has been added to the batch xml file for the Batch ID  "
							+ batchInstanceId);
				}
			}
		} else {
			LOGGER.info("Skipping Procedure of populating default value to Index field . Switch set as off.");
		}
	}

	/**
	 * Returns the value for one field, taken in this order: the linked batch-level field's value
	 * if it is non-empty, else the field type's non-empty default, else an empty string. The
	 * document type is used without a null check, so batchClass must contain a type named
	 * docTypeName.
	 */
	private String getDeafultIndexValue(Batch batch, BatchClass batchClass, String docTypeName, String fieldTypeName) {

		LOGGER.info("In Default Index getDeafultIndexValue ");

		// Starting empty means no matching field type, or a match with no usable source, yields
		// "", which the caller treats as "leave unchanged".
		String defaultValue = "";
		DocumentType document = batchClass.getDocumentTypeByName(docTypeName);
		List<FieldType> indexFieldList = document.getFieldTypes();
		LOGGER.info("Default Index getDeafultIndexValue indexFieldList size is : " + indexFieldList.size());
		if (null != indexFieldList) {
			for (FieldType fieldType : indexFieldList) {
				LOGGER.info("Default Index getDeafultIndexValue field name is : " + fieldType.getName() + "  fieldTypeName name is "
						+ fieldTypeName);
				if (fieldType.getName().equals(fieldTypeName)) {
					LOGGER.info("Default Index getDeafultIndexValue equals field name is : " + fieldType.getName());
					// Example: a field type linked to batch field "Region" with default "NA" gives
					// "EU" when the batch-level "Region" holds "EU", and gives "NA" when that
					// field is empty or absent.
					if (!TelrinexStringUtil.isNullOrEmpty(fieldType.getBatchClassField())) {
						LOGGER.info("Default Index getDeafultIndexValue batch field is not empty  and value is  : "
								+ fieldType.getBatchClassField());
						String batchClassValue = getBatchFieldValue(batch, fieldType.getBatchClassField());
						if (!TelrinexStringUtil.isNullOrEmpty(batchClassValue)) {
							LOGGER.info("In Default Index getDeafultIndexValue batchClassValue is not null and value is  "
									+ batchClassValue);
							defaultValue = batchClassValue;
						} else {
							LOGGER.info("In Default Index getDeafultIndexValue batchClassValue is   nnnnull ");
							if (!TelrinexStringUtil.isNullOrEmpty(fieldType.getDefaultValue())) {
								LOGGER
										.info("Default Index getDeafultIndexValue batchClassValue is   nnnnull  default value is not empty  and value is  : "
												+ fieldType.getDefaultValue());
								defaultValue = fieldType.getDefaultValue();
							}
						}
					} else {
						LOGGER.info("Default Index getDeafultIndexValue batch field is empty");
						if (!TelrinexStringUtil.isNullOrEmpty(fieldType.getDefaultValue())) {
							LOGGER.info("Default Index getDeafultIndexValue default value is not empty  and value is  : "
									+ fieldType.getDefaultValue());
							defaultValue = fieldType.getDefaultValue();
						}
					}
					// Stops at the first name match, so later field types with the same name are
					// never consulted.
					break;
				}

			}
		}
		LOGGER.info("Default Index getDeafultIndexValue  value is  : " + defaultValue);
		return defaultValue;
	}

	/**
	 * Scans every batch-level field without stopping, so when names repeat the last match wins. No
	 * match, or no batch-level fields, returns EMPTY. A matching field with a null value yields
	 * null, which the caller tests with isNullOrEmpty.
	 */
	private String getBatchFieldValue(Batch batch, String batchClassFieldValue) {
		LOGGER.info("In Default Index getBatchFieldValue  batchClassFieldValue value is  " + batchClassFieldValue);
		String batchFieldValue = DefaultIndexFieldValueConstants.EMPTY;
		if (null != batch.getBatchLevelFields()) {
			List<BatchLevelField> batchFields = batch.getBatchLevelFields().getBatchLevelField();
			if (null != batchFields) {
				for (BatchLevelField batchField : batchFields) {
					// Names are compared with equals, so matching is case-sensitive.
					if (batchField.getName().equals(batchClassFieldValue)) {
						batchFieldValue = batchField.getValue();
					}
				}
			}

		}
		LOGGER.info("Exiting Default Index getBatchFieldValue  batchFieldValue value is  " + batchFieldValue);
		return batchFieldValue;
	}

	/**
	 * These getters and setters let the services be supplied or replaced outside autowiring.
	 */
	public PluginPropertiesService getPluginPropertiesService() {
		return pluginPropertiesService;
	}

	public void setPluginPropertiesService(PluginPropertiesService pluginPropertiesService) {
		this.pluginPropertiesService = pluginPropertiesService;
	}

	public BatchSchemaService getBatchSchemaService() {
		return batchSchemaService;
	}

	public void setBatchSchemaService(BatchSchemaService batchSchemaService) {
		this.batchSchemaService = batchSchemaService;
	}

	public BatchInstanceService getBatchInstanceService() {
		return batchInstanceService;
	}

	public void setBatchInstanceService(BatchInstanceService batchInstanceService) {
		this.batchInstanceService = batchInstanceService;
	}

	public BatchClassService getBatchClassService() {
		return batchClassService;
	}

	public void setBatchClassService(BatchClassService batchClassService) {
		this.batchClassService = batchClassService;
	}

}
