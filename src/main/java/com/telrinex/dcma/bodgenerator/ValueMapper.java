/*
 * Resolves values and target paths for a list of mapping fields. It draws on a property set chosen
 * by the file key, on maps of batch data supplied through the setters, and on each field's own
 * generation algorithm. getFieldValues first fills a cache from field ID to value for static,
 * generated and index fields, then walks the list again to set each field's value, path and extra
 * attribute maps according to its type. The setters must be called before getFieldValues for field
 * types that read their maps: index fields need the batch field map and document fields need the
 * documents map. Most missing path properties raise ParseException, so one unconfigured field
 * stops the whole mapping.
 */
package com.telrinex.dcma.bodgenerator;

import com.telrinex.dcma.batch.schema.Column;
import com.telrinex.dcma.batch.schema.DataTable;
import com.telrinex.dcma.batch.schema.Row;
import com.telrinex.dcma.bodgenerator.constants.Delimiter;
import com.telrinex.dcma.bodgenerator.domain.BatchLevelField;
import com.telrinex.dcma.bodgenerator.domain.DocumentFields;
import com.telrinex.dcma.bodgenerator.domain.DocumentType;
import com.telrinex.dcma.bodgenerator.domain.Field;
import com.telrinex.dcma.bodgenerator.domain.GeneratedField;
import com.telrinex.dcma.bodgenerator.domain.GeneratedValue;
import com.telrinex.dcma.bodgenerator.domain.IndexField;
import com.telrinex.dcma.bodgenerator.domain.MergeField;
import com.telrinex.dcma.bodgenerator.domain.PageField;
import com.telrinex.dcma.bodgenerator.domain.StaticField;
import com.telrinex.dcma.bodgenerator.domain.StaticValues;
import com.telrinex.dcma.bodgenerator.exception.ParseException;
import com.telrinex.dcma.bodgenerator.property.PropertyLoader;
import com.telrinex.dcma.shared.util.Splitter;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class maps telrinex fields with IDM fields.
 * It places values for fields from various sources.
 */
public class ValueMapper {

	/**
	 * Message fragments joined into ParseException texts by the table, document, index, merge,
	 * static and generated field methods below.
	 */
	private static final String PATH_OF_TABLE_ATTRIBUTE = "Path of table attribute: ";

	private static final String TABLE_PATH_PROPERTY = "Table path property : ";

	private static final String NO_TELRINEX_TABLE_EXISTS_WHICH_IS_MAPPED_WITH_ID = "No Telrinex table exists which is mapped with ID: ";

	private static final String IS_NOT_DEFINED_IN_PROPERTY_FILE = "  is not defined in property file.";

	private static final String IS_NOT_DEFINED = " is not defined.";

	/**
	 * Keyed by index field ID. Each inner map holds that field's element values: its "value" entry
	 * gives the field value, and other entries are read by name for IF_Elements and
	 * IF_RepeatingElements.
	 */
	private Map<String, Map<String, String>> batchFieldValueMap;

	/**
	 * Handed whole to every PageField; no lookup by ID or name happens here.
	 */
	private Map<String, Map<String, String>> pageFieldValueMap;

	/**
	 * Maps a Telrinex document name to its IDM document name; a name with no entry falls back to
	 * itself.
	 */
	private Map<String, String> documntsMap;

	/**
	 * Keyed by the table field's ID; when left null, table fields pass through with nothing set.
	 */
	private Map<String, DataTable> tablesMap;

	/**
	 * Keyed by batch field name, not ID; only non-empty entries replace a field's value.
	 */
	private Map<String, String> batchLevelProperties;

	/**
	 * Cache of resolved values by field ID. It is filled before any field is updated, so merge
	 * fields can read values of fields anywhere in the list. It is never cleared after
	 * construction, so later getFieldValues calls on the same instance reuse earlier values,
	 * generated ones included.
	 */
	private Map<String, String> fieldValuesMap;

	/**
	 * Passed to every PropertyLoader.get call to select the property set that supplies paths and
	 * values.
	 */
	private String fileKey;

	/**
	 * LOGGER to print the logging information.
	 */
	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(ValueMapper.class);

