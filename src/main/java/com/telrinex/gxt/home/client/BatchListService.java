package com.telrinex.gxt.home.client;

import com.telrinex.gxt.core.client.DCMARemoteService;
import com.telrinex.gxt.core.shared.SubCategorisedData;
import com.telrinex.gxt.core.shared.dto.BatchInstanceDTO;
import com.telrinex.gxt.core.shared.dto.DataFilter;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import com.sencha.gxt.data.shared.loader.FilterPagingLoadConfig;
import com.sencha.gxt.data.shared.loader.PagingLoadResult;

import java.util.List;

/**
 * BatchListService will be used by the UI to get necessary information about the batches which in turn will be
 * displaying on the page.
 */
@RemoteServiceRelativePath("batchListService")
public interface BatchListService extends DCMARemoteService {

	/**
	 * getBatchInstanceDTOs will be used to get required details corresponding to batch instances.
	 * 
	 * @param dataFilters {@code List<DataFilter>} on which the instances are queried.
	 * @param filterPagingLoadConfig {@link FilterPagingLoadConfig} The filter based paging load config
	 * @return the {@link PagingLoadResult} of {@link BatchInstanceDTO} objects
	 */
	PagingLoadResult<BatchInstanceDTO> getBatchInstanceDTOs(List<DataFilter> dataFilters,
			FilterPagingLoadConfig filterPagingLoadConfig);
	/**
	 * getAssignedBatchInstances will be used to get require details corresponding to only assigned batch instances.
	 * 
	 * @param dataFilters {@code List<DataFilter>} on which the instances are queried.
	 * @param filterPagingLoadConfig {@link FilterPagingLoadConfig} The filter based paging load config
	 * @param display required to know if only assigned instances or both.
	 * @return the {@link PagingLoadResult} of {@link BatchInstanceDTO} objects
	 */
	PagingLoadResult<BatchInstanceDTO> getAssignedBatchInstances(List<DataFilter> dataFilters,
			FilterPagingLoadConfig filterPagingLoadConfig, boolean display);
	/**
	 * Returns the stacked chart data for batch list.
	 * @return List<SubCategorisedData> containing weekly stacked data.
	 */
	List<SubCategorisedData> getBatchListStackedChartData();

	/**
	 * Checks whether the batch instance with the given identifier is locked.
	 */
	Boolean isBatchLocked(String batchInstanceId);
}
