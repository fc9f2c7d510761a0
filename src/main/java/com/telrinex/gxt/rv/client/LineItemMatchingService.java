package com.telrinex.gxt.rv.client;

import com.telrinex.dcma.batch.schema.DataTable;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.gxt.core.client.DCMARemoteService;
import com.telrinex.gxt.core.shared.exception.UIException;
import com.telrinex.lineitem.dto.InitializeMetaDataDTO;
import com.telrinex.lineitem.dto.LIMMetadataDTO;
import com.telrinex.lineitem.dto.podetails.POEditDetailsDTO;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.Map;

/**
 * Service class for Line Item Matching screen.
 * 
 */
@RemoteServiceRelativePath("limService")
public interface LineItemMatchingService extends DCMARemoteService {

	/**
	 * 
	 * Retrieves neccesary information regarding the PO details associated to Batch Class Module configuration.
	 * 
	 * @param batchClassIdentifier
	 * @param document
	 * @param batchInstanceIdentifier
	 * @return InitializeMetaDataDTO instance contains the associated information needed to perform Line Item Matching on a document.
	 * @throws UIException
	 */
	InitializeMetaDataDTO getInitialMetaData(String batchClassIdentifier, Document document, String batchInstanceIdentifier) throws UIException;

	/**
	 * Fetches PO details for the given filter.
	 * 
	 * @param filterMap
	 * @param dataTable
	 * @param limMetaData
	 * @return POEditDetailsDTO
	 * @throws Exception
	 */
	POEditDetailsDTO getNewPODetails(final Map<String, Object> filterMap, final DataTable dataTable, final LIMMetadataDTO limMetaData) throws Exception;

	/**
	 * Returns LIMMetadataDTO
	 * 
	 * @param batchClassId
	 * @param document
	 * @param selectedDataTable
	 * @param batchInstanceIdentifier
	 * @return LIMMetadataDTO
	 * @throws UIException
	 */
	LIMMetadataDTO fetchNewTableDetails(String batchClassId, Document document, DataTable selectedDataTable, String batchInstanceIdentifier) throws UIException;

}