	public ValueMapper(String fileKey) throws ParseException {
		// The field has no initializer, so it is null when the constructor runs and a fresh empty
		// map is created.
		if (null == fieldValuesMap) {
			fieldValuesMap = new HashMap<String, String>();
		} else {
			fieldValuesMap.clear();
		}
		this.fileKey = fileKey;
	}

	/**
	 * Fills the cache in one pass. An ID already present keeps its first value, so duplicates in
	 * the list and fields seen on earlier calls are not recomputed. Document, table, page, batch
	 * and merge fields get no cached value here; they are resolved in getFieldValues.
	 */
	private void setFieldValuesMap(List<Field> allFields) throws ParseException, IOException {

		LOGGER.info("Setting values for fields.");
		if (null != allFields && !allFields.isEmpty()) {
			for (Iterator<Field> fieldIterator = allFields.iterator(); fieldIterator.hasNext();) {
				Field field = fieldIterator.next();
				if (!fieldValuesMap.containsKey(field.getID())) {
					// The type checks run in this order, so a field matching more than one type
					// takes the first branch.
					if (field instanceof StaticValues) {
						fieldValuesMap.put(field.getID(), getStaticValue((StaticValues) field));
					} else if (field instanceof GeneratedValue) {
						fieldValuesMap.put(field.getID(), getGeneratedValue((GeneratedValue) field));
					} else if (field instanceof StaticField) {
						fieldValuesMap.put(field.getID(), getStaticFieldValue((StaticField) field));
					} else if (field instanceof GeneratedField) {
						fieldValuesMap.put(field.getID(), getGeneratedFieldValue((GeneratedField) field));
					} else if (field instanceof IndexField) {
						// Needs batchFieldValueMap set beforehand; an ID with no entry there
						// throws ParseException.
						fieldValuesMap.put(field.getID(), getIndexFieldValue((IndexField) field));
					}
				}
			}
		}
		LOGGER.info("Values placed for fields.");
	}

	/**
	 * Place values for all fields.
	 * 
	 * @param fields {@link List<Field>}
	 * @return {@link List<Field>}
	 * @throws ParseException
	 * @throws IOException
	 */
	public List<Field> getFieldValues(List<Field> fields) throws ParseException, IOException {

		// Null or empty input returns null rather than an empty list.
		List<Field> fieldValueList = null;
		if (!CollectionUtil.isEmpty(fields)) {
			// The cache must be complete before the second pass so a merge field can read its
			// parts wherever they sit in the list.
			setFieldValuesMap(fields);
			fieldValueList = new ArrayList<Field>(fields.size());
			for (Field field : fields) {
				if (field instanceof StaticField) {
					// Static and generated fields take the cached value, then a path from SFP_ or
					// GFP_ plus the field name.
					field.setValue(fieldValuesMap.get(field.getID()));
					setStaticFieldPath((StaticField) field);
				} else if (field instanceof GeneratedField) {
					field.setValue(fieldValuesMap.get(field.getID()));
					setGeneratedFieldPath((GeneratedField) field);
				} else if (field instanceof IndexField) {
					field.setValue(fieldValuesMap.get(field.getID()));
					// With a custom path the index field keeps only its value; attribute and
					// element maps are built only for the configured path.
					if (!((IndexField) field).isPathCustom()) {
						setIndexFieldValue((IndexField) field);
					}
				} else if (field instanceof DocumentFields) {
					setDocumentFieldValue((DocumentFields) field);
				} else if (field instanceof com.telrinex.dcma.bodgenerator.domain.DataTable) {
					setDataTableValue((com.telrinex.dcma.bodgenerator.domain.DataTable) field);
				} else if (field instanceof PageField) {
					setPageFieldValue((PageField) field);
				} else if (field instanceof BatchLevelField) {
					setBatchFieldValue((BatchLevelField) field);
				} else if (field instanceof MergeField) {
					setMergeFieldValue((MergeField) field);
				}
				// StaticValues only feed the cache, for example as merge parts, and are left out
				// of the result, so the returned list can be shorter than the input.
				if (!(field instanceof StaticValues)) {
					fieldValueList.add(field);
				}
			}
		}
		return fieldValueList;
	}

