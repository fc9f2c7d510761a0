/*
 * Groups the database export mappings of a document type into DBExportMap entries, one per
 * distinct export key. map walks the document's index fields first and then its table columns. For
 * each export mapping it builds a key and a one-column value map, plus that mapping's optional
 * parameters, and passes them to insert. insert finds an equal key by a linear scan of the list.
 * It either merges into the entry found or appends a new one, so the list keeps first-insertion
 * order. Any validation or merge conflict raises DCMAApplicationException and leaves the entries
 * added so far in place.
 */
package com.telrinex.dcma.dbexport.util;

import com.telrinex.dcma.core.common.OptionalExportParameters;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.da.domain.DocumentType;
import com.telrinex.dcma.da.domain.FieldType;
import com.telrinex.dcma.da.domain.IndexFieldDBExportMapping;
import com.telrinex.dcma.da.domain.OptionalIndexFieldParameters;
import com.telrinex.dcma.da.domain.OptionalTableColumnParameters;
import com.telrinex.dcma.da.domain.TableColumnDBExportMapping;
import com.telrinex.dcma.da.domain.TableColumnsInfo;
import com.telrinex.dcma.da.domain.TableInfo;
import com.telrinex.dcma.dbexport.constant.ExportType;
import com.telrinex.dcma.dbexport.domain.ExportKey;
import com.telrinex.dcma.dbexport.domain.TableExportKey;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBExportMapList {

	/**
	 * Shared by all inserts; each key (compared with equals) appears at most once because matching
	 * keys are merged rather than appended.
	 */
	private List<DBExportMap> exportMapList;

	public DBExportMapList() {
		exportMapList = new ArrayList<DBExportMap>();
	}

	public void insert(final ExportKey exportKey, final Map<String, List<OptionalExportParameters>> map,
			final Map<String, String> databaseValueMap) throws DCMAApplicationException {
		if (exportKey == null) {
			throw new DCMAApplicationException("Export key generated is NULL.");
		}

		// Database values are merged before optional parameters. A value conflict therefore throws
		// before that mapping's optional parameters reach the existing entry.
		DBExportMap alreadyExistMap = getExportMapForExportKey(exportKey);
		if (alreadyExistMap == null) {
			alreadyExistMap = new DBExportMap(exportKey, map, databaseValueMap);
			exportMapList.add(alreadyExistMap);
		} else {
			alreadyExistMap.addDatabaseValueMapEntries(databaseValueMap);
			alreadyExistMap.addOptionalParameterValueMapEntries(map);
		}
	}

	/**
	 * A null document type is ignored. Index fields are processed before tables, so a conflict in
	 * a field mapping aborts before any table column is mapped.
	 */
	public void map(final DocumentType documentType) throws DCMAApplicationException {
		if (null != documentType) {
			List<FieldType> fieldTypesList = documentType.getFieldTypes();
			List<TableInfo> tablesList = documentType.getTableInfos();
			String documentName = documentType.getName();

			if (!CollectionUtil.isEmpty(fieldTypesList)) {
				mapFieldTypes(fieldTypesList, documentName);
			}
			if (!CollectionUtil.isEmpty(tablesList)) {
				mapTableInfo(tablesList, documentName);
			}

		}
	}

	/**
	 * Each column mapping stores the document column name under the database column name. Example:
	 * column "Amount" mapped to database table INVOICE_LINES, column AMT, adds {AMT: "Amount"}
	 * under the key built from INVOICE_LINES, the document name and the document table name.
	 */
	private void mapTableInfo(final List<TableInfo> tableInfoList, final String documentName) throws DCMAApplicationException {
		for (TableInfo tableInfo : tableInfoList) {
			if (null != tableInfo) {
				String documentTableName = tableInfo.getName();
				List<TableColumnsInfo> tableColumnsInfoList = tableInfo.getTableColumnsInfo();

				// iterate over all columns and map them to specific export key
				// Prepare map with value
				if (!CollectionUtil.isEmpty(tableColumnsInfoList)) {
					for (TableColumnsInfo tableColumnInfo : tableColumnsInfoList) {
						if (null != tableColumnInfo) {
							String columnName = tableColumnInfo.getColumnName();
							List<TableColumnDBExportMapping> dbExportMappings = tableColumnInfo.getDbExportMappings();

							if (!CollectionUtil.isEmpty(dbExportMappings)) {
								for (TableColumnDBExportMapping mapping : dbExportMappings) {
									if (null != mapping) {
										String tableName = mapping.getTableName();
										ExportKey key = createTableColumnExportKey(tableName, documentName, documentTableName);
										// An empty document column name or database column name
										// makes the inner insert throw, aborting the whole
										// mapping.
										insert(key, getOptionalParametersMap(mapping), mapping.getColumnName(), columnName);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Each mapping stores the field name under the mapped database column, keyed by database table
	 * and document name. Example: field "InvoiceNo" mapped to ORDERS.INV_NO adds {INV_NO:
	 * "InvoiceNo"}.
	 */
	private void mapFieldTypes(final List<FieldType> fieldTypesList, final String documentName) throws DCMAApplicationException {
		for (FieldType fieldType : fieldTypesList) {
			if (null != fieldType) {
				List<IndexFieldDBExportMapping> dbExportMappings = fieldType.getDbExportMappings();
				String fieldName = fieldType.getName();

				if (!CollectionUtil.isEmpty(dbExportMappings)) {
					// For each export mapping, prepare export key
					for (IndexFieldDBExportMapping mapping : dbExportMappings) {
						if (null != mapping) {
							ExportKey exportKey = createIndexFieldExportKey(mapping.getTableName(), documentName);
							insert(exportKey, getOptionalParametersMap(mapping), mapping.getColumnName(), fieldName);
						}
					}
				}
			}
		}
	}

	/**
	 * Returns an empty map rather than null for any non-null mapping. Parameters with an empty
	 * column name are dropped, and a later parameter with the same column name replaces an earlier
	 * one. A stored list can be null when the parameter has no sub-parameters.
	 */
	private Map<String, List<OptionalExportParameters>> getOptionalParametersMap(final IndexFieldDBExportMapping mapping) {
		Map<String, List<OptionalExportParameters>> optionalParamsMap = null;
		if (null != mapping) {
			optionalParamsMap = new HashMap<String, List<OptionalExportParameters>>();
			List<IndexFieldDBExportMapping.IndexFieldOptionalParameters> optionalExportParams = mapping.getOptionalDBExportParameters();
			if (!CollectionUtil.isEmpty(optionalExportParams)) {
				for (IndexFieldDBExportMapping.IndexFieldOptionalParameters param : optionalExportParams) {
					if (null != param) {
						List<OptionalIndexFieldParameters> optionalExportParamtersList = param.getOptionalExportParamtersList();
						List<OptionalExportParameters> optionalExportParamters = getOptionalIndexFieldParamList(optionalExportParamtersList);
						String columnName = param.getColumnName();
						if (!TelrinexStringUtil.isNullOrEmpty(columnName)) {
							optionalParamsMap.put(columnName, optionalExportParamters);
						}
					}
				}
			}
		}
		return optionalParamsMap;
	}

	/**
	 * Returns null, not an empty list, when the input is null or empty; null elements are skipped.
	 */
	private List<OptionalExportParameters> getOptionalIndexFieldParamList(
			final List<OptionalIndexFieldParameters> optionalExportParamtersList) {
		List<OptionalExportParameters> optionalExportParamters = null;
		if (!CollectionUtil.isEmpty(optionalExportParamtersList)) {
			optionalExportParamters = new ArrayList<OptionalExportParameters>(optionalExportParamtersList.size());
			for (OptionalIndexFieldParameters param : optionalExportParamtersList) {
				if (null != param) {
					optionalExportParamters.add(param.getOptionalExportParamter());
				}
			}
		}
		return optionalExportParamters;
	}

	/**
	 * Same rules as the index-field overload, applied to table-column mapping types.
	 */
	private Map<String, List<OptionalExportParameters>> getOptionalParametersMap(final TableColumnDBExportMapping mapping) {
		Map<String, List<OptionalExportParameters>> optionalParamsMap = null;
		if (null != mapping) {
			optionalParamsMap = new HashMap<String, List<OptionalExportParameters>>();
			List<TableColumnDBExportMapping.TableColumnOptionalParameters> optionalExportParams = mapping.getOptionalDBExportParameters();
			if (!CollectionUtil.isEmpty(optionalExportParams)) {
				for (TableColumnDBExportMapping.TableColumnOptionalParameters param : optionalExportParams) {
					if (null != param) {
						List<OptionalTableColumnParameters> optionalExportParamtersList = param.getOptionalExportParamtersList();
						List<OptionalExportParameters> optionalExportParamters = getOptionalTableColumnParamList(optionalExportParamtersList);
						String columnName = param.getColumnName();
						if (!TelrinexStringUtil.isNullOrEmpty(columnName)) {
							optionalParamsMap.put(columnName, optionalExportParamters);
						}
					}
				}
			}
		}
		return optionalParamsMap;
	}

	private List<OptionalExportParameters> getOptionalTableColumnParamList(
			final List<OptionalTableColumnParameters> optionalExportParamtersList) {
		List<OptionalExportParameters> optionalExportParamters = null;
		if (!CollectionUtil.isEmpty(optionalExportParamtersList)) {
			optionalExportParamters = new ArrayList<OptionalExportParameters>(optionalExportParamtersList.size());
			for (OptionalTableColumnParameters param : optionalExportParamtersList) {
				if (null != param) {
					optionalExportParamters.add(param.getOptionalExportParamter());
				}
			}
		}
		return optionalExportParamters;
	}

	/**
	 * Index-field keys carry the DLF export type and no document table name.
	 */
	private ExportKey createIndexFieldExportKey(final String databaseTableName, final String documentName)
			throws DCMAApplicationException {
		return new ExportKey(databaseTableName, documentName, ExportType.DLF);
	}

	/**
	 * Table-column keys use the TableExportKey subtype, which also takes the document table name.
	 */
	private ExportKey createTableColumnExportKey(final String databaseTableName, final String documentName,
			final String documentTableName) throws DCMAApplicationException {
		return new TableExportKey(databaseTableName, documentName, documentTableName);
	}

	/**
	 * Both strings are required, so a mapping with no database column or an unnamed field is
	 * rejected here rather than stored.
	 */
	public void insert(final ExportKey exportKey, final Map<String, List<OptionalExportParameters>> map,
			final String databaseColumn, final String fieldValue) throws DCMAApplicationException {
		if (TelrinexStringUtil.isNullOrEmpty(fieldValue) || TelrinexStringUtil.isNullOrEmpty(databaseColumn)) {
			throw new DCMAApplicationException("Invalid parameters database column and field values cannot be empty");
		}
		Map<String, String> databaseValueMap = new HashMap<String, String>(1);
		databaseValueMap.put(databaseColumn, fieldValue);
		insert(exportKey, map, databaseValueMap);
	}

	/**
	 * Null list entries are skipped, and the first entry whose key equals the given one is
	 * returned. Each call costs a scan of the whole list.
	 */
	private DBExportMap getExportMapForExportKey(final ExportKey exportKey) {
		DBExportMap alreadyExistMap = null;
		if (exportKey != null) {
			for (DBExportMap mapValue : exportMapList) {
				if (mapValue != null) {
					ExportKey mapValueKey = mapValue.getExportKey();
					if (exportKey.equals(mapValueKey)) {
						alreadyExistMap = mapValue;
						break;
					}
				}
			}
		}
		return alreadyExistMap;
	}

	/**
	 * Returns the live list, so changes made by the caller affect this object.
	 */
	public List<DBExportMap> getExportMapList() {
		return exportMapList;
	}

}
