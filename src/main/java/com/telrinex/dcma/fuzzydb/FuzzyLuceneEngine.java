package com.telrinex.dcma.fuzzydb;

import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.da.domain.Connections;
import com.telrinex.dcma.da.domain.DocumentType;
import com.telrinex.dcma.da.domain.FuzzyDBDocumentFieldMapping;
import com.telrinex.dcma.da.domain.FuzzyDBDocumentKeyMapping;
import com.telrinex.dcma.da.domain.FuzzyFieldGroupDetails;
import com.telrinex.dcma.da.domain.FuzzyGroupIndexFieldMapping;
import com.telrinex.dcma.da.domain.FuzzyGroupKeyMapping;
import com.telrinex.dcma.da.service.BatchClassService;
import com.telrinex.dcma.da.util.ConnectionPoolFactory;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.DatabaseUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * This Class will contain all methods related to FuzzyDB and its learning module.
 * 
 */
public class FuzzyLuceneEngine {

	/**
	 * Logger for this class.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(FuzzyLuceneEngine.class);

	/**
	 * batchSchemaService {@link BatchSchemaService}
	 */
	@Autowired
	private BatchSchemaService batchSchemaService;

	/**
	 * batchClassService {@link BatchClassService}
	 */
	@Autowired
	private BatchClassService batchClassService;

	/**
	 * Fetch size applied to result sets read from Oracle databases.
	 */
	private int resultSetFetchSizeOracle;

	/**
	 * This will get the data required for learning of FuzzyDB using the document type. This will then perform the DB operations to
	 * generate the data.
	 * 
	 * @param batchClassIdentifier {@link String}
	 * @param documentType {@link DocumentType}
	 * @return {@link Map<{@link String}, {@link String}>}
	 * @throws DCMAApplicationException
	 * @throws SQLException
	 */
	public Map<String, String> learnFuzzyDatabaseForDocumentType(String batchClassIdentifier, DocumentType documentType)
			throws DCMAApplicationException, SQLException {
		// Stays null unless the document type, its key mapping, a non-empty field list and a
		// connection are all present. Callers get null, not an empty map, when there is nothing to
		// learn.
		Map<String, String> allRowsMap = null;
		if (null != documentType) {
			FuzzyDBDocumentKeyMapping fuzzyDBKeyMapping = documentType.getFuzzyDBDocumentKeyMapping();
			if (null != fuzzyDBKeyMapping) {
				List<FuzzyDBDocumentFieldMapping> fuzzyDBIndexFieldMappingLst = documentType.getFuzzyDocumentFieldLst();
				if (!CollectionUtil.isEmpty(fuzzyDBIndexFieldMappingLst)) {
					Connections fuzzyConnection = documentType.getFuzzyConnection();
					if (null != fuzzyConnection) {

						allRowsMap = fetchDocumentRecordsToBeIndexed(batchClassIdentifier, fuzzyConnection, fuzzyDBKeyMapping,
								fuzzyDBIndexFieldMappingLst);
					}
				}
			}

		}
		return allRowsMap;
	}