	/**
	 * This method set the field path of batch level property.
	 * 
	 * @param field
	 * @throws ParseException
	 * @throws IOException
	 */
	private void setBatchFieldValue(BatchLevelField field) throws IOException, ParseException {
		// The path is looked up by field ID while the value comes from batchLevelProperties by
		// field name; a null or empty value leaves whatever value the field already had.
		String propertyPath = PropertyLoader.get(fileKey, field.getID());
		if (TelrinexStringUtil.isNullOrEmpty(propertyPath)) {
			throw new ParseException("Path of property::", field.getFieldName(), " is not defined in property file.");
		}
		field.setPath(propertyPath);
		if (null != batchLevelProperties) {
			String fieldValue = batchLevelProperties.get(field.getFieldName());
			if (!TelrinexStringUtil.isNullOrEmpty(fieldValue)) {
				field.setValue(fieldValue);
			}
		}
	}

	/**
	 * This method set the field path of all page level property.
	 * 
	 * @param field
	 */
	private void setPageFieldValue(PageField field) {
		// The map is passed by reference, not copied; when it is unset the field is left
		// untouched.
		if (null != pageFieldValueMap) {
			field.setAllPageFieldValueMap(pageFieldValueMap);
		}
	}

	/**
	 * This method sets the table values.
	 * 
	 * @param dataTableField
	 * @throws ParseException
	 * @throws IOException
	 */
	private void setDataTableValue(com.telrinex.dcma.bodgenerator.domain.DataTable dataTableField) throws ParseException, IOException {
		// Without a tables map, no table is looked up and no property is read.
		if (null != tablesMap) {
			String id = dataTableField.getID();
			DataTable dataTable = tablesMap.get(id);
			if (null == dataTable) {
				throw new ParseException(NO_TELRINEX_TABLE_EXISTS_WHICH_IS_MAPPED_WITH_ID, id);
			}
			dataTableField.setTelrinexDataTable(dataTable);
			// Rows are mapped to IDM columns before the common path is read, so a missing
			// Table_COMMON_PATH fails only after that work.
			setColumnValues(getRowMapping(dataTable), dataTableField);
			String tablePath = PropertyLoader.get(fileKey, "Table_COMMON_PATH");
			// Only a null result is rejected here; an empty string is set as the path.
			if (null == tablePath) {
				throw new ParseException(TABLE_PATH_PROPERTY, "Table_COMMON_PATH", IS_NOT_DEFINED_IN_PROPERTY_FILE);
			}
			dataTableField.setPath(tablePath);
			// Static elements are listed under the field ID plus "_Static_Fields", but their path
			// and value keys use the Telrinex table name: for table Items and name Code the keys
			// are TNP_Items_Code and TNV_Items_Code.
			String staticFields = PropertyLoader.get(fileKey, TelrinexStringUtil.concatenate(id, "_Static_Fields"));
			if (!TelrinexStringUtil.isNullOrEmpty(staticFields)) {
				List<String> staticFieldNames = Splitter.split(staticFields, Delimiter.ELEMENT.getDelimiter());
				Map<String, String> dataTableElementsMap = new HashMap<String, String>(staticFieldNames.size());
				for (String name : staticFieldNames) {
					String telrinexDataTableName = dataTable.getName();
					String path = PropertyLoader.get(fileKey,
							TelrinexStringUtil.concatenate("TNP_", telrinexDataTableName, "_", name));
					String value = PropertyLoader.get(fileKey,
							TelrinexStringUtil.concatenate("TNV_", telrinexDataTableName, "_", name));
					if (TelrinexStringUtil.isNullOrEmpty(path)) {
						throw new ParseException(PATH_OF_TABLE_ATTRIBUTE, name, IS_NOT_DEFINED_IN_PROPERTY_FILE);
					} else {
						if (TelrinexStringUtil.isNullOrEmpty(value)) {
							value = "";
						}
						// Keyed by path, so two names sharing a path leave only the later value.
						dataTableElementsMap.put(path, value);
					}
				}
				dataTableField.setDataTableElements(dataTableElementsMap);
			}
		}
	}

