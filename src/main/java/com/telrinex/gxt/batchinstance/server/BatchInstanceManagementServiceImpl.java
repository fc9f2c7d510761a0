/*
 * Answers the batch instance screen's page requests on the server. When the client says column
 * filters are off, it copies only the offset, limit and sort from the grid's config into a fresh
 * config, so the grid's column filters are dropped. BatchInstanceGridUtil.getPage then builds the
 * page from the BatchInstanceService bean, the screen's filters and the search text.
 */
package com.telrinex.gxt.batchinstance.server;

import com.telrinex.dcma.da.service.BatchInstanceService;
import com.telrinex.gxt.batchinstance.client.BatchInstanceManagementService;
import com.telrinex.gxt.core.server.DCMARemoteServiceServlet;
import com.telrinex.gxt.core.server.util.BatchInstanceGridUtil;
import com.telrinex.gxt.core.shared.dto.BatchInstanceDTO;
import com.telrinex.gxt.core.shared.dto.DataFilter;
import com.sencha.gxt.data.shared.loader.FilterPagingLoadConfig;
import com.sencha.gxt.data.shared.loader.FilterPagingLoadConfigBean;
import com.sencha.gxt.data.shared.loader.PagingLoadResult;

import java.util.List;

/**
 * RPC service of the batch instance management screen: pages of the batch instances in any status.
 */
@SuppressWarnings("serial")
public class BatchInstanceManagementServiceImpl extends DCMARemoteServiceServlet implements BatchInstanceManagementService {

	@Override
	public PagingLoadResult<BatchInstanceDTO> getBatchInstanceDTOs(final List<DataFilter> dataFilters,
			final FilterPagingLoadConfig filterPagingLoadConfig, final boolean columnFiltersApplied, final String searchText) {
		// This config is passed on unchanged when columnFiltersApplied is true.
		FilterPagingLoadConfig loadConfig = filterPagingLoadConfig;
		// For example, offset 50, limit 25, sorted by name, with a status column filter: the new
		// config keeps 50, 25 and the name sort but carries no filters.
		if (!columnFiltersApplied) {
			loadConfig = new FilterPagingLoadConfigBean();
			loadConfig.setOffset(filterPagingLoadConfig.getOffset());
			loadConfig.setLimit(filterPagingLoadConfig.getLimit());
			loadConfig.setSortInfo(filterPagingLoadConfig.getSortInfo());
		}
		// the screen's status filter is "-1" (all statuses); the status column's filter narrows them
		return BatchInstanceGridUtil.getPage(getSingleBeanOfType(BatchInstanceService.class), null, dataFilters, loadConfig,
				searchText, null);
	}
}