	/**
	 * This will fetch the records mapped to a document type, keyed by the key column value.
	 * 
	 * @param batchClassIdentifier {@link String}
	 * @param fuzzyConnection {@link Connections}
	 * @param fuzzyDBKeyMapping {@link FuzzyDBDocumentKeyMapping}
	 * @param fuzzyDBIndexFieldMappingList {@link List<{@link FuzzyDBDocumentFieldMapping})
	 * @return {@link Map<{@link String},{@link String}>
	 * @throws DCMAApplicationException
	 * @throws SQLException
	 */
	private Map<String, String> fetchDocumentRecordsToBeIndexed(String batchClassIdentifier, Connections fuzzyConnection,
			FuzzyDBDocumentKeyMapping fuzzyDBKeyMapping, List<FuzzyDBDocumentFieldMapping> fuzzyDBIndexFieldMappingList)
			throws DCMAApplicationException, SQLException {
		LOGGER.info("Inside fetchAllRecordsToBeIndexed");
		Map<String, String> indexToDataMap = new HashMap<String, String>();
		// The enclosing string depends on the database type. It wraps every selected column and,
		// except for Oracle, the table name.
		String enclosingQueryString = DatabaseUtil.getEnclosingStringByDatabaseType(fuzzyConnection.getDatabaseType());

		StringBuilder sqlQuery = new StringBuilder("select ");
		// The key column is always selected first. The row-preparing methods read column 0 as the
		// map key, so it must stay at the front of the select list.
		appendDatabaseColumnInQuery(fuzzyDBKeyMapping.getColumnName(), enclosingQueryString, sqlQuery);
		if (!CollectionUtil.isEmpty(fuzzyDBIndexFieldMappingList)) {
			for (FuzzyDBDocumentFieldMapping fuzzyDBIndexFieldMapping : fuzzyDBIndexFieldMappingList) {
				// Only searchable fields become columns, and their order in the list sets the
				// order of the values after the key.
				if (fuzzyDBIndexFieldMapping.getIsSearchable()) {
					sqlQuery.append(" , ");
					appendDatabaseColumnInQuery(fuzzyDBIndexFieldMapping.getColumnName(), enclosingQueryString, sqlQuery);
				}
			}
		}
		sqlQuery.append(" FROM ");
		String schemaName = fuzzyConnection.getDatabaseSchemaName();
		// For Oracle the database name, not the schema name, qualifies the table. The type check
		// here ignores case.
		if (fuzzyConnection.getDatabaseType().equalsIgnoreCase("ORACLE")) {
			schemaName = fuzzyConnection.getDatabaseName();
		}
		appendTableNameBySchemaType(fuzzyDBKeyMapping.getTableName(), schemaName, fuzzyConnection.getDatabaseType(),
				enclosingQueryString, sqlQuery);
		return prepareDataForIndexing(batchClassIdentifier, fuzzyConnection, indexToDataMap, sqlQuery);
	}

	/**
	 * This will take the DB Data and will prepare the data to be submitted to the learning process of lucene.
	 * 
	 * @param batchClassIdentifier {@link String}
	 * @param fuzzyConnection {@link Connections}
	 * @param indexToDataMap {@link Map<{@link String},{@link String}>
	 * @param sqlQuery {@link StringBuilder}
	 * @return {@link Map<{@link String},{@link String}>
	 * @throws DCMAApplicationException
	 * @throws SQLException
	 */
	private Map<String, String> prepareDataForIndexing(String batchClassIdentifier, Connections fuzzyConnection,
			Map<String, String> indexToDataMap, StringBuilder sqlQuery) throws DCMAApplicationException, SQLException {
		// Each row becomes one entry: the first column is the key, and the remaining columns are
		// joined into one text value.
		List<Object[]> dataList = getDataForLearnFiles(sqlQuery.toString(), fuzzyConnection);
		for (Object[] eachRecord : dataList) {
			// indexCount starts at 1 for the first column, which is taken as the key and left out
			// of the row text.
			int indexCount = 0;
			String indexValue = "";
			// The row text starts with a space, and every non-key column, even the last one, is
			// followed by ";;;". For example, the row {"K1", "Acme", null} becomes "K1" -> "
			// Acme;;; ;;;".
			StringBuffer dbRow = new StringBuffer(" ");
			for (Object eachElement : eachRecord) {
				indexCount++;
				if (indexCount != 1) {
					if (eachElement != null) {
						dbRow.append(String.valueOf(eachElement)).append(";;;");
					} else {
						// A SQL NULL is written as a single space, so each column keeps its slot
						// in the row text.
						dbRow.append(" ").append(";;;");

					}
				} else {
					// A null key becomes the text "null".
					indexValue = String.valueOf(eachElement);
				}
			}
			// Rows sharing a key value overwrite each other, so only the last row read for a key
			// remains.
			indexToDataMap.put(indexValue, dbRow.toString());

		}
		return indexToDataMap;
	}