	/**
	 * 
	 * This method maps all the column of a row.
	 * 
	 * @param bodTableRows {@link List<DataTableRow>}
	 * @param dataTableField {@link DataTable}
	 * @throws IOException
	 * @throws ParseException
	 */
	private void setColumnValues(List<com.telrinex.dcma.bodgenerator.domain.DataTable.DataTableRow> bodTableRows,
			com.telrinex.dcma.bodgenerator.domain.DataTable dataTableField) throws IOException, ParseException {
		if (!CollectionUtil.isEmpty(bodTableRows)) {
			for (com.telrinex.dcma.bodgenerator.domain.DataTable.DataTableRow bodTableRow : bodTableRows) {
				// Each entry key is the TN_..._TC_ ID built in getRowMapping and its value holds
				// name, value and pageID. It is rebuilt into a map keyed by IDM attribute paths.
				Map<String, Map<String, String>> columnsMap = bodTableRow.getColumnsMap();
				Set<Map.Entry<String, Map<String, String>>> entrySet = columnsMap.entrySet();
				Map<String, Map<String, String>> idmColumnsMapping = new HashMap<String, Map<String, String>>(columnsMap.size());
				for (Map.Entry<String, Map<String, String>> entry : entrySet) {
					Map<String, String> columnElementsValueMap = entry.getValue();
					Map<String, String> attributes = new HashMap<String, String>();
					// Read again for every column. Static attributes take TCV_ values as they
					// come, so a missing value is stored as null rather than an empty string.
					String columnStaticFields = PropertyLoader.get(fileKey, "TableColumn_StaticFields");
					if (!TelrinexStringUtil.isNullOrEmpty(columnStaticFields)) {
						List<String> staticFieldNames = Splitter.split(columnStaticFields, Delimiter.ELEMENT.getDelimiter());
						for (String name : staticFieldNames) {
							String path = TelrinexStringUtil.concatenate("TCP_", name);
							String attributePath = PropertyLoader.get(fileKey, path);
							if (TelrinexStringUtil.isNullOrEmpty(attributePath)) {
								throw new ParseException("Fields path : ", path, " not defined in property file.");
							}
							String attributeValue = PropertyLoader.get(fileKey, TelrinexStringUtil.concatenate("TCV_", name));
							attributes.put(attributePath, attributeValue);
						}
					}
					String columnMappedFields = PropertyLoader.get(fileKey, "TableColumn_MappedFields");
					// Each mapped name is looked up in the column's own map, so only the keys set
					// in getRowMapping ("name", "value" or "pageID") yield non-null values. For
					// example, a mapped name "value" with TCP_value set puts the column's value
					// under that path.
					List<String> mappedFieldNames = Splitter.split(columnMappedFields, Delimiter.ELEMENT.getDelimiter());
					for (String name : mappedFieldNames) {
						String path = TelrinexStringUtil.concatenate("TCP_", name);
						String attributePath = PropertyLoader.get(fileKey, path);
						if (TelrinexStringUtil.isNullOrEmpty(attributePath)) {
							throw new ParseException("Fields path : ", path, " not defined in property file.");
						}
						attributes.put(attributePath, columnElementsValueMap.get(name));
					}
					idmColumnsMapping.put(entry.getKey(), attributes);
					// Called once per column with the same growing map, so after the loop the row
					// holds the IDM mapping of all its columns.
					bodTableRow.setColumnsMap(idmColumnsMapping);
				}
			}
			// The list passed in is set on the field; when it is null or empty the field's rows
			// are left unset.
			dataTableField.setDataTableRows(bodTableRows);
		}
	}

