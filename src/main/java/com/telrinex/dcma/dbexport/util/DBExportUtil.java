package com.telrinex.dcma.dbexport.util;

import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.Batch.BatchLevelFields;
import com.telrinex.dcma.batch.schema.Batch.Documents;
import com.telrinex.dcma.batch.schema.BatchLevelField;
import com.telrinex.dcma.batch.schema.DataTable;
import com.telrinex.dcma.batch.schema.DataTable.Rows;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.Document.DataTables;
import com.telrinex.dcma.batch.schema.Document.DocumentLevelFields;
import com.telrinex.dcma.batch.schema.Field;
import com.telrinex.dcma.batch.schema.Row;
import com.telrinex.dcma.batch.schema.Row.Columns;
import com.telrinex.dcma.core.common.ConnectionType;
import com.telrinex.dcma.core.common.OptionalExportParameters;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.da.domain.Connections;
import com.telrinex.dcma.da.domain.DocumentType;
import com.telrinex.dcma.da.util.ConnectionPoolFactory;
import com.telrinex.dcma.dbexport.constant.ExportType;
import com.telrinex.dcma.dbexport.domain.ExportKey;
import com.telrinex.dcma.dbexport.domain.TableExportKey;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DBExportUtil {

	/**
	 * Private constructor for the utility class.
	 */
	private DBExportUtil() {

	}

	/**
	 * LOGGER to trace out logging in system logs.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(DBExportUtil.class);

	/**
	 * This method is used to create SQL query on the basis of DBExportMap and batch.
	 * 
	 * @param exportMap {@link DBExportMap}
	 * @param batch {@link Batch}
	 * @param databaseType {@link String}
	 * @param dbSchemaName {@link String}
	 * @return {@link List} of queries
	 * @throws DCMAApplicationException
	 */
	public static List<String> createInsertSQLQuery(final DBExportMap exportMap, final Batch batch, final String databaseType,
			String dbSchemaName) throws DCMAApplicationException {

		List<String> query = null;
		LOGGER.info("create SQL query for DBExportMap && batch");
		if (batch != null) {
			Map<OptionalExportParameters, String> optionalValuesMap = prepareAllOptionalValuesMap(batch);
			query = createInsertSQLQuery(exportMap, batch.getDocuments(), optionalValuesMap, databaseType, dbSchemaName);
		}
		return query;
	}

	/**
	 * This method is used to create SQL query on the basis of DBExportMap and documents.
	 * 
	 * @param exportMap {@link DBExportMap}
	 * @param documents {@link Documents}
	 * @param alloptionsMap {@link Map<OptionalExportParameters,String>}
	 * @param databaseType {@link String}
	 * @param dbSchemaName {@link String}
	 * @return {@link List} of queries
	 * @throws DCMAApplicationException
	 */
	public static List<String> createInsertSQLQuery(final DBExportMap exportMap, final Documents documents,
			final Map<OptionalExportParameters, String> alloptionsMap, final String databaseType, String dbSchemaName)
			throws DCMAApplicationException {
		List<String> query;
		LOGGER.info("create SQL query for DBExportMap && documents");
		query = null;
		if (documents != null) {
			query = createInsertSQLQuery(exportMap, documents.getDocument(), alloptionsMap, databaseType, dbSchemaName);
		}
		return query;
	}

	/**
	 * This method is used to create SQL query on the basis of DBExportMap and a list of documents.
	 * 
	 * @param exportMap {@link DBExportMap}
	 * @param documentList {@link List<Document>}
	 * @param alloptionsMap {@link Map<OptionalExportParameters,String>}
	 * @param databaseType {@link String}
	 * @param dbSchemaName {@link String}
	 * @return {@link List} of queries
	 * @throws DCMAApplicationException
	 */
	public static List<String> createInsertSQLQuery(final DBExportMap exportMap, final List<Document> documentList,
			final Map<OptionalExportParameters, String> alloptionsMap, final String databaseType, String dbSchemaName)
			throws DCMAApplicationException {
		LOGGER.info("create SQL query for DBExportMap && list of document");
		List<String> queryList = null;
		boolean documentTypeFound = false;
		List<String> listOfQueries = new ArrayList<String>();

		if (exportMap != null) {
			String documentTypeName = getDocumentType(exportMap.getExportKey());
			if (documentList != null && documentTypeName != null) {
				for (Document document : documentList) {
					if (document != null && documentTypeName.equalsIgnoreCase(document.getType())) {
						documentTypeFound = true;
						queryList = createInsertSQLQuery(exportMap, document, alloptionsMap, databaseType, dbSchemaName);
						if (!CollectionUtil.isEmpty(queryList)) {
							listOfQueries.addAll(queryList);
						}
					}
				}
			}
			if (!documentTypeFound) {
				throw new DCMAApplicationException(TelrinexStringUtil.concatenate(new String[] {"No document type exist with name ",
						documentTypeName}));
			}
		}
		return listOfQueries;
	}

	/**
	 * This method is used to create SQL query on the basis of DBExportMap and a document.
	 * 
	 * @param exportMap {@link DBExportMap}
	 * @param document {@link Document}
	 * @param allOptionalParameters {@link Map<OptionalExportParameters, String>}
	 * @param databaseType {@link String}
	 * @param dbSchemaName {@link String}
	 * @return {@link List} of queries
	 * @throws DCMAApplicationException
	 */
	private static List<String> createInsertSQLQuery(final DBExportMap exportMap, final Document document,
			final Map<OptionalExportParameters, String> allOptionalParameters, final String databaseType, final String dbSchemaName)
			throws DCMAApplicationException {
		LOGGER.info("create SQL query for DBExportMap && document");
		List<String> queryList = null;
		if (exportMap != null & document != null) {
			ExportKey exportKey = exportMap.getExportKey();
			allOptionalParameters.put(OptionalExportParameters.DOCUMENT_TYPE_NAME, document.getType());
			allOptionalParameters.put(OptionalExportParameters.DOCUMENT_TYPE_ID, document.getIdentifier());
			// The paths are kept as given: getColumnKeyValues escapes backslashes for the databases that need it.
			String finalMultiPagePdfFilePath = document.getFinalMultiPagePdfFilePath();
			if (null != finalMultiPagePdfFilePath) {
				allOptionalParameters.put(OptionalExportParameters.MULTIPAGE_PDF_PATH, finalMultiPagePdfFilePath);
			} else {
				allOptionalParameters.remove(OptionalExportParameters.MULTIPAGE_PDF_PATH);
			}
			String finalMultiPageTiffFilePath = document.getFinalMultiPageTiffFilePath();
			if (null != finalMultiPageTiffFilePath) {
				allOptionalParameters.put(OptionalExportParameters.MULTIPAGE_TIFF_PATH, finalMultiPageTiffFilePath);
			} else {
				allOptionalParameters.remove(OptionalExportParameters.MULTIPAGE_TIFF_PATH);
			}
			if (exportKey != null) {
				ExportType exportType = exportKey.getExportType();
				if (exportType == ExportType.DLF) {
					LOGGER.info("DLF Type");
					queryList = createInsertSQLQuery(exportMap, document.getDocumentLevelFields(), allOptionalParameters, databaseType,
							dbSchemaName);
				} else if (ExportType.TABLE == exportType && exportKey instanceof TableExportKey) {
					LOGGER.info("TABLE Type");
					String tableName = ((TableExportKey) exportKey).getDocumentsTableName();
					queryList = createInsertSQLQuery(exportMap, document.getDataTables(), tableName, allOptionalParameters, databaseType,
							dbSchemaName);
				}
			}
		}
		return queryList;
	}

	/**
	 * Creates one insert query per row of the named data table.
	 * 
	 * @param exportMap {@link DBExportMap}
	 * @param dataTables {@link DataTables}
	 * @param tableName {@link String}
	 * @param allOptionalParameters {@link Map<OptionalExportParameters, String>}
	 * @param databaseType {@link String}
	 * @param dbSchemaName {@link String}
	 * @return {@link List} of queries
	 * @throws DCMAApplicationException
	 */
	private static List<String> createInsertSQLQuery(final DBExportMap exportMap, final DataTables dataTables, final String tableName,
			final Map<OptionalExportParameters, String> allOptionalParameters, final String databaseType, final String dbSchemaName)
			throws DCMAApplicationException {
		LOGGER.info("create SQL query for DBExportMap && datatable Type");
		DataTable table = getDataTable(dataTables, tableName);

		Map<String, String> keyValues = new HashMap<String, String>();
		List<String> queryList = new ArrayList<String>();
		Map<String, String> rowValues = null;
		String columnName = null;
		String columnValue = null;
		Columns rowColumns = null;
		String databaseTableName = null;
		if (table != null && exportMap != null) {
			Rows rows = table.getRows();
			databaseTableName = getDatabaseTableName(exportMap.getExportKey());
			LOGGER.info(TelrinexStringUtil.concatenate(new String[] {"database table name is ", databaseTableName}));
			List<Row> listofRows = getListOfRows(rows);
			List<String> columnValuesList = new ArrayList<String>();
			if (listofRows != null && listofRows.size() > 0) {
				for (Row row : listofRows) {
					if (row != null) {
						rowColumns = row.getColumns();
						if (rowColumns != null) {
							rowValues = getColumnKeyValues(exportMap, rowColumns.getColumn(), allOptionalParameters, databaseType);
							columnName = rowValues.get("colNames");
							columnValue = rowValues.get("colValues");
							if (keyValues.get("colNames") == null) {
								keyValues.put("colNames", columnName);
							}
							columnValue = TelrinexStringUtil.concatenate(new String[] {"(", columnValue, ")"});
							columnValuesList.add(columnValue);
						}
					}
				}
				columnName = keyValues.get("colNames");
				for (String columnValues : columnValuesList) {
					final String enclosedChar = getEnclosedCharForDatabaseType(databaseType);
					if (null != databaseType
							&& (databaseType.equalsIgnoreCase(ConnectionType.MSSQL.getName())
									|| databaseType.equals(ConnectionType.MSSQL_ALWAYSON.getName())
									|| databaseType.equals(ConnectionType.MSSQL_WINDOWS_AUTHENTICATION.getName()) || databaseType
										.equals(ConnectionType.ORACLE.getName()))) {
						String query = TelrinexStringUtil.concatenate(new String[] {"INSERT INTO ", enclosedChar, dbSchemaName,
								enclosedChar, ".", enclosedChar, databaseTableName, enclosedChar, "(", columnName, ")", " VALUES ",
								columnValues});
						LOGGER.info(TelrinexStringUtil.concatenate(new String[] {"QUERY GENERATED ", query}));
						queryList.add(query);
					} else {
						String query = TelrinexStringUtil.concatenate(new String[] {"INSERT INTO ", enclosedChar, databaseTableName,
								enclosedChar, "(", columnName, ")", " VALUES ", columnValues});
						LOGGER.info(TelrinexStringUtil.concatenate(new String[] {"QUERY GENERATED ", query}));
						queryList.add(query);
					}
				}
			}
		} else {
			throw new DCMAApplicationException(
					"Data table or  the exported map cannot be null... Make sure XML contains the Datatables.");
		}
		return queryList;
	}

	/**
	 * Creates the insert query for the document level fields.
	 * 
	 * @param exportMap {@link DBExportMap}
	 * @param documentLevelFields {@link DocumentLevelFields}
	 * @param alloptionsMap {@link Map<OptionalExportParameters, String>}
	 * @param databaseType {@link String}
	 * @param dbSchemaName {@link String}
	 * @return {@link List} of queries
	 * @throws DCMAApplicationException
	 */
	private static List<String> createInsertSQLQuery(final DBExportMap exportMap, final DocumentLevelFields documentLevelFields,
			final Map<OptionalExportParameters, String> alloptionsMap, final String databaseType, final String dbSchemaName)
			throws DCMAApplicationException {
		List<String> queryList = null;
		LOGGER.info("Generating query for DLF.");
		if (documentLevelFields != null) {
			queryList = createSQLInsertQuery(exportMap, documentLevelFields.getDocumentLevelField(), alloptionsMap, databaseType,
					dbSchemaName);
			LOGGER.info(TelrinexStringUtil.concatenate(new String[] {"Query prepared for DLFs is ::", queryList.toString()}));
		} else {
			throw new DCMAApplicationException("Document level fields cannot be null");
		}
		return queryList;
	}

	/**
	 * Creates a single insert query from the given fields.
	 * 
	 * @param exportMap {@link DBExportMap}
	 * @param documentField {@link List} of fields
	 * @param allOptionalParameters {@link Map<OptionalExportParameters, String>}
	 * @param databaseType {@link String}
	 * @param dbSchemaName {@link String}
	 * @return {@link List} of queries
	 * @throws DCMAApplicationException
	 */
	private static List<String> createSQLInsertQuery(final DBExportMap exportMap, final List<? extends Field> documentField,
			final Map<OptionalExportParameters, String> allOptionalParameters, final String databaseType, final String dbSchemaName)
			throws DCMAApplicationException {
		String databaseTableName = null;
		List<String> queryList = new ArrayList<String>();
		Map<String, String> columnNameValuesMap = null;

		if (exportMap != null) {
			databaseTableName = getDatabaseTableName(exportMap.getExportKey());
			columnNameValuesMap = getColumnKeyValues(exportMap, documentField, allOptionalParameters, databaseType);

			String columnNames = columnNameValuesMap.get("colNames");
			String columnValues = columnNameValuesMap.get("colValues");
			LOGGER.info(TelrinexStringUtil.concatenate(new String[] {"Database type: ", databaseType}));
			String enclosedChar = getEnclosedCharForDatabaseType(databaseType);

			if (null != databaseType
					&& (databaseType.equalsIgnoreCase(ConnectionType.MSSQL.getName())
							|| databaseType.equals(ConnectionType.MSSQL_ALWAYSON.getName())
							|| databaseType.equals(ConnectionType.MSSQL_WINDOWS_AUTHENTICATION.getName()) || databaseType
								.equals(ConnectionType.ORACLE.getName()))) {
				String query = TelrinexStringUtil.concatenate(new String[] {"INSERT INTO ", enclosedChar, dbSchemaName, enclosedChar,
						".", enclosedChar, databaseTableName, enclosedChar, "(", columnNames, ")", " VALUES ", "(", columnValues, ")"});
				LOGGER.info(TelrinexStringUtil.concatenate(new String[] {"Query prepared for DataTable is ::", query}));
				queryList.add(query);
			} else {
				String query = TelrinexStringUtil.concatenate(new String[] {"INSERT INTO ", enclosedChar, databaseTableName,
						enclosedChar, "(", columnNames, ")", " VALUES ", "(", columnValues, ")"});

				LOGGER.info(TelrinexStringUtil.concatenate(new String[] {"Query prepared for DataTable is ::", query}));
				queryList.add(query);
			}

		}
		return queryList;
	}

	/**
	 * Builds the comma separated column names and values for the mapped fields and optional parameters.
	 * 
	 * @param exportMap {@link DBExportMap}
	 * @param documentField {@link List} of fields
	 * @param allOptionalParameters {@link Map<OptionalExportParameters, String>}
	 * @param databaseType {@link String}
	 * @return {@link Map} holding the column names and the values
	 * @throws DCMAApplicationException
	 */
	private static Map<String, String> getColumnKeyValues(final DBExportMap exportMap, final List<? extends Field> documentField,
			final Map<OptionalExportParameters, String> allOptionalParameters, final String databaseType)
			throws DCMAApplicationException {

		Map<String, String> keyValues = new HashMap<String, String>();
		String columnNames = null;
		String values = null;
		Field docField = null;

		LOGGER.info("Adding fetched values in the for query generation.");

		if (exportMap != null && documentField != null) {
			Map<String, String> databaseValueMap = exportMap.getDatabaseValueMap();
			Map<String, List<OptionalExportParameters>> exportOptionalParameters = exportMap.getOptionalParametersMap();

			if (databaseValueMap != null) {
				Set<String> databaseColumnsKeys = databaseValueMap.keySet();

				for (String columnKey : databaseColumnsKeys) {

					if (columnKey != null) {
						docField = findDocumentLevelFieldWithName(documentField, databaseValueMap.get(columnKey));
						if (docField != null) {
							String value = docField.getValue();
							String type = docField.getType();
							value = prepareColumnValueForType(type, escapeBackslashesForDatabaseType(value, databaseType));
							columnKey = prepareColumnKeyForType(columnKey, databaseType);
							columnNames = concatenatedToDatabaseEntryValues(columnNames, columnKey);
							values = concatenatedToDatabaseEntryValues(values, value);
						}
					}

				}
			}

			LOGGER.info("Adding optional parameters..");
			// Adding the optional parameters.

			if (exportOptionalParameters != null && allOptionalParameters != null) {

				Set<String> keySet = exportOptionalParameters.keySet();

				for (String columnName : keySet) {

					if (!TelrinexStringUtil.isNullOrEmpty(columnName)) {
						List<OptionalExportParameters> list = exportOptionalParameters.get(columnName);
						String columnValue = "";
						if (!CollectionUtil.isEmpty(list)) {

							for (OptionalExportParameters param : list) {
								String paramValue = allOptionalParameters.get(param);
								columnValue = TelrinexStringUtil.concatenate(new String[] {columnValue, paramValue});
							}
						}
						String value = prepareColumnValueForType("String", escapeBackslashesForDatabaseType(columnValue, databaseType));
						columnName = prepareColumnKeyForType(columnName, databaseType);
						columnNames = concatenatedToDatabaseEntryValues(columnNames, columnName);
						values = concatenatedToDatabaseEntryValues(values, value);
					}

				}
			}

		}
		LOGGER.info(TelrinexStringUtil.concatenate(new String[] {"Generated col names  ", columnNames, " values ::", values}));
		keyValues.put("colNames", columnNames);
		keyValues.put("colValues", values);
		return keyValues;
	}

	/**
	 * This method is used to concat two strings
	 * 
	 * @param firstValue {@link String}
	 * @param secondValue {@link String}
	 * @return {@link String}
	 */
	public static String concatenatedToDatabaseEntryValues(final String firstValue, final String secondValue) {
		String finalString = null;
		String value2 = secondValue;
		if (secondValue == null) {
			value2 = "null";
		}
		if (firstValue == null) {
			finalString = value2;
		} else {
			finalString = TelrinexStringUtil.concatenate(new String[] {firstValue, ",", value2});
		}
		return finalString;
	}

	/**
	 * Returns whether the database type treats a backslash inside a string literal as an escape character.
	 * 
	 * @param databaseType {@link String}
	 * @return boolean
	 */
	private static boolean isBackslashEscapingDatabase(final String databaseType) {
		return databaseType != null
				&& (databaseType.equalsIgnoreCase(ConnectionType.MYSQL.getName()) || databaseType
						.equalsIgnoreCase(ConnectionType.MARIADB.getName()));
	}

	/**
	 * Doubles backslashes in the value for database types that treat a backslash as an escape character.
	 * 
	 * @param value {@link String}
	 * @param databaseType {@link String}
	 * @return {@link String}
	 */
	private static String escapeBackslashesForDatabaseType(final String value, final String databaseType) {
		String escapedValue = value;
		if (value != null && isBackslashEscapingDatabase(databaseType)) {
			escapedValue = value.replace("\\", "\\\\");
		}
		return escapedValue;
	}

	/**
	 * Escapes single quotes and wraps the value in quotes; returns null for a null or empty value.
	 * 
	 * @param type {@link String}
	 * @param value {@link String}
	 * @return {@link String}
	 */
	private static String prepareColumnValueForType(final String type, String value) {
		String finalString = null;

		if (!TelrinexStringUtil.isNullOrEmpty(value))

		{
			finalString = value.replaceAll("'", "''");
			finalString = TelrinexStringUtil.concatenate(new String[] {"'", finalString, "'"});
		}
		LOGGER.info(TelrinexStringUtil.concatenate(new String[] {"Final String is ", finalString}));
		return finalString;
	}

	/**
	 * Encloses the column name in the identifier quote character of the database type.
	 * 
	 * @param columnKey {@link String}
	 * @param databaseType {@link String}
	 * @return {@link String}
	 */
	private static String prepareColumnKeyForType(final String columnKey, final String databaseType) {
		String finalString = null;
		LOGGER.info("DatabaseType: " + databaseType);
		String enclosedChar = getEnclosedCharForDatabaseType(databaseType);

		if (!TelrinexStringUtil.isNullOrEmpty(columnKey)) {
			finalString = columnKey;
			finalString = TelrinexStringUtil.concatenate(new String[] {enclosedChar, finalString, enclosedChar});
		}
		LOGGER.info(TelrinexStringUtil.concatenate(new String[] {"Final String is ", finalString}));
		return finalString;
	}

	/**
	 * Returns the identifier quote character for the database type.
	 * 
	 * @param databaseType {@link String}
	 * @return {@link String}
	 */
	private static String getEnclosedCharForDatabaseType(final String databaseType) {
		String enclosedChar = "";

		if (databaseType != null
				&& (databaseType.equalsIgnoreCase(ConnectionType.MYSQL.getName()) || databaseType
						.equalsIgnoreCase(ConnectionType.MARIADB.getName()))) {
			enclosedChar = "`";
		} else if (databaseType != null
				&& (databaseType.equalsIgnoreCase(ConnectionType.MSSQL.getName()) || databaseType.equals(ConnectionType.ORACLE.getName()))) {
			enclosedChar = "\"";
		}

		return enclosedChar;
	}

	/**
	 * Finds the field with the given name, ignoring case.
	 * 
	 * @param docLevelFields {@link List} of fields
	 * @param name {@link String}
	 * @return {@link Field}
	 * @throws DCMAApplicationException if no field has that name
	 */
	private static Field findDocumentLevelFieldWithName(final List<? extends Field> docLevelFields, final String name)
			throws DCMAApplicationException {
		Field namedField = null;

		LOGGER.info(TelrinexStringUtil.concatenate(new String[] {"Getting the  document level field  with name ", name}));

		if (!TelrinexStringUtil.isNullOrEmpty(name)) {

			final String trimmedName = name.trim();
			for (final Field documentField : docLevelFields) {
				if (documentField != null && trimmedName.equalsIgnoreCase(documentField.getName())) {
					namedField = documentField;
					break;
				}
			}
		}

		if (namedField == null) {
			throw new DCMAApplicationException(TelrinexStringUtil.concatenate(new String[] {"No field exist with name ", name}));
		}
		return namedField;
	}

	/**
	 * This method is used to get the database table name of the export key.
	 * 
	 * @param key {@link ExportKey}
	 * @return {@link String}
	 */
	private static String getDatabaseTableName(final ExportKey key) {
		String databaseTableName = null;
		if (key != null) {
			databaseTableName = key.getDatabaseTableName();
		}
		return databaseTableName;
	}

	/**
	 * This method is used to get the document type name of the export key.
	 * 
	 * @param key {@link ExportKey}
	 * @return {@link String}
	 */
	private static String getDocumentType(final ExportKey key) {
		String documentTypeName = null;
		if (key != null) {
			documentTypeName = key.getDocumentTypeName();
		}
		return documentTypeName;
	}

	/**
	 * This method is used to get all optional values for batch.
	 * 
	 * @param batch {@link Batch}
	 * @return {@link Map<OptionalExportParameters, String>}
	 */
	private static Map<OptionalExportParameters, String> prepareAllOptionalValuesMap(final Batch batch) {
		Map<OptionalExportParameters, String> valuesMap = new HashMap<OptionalExportParameters, String>();
		if (batch != null) {
			valuesMap.put(OptionalExportParameters.BATCH_INSTANCE_ID, batch.getBatchInstanceIdentifier());
			valuesMap.put(OptionalExportParameters.BATCH_CLASS_ID, batch.getBatchClassIdentifier());
			valuesMap.put(OptionalExportParameters.BATCH_LEVEL_FIELDS, getBatchLevelFields(batch, ";"));
			valuesMap.put(OptionalExportParameters.BATCH_INSTANCE_DESCRIPTION, batch.getBatchDescription());
			valuesMap.put(OptionalExportParameters.BATCH_CLASS_NAME, batch.getBatchClassName());
			valuesMap.put(OptionalExportParameters.BATCH_CLASS_DESCRIPTION, batch.getBatchClassDescription());
			valuesMap.put(OptionalExportParameters.BATCH_INSTANCE_NAME, batch.getBatchName());
		}
		return valuesMap;
	}

	/**
	 * Finds the data table with the given name, ignoring case.
	 * 
	 * @param dataTables {@link DataTables}
	 * @param name {@link String}
	 * @return {@link DataTable}
	 * @throws DCMAApplicationException if no table has that name
	 */
	private static DataTable getDataTable(final DataTables dataTables, final String name) throws DCMAApplicationException {
		DataTable dataTable = null;
		if (dataTables != null && !TelrinexStringUtil.isNullOrEmpty(name)) {
			List<DataTable> listOfTables = dataTables.getDataTable();
			if (listOfTables != null && !listOfTables.isEmpty()) {
				for (DataTable existingDataTable : listOfTables) {
					if (existingDataTable != null && name.equalsIgnoreCase(existingDataTable.getName())) {
						dataTable = existingDataTable;
						break;
					}
				}
			}
		}

		if (dataTable == null) {
			throw new DCMAApplicationException(TelrinexStringUtil.concatenate(new String[] {" No table exist with name ", name}));
		}
		return dataTable;
	}

	/**
	 * Returns the rows, or null if there are none.
	 * 
	 * @param rows {@link Rows}
	 * @return {@link List} of rows
	 */
	private static List<Row> getListOfRows(final Rows rows) {
		List<Row> listOfRows = null;
		if (rows != null) {
			listOfRows = rows.getRow();
		}
		return listOfRows;
	}

	/**
	 * This method is used to export result to Database.
	 * 
	 * @param connectionNameMap {@link Map<Connections,List<DocumentType>>}
	 * @param batchToExport {@link Batch}
	 * @throws DCMAApplicationException
	 * @throws SQLException
	 */
	public static void insertItems(final Map<Connections, List<DocumentType>> connectionNameMap, final Batch batchToExport)
			throws DCMAApplicationException, SQLException {
		Connection dbConnection = null;
		try {
			if (null != batchToExport && null != connectionNameMap) {
				Set<Entry<Connections, List<DocumentType>>> entrySet = connectionNameMap.entrySet();
				for (Entry<Connections, List<DocumentType>> mapEntry : entrySet) {
					if (null != mapEntry) {
						Connections connection = mapEntry.getKey();
						List<DocumentType> documentTypeList = mapEntry.getValue();
						if (null != connection && !CollectionUtil.isEmpty(documentTypeList)) {
							List<DBExportMap> exportMapList = getDBExportMapList(documentTypeList);
							dbConnection = ConnectionPoolFactory.getConnection(connection);
							if (null != dbConnection) {
								String dbSchemaName = connection.getDatabaseType().equalsIgnoreCase("ORACLE") ? connection
										.getDatabaseName() : connection.getDatabaseSchemaName();
								dbConnection.setAutoCommit(false);
								exportToDB(batchToExport, dbConnection, exportMapList, connection.getDatabaseType(), dbSchemaName);
								dbConnection.commit();
								dbConnection.setAutoCommit(true);
							}
							ConnectionPoolFactory.releaseConnection(dbConnection);
						}
					}
				}
			}
		} catch (Exception exception) {
			if (null != dbConnection && !dbConnection.isClosed()) {
				ConnectionPoolFactory.releaseConnectionOnError(dbConnection);
			}
			throw new DCMAApplicationException("Error occured in executing query", exception);
		}
	}

	/**
	 * This method is used to export data to DB.
	 * 
	 * @param batchToExport {@link Batch}
	 * @param dbConnection {@link Connection}
	 * @param exportMapList {@link List<DBExportMap>}
	 * @param databaseType {@link String}
	 * @param dbSchemaName {@link String}
	 * @throws DCMAApplicationException
	 * @throws SQLException
	 */
	private static void exportToDB(final Batch batchToExport, final Connection dbConnection, final List<DBExportMap> exportMapList,
			final String databaseType, String dbSchemaName) throws DCMAApplicationException, SQLException {
		Statement statement = null;
		try {
			for (DBExportMap map : exportMapList) {
				if (null != map) {
					List<String> sqlQueryList = createInsertSQLQuery(map, batchToExport, databaseType, dbSchemaName);
					for (String query : sqlQueryList) {
						LOGGER.info(TelrinexStringUtil.concatenate(new String[] {"Executing query::", query}));
						if (!TelrinexStringUtil.isNullOrEmpty(query)) {
							statement = dbConnection.createStatement();
							statement.executeUpdate(query);
							statement.close();
						}
					}
				}
			}
		} finally {
			if (null != statement) {
				statement.close();
			}
		}
	}

	/**
	 * This method is used to get DBExportMap list.
	 * 
	 * @param documentTypeList {@link List<DocumentType>}
	 * @return {@link List<DBExportMap>}
	 * @throws DCMAApplicationException
	 */
	private static List<DBExportMap> getDBExportMapList(final List<DocumentType> documentTypeList) throws DCMAApplicationException {
		final DBExportMapList dbExportMapList = new DBExportMapList();
		for (DocumentType docType : documentTypeList) {
			if (null != docType) {
				dbExportMapList.map(docType);
			}
		}
		return dbExportMapList.getExportMapList();
	}

	/**
	 * Joins the batch level fields of the batch as name=value pairs.
	 * 
	 * @param batch {@link Batch}
	 * @param seperator {@link String}
	 * @return {@link String}
	 */
	private static String getBatchLevelFields(final Batch batch, String seperator) {
		String prevString = null;
		if (batch != null) {
			BatchLevelFields batchLevelFields = batch.getBatchLevelFields();
			if (batchLevelFields != null) {
				List<BatchLevelField> listOfBatchLevelFields = batchLevelFields.getBatchLevelField();
				prevString = DBExportUtil.getBatchLevelFields(listOfBatchLevelFields, seperator);
			}
		}

		return prevString;
	}

	/**
	 * Joins the batch level fields as name=value pairs.
	 * 
	 * @param listOfBatchLevelFields {@link List} of batch level fields
	 * @param seperator {@link String}
	 * @return {@link String}
	 */
	private static String getBatchLevelFields(final List<BatchLevelField> listOfBatchLevelFields, final String seperator) {
		String prevString = null;

		for (BatchLevelField batchLevelField : listOfBatchLevelFields) {
			if (batchLevelField != null) {
				prevString = prepareStringForBatchLevelFields(prevString, batchLevelField.getName(), batchLevelField.getValue(),
						seperator);
			}
		}
		return prevString;
	}

	/**
	 * Appends a name=value pair to the previous string.
	 * 
	 * @param prevString {@link String}
	 * @param appendName {@link String}
	 * @param appendValue {@link String}
	 * @param seperator {@link String}
	 * @return {@link String}
	 */
	private static String prepareStringForBatchLevelFields(final String prevString, final String appendName, final String appendValue,
			final String seperator) {
		String newString = null;
		if (!TelrinexStringUtil.isNullOrEmpty(prevString)) {
			newString = TelrinexStringUtil
					.concatenate(new String[] {prevString, seperator, appendName, "=", appendValue});
		} else {
			newString = TelrinexStringUtil.concatenate(new String[] {appendName, "=", appendValue});
		}

		return newString;
	}
}