	/**
	 * This will take the DB Data and will prepare the data to be submitted to the learning process of lucene.
	 * 
	 * @param batchClassIdentifier {@link String}
	 * @param fuzzyConnection {@link Connections}
	 * @param searchableColumnMappings {@link List <{@link FuzzyGroupIndexFieldMapping})
	 * @param sqlQuery {@link StringBuilder}
	 * @return {@link Map <{@link String}, {@link Map <{@link String}, {@link String}>>}
	 * @throws DCMAApplicationException
	 * @throws SQLException
	 */
	private Map<String, Map<String, String>> prepareDataForGroupLearning(String batchClassIdentifier, Connections fuzzyConnection,
			List<FuzzyGroupIndexFieldMapping> searchableColumnMappings, StringBuilder sqlQuery) throws DCMAApplicationException,
			SQLException {

		// Returns an empty map, not null, when there are no searchable mappings. In that case the
		// query is not run at all.
		Map<String, Map<String, String>> indexRowMap = new HashMap<String, Map<String, String>>();
		Map<String, String> fieldDataMap = null;
		String indexValue = "";
		String data = null;
		if (!CollectionUtil.isEmpty(searchableColumnMappings)) {
			List<Object[]> dataList = getDataForLearnFiles(sqlQuery.toString(), fuzzyConnection);
			for (int i = 0; i < dataList.size(); i++) {
				Object[] eachElement = dataList.get(i);
				// Column 0 is the key. Rows with the same key replace earlier ones, each with a
				// fresh field map.
				indexValue = String.valueOf(eachElement[0]);
				fieldDataMap = new HashMap<String, String>();
				indexRowMap.put(indexValue, fieldDataMap);
				for (int j = 1; j < eachElement.length; j++) {
					// Here a SQL NULL becomes the text "null", unlike prepareDataForIndexing,
					// which writes a space.
					data = String.valueOf(eachElement[j]);
					// Column j pairs with mapping j-1 because column 0 is the key. The mapping
					// list must be in the same order as the selected columns.
					fieldDataMap.put(searchableColumnMappings.get(j - 1).getBindedFieldType().getIdentifier(), data);
				}
			}
		}

		return indexRowMap;
	}

	/**
	 * This method appends the DB table in SQLQuery. Format of the table depends on the DB schema used.
	 * 
	 * @param tableName {@link String}
	 * @param databaseSchemaName {@link String}
	 * @param databaseType {@link String}
	 * @param enclosingQueryString {@link String}
	 * @param sqlQuery {@link StringBuilder}
	 */
	private void appendTableNameBySchemaType(String tableName, String databaseSchemaName, String databaseType,
			String enclosingQueryString, StringBuilder sqlQuery) {
		// MSSQL, named either by type or by driver class, gets schema and table each enclosed and
		// joined by a dot.
		if (("MSSQL").equals(databaseType) || ("com.microsoft.sqlserver.jdbc.SQLServerDriver").equals(databaseType)) {
			sqlQuery.append(enclosingQueryString).append(databaseSchemaName).append(enclosingQueryString);
			sqlQuery.append(".");
			sqlQuery.append(enclosingQueryString).append(tableName).append(enclosingQueryString);
		} else if (("ORACLE").equals(databaseType)) {
			// Oracle gets schema.table with no enclosing strings. This branch needs the type to be
			// exactly "ORACLE".
			sqlQuery.append(databaseSchemaName).append(".").append(tableName);
		} else {
			// Any other type gets only the enclosed table name, with no schema qualifier.
			sqlQuery.append(enclosingQueryString).append(tableName).append(enclosingQueryString);
		}
	}

	/**
	 * This method appends column in the sql query for fetching the data from database. The column name is enclosed in the
	 * enclosing string of the database type.
	 * 
	 * @param columnName {@link String}
	 * @param enclosingString {@link String}
	 * @param sqlQuery {@link StringBuilder}
	 */
	private void appendDatabaseColumnInQuery(String columnName, String enclosingString, StringBuilder sqlQuery) {
		sqlQuery.append(TelrinexStringUtil.concatenate(new String[] {enclosingString, columnName, enclosingString}));
	}