	/**
	 * This method maps all the fields of all the row.
	 * 
	 * @param dataTable {@link DataTable}
	 * @return {@link List<DataTableRow>}
	 * @throws IOException
	 * @throws ParseException
	 */
	private List<com.telrinex.dcma.bodgenerator.domain.DataTable.DataTableRow> getRowMapping(DataTable dataTable) throws IOException,
			ParseException {
		// Returns null when the table has no rows object or an empty row list; null rows and rows
		// without columns are skipped.
		String dataTableName = dataTable.getName();
		List<com.telrinex.dcma.bodgenerator.domain.DataTable.DataTableRow> dataTableRows = null;
		DataTable.Rows rows = dataTable.getRows();
		if (null != rows) {
			List<Row> allRows = rows.getRow();
			if (!CollectionUtil.isEmpty(allRows)) {
				dataTableRows = new ArrayList<com.telrinex.dcma.bodgenerator.domain.DataTable.DataTableRow>(allRows.size());
				com.telrinex.dcma.bodgenerator.domain.DataTable.DataTableRow dataTableRow = null;
				for (Row row : allRows) {
					if (null != row) {
						Row.Columns telrinexColumns = row.getColumns();
						if (null != telrinexColumns) {
							List<Column> allEphesoftcolumn = telrinexColumns.getColumn();
							if (!CollectionUtil.isEmpty(allEphesoftcolumn)) {
								dataTableRow = new com.telrinex.dcma.bodgenerator.domain.DataTable.DataTableRow();
								Map<String, Map<String, String>> columnsMapping = new HashMap<String, Map<String, String>>(
										allEphesoftcolumn.size());
								for (Column column : allEphesoftcolumn) {
									String columnName = column.getName();
									// The mapping key joins table and column names, so table Items
									// and column Qty give TN_Items_TC_Qty; its property value is
									// the IDM column name.
									String id = TelrinexStringUtil.concatenate("TN_", dataTableName, "_TC_", columnName);
									String idmColumnName = PropertyLoader.get(fileKey, id);
									// Unmapped columns are dropped with a log line, so a row whose
									// columns are all unmapped is still added with an empty map.
									if (!TelrinexStringUtil.isNullOrEmpty(idmColumnName)) {
										Map<String, String> attributes = new HashMap<String, String>();
										attributes.put("name", idmColumnName);
										attributes.put("value", column.getValue());
										attributes.put("pageID", column.getPage());
										columnsMapping.put(id, attributes);
									} else {
										LOGGER.info("No column is mapped with ID:::", id);
									}
								}
								dataTableRow.setColumnsMap(columnsMapping);
								dataTableRows.add(dataTableRow);
							}
						}
					}
				}
			}
		}
		return dataTableRows;
	}

	/**
	 * This method get document type by ID and sets in field value.
	 * 
	 * @param field
	 * @throws ParseException
	 * @throws IOException
	 */
	private void setDocumentFieldValue(DocumentFields field) throws ParseException, IOException {
		String telrinexDocument = field.getDocumentType().getTelrinexDocument();
		// documntsMap must be set before document fields are processed. When no IDM name is
		// mapped, the Telrinex document name is used as is.
		String idmDocName = documntsMap.get(telrinexDocument);
		if (TelrinexStringUtil.isNullOrEmpty(idmDocName)) {
			LOGGER.info("IDM Document not found so telrinex document is assigned to idmDocument");
			idmDocName = telrinexDocument;
		}
		// The same document type read above, so the IDM name is stored on it as well as being set
		// as the field value.
		DocumentType documentType = (field.getDocumentType());
		documentType.setIdmDocument(idmDocName);
		field.setValue(idmDocName);
		// DT_Path is one shared property for every document field, not keyed by document.
		String path = PropertyLoader.get(fileKey, "DT_Path");
		if (TelrinexStringUtil.isNullOrEmpty(path)) {
			throw new ParseException("Document type path not configured in property file. ", "DT_Path", " property not defined.");
		}
		field.setPath(path);
		String docAttributes = PropertyLoader.get(fileKey, "DT_Attributes");
		// Paths come from DTP_ plus the attribute name and values from DTV_. Blank names in the
		// list are skipped and a missing value becomes an empty string.
		if (!TelrinexStringUtil.isNullOrEmpty(docAttributes)) {
			List<String> docAttributeNames = Splitter.split(docAttributes, Delimiter.ELEMENT.getDelimiter());
			Map<String, String> docAttributesMap = new HashMap<String, String>(docAttributeNames.size());
			for (String attribute : docAttributeNames) {
				if (!TelrinexStringUtil.isNullOrEmpty(attribute)) {
					String attributePath = PropertyLoader.get(fileKey, TelrinexStringUtil.concatenate("DTP_", attribute));
					String attributeValue = PropertyLoader.get(fileKey, TelrinexStringUtil.concatenate("DTV_", attribute));
					if (TelrinexStringUtil.isNullOrEmpty(attributePath)) {
						throw new ParseException("Path of Document attribute: ", attribute, IS_NOT_DEFINED_IN_PROPERTY_FILE);
					} else {
						if (TelrinexStringUtil.isNullOrEmpty(attributeValue)) {
							attributeValue = "";
						}
						docAttributesMap.put(attributePath, attributeValue);
					}
				}
			}
			field.setDocAttributes(docAttributesMap);
		}
	}

