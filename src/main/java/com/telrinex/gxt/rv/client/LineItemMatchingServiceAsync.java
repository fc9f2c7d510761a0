package com.telrinex.gxt.rv.client;

import com.telrinex.dcma.batch.schema.DataTable;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.gxt.core.client.DCMARemoteServiceAsync;
import com.telrinex.lineitem.dto.InitializeMetaDataDTO;
import com.telrinex.lineitem.dto.LIMMetadataDTO;
import com.telrinex.lineitem.dto.podetails.POEditDetailsDTO;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.Map;

/**
 * 
 * LineItemMatchingServiceAsync type of interface.
 * 
 */
public interface LineItemMatchingServiceAsync extends DCMARemoteServiceAsync {

	/**
	 * Retrieves the initial metadata for Line Item Matching.
	 * 
	 * @param batchClassIdentifier
	 * @param document
	 * @param batchInstanceIdentifier
	 * @param callback
	 */
	public void getInitialMetaData(String batchClassIdentifier, Document document, String batchInstanceIdentifier, AsyncCallback<InitializeMetaDataDTO> callback);

	/**
	 * Fetches PO details for the given filter.
	 * 
	 * @param filterMap
	 * @param dataTable
	 * @param limMetaData
	 * @param callback
	 */
	public void getNewPODetails(Map<String, Object> filterMap, DataTable dataTable, LIMMetadataDTO limMetaData, AsyncCallback<POEditDetailsDTO> callback);

	/**
	 * Fetches LIMMetadataDTO for the selected data table.
	 * 
	 * @param batchClassId
	 * @param document
	 * @param selectedDataTable
	 * @param batchInstanceIdentifier
	 * @param callback
	 */
	public void fetchNewTableDetails(String batchClassId, Document document, DataTable selectedDataTable, String batchInstanceIdentifier, AsyncCallback<LIMMetadataDTO> callback);

}