	/**
	 * Executes the query on a pooled connection and returns every row as an array of column values.
	 * 
	 * @param sqlQuery {@link String}
	 * @param fuzzyDBConnection {@link Connections}
	 * @return {@link List<Object[]>}
	 * @throws DCMAApplicationException
	 * @throws SQLException
	 */
	private List<Object[]> getDataForLearnFiles(String sqlQuery, Connections fuzzyDBConnection) throws DCMAApplicationException,
			SQLException {
		LOGGER.info("Query for getting Data" + sqlQuery);
		Connection dbConnection;
		try {
			// A failure to get a pooled connection surfaces as DCMAApplicationException, not
			// SQLException.
			dbConnection = ConnectionPoolFactory.getConnection(fuzzyDBConnection);
		} catch (SQLException e) {
			LOGGER.error("Unable to fetch COnnection from pool", e.getMessage(), e.getStackTrace());
			throw new DCMAApplicationException("Unable to fetch COnnection from pool");
		}

		List<Object[]> dataList = new ArrayList<Object[]>();
		// When the pool returns null, no query runs and an empty list is returned. The problem is
		// only logged.
		if (null != dbConnection) {
			try (Statement statement = dbConnection.createStatement();
				ResultSet resultSet = statement.executeQuery(sqlQuery);) {
				int columns;

				if (null != resultSet) {
					LOGGER.info("Default Result Set fetch size ", resultSet.getFetchSize());
					// Only Oracle connections (case-insensitive) get the configured fetch size.
					// Other databases keep the driver default. The size is set after executeQuery,
					// so it applies to the rows fetched from then on.
					if (fuzzyDBConnection.getDatabaseType().equalsIgnoreCase("ORACLE")) {
						resultSet.setFetchSize(resultSetFetchSizeOracle);
					}
					LOGGER.info("Updated Result Set fetch size ", resultSet.getFetchSize());
					columns = resultSet.getMetaData().getColumnCount();
					while (resultSet.next()) {
						// Every value is read with getString, so the arrays hold only Strings or
						// nulls, whatever the column's SQL type.
						Object[] arr = new Object[columns];
						for (int i = 0; i < arr.length; i++) {
							arr[i] = resultSet.getString(i + 1);
						}
						dataList.add(arr);
					}
				}

			} catch (SQLException | ClassCastException exception) {
				LOGGER.error("Unable to get Data For Learning", exception);
				throw new DCMAApplicationException("Unable to get Data For Learning");
			} finally {
				ConnectionPoolFactory.releaseConnection(dbConnection);
			}
		} else {
			LOGGER.error("Unable to create Connection to Database/");
			}

		
		return dataList;
	}

	/**
	 * It will get the data required for learning of FuzzyDB using the document type. This will then perform the DB operations to generate
	 * the data.
	 * 
	 * @param batchClassIdentifier {@link String}
	 * @param documentType {@link DocumentType}
	 * @param fuzzyGroupDetails {@link FuzzyFieldGroupDetails}
	 * @return {@link Map<{@link String}, {@link String}>}
	 * @throws DCMAApplicationException {@link DCMAApplicationException}
	 * @throws SQLException
	 */
	public Map<String, String> learnDatabaseForGroup(String batchClassIdentifier, DocumentType documentType,
			FuzzyFieldGroupDetails fuzzyGroupDetails) throws DCMAApplicationException, SQLException {
		// Returns null when either argument is null. documentType is checked but not otherwise
		// used. The key mapping, field list and connection from the group details are passed on
		// without null checks.
		Map<String, String> allRowsMap = null;
		if (null != documentType && null != fuzzyGroupDetails) {
			FuzzyGroupKeyMapping fuzzyGroupKeyMapping = fuzzyGroupDetails.getFuzzyGroupKeyMapping();
			List<FuzzyGroupIndexFieldMapping> fuzzyDBGrpIndexFieldMappingLst = fuzzyGroupDetails.getFuzzyGroupIndexFields();
			Connections fuzzyGroupConn = fuzzyGroupDetails.getFieldFuzzyConnection();
			allRowsMap = fetchGroupRecordsToBeIndexed(batchClassIdentifier, fuzzyGroupConn, fuzzyGroupKeyMapping,
					fuzzyDBGrpIndexFieldMappingLst, fuzzyGroupDetails);
		}
		return allRowsMap;
	}