	/**
	 * This method gets the merge field value by merging all field values.
	 * 
	 * @param mergeField
	 * @throws ParseException
	 * @throws IOException
	 */
	private void setMergeFieldValue(MergeField mergeField) throws ParseException, IOException {
		// Parts are appended in list order with no separator, so parts valued "AB" and "12" give
		// "AB12". A GeneratedValue part missing from the cache is generated and cached here, so
		// the same ID elsewhere reuses it. A part with no cached value appends the text "null".
		List<Field> fieldList = mergeField.getFieldList();
		StringBuilder mergeValue = new StringBuilder(fieldList.size());
		String fieldName = mergeField.getFieldName();
		for (Field field : fieldList) {
			if (field instanceof GeneratedValue) {
				if (!fieldValuesMap.containsKey(field.getID())) {
					fieldValuesMap.put(field.getID(), getGeneratedValue((GeneratedValue) field));
				}
			}
			mergeValue.append(fieldValuesMap.get(field.getID()));
		}
		mergeField.setValue(mergeValue.toString());
		// The merged value is set before this check, so a missing MFP_ path throws but still
		// leaves the value on the field.
		String path = PropertyLoader.get(fileKey, TelrinexStringUtil.concatenate("MFP_", fieldName));
		if (TelrinexStringUtil.isNullOrEmpty(path)) {
			throw new ParseException("Path of merge field: ", fieldName, IS_NOT_DEFINED);
		} else {
			mergeField.setPath(path);
		}
	}

	/**
	 * This method gets the index field value.
	 * 
	 * @param field
	 * @return {@link String}
	 * @throws ParseException
	 */
	private String getIndexFieldValue(IndexField field) throws ParseException {
		String fieldID = field.getID();
		String fieldName = field.getFieldName();
		LOGGER.info("Getting value for index field: ", fieldName);
		// Reading this map while it is unset throws NullPointerException. The result is the
		// "value" entry, which may itself be null.
		Map<String, String> docFieldElements = batchFieldValueMap.get(fieldID);
		if (null == docFieldElements) {
			throw new ParseException("No index field exist in batch class with ID : ", fieldID);
		}
		return docFieldElements.get("value");
	}

	/**
	 * This method sets index field related data.
	 * 
	 * @param field
	 * @throws IOException
	 * @throws ParseException
	 */
	private void setIndexFieldValue(IndexField field) throws IOException, ParseException {
		String fieldID = field.getID();
		// Same lookup as getIndexFieldValue, so a missing ID fails here as well.
		Map<String, String> docFieldElements = batchFieldValueMap.get(fieldID);
		if (null == docFieldElements) {
			throw new ParseException("No index field exist in batch class with ID : ", fieldID);
		}
		Map<String, String> indexFieldAttributesMap = new HashMap<String, String>();
		// Constant attributes go in first, then element values into the same map, so an element
		// whose IFP_ path equals an attribute's path replaces that attribute's value. Repeating
		// elements go to a separate map on the field.
		String indexFieldAttributes = PropertyLoader.get(fileKey, "IF_Attributes");
		setIndexFieldsAttributes(indexFieldAttributes, indexFieldAttributesMap);
		String indexFieldElements = PropertyLoader.get(fileKey, "IF_Elements");
		setIndexFieldElements(indexFieldElements, indexFieldAttributesMap, docFieldElements);
		String indexFieldRepeatingElements = PropertyLoader.get(fileKey, "IF_RepeatingElements");
		setIndexFieldRepeatingElements(indexFieldRepeatingElements, docFieldElements, field);
		field.setIndexFieldAttributes(indexFieldAttributesMap);
	}

