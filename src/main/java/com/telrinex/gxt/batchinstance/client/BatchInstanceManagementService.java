package com.telrinex.gxt.batchinstance.client;

import com.telrinex.gxt.core.client.DCMARemoteService;
import com.telrinex.gxt.core.shared.dto.BatchInstanceDTO;
import com.telrinex.gxt.core.shared.dto.DataFilter;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import com.sencha.gxt.data.shared.loader.FilterPagingLoadConfig;
import com.sencha.gxt.data.shared.loader.PagingLoadResult;

import java.util.List;

/**
 * RPC service of the batch instance management screen: pages of all the batch instances.
 */
@RemoteServiceRelativePath("batchInstanceManagementService")
public interface BatchInstanceManagementService extends DCMARemoteService {

	/**
	 * @param dataFilters {@link List} the screen's filters: status ("-1" for all), name, identifier
	 * @param filterPagingLoadConfig {@link FilterPagingLoadConfig} the grid's page, sort and column filters
	 * @param columnFiltersApplied boolean whether the grid's column filters apply
	 * @param searchText {@link String} text the identifier or the batch name contains, or empty
	 * @return {@link PagingLoadResult} the page of batch instances
	 */
	PagingLoadResult<BatchInstanceDTO> getBatchInstanceDTOs(List<DataFilter> dataFilters, FilterPagingLoadConfig filterPagingLoadConfig,
			boolean columnFiltersApplied, String searchText);
}