	/**
	 * It will get the data required for learning of FuzzyDB using the document type. This will then perform the DB operations to generate
	 * the data.
	 * 
	 * @param batchClassIdentifier {@link String}
	 * @param documentType {@link DocumentType}
	 * @param fuzzyGroupDetails {@link FuzzyFieldGroupDetails}
	 * @return {@link Map <{@link String}, {@link Map <{@link String}, {@link String}>>>}
	 * @throws DCMAApplicationException {@link DCMAApplicationException}
	 * @throws SQLException
	 */
	public Map<String, Map<String, String>> learnDatabaseForGroupSearch(String batchClassIdentifier, DocumentType documentType,
			FuzzyFieldGroupDetails fuzzyGroupDetails) throws DCMAApplicationException, SQLException {
		// fuzzyGroupDetails must not be null, because its getters are called directly.
		// documentType is not read.
		FuzzyGroupKeyMapping fuzzyGroupKeyMapping = fuzzyGroupDetails.getFuzzyGroupKeyMapping();
		List<FuzzyGroupIndexFieldMapping> fuzzyDBGrpIndexFieldMappingLst = fuzzyGroupDetails.getFuzzyGroupIndexFields();
		Connections fuzzyGroupConn = fuzzyGroupDetails.getFieldFuzzyConnection();
		return fetchGroupSearchRecordsToBeIndexed(batchClassIdentifier, fuzzyGroupConn, fuzzyGroupKeyMapping,
				fuzzyDBGrpIndexFieldMappingLst, fuzzyGroupDetails);
	}

	/**
	 * This will fetch the group records, mapping each key value to its searchable field values.
	 * 
	 * @param batchClassIdentifier {@link String}
	 * @param fuzzyGroupConn {@link Connections}
	 * @param fuzzyGroupKeyMapping {@link FuzzyGroupKeyMapping}
	 * @param fuzzyDBGrpIndexFieldMappingLst {@link List<{@link FuzzyGroupIndexFieldMapping}>}
	 * @param fuzzyGroupDetails {@link FuzzyFieldGroupDetails}
	 * @return {@link Map <{@link String},{@link Map <{@link String},{@link String}>>>}
	 * @throws DCMAApplicationException {@link DCMAApplicationException}
	 * @throws SQLException
	 */
	private Map<String, Map<String, String>> fetchGroupSearchRecordsToBeIndexed(String batchClassIdentifier,
			Connections fuzzyGroupConn, FuzzyGroupKeyMapping fuzzyGroupKeyMapping,
			List<FuzzyGroupIndexFieldMapping> fuzzyDBGrpIndexFieldMappingLst, FuzzyFieldGroupDetails fuzzyGroupDetails)
			throws DCMAApplicationException, SQLException {
		LOGGER.info("Inside fetchAllRecordsToBeIndexed");
		// Collects the searchable mappings in the same order as their columns are appended.
		// prepareDataForGroupLearning relies on this to pair column j with entry j-1.
		List<FuzzyGroupIndexFieldMapping> searchableColumnMappings = new ArrayList<FuzzyGroupIndexFieldMapping>();
		String enclosingQueryString = DatabaseUtil.getEnclosingStringByDatabaseType(fuzzyGroupConn.getDatabaseType());

		StringBuilder sqlQuery = new StringBuilder("select ");
		appendDatabaseColumnInQuery(fuzzyGroupKeyMapping.getDatabaseColumnName(), enclosingQueryString, sqlQuery);
		if (!CollectionUtil.isEmpty(fuzzyDBGrpIndexFieldMappingLst)) {
			for (FuzzyGroupIndexFieldMapping fuzzyDBIndexFieldMapping : fuzzyDBGrpIndexFieldMappingLst) {
				if (fuzzyDBIndexFieldMapping.getIsSearchable()) {
					sqlQuery.append(" , ");
					searchableColumnMappings.add(fuzzyDBIndexFieldMapping);
					appendDatabaseColumnInQuery(fuzzyDBIndexFieldMapping.getDatabaseColumnName(), enclosingQueryString, sqlQuery);
				}
			}
		}
		sqlQuery.append(" FROM ");
		String schemaName = fuzzyGroupConn.getDatabaseSchemaName();
		if (fuzzyGroupConn.getDatabaseType().equalsIgnoreCase("ORACLE")) {
			schemaName = fuzzyGroupConn.getDatabaseName();
		}

		// The table name comes from the group details, not from the key mapping.
		appendTableNameBySchemaType(fuzzyGroupDetails.getTableName(), schemaName, fuzzyGroupConn.getDatabaseType(),
				enclosingQueryString, sqlQuery);
		return prepareDataForGroupLearning(batchClassIdentifier, fuzzyGroupConn, searchableColumnMappings, sqlQuery);
	}