	/**
	 * The repeating map is set on the field only when the list has entries; blank entries are
	 * skipped, and a key that exists with a null value is accepted.
	 */
	private void setIndexFieldRepeatingElements(String indexFieldRepeatingElements, Map<String, String> docFieldElements,
			IndexField field) throws IOException, ParseException {
		// Repeating elements go into a map separate from the attribute map. Each element still
		// needs an IFP_ path and an entry in the Telrinex index field.
		List<String> elements = Splitter.split(indexFieldRepeatingElements, Delimiter.ELEMENT.getDelimiter());
		if (!CollectionUtil.isEmpty(elements)) {
			Map<String, String> indexFieldRepeatingElementsMap = new HashMap<String, String>(elements.size());
			for (String element : elements) {
				if (!TelrinexStringUtil.isNullOrEmpty(element)) {
					String elementPath = PropertyLoader.get(fileKey, TelrinexStringUtil.concatenate("IFP_", element));
					if (TelrinexStringUtil.isNullOrEmpty(elementPath)) {
						throw new ParseException("Path of Index Field element: ", element, IS_NOT_DEFINED_IN_PROPERTY_FILE);
					} else {
						if (!docFieldElements.containsKey(element)) {
							throw new ParseException("No mapping exist for defined element :", element, " in Telrinex Index Field");
						}
						String elementValue = docFieldElements.get(element);
						indexFieldRepeatingElementsMap.put(elementPath, elementValue);
					}
				}
			}
			field.setIndexFieldRepeatingElements(indexFieldRepeatingElementsMap);
		}
	}

	/**
	 * Same checks as repeating elements, but results go into the shared attribute map keyed by
	 * path, so a later element with the same path overwrites an earlier one.
	 */
	private void setIndexFieldElements(String indexFieldElements, Map<String, String> indexFieldAttributesMap,
			Map<String, String> docFieldElements) throws ParseException, IOException {
		List<String> elements = Splitter.split(indexFieldElements, Delimiter.ELEMENT.getDelimiter());
		for (String element : elements) {
			if (!TelrinexStringUtil.isNullOrEmpty(element)) {
				String elementPath = PropertyLoader.get(fileKey, TelrinexStringUtil.concatenate("IFP_", element));
				if (TelrinexStringUtil.isNullOrEmpty(elementPath)) {
					throw new ParseException("Path of Index Field element: ", element, IS_NOT_DEFINED_IN_PROPERTY_FILE);
				} else {
					if (!docFieldElements.containsKey(element)) {
						throw new ParseException("No mapping exist for defined element :", element, " in Telrinex Index Field");
					}
					String elementValue = docFieldElements.get(element);
					indexFieldAttributesMap.put(elementPath, elementValue);
				}
			}
		}
	}

	/**
	 * IFP_ plus the name gives the path and IFV_ the value, which defaults to empty; a null or
	 * empty list adds nothing.
	 */
	private void setIndexFieldsAttributes(String indexFieldAttributes, Map<String, String> indexFieldAttributesMap)
			throws IOException, ParseException {
		if (!TelrinexStringUtil.isNullOrEmpty(indexFieldAttributes)) {
			List<String> attributes = Splitter.split(indexFieldAttributes, Delimiter.ELEMENT.getDelimiter());
			for (String attribute : attributes) {
				if (!TelrinexStringUtil.isNullOrEmpty(attribute)) {
					String attributePath = PropertyLoader.get(fileKey, TelrinexStringUtil.concatenate("IFP_", attribute));
					String attributeValue = PropertyLoader.get(fileKey, TelrinexStringUtil.concatenate("IFV_", attribute));
					if (TelrinexStringUtil.isNullOrEmpty(attributePath)) {
						throw new ParseException("Path of Index Field attribute: ", attribute, IS_NOT_DEFINED_IN_PROPERTY_FILE);
					} else {
						if (TelrinexStringUtil.isNullOrEmpty(attributeValue)) {
							attributeValue = "";
						}
						indexFieldAttributesMap.put(attributePath, attributeValue);
					}
				}
			}
		}
	}

	/**
	 * This method gets generated field value using the generator class.
	 * 
	 * @param field
	 * @return {@link String}
	 */
	private String getGeneratedFieldValue(GeneratedField field) {
		// Runs only when the ID is not yet cached, so each ID's generator runs at most once per
		// instance.
		return (field.getGenerationAlgorithm().getGeneratedValue());
	}

	/**
	 * This method gets the value using generator class of generated field.
	 * 
	 * @param generatedField
	 * @return {@link String}
	 */
	private String getGeneratedValue(GeneratedValue generatedField) {
		return generatedField.getGenerationAlgorithm().getGeneratedValue();
	}

