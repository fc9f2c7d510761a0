/*
 * Loads one page of batch instances for a GXT grid. load first stores the grid's text filters and
 * first sort order in lifetime cookies, trimming filter values in place and passing any trimmed
 * text back to the assigned-list column config service. It then sends the fixed status, name and
 * identifier filter list to the batch list service. Results go to the grid callback, except for an
 * empty first page, which switches tabs through an event instead. setRpcService and
 * setBatchListController must be called before load, since the controller is used in both reply
 * handlers.
 */
package com.telrinex.gxt.home.client.proxy;

import com.telrinex.gxt.core.client.constant.PropertyAccessModel;
import com.telrinex.gxt.core.client.ui.factory.GridAttributeFactory;
import com.telrinex.gxt.core.client.ui.service.columnConfig.impl.BatchListAssignedColumnConfigService;
import com.telrinex.gxt.core.client.ui.widget.util.CookieUtil;
import com.telrinex.gxt.core.shared.dto.BatchInstanceDTO;
import com.telrinex.gxt.core.shared.dto.DataFilter;
import com.telrinex.gxt.core.shared.util.CollectionUtil;
import com.telrinex.gxt.core.shared.util.StringUtil;
import com.telrinex.gxt.home.client.BatchListServiceAsync;
import com.telrinex.gxt.home.client.controller.BatchListController;
import com.telrinex.gxt.home.client.event.BatchListOpenedEvent;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.sencha.gxt.data.client.loader.RpcProxy;
import com.sencha.gxt.data.shared.loader.FilterConfig;
import com.sencha.gxt.data.shared.loader.FilterPagingLoadConfig;
import com.sencha.gxt.data.shared.loader.PagingLoadResult;

import java.util.ArrayList;
import java.util.List;

/**
 * This proxy retrieves the batch instances assigned to the current user.
 */
public class AssignedToMeRpcProxy extends RpcProxy<FilterPagingLoadConfig, PagingLoadResult<BatchInstanceDTO>> {

	/**
	 * rpcService
	 */
	private BatchListServiceAsync rpcService = null;

	/**
	 * dataFilterList
	 */
	private List<DataFilter> dataFilterList = null;
	/**
	 * batchListController
	 */
	private BatchListController batchListController;

	public AssignedToMeRpcProxy() {
		dataFilterList = new ArrayList<DataFilter>(1);
		// Seeds the list with a status filter plus empty name and identifier filters; this list is
		// sent unchanged on each load unless replaced through the public setter.
		setDataFilterList("19");
	}

	/**
	 * In this implementation we are getting BatchInstanceDTOs and then calling the callback of GXT that will set the fetched data in the
	 * grid.
	 */

	@Override
	public void load(final FilterPagingLoadConfig loadConfig, final AsyncCallback<PagingLoadResult<BatchInstanceDTO>> callback) {
		// Without a service, load returns and the grid's callback is never called.
		if (rpcService != null) {
			// Runs before the request because it trims filter values inside loadConfig, so the
			// request carries the trimmed text.
			getFilters(loadConfig);
			rpcService.getAssignedBatchInstances(dataFilterList, loadConfig, true, new AsyncCallback<PagingLoadResult<BatchInstanceDTO>>() {

				@Override
				public void onSuccess(PagingLoadResult<BatchInstanceDTO> result) {
					List<BatchInstanceDTO> batchList = result.getData();
					// A null data list ends here without calling either callback.
					if (null != batchList) {
						if (!CollectionUtil.isEmpty(batchList)) {
							// Any non-empty page clears the first-load flag, so later empty pages
							// are shown in the grid.
							if (batchListController.isOnScreenLoad()) {
								batchListController.setOnScreenLoad(false);
							}
							callback.onSuccess(result);
						} else {
							// An empty page on the first load is not given to the grid; the
							// validation tab is marked inactive and the list is reopened with a
							// different tab value.
							if (batchListController.isOnScreenLoad()) {
								batchListController.setOnScreenLoad(false);
								batchListController.getBatchListMenuView().setValidationtabActive(false);
								batchListController.getEventBus().fireEvent(new BatchListOpenedEvent("9"));
							} else {
								callback.onSuccess(result);
							}
						}
					}
				}

				@Override
				public void onFailure(Throwable caught) {
					// On failure the first-load flag is cleared, so a later empty result is
					// shown rather than switching tabs, and the grid is told of the failure.
					if (batchListController.isOnScreenLoad()) {
						batchListController.setOnScreenLoad(false);
					}
					callback.onFailure(caught);
				}
			});
		}
	}

