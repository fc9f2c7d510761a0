/*
 * Client-side asynchronous form of the batch list remote service, following the GWT RPC pairing of
 * a service interface with its Async twin; each call returns at once and its result or failure
 * arrives later through the AsyncCallback passed last.
 */
package com.telrinex.gxt.home.client;

import com.telrinex.gxt.core.client.DCMARemoteServiceAsync;
import com.telrinex.gxt.core.shared.SubCategorisedData;
import com.telrinex.gxt.core.shared.dto.BatchInstanceDTO;
import com.telrinex.gxt.core.shared.dto.DataFilter;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.sencha.gxt.data.shared.loader.FilterPagingLoadConfig;
import com.sencha.gxt.data.shared.loader.PagingLoadResult;

import java.util.List;

public interface BatchListServiceAsync extends DCMARemoteServiceAsync {

	void getBatchInstanceDTOs(List<DataFilter> dataFilters, FilterPagingLoadConfig filterPagingLoadConfig,
			AsyncCallback<PagingLoadResult<BatchInstanceDTO>> callback);

	/**
	 * Parameters must keep the order of the synchronous getAssignedBatchInstances, with the
	 * callback appended, for GWT RPC to pair them.
	 */
	void getAssignedBatchInstances(List<DataFilter> dataFilters, FilterPagingLoadConfig filterPagingLoadConfig, boolean display,
			AsyncCallback<PagingLoadResult<BatchInstanceDTO>> callback);
	
	void getBatchListStackedChartData(AsyncCallback<List<SubCategorisedData>> callback);
	
	void isBatchLocked(String batchInstanceId, AsyncCallback<Boolean> callback);

}