	/**
	 * This method gets static value from the property file.
	 * 
	 * @param field
	 * @return {@link String}
	 * @throws ParseException
	 * @throws IOException
	 */
	private String getStaticValue(StaticValues field) throws ParseException, IOException {
		String fieldID = field.getID();
		// Keyed directly by the field ID with no prefix, unlike static fields, which use SFV_ plus
		// the field name.
		String staticValue = PropertyLoader.get(fileKey, fieldID);
		if (TelrinexStringUtil.isNullOrEmpty(staticValue)) {
			throw new ParseException("Value not defined for: ", fieldID);
		}
		return staticValue;
	}

	/**
	 * This method sets the path of generated field by its alias name.
	 * 
	 * @param field
	 * @throws ParseException
	 * @throws IOException
	 */
	private void setGeneratedFieldPath(GeneratedField field) throws ParseException, IOException {
		String fieldName = field.getFieldName();
		// The key is GFP_ plus the field name, so a name InvoiceNo reads GFP_InvoiceNo; an empty
		// value throws like a missing one.
		String path = PropertyLoader.get(fileKey, TelrinexStringUtil.concatenate("GFP_", fieldName));
		if (TelrinexStringUtil.isNullOrEmpty(path)) {
			throw new ParseException("Path of generated field: ", fieldName, IS_NOT_DEFINED);
		} else {
			field.setPath(path);
		}
	}

	/**
	 * This method gets the value of static field by its alias name.
	 * 
	 * @param field
	 * @return {@link String}
	 * @throws ParseException
	 * @throws IOException
	 */
	private String getStaticFieldValue(StaticField field) throws ParseException, IOException {
		String fieldName = field.getFieldName();
		// The key is SFV_ plus the field name; an empty value counts as undefined.
		String staticValue = PropertyLoader.get(fileKey, TelrinexStringUtil.concatenate("SFV_", fieldName));
		if (TelrinexStringUtil.isNullOrEmpty(staticValue)) {
			throw new ParseException("Value of static field: ", fieldName, IS_NOT_DEFINED);
		}
		return staticValue;
	}

	/**
	 * This method sets the static field path by its alias name.
	 * 
	 * @param field
	 * @throws ParseException
	 * @throws IOException
	 */
	private void setStaticFieldPath(StaticField field) throws ParseException, IOException {
		String fieldName = field.getFieldName();
		// The key is SFP_ plus the field name and is required for every static field.
		String staticPath = PropertyLoader.get(fileKey, TelrinexStringUtil.concatenate("SFP_", fieldName));
		if (TelrinexStringUtil.isNullOrEmpty(staticPath)) {
			throw new ParseException("Path of static field: ", fieldName, IS_NOT_DEFINED);
		} else {
			field.setPath(staticPath);
		}
	}

	/**
	 * The getters and setters store and return the caller's maps by reference, so changes made to
	 * them later are seen by later mapping calls.
	 */
	public Map<String, Map<String, String>> getBatchFieldValueMap() {
		return batchFieldValueMap;
	}

	public void setBatchFieldValueMap(Map<String, Map<String, String>> docFields) {
		this.batchFieldValueMap = docFields;
	}

	public Map<String, String> getDocumntsMap() {
		return documntsMap;
	}

	public void setDocumentsMap(Map<String, String> documntsMap) {
		this.documntsMap = documntsMap;
	}

	public Map<String, DataTable> getTablesMap() {
		return tablesMap;
	}

	/**
	 * Leaving the tables map null makes table fields pass through without a table, rows or path.
	 */
	public void setTablesMap(Map<String, DataTable> dataTablesMap) {
		this.tablesMap = dataTablesMap;
	}

	public Map<String, Map<String, String>> getPageFieldValueMap() {
		return pageFieldValueMap;
	}

	public void setPageFieldValueMap(Map<String, Map<String, String>> pageFieldValueMap) {
		this.pageFieldValueMap = pageFieldValueMap;
	}

	public Map<String, String> getBatchLevelProperties() {
		return batchLevelProperties;
	}

	public void setBatchLevelProperties(Map<String, String> batchLevelProperties) {
		this.batchLevelProperties = batchLevelProperties;
	}

}