	/**
	 * This will fetch the group records, keyed by the key column value.
	 * 
	 * @param batchClassIdentifier {@link String}
	 * @param fuzzyGroupConn {@link Connections}
	 * @param fuzzyGroupKeyMapping {@link FuzzyGroupKeyMapping}
	 * @param fuzzyDBGrpIndexFieldMappingLst {@link List<{@link FuzzyGroupIndexFieldMapping}>}
	 * @param fuzzyGroupDetails {@link FuzzyFieldGroupDetails}
	 * @return {@link Map <{@link String},{@link String}>}
	 * @throws DCMAApplicationException {@link DCMAApplicationException}
	 * @throws SQLException
	 */
	private Map<String, String> fetchGroupRecordsToBeIndexed(String batchClassIdentifier, Connections fuzzyGroupConn,
			FuzzyGroupKeyMapping fuzzyGroupKeyMapping, List<FuzzyGroupIndexFieldMapping> fuzzyDBGrpIndexFieldMappingLst,
			FuzzyFieldGroupDetails fuzzyGroupDetails) throws DCMAApplicationException, SQLException {
		LOGGER.info("Inside fetchAllRecordsToBeIndexed");
		Map<String, String> indexToDataMap = new HashMap<String, String>();
		String enclosingQueryString = DatabaseUtil.getEnclosingStringByDatabaseType(fuzzyGroupConn.getDatabaseType());

		StringBuilder sqlQuery = new StringBuilder("select ");
		appendDatabaseColumnInQuery(fuzzyGroupKeyMapping.getDatabaseColumnName(), enclosingQueryString, sqlQuery);
		if (!CollectionUtil.isEmpty(fuzzyDBGrpIndexFieldMappingLst)) {
			for (FuzzyGroupIndexFieldMapping fuzzyDBIndexFieldMapping : fuzzyDBGrpIndexFieldMappingLst) {
				if (fuzzyDBIndexFieldMapping.getIsSearchable()) {
					sqlQuery.append(" , ");
					appendDatabaseColumnInQuery(fuzzyDBIndexFieldMapping.getDatabaseColumnName(), enclosingQueryString, sqlQuery);
				}
			}
		}
		sqlQuery.append(" FROM ");
		String schemaName = fuzzyGroupConn.getDatabaseSchemaName();
		if (fuzzyGroupConn.getDatabaseType().equalsIgnoreCase("ORACLE")) {
			schemaName = fuzzyGroupConn.getDatabaseName();
		}

		appendTableNameBySchemaType(fuzzyGroupDetails.getTableName(), schemaName, fuzzyGroupConn.getDatabaseType(),
				enclosingQueryString, sqlQuery);

		// Group records use the same flattening as document records, so both produce the same row
		// text format.
		return prepareDataForIndexing(batchClassIdentifier, fuzzyGroupConn, indexToDataMap, sqlQuery);
	}

	/**
	 * Getter for resultSetFetchSizeOracle.
	 * 
	 * @return int {@link int}.
	 */
	public int getResultSetFetchSizeOracle() {
		return resultSetFetchSizeOracle;
	}

	/**
	 * Setter method for resultSetFetchSizeOracle.
	 * 
	 * @param resultSetFetchSizeOracle {@link int}
	 */
	public void setResultSetFetchSizeOracle(int resultSetFetchSizeOracle) {
		this.resultSetFetchSizeOracle = resultSetFetchSizeOracle;
	}
}
