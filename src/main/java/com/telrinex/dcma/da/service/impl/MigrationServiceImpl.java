package com.telrinex.dcma.da.service.impl;

import com.telrinex.dcma.core.component.ICommonConstants;
import com.telrinex.dcma.da.dao.FuzzyDBAdditionalPropertiesDao;
import com.telrinex.dcma.da.domain.BatchClass;
import com.telrinex.dcma.da.domain.BatchClassDynamicPluginConfig;
import com.telrinex.dcma.da.domain.BatchClassModule;
import com.telrinex.dcma.da.domain.BatchClassPlugin;
import com.telrinex.dcma.da.domain.BatchClassPluginConfig;
import com.telrinex.dcma.da.domain.Connections;
import com.telrinex.dcma.da.domain.DocumentType;
import com.telrinex.dcma.da.domain.FieldType;
import com.telrinex.dcma.da.domain.FuzzyDBAdditionalProperties;
import com.telrinex.dcma.da.domain.FuzzyDBAdditionalPropertyMapping;
import com.telrinex.dcma.da.domain.FuzzyDBDocumentFieldMapping;
import com.telrinex.dcma.da.domain.FuzzyDBDocumentKeyMapping;
import com.telrinex.dcma.da.service.ConnectionsService;
import com.telrinex.dcma.da.service.DocumentTypeService;
import com.telrinex.dcma.da.service.FieldTypeService;
import com.telrinex.dcma.da.service.MigrationService;
import com.telrinex.dcma.da.util.URLParseUtil;
import com.telrinex.dcma.util.ApplicationConfigProperties;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.FileUtils;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * This class provides services for migrating the fuzzy db mapping in BC from the plugin level to the document type level.
 * 
 */
@Service
public class MigrationServiceImpl implements MigrationService {

	@Autowired
	private ConnectionsService connectionsService;

	@Autowired
	@Qualifier(value = "fieldTypeService")
	private FieldTypeService fieldTypeService;

	@Autowired
	private DocumentTypeService documentTypeService;
	
	@Autowired
	private FuzzyDBAdditionalPropertiesDao fuzzyDBAdditionalPropertiesDao;

	/**
	 * DOCUMENT_TYPE String.
	 */
	public static final String DOCUMENT_TYPE = "document.type";

	/**
	 * FIELD_TYPE String.
	 */
	public static final String FIELD_TYPE = "field.type";

	/**
	 * ROW_TYPE String.
	 */
	public static final String ROW_TYPE = "row.id";

	/**
	 * FUZZY_DB_PLUGIN_NAME String.
	 */
	public static final String FUZZY_DB_PLUGIN_NAME = "FUZZYDB";

	/**
	 * Instance for logging.
	 */
	private static TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(MigrationServiceImpl.class);

