package com.telrinex.lineitem.dto;

import com.telrinex.dcma.batch.schema.DataTable;
import com.telrinex.dcma.batch.schema.Document;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * What the line-item matching screen opens with: the batch class, the document, the data table shown first and the
 * metadata of each data table fetched so far.
 */
public class InitializeMetaDataDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String batchClassID;

	private Document document;

	private String tableNameToDisplay;

	private HashMap<String, LIMMetadataDTO> metadataByTable = new HashMap<String, LIMMetadataDTO>();

	public String getBatchClassID() {
		return batchClassID;
	}

	public void setBatchClassID(final String batchClassID) {
		this.batchClassID = batchClassID;
	}

	public Document getDocument() {
		return document;
	}

	public void setDocument(final Document document) {
		this.document = document;
	}

	public String getTableNameToDisplay() {
		return tableNameToDisplay;
	}

	public void setTableNameToDisplay(final String tableNameToDisplay) {
		this.tableNameToDisplay = tableNameToDisplay;
	}

	/**
	 * @param tableName {@link String} name of a data table
	 * @return {@link LIMMetadataDTO} its metadata, null when not fetched yet
	 */
	public LIMMetadataDTO getMetadataToUse(final String tableName) {
		return metadataByTable.get(tableName);
	}

	/**
	 * Keeps the metadata fetched for a data table.
	 * 
	 * @param dataTable {@link DataTable} the data table
	 * @param limMetadata {@link LIMMetadataDTO} its metadata
	 */
	public void addDataTable(final DataTable dataTable, final LIMMetadataDTO limMetadata) {
		metadataByTable.put(dataTable.getName(), limMetadata);
	}

	/**
	 * Drops the metadata kept for a data table, so that it is fetched again.
	 * 
	 * @param tableName {@link String} name of the data table
	 */
	public void clearOldData(final String tableName) {
		metadataByTable.remove(tableName);
	}
}