	/**
	 * Sets the service
	 * 
	 * @param rpcService the rpcService to set
	 */
	public void setRpcService(final BatchListServiceAsync rpcService) {
		this.rpcService = rpcService;
	}

	/**
	 * 
	 * To set the data filter.
	 */
	private void setDataFilterList(String status) {
		// Clearing first makes repeated calls replace rather than append, leaving exactly three
		// entries.
		dataFilterList.clear();
		dataFilterList.add(new DataFilter("status", status));
		dataFilterList.add(new DataFilter("name", ""));
		dataFilterList.add(new DataFilter("identifier", ""));
	}

	/*
	 * Returns the dataFilterList
	 */
	public List<DataFilter> getDataFilterList() {
		return dataFilterList;
	}

	/**
	 * Sets the data filter list.
	 * 
	 * @param dataFilterList the dataFilterList to set
	 */
	public void setDataFilterList(List<DataFilter> dataFilterList) {
		// The caller's list reference is kept, so its later changes also reach the next request.
		this.dataFilterList = dataFilterList;
	}

	/**
	 * Returns rpcService
	 * 
	 * @return the rpcService
	 */
	public BatchListServiceAsync getRpcService() {
		return rpcService;
	}

	private void getFilters(final FilterPagingLoadConfig loadConfig) {
		if (null != loadConfig) {
			// Each cookie name is this prefix followed by a field name or Sorting.
			String cookieName = StringUtil.concatenate("BatchListFilter", "_", "AssignedToMe",
					"_");
			if (null != loadConfig.getFilters()) {
				// Each of the three fields is stored on every load; a field absent from the
				// filters saves an empty string over any earlier value.
				String batchIdentifierTextSearch = getBatchTextSearch("batchIdentifier", loadConfig.getFilters());
				CookieUtil.storeLifetimeCookie(
						StringUtil.concatenate(cookieName, "batchIdentifier"), batchIdentifierTextSearch);

				String batchNameTextSearch = getBatchTextSearch("batchName", loadConfig.getFilters());
				CookieUtil.storeLifetimeCookie(StringUtil.concatenate(cookieName, "batchName"),
						batchNameTextSearch);

				String batchClassNameTextSearch = getBatchTextSearch("batchClassName", loadConfig.getFilters());
				CookieUtil.storeLifetimeCookie(StringUtil.concatenate(cookieName, "batchClassName"),
						batchClassNameTextSearch);
			}
			if (null != loadConfig.getSortInfo() && !CollectionUtil.isEmpty(loadConfig.getSortInfo())) {
				// Only the first sort entry is saved, as field, dash and direction, e.g.
				// batchName-ASC.
				String sortedColumn = loadConfig.getSortInfo().get(0).getSortField();
				String sortType = loadConfig.getSortInfo().get(0).getSortDir().toString();
				String sortCookieValue = StringUtil.concatenate(sortedColumn, "-", sortType);
				String sortCookieName = StringUtil.concatenate(cookieName, "Sorting");
				CookieUtil.storeLifetimeCookie(sortCookieName, sortCookieValue);
			}
		}
	}

	private String getBatchTextSearch(String columnType, final List<FilterConfig> filterList) {
		String batchSearchText = "";
		if (!CollectionUtil.isEmpty(filterList)) {
			for (final FilterConfig filter : filterList) {
				// Fields match case-insensitively; if several filters match, the last one's value
				// is returned.
				if (columnType.equalsIgnoreCase(filter.getField())) {
					String originalValue = filter.getValue();
					filter.setValue(filter.getValue().trim());
					// Only when trimming changed the text is the column's filter text updated,
					// e.g. " ab " becomes "ab".
					if (!originalValue.equals(filter.getValue())) {
						setFilterText(columnType, filter.getValue());
					}
					batchSearchText = filter.getValue();
				}

			}

		}
		return batchSearchText;
	}

	/**
	 * @param batchListController the batchListController to set
	 */
	public void setBatchListController(BatchListController batchListController) {
		this.batchListController = batchListController;
	}

	private void setFilterText(final String filterType, final String filterText) {
		BatchListAssignedColumnConfigService batchListAssignedColumnConfigService = (BatchListAssignedColumnConfigService) GridAttributeFactory
				.getColConfigService(PropertyAccessModel.BATCH_LIST_ASSIGNED);
		// The update is skipped when the factory returns no service for the assigned list or the
		// field name is empty.
		if (null != batchListAssignedColumnConfigService && !StringUtil.isNullOrEmpty(filterType) && null != filterText) {
			batchListAssignedColumnConfigService.setFilterText(filterType, filterText);
		}
	}
}