	/**
	 * @see com.telrinex.dcma.da.service.MigrationService#migrateFuzzyMappings(com.telrinex.dcma.da.domain.BatchClass, boolean)
	 */
	@Override
	@Transactional
	public void migrateFuzzyMappings(BatchClass batchClass, boolean isBatchClassImport) {
		// Property file path under the fuzzy-db config folder, built with the platform separator.
		final String DCMA_FUZZY = TelrinexStringUtil.concatenate("dcma-fuzzydb", File.separator, "fuzzy-db");
		// Null when the property file cannot be read; the value is passed on unchanged as the
		// ignore-list property of each migrated document type.
		String ignoreList = getBatchProperty(DCMA_FUZZY, "fuzzydb.ignore_list");
		List<BatchClassModule> batchClassModuleList = batchClass.getBatchClassModules();
		if (!CollectionUtil.isEmpty(batchClassModuleList)) {
			for (BatchClassModule batchClassModule : batchClassModuleList) {
				if (batchClassModule != null) {
					List<BatchClassPlugin> batchClassPluginList = batchClassModule.getBatchClassPlugins();
					if (!CollectionUtil.isEmpty(batchClassPluginList)) {
						for (BatchClassPlugin batchClassPlugin : batchClassPluginList) {
							// Each plugin must carry a plugin with a non-null name; "FUZZYDB" is
							// matched ignoring case.
							if (batchClassPlugin.getPlugin().getPluginName().equalsIgnoreCase(FUZZY_DB_PLUGIN_NAME)) {
								// Exactly one plugin config means there are no plugin-level
								// mappings to migrate. Any other count, including zero, triggers
								// migration.
								if (batchClassPlugin.getBatchClassPluginConfigs().size() == 1) {
									LOGGER.info("The batch class has been exported from version 4060 and above."
											+ " Hence there is no fuzzy db configurations to migrate");
								} else {
									getPluginLevelMappings(batchClassPlugin, batchClass, ignoreList, isBatchClassImport);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Copies learned dynamic plugin configuration values and additional property values.
	 * 
	 * @param fuzzyDBPlugin {@link BatchClassPlugin} object of fuzzy DB plugin.
	 * @param batchClass {@link BatchClass} to which the document type is to be added.
	 * @param ignoreList {@link String} ignore word list for the batch.
	 * @param isBatchClassImport true if called during batch class import.
	 */
	private void getPluginLevelMappings(final BatchClassPlugin fuzzyDBPlugin, BatchClass batchClass, final String ignoreList,
			boolean isBatchClassImport) {
		if (fuzzyDBPlugin != null) {
			List<BatchClassDynamicPluginConfig> bachClassDynamicConfigList = fuzzyDBPlugin.getBatchClassDynamicPluginConfigs();
			Connections fuzzyConnection = null;
			// Without dynamic configs nothing is migrated and no connection is built.
			if (!CollectionUtil.isEmpty(bachClassDynamicConfigList)) {

				BatchClassPluginConfig connectionURL = fuzzyDBPlugin.getBatchClassPluginConfigByName("fuzzydb.database.connectionURL");
				BatchClassPluginConfig driver = fuzzyDBPlugin.getBatchClassPluginConfigByName("fuzzydb.database.driver");
				BatchClassPluginConfig userName = fuzzyDBPlugin.getBatchClassPluginConfigByName("fuzzydb.database.userName");
				BatchClassPluginConfig password = fuzzyDBPlugin.getBatchClassPluginConfigByName("fuzzydb.database.password");
				// A connection is built only when all four database configs exist. Otherwise
				// mappings are still copied, with a null connection.
				if (null != connectionURL && null != driver && null != userName && null != password) {
					String connectionString = connectionURL.getValue();
					String dbDriver = driver.getValue();
					String user = userName.getValue();
					String pwd = password.getValue();
					// Outside an import, a connection is made only when fuzzydb.reLearn_startUp is
					// "true" in any case. During an import it is always made.
					if (!isBatchClassImport) {
						String isLearningRequired = getBatchProperty("dcma-fuzzydb" + File.separator + "fuzzy-db",
								"fuzzydb.reLearn_startUp");
						if ("true".equalsIgnoreCase(isLearningRequired))
							fuzzyConnection = URLParseUtil.getConnection(dbDriver, connectionString, user, pwd);// Creating
																												// connection
																												// based
																												// on
																												// learning
																												// required
																												// value.
					} else {
						fuzzyConnection = URLParseUtil.getConnection(dbDriver, connectionString, user, pwd);// Creating
																											// fuzzyDB
																											// db
																											// connection
																											// for
																											// batch
																											// class
																											// import.
					}
				}

				// Only entries named "document.type" are migrated. The description holds the
				// document type name and the value holds the mapped table.
				for (BatchClassDynamicPluginConfig batchClassDynamicConfig : bachClassDynamicConfigList) {
					if (DOCUMENT_TYPE.equals(batchClassDynamicConfig.getName())) {
						String docTypeName = batchClassDynamicConfig.getDescription();
						if (!TelrinexStringUtil.isNullOrEmpty(docTypeName)) {
							DocumentType documentType = batchClass.getDocumentTypeByName(docTypeName);
							if (null != documentType) {
								FuzzyDBDocumentKeyMapping fuzzyMappings = documentType.getFuzzyDBDocumentKeyMapping();
								// A key mapping marks the document type as already migrated.
								// Returning here also skips every remaining document type of this
								// plugin.
								if (null != fuzzyMappings) {
									LOGGER.info("Fuzzy DB had already migrated for the DocumentType : " + docTypeName
											+ " in BatchClass with Id : " + batchClass.getId());
									return;
								}
							}
						}

						// The connection is stored only if none with the same name exists, so
						// repeated runs add no second connection of that name.
						if (null != fuzzyConnection) {
							Connections dbConnection = connectionsService.getConnectionByName(fuzzyConnection.getConnectionName());
							if (null == dbConnection) {
								connectionsService.mergeConnection(fuzzyConnection);
							}
						}
						// Runs even when the connection is null.
						copyDocumentMapping(batchClassDynamicConfig, batchClass, fuzzyDBPlugin, ignoreList, fuzzyConnection);
					}
				}
			}
		}
	}

	/**
	 * Copies plugin learned document mapping to batch class.
	 * 
	 * @param batchClassDynamicConfig {@link BatchClassDynamicPluginConfig} contains learned data of doc type.
	 * @param batchClass {@link BatchClass} to which the document type is to be added.
	 * @param fuzzPlugin {@link BatchClassPlugin} object of fuzzy plugin.
	 * @param ignoreList {@link String} ignore word list for the batch.
	 * @param fuzzyConnection {@link Connections} fuzzy DB connection, may be null.
	 */
	private void copyDocumentMapping(BatchClassDynamicPluginConfig batchClassDynamicConfig, BatchClass batchClass,
			BatchClassPlugin fuzzPlugin, final String ignoreList, Connections fuzzyConnection) {
		boolean documentTypeExist = false;
		String documentTypeName = batchClassDynamicConfig.getDescription();
		String fuzzyDBMappedTable = batchClassDynamicConfig.getValue();
		List<DocumentType> documentTypesList = batchClass.getDocumentTypes();
		// With no document types in the batch class, nothing is copied and nothing is logged.
		if (!CollectionUtil.isEmpty(documentTypesList)) {
			DocumentType docType = null;
			for (DocumentType documentType : documentTypesList) {
				// Names must match exactly, including case.
				if (documentTypeName != null && documentTypeName.equals(documentType.getName())) {
					documentTypeExist = true;
					docType = documentType;
					break;
				}
			}
			if (documentTypeExist) {
				// Clears the batch class's fuzzy index folder before the mappings are copied. This
				// repeats for every migrated document type.
				moveIndices(docType, fuzzyDBMappedTable, batchClass);
				List<BatchClassDynamicPluginConfig> indexFieldMappingList = batchClassDynamicConfig.getChildren();
				if (!CollectionUtil.isEmpty(indexFieldMappingList)) {
					for (BatchClassDynamicPluginConfig indexFieldMapping : indexFieldMappingList) {
						LOGGER.info("field.type :@: " + indexFieldMapping.getName());
						// "field.type" children become field mappings and "row.id" children the
						// key mapping. Other names are ignored.
						if (FIELD_TYPE.equals(indexFieldMapping.getName())) {
							copyFieldTypeMapping(indexFieldMapping, documentTypeName, fuzzyDBMappedTable, batchClass);
						} else if (MigrationServiceImpl.ROW_TYPE.equals(indexFieldMapping.getName())) {
							copyKeyMapping(indexFieldMapping, documentTypeName, fuzzyDBMappedTable, batchClass);
						}
					}
					// Additional properties and the connection are set only when the document
					// config has at least one child.
					setFuzzyDbAdditionalDefaultValue(docType,fuzzPlugin,ignoreList,fuzzyConnection);
				}
			} else {
				LOGGER.error("Document Type not present in the batch Class:" + documentTypeName);
			}
		}
	}

	/**
	 * Copies plugin learned Fieldtype mapping to batch class.
	 * 
	 * @param batchClassDynamicConfig {@link BatchClassDynamicPluginConfig} contains learned data of fieldType.
	 * @param documentTypeName {@link String} document type name.
	 * @param fuzzyDBMappedTable {@link String} mapped fuzzy table name.
	 * @param batchClass {@link BatchClass} relevant batch class.
	 */
	private void copyFieldTypeMapping(BatchClassDynamicPluginConfig batchClassDynamicConfig, String documentTypeName,
			String fuzzyDBMappedTable, BatchClass batchClass) {
		DocumentType documentType = batchClass.getDocumentTypeByName(documentTypeName);
		List<FieldType> fieldTypeList = null;
		if (documentType != null) {
			fieldTypeList = documentType.getFieldTypes();
			for (FieldType fieldType : fieldTypeList) {
				// The field name must equal the child's description exactly. Only the first
				// matching field is handled.
				if (fieldType.getName().equals(batchClassDynamicConfig.getDescription())) {
					FuzzyDBDocumentFieldMapping fieldMapping = documentType.getFieldMappingByFieldName(fieldType.getName());
					// An existing mapping for the field is kept, so a rerun adds no duplicate.
					if (null == fieldMapping) {
						FuzzyDBDocumentFieldMapping fuzzyDBDocumentFieldMapping = new FuzzyDBDocumentFieldMapping();
						fuzzyDBDocumentFieldMapping.setTableName(fuzzyDBMappedTable);
						fuzzyDBDocumentFieldMapping.setColumnName(batchClassDynamicConfig.getValue());
						Boolean isSearchable = batchClassDynamicConfig.isSearchable();
						// The connection is assigned only after all children are copied. So a
						// document type without an earlier connection gets every migrated field
						// marked searchable.
						if (documentType.getFuzzyConnection() == null) {
							fuzzyDBDocumentFieldMapping.setIsSearchable(true);// if no connection present then set search
																				// enabled true.
						} else {
							fuzzyDBDocumentFieldMapping.setIsSearchable(isSearchable);
						}
						fuzzyDBDocumentFieldMapping.setBindedField(fieldType);
						if (documentType != null) {
							fieldType.getFuzzyDocFieldMapping().add(fuzzyDBDocumentFieldMapping);
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * Copies plugin learned key mapping to batch class.
	 * 
	 * @param batchClassDynamicConfig {@link BatchClassDynamicPluginConfig} contains learned data of key.
	 * @param documentTypeName {@link String} document type name.
	 * @param fuzzyDBMappedTable {@link String} mapped fuzzy table name.
	 * @param batchClass {@link BatchClass} relevant batch class.
	 */
	private void copyKeyMapping(BatchClassDynamicPluginConfig batchClassDynamicConfig, String documentTypeName,
			String fuzzyDBMappedTable, BatchClass batchClass) {
		// The caller has already found a document type with this name among the batch class's
		// document types.
		DocumentType documentType = batchClass.getDocumentTypeByName(documentTypeName);

		FuzzyDBDocumentKeyMapping keyMapping = documentType.getFuzzyDBDocumentKeyMapping();
		// Only the first "row.id" child becomes the key mapping; later ones are ignored. New key
		// mappings are enabled with weight 1.0.
		if (null == keyMapping) {
			FuzzyDBDocumentKeyMapping fuzzyDBKeyMapping = new FuzzyDBDocumentKeyMapping();
			fuzzyDBKeyMapping.setTableName(fuzzyDBMappedTable);
			fuzzyDBKeyMapping.setColumnName(batchClassDynamicConfig.getValue());
			fuzzyDBKeyMapping.setIsEnabled(true);
			fuzzyDBKeyMapping.setWeight(1.0F);
			fuzzyDBKeyMapping.setDocumentType(documentType);
			documentType.setFuzzyDBDocumentKeyMapping(fuzzyDBKeyMapping);
		}
	}

	/**
	 * To set Addition properties which are level of DocumentType for fuzzy DB plugin and maps to the DocumentType.
	 * 
	 * @param docType {@link DocumentType} document type to which additional properties are mapped.
	 * @param fuzzyPlugin {@link BatchClassPlugin} plugin from which the additional property values are read.
	 * @param ignoreWordList {@link String} list of ignore words.
	 * @param fuzzyConnection {@link Connections} fuzzy DB connection, may be null.
	 */
	public void setFuzzyDbAdditionalDefaultValue(DocumentType docType, BatchClassPlugin fuzzyPlugin, final String ignoreWordList,
			Connections fuzzyConnection) {

		// Missing plugin configs fall back to threshold "5", switch "OFF", no search columns and
		// "ALLPAGES".
		BatchClassPluginConfig thresholdConfig = fuzzyPlugin.getBatchClassPluginConfigByName("fuzzydb.thresholdValue");
		BatchClassPluginConfig hocrSwitch = fuzzyPlugin.getBatchClassPluginConfigByName("fuzzydb.search.switch");
		BatchClassPluginConfig searchColumns = fuzzyPlugin.getBatchClassPluginConfigByName("fuzzydb.search.columnName");
		BatchClassPluginConfig includePagesConfig = fuzzyPlugin.getBatchClassPluginConfigByName("fuzzydb.include_pages");

		// An existing connection on the document type is never replaced.
		if (fuzzyConnection != null && null == docType.getFuzzyConnection()) {
			docType.setFuzzyConnection(fuzzyConnection);
		}
		String confthreshold = null != thresholdConfig ? thresholdConfig.getValue() : "5";
		String ocrSwitch = null != hocrSwitch ? hocrSwitch.getValue() : "OFF";
		String searchColumnsString = null != searchColumns ? searchColumns.getValue() : "";
		String includePage = null != includePagesConfig ? includePagesConfig.getValue() : "ALLPAGES";

		// With a null map no property is added. Otherwise each property is added only when its
		// current value is null or empty, so existing values are kept.
		Map<String, String> propertyMap = docType.getFuzzyPropertyMap();

		if (null != propertyMap && TelrinexStringUtil.isNullOrEmpty(propertyMap.get("fuzzydb.thresholdValue"))) {
			FuzzyDBAdditionalPropertyMapping threshold = new FuzzyDBAdditionalPropertyMapping();
			FuzzyDBAdditionalProperties thresholdProperty = fuzzyDBAdditionalPropertiesDao.getFuzzyDBAdditionalPropertyByName("fuzzydb.thresholdValue");
			threshold.setAdditionalPropertyId(thresholdProperty);
			threshold.setAdditionalPropertyValue(confthreshold);
			docType.getFuzzyDbProperties().add(threshold);
		}

		if (null != propertyMap && TelrinexStringUtil.isNullOrEmpty(propertyMap.get("fuzzydb.search.switch"))) {
			FuzzyDBAdditionalPropertyMapping ocrConfig = new FuzzyDBAdditionalPropertyMapping();
			FuzzyDBAdditionalProperties ocrSwitchProperty = fuzzyDBAdditionalPropertiesDao.getFuzzyDBAdditionalPropertyByName("fuzzydb.search.switch");
			ocrConfig.setAdditionalPropertyId(ocrSwitchProperty);
			// "ON" in any case becomes "true"; every other value, including the "OFF" default,
			// becomes "false".
			if (ocrSwitch.equalsIgnoreCase("on")) {
				ocrConfig.setAdditionalPropertyValue("true");
			} else {
				ocrConfig.setAdditionalPropertyValue("false");
			}
			docType.getFuzzyDbProperties().add(ocrConfig);

		}

		if (null != propertyMap && TelrinexStringUtil.isNullOrEmpty(propertyMap.get("fuzzydb.include_pages"))) {
			FuzzyDBAdditionalPropertyMapping includePages = new FuzzyDBAdditionalPropertyMapping();
			FuzzyDBAdditionalProperties includePagesProp = fuzzyDBAdditionalPropertiesDao.getFuzzyDBAdditionalPropertyByName("fuzzydb.include_pages");
			includePages.setAdditionalPropertyId(includePagesProp);
			includePages.setAdditionalPropertyValue(includePage);
			docType.getFuzzyDbProperties().add(includePages);
		}

		// The map check and the DAO lookup use this exact key and must stay in step.
		if (null != propertyMap && TelrinexStringUtil.isNullOrEmpty(propertyMap.get("fuzzydb.ingore_list"))) {
			FuzzyDBAdditionalPropertyMapping fuzzyIgnoreWords = new FuzzyDBAdditionalPropertyMapping();
			FuzzyDBAdditionalProperties ignoreListProp = fuzzyDBAdditionalPropertiesDao.getFuzzyDBAdditionalPropertyByName("fuzzydb.ingore_list");
			// May be null when the fuzzy-db property file could not be read.
			fuzzyIgnoreWords.setAdditionalPropertyValue(ignoreWordList);
			fuzzyIgnoreWords.setAdditionalPropertyId(ignoreListProp);
			docType.getFuzzyDbProperties().add(fuzzyIgnoreWords);

		}

		if (null != propertyMap && TelrinexStringUtil.isNullOrEmpty(propertyMap.get("fuzzydb.search.columnName"))) {
			FuzzyDBAdditionalPropertyMapping searchColumn = new FuzzyDBAdditionalPropertyMapping();
			FuzzyDBAdditionalProperties searchColumnsProp = fuzzyDBAdditionalPropertiesDao.getFuzzyDBAdditionalPropertyByName("fuzzydb.search.columnName");
			// Example: "$Name,,amount,$x" with fields "name" and "Amount" gives "Name;amount;".
			// The entry keeps its own case, and empty or unmatched entries are dropped.
			if (null != searchColumnsString && !searchColumnsString.isEmpty()) {
				final String comma = "\\,";
				// The regex "\\," matches a literal comma. Trailing empty entries are discarded by
				// split.
				String[] columns = searchColumnsString.split(comma);
				StringBuilder newSearchColumString = new StringBuilder();
				List<FieldType> fields = docType.getFieldTypes();
				for (String column : columns) {
					// Only one leading '$' is stripped. A lone "$" becomes empty and is skipped.
					if (!column.isEmpty() && column.charAt(0) == '$') {
						column = column.substring(1);
					}
					if (!TelrinexStringUtil.isNullOrEmpty(column)) {
						// Keep only columns that match a field of the document type.
						for (FieldType fieldType : fields) {
							if (fieldType.getName().equalsIgnoreCase(column)) {
								newSearchColumString.append(column);
								newSearchColumString.append(';');
								break;
							}
						}
					}
				}
				searchColumn.setAdditionalPropertyValue(newSearchColumString.toString());
			} else {
				searchColumn.setAdditionalPropertyValue("");
			}
			searchColumn.setAdditionalPropertyId(searchColumnsProp);
			docType.getFuzzyDbProperties().add(searchColumn);

		}

	}

	/**
	 * Deletes the fuzzy DB index folder of the batch class.
	 */
	private void moveIndices(DocumentType docType, String tableName, BatchClass batchClass) {
		// Folder is <batch.base_folder>/<batch class
		// identifier>/<batch.fuzzydb_index_folder_name>, read from the batch property file.
		String fuzzyIndexFolder = TelrinexStringUtil.concatenate(getBatchProperty(ICommonConstants.DCMA_BATCH, "batch.base_folder"), File.separator,
				batchClass.getIdentifier(), File.separator, getBatchProperty(ICommonConstants.DCMA_BATCH, "batch.fuzzydb_index_folder_name"));
		File fuzzyFolder = new File(TelrinexStringUtil.concatenate(fuzzyIndexFolder));
		if (fuzzyFolder.exists()) {
			try {
				// A failed delete is only logged, and migration continues.
				FileUtils.deleteDirectoryAndContentsRecursive(fuzzyFolder, false);
			} catch (IOException exception) {
				LOGGER.warn("Unable to delete indexes from", fuzzyFolder.getAbsolutePath());
			}
		}
	}

	/**
	 * 
	 * @param propertyFileName - Property File to read properties.
	 * @param propertyName - Name of property.
	 * @return value of the property, or null if the property file cannot be read.
	 */
	private String getBatchProperty(String propertyFileName, String propertyName) {
		// Returns null when the property is absent or the file cannot be read; the IOException is
		// swallowed.
		String value = null;
		try {
			Properties batchProperties = ApplicationConfigProperties.getApplicationConfigProperties().getAllProperties(
					propertyFileName);
			value = batchProperties.getProperty(propertyName);
		} catch (IOException e) {
		}
		return value;
	}

}
