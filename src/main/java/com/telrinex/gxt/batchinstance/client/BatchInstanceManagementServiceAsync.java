package com.telrinex.gxt.batchinstance.client;

import com.telrinex.gxt.core.client.DCMARemoteServiceAsync;
import com.telrinex.gxt.core.shared.dto.BatchInstanceDTO;
import com.telrinex.gxt.core.shared.dto.DataFilter;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.sencha.gxt.data.shared.loader.FilterPagingLoadConfig;
import com.sencha.gxt.data.shared.loader.PagingLoadResult;

import java.util.List;

/**
 * Asynchronous form of {@link BatchInstanceManagementService}.
 */
public interface BatchInstanceManagementServiceAsync extends DCMARemoteServiceAsync {

	/**
	 * @param dataFilters {@link List} the screen's filters
	 * @param filterPagingLoadConfig {@link FilterPagingLoadConfig} the grid's page, sort and column filters
	 * @param columnFiltersApplied boolean whether the grid's column filters apply
	 * @param searchText {@link String} text the identifier or the batch name contains
	 * @param callback {@link AsyncCallback} receives the page
	 */
	void getBatchInstanceDTOs(List<DataFilter> dataFilters, FilterPagingLoadConfig filterPagingLoadConfig, boolean columnFiltersApplied,
			String searchText, AsyncCallback<PagingLoadResult<BatchInstanceDTO>> callback);
}
