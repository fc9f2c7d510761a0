package com.telrinex.dcma.dbexport;

import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.da.domain.BatchClass;
import com.telrinex.dcma.da.domain.Connections;
import com.telrinex.dcma.da.domain.DocumentType;
import com.telrinex.dcma.da.domain.FieldType;
import com.telrinex.dcma.da.domain.IndexFieldDBExportMapping;
import com.telrinex.dcma.da.domain.TableColumnDBExportMapping;
import com.telrinex.dcma.da.domain.TableColumnsInfo;
import com.telrinex.dcma.da.domain.TableInfo;
import com.telrinex.dcma.da.service.BatchClassService;
import com.telrinex.dcma.dbexport.util.DBExportUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Exports the document level fields and table rows of a batch to the databases their export mappings name. The
 * mappings of the batch class's document types are grouped by database connection, and each connection is written in
 * one transaction by {@link DBExportUtil#insertItems(Map, Batch)}.
 */
public class DbExporter {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(DbExporter.class);

	@Autowired
	private BatchClassService batchClassService;

	/**
	 * Exports a batch to the databases of its batch class's export mappings. Only the document types that documents
	 * of the batch have are exported.
	 * 
	 * @param batchClassIdentifier {@link String} the batch class whose export mappings are used
	 * @param batch {@link Batch} the batch exported
	 * @throws DCMAApplicationException if the batch class does not exist, a mapping is wrong or an insert fails
	 */
	public void exportBatchToDB(final String batchClassIdentifier, final Batch batch) throws DCMAApplicationException {
		LOGGER.info("Exporting batch ", null == batch ? null : batch.getBatchInstanceIdentifier(), " of batch class ",
				batchClassIdentifier, " to the database.");
		final BatchClass batchClass = batchClassService.getLoadedBatchClassByIdentifier(batchClassIdentifier);
		if (null == batchClass) {
			throw new DCMAApplicationException(TelrinexStringUtil.concatenate("No batch class ", batchClassIdentifier));
		}
		final Map<Connections, List<DocumentType>> connectionMap = getDocumentTypesByConnection(batchClass, batch);
		if (connectionMap.isEmpty()) {
			LOGGER.info("No database export mapping for the documents of batch class ", batchClassIdentifier);
		} else {
			try {
				DBExportUtil.insertItems(connectionMap, batch);
			} catch (final SQLException sqlException) {
				throw new DCMAApplicationException("Unable to export the batch to the database.", sqlException);
			}
		}
	}

	/**
	 * Groups the export mappings of the document types the batch's documents have by connection: for each connection,
	 * copies of the document types holding only the field, table and column mappings to that connection.
	 * 
	 * @param batchClass {@link BatchClass} the loaded batch class
	 * @param batch {@link Batch}
	 * @return {@link Map} the document types to export, by connection, in the order met
	 */
	private Map<Connections, List<DocumentType>> getDocumentTypesByConnection(final BatchClass batchClass, final Batch batch) {
		final Map<Long, Connections> connections = new LinkedHashMap<Long, Connections>();
		final Map<Long, Map<String, DocumentType>> documentTypesByConnection = new LinkedHashMap<Long, Map<String, DocumentType>>();
		for (final DocumentType documentType : batchClass.getDocumentTypes()) {
			if (null != documentType && hasDocumentOfType(batch, documentType.getName())) {
				for (final FieldType fieldType : documentType.getFieldTypes()) {
					for (final IndexFieldDBExportMapping mapping : fieldType.getDbExportMappings()) {
						final Connections connection = mapping.getConnection();
						if (null != connection) {
							connections.put(connection.getId(), connection);
							getFieldTypeCopy(getDocumentTypeCopy(documentTypesByConnection, connection, documentType), fieldType)
									.getDbExportMappings().add(mapping);
						}
					}
				}
				for (final TableInfo tableInfo : documentType.getTableInfos()) {
					for (final TableColumnsInfo columnInfo : tableInfo.getTableColumnsInfo()) {
						for (final TableColumnDBExportMapping mapping : columnInfo.getDbExportMappings()) {
							final Connections connection = mapping.getConnection();
							if (null != connection) {
								connections.put(connection.getId(), connection);
								final TableInfo tableCopy = getTableInfoCopy(getDocumentTypeCopy(documentTypesByConnection, connection,
										documentType), tableInfo);
								getColumnCopy(tableCopy, columnInfo).getDbExportMappings().add(mapping);
							}
						}
					}
				}
			}
		}
		final Map<Connections, List<DocumentType>> connectionMap = new LinkedHashMap<Connections, List<DocumentType>>();
		for (final Map.Entry<Long, Map<String, DocumentType>> entry : documentTypesByConnection.entrySet()) {
			connectionMap.put(connections.get(entry.getKey()), new ArrayList<DocumentType>(entry.getValue().values()));
		}
		return connectionMap;
	}

	private static boolean hasDocumentOfType(final Batch batch, final String documentTypeName) {
		boolean found = false;
		if (null != batch && null != batch.getDocuments() && null != documentTypeName) {
			for (final Document document : batch.getDocuments().getDocument()) {
				if (null != document && documentTypeName.equalsIgnoreCase(document.getType())) {
					found = true;
					break;
				}
			}
		}
		return found;
	}

	private static DocumentType getDocumentTypeCopy(final Map<Long, Map<String, DocumentType>> documentTypesByConnection,
			final Connections connection, final DocumentType documentType) {
		Map<String, DocumentType> documentTypes = documentTypesByConnection.get(connection.getId());
		if (null == documentTypes) {
			documentTypes = new LinkedHashMap<String, DocumentType>();
			documentTypesByConnection.put(connection.getId(), documentTypes);
		}
		DocumentType copy = documentTypes.get(documentType.getName());
		if (null == copy) {
			copy = new DocumentType();
			copy.setName(documentType.getName());
			documentTypes.put(documentType.getName(), copy);
		}
		return copy;
	}

	private static FieldType getFieldTypeCopy(final DocumentType documentTypeCopy, final FieldType fieldType) {
		for (final FieldType copy : documentTypeCopy.getFieldTypes()) {
			if (Objects.equals(copy.getName(), fieldType.getName())) {
				return copy;
			}
		}
		final FieldType copy = new FieldType();
		copy.setName(fieldType.getName());
		documentTypeCopy.getFieldTypes().add(copy);
		return copy;
	}

	private static TableInfo getTableInfoCopy(final DocumentType documentTypeCopy, final TableInfo tableInfo) {
		for (final TableInfo copy : documentTypeCopy.getTableInfos()) {
			if (Objects.equals(copy.getName(), tableInfo.getName())) {
				return copy;
			}
		}
		final TableInfo copy = new TableInfo();
		copy.setName(tableInfo.getName());
		documentTypeCopy.getTableInfos().add(copy);
		return copy;
	}

	private static TableColumnsInfo getColumnCopy(final TableInfo tableCopy, final TableColumnsInfo columnInfo) {
		for (final TableColumnsInfo copy : tableCopy.getTableColumnsInfo()) {
			if (Objects.equals(copy.getColumnName(), columnInfo.getColumnName())) {
				return copy;
			}
		}
		final TableColumnsInfo copy = new TableColumnsInfo();
		copy.setColumnName(columnInfo.getColumnName());
		tableCopy.getTableColumnsInfo().add(copy);
		return copy;
	}
}
