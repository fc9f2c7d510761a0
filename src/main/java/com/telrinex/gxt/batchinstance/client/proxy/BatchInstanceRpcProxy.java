package com.telrinex.gxt.batchinstance.client.proxy;

import com.telrinex.gxt.batchinstance.client.BatchInstanceManagementServiceAsync;
import com.telrinex.gxt.batchinstance.client.SearchCriteria;
import com.telrinex.gxt.core.client.ui.factory.GridAttributeFactory;
import com.telrinex.gxt.core.client.ui.service.columnConfig.ColumnConfigService;
import com.telrinex.gxt.core.client.ui.service.columnConfig.impl.BatchInstanceColumnConfigService;
import com.telrinex.gxt.core.client.ui.widget.util.CookieUtil;
import com.telrinex.gxt.core.shared.dto.BatchInstanceDTO;
import com.telrinex.gxt.core.shared.dto.DataFilter;
import com.telrinex.gxt.core.shared.util.CollectionUtil;
import com.telrinex.gxt.core.shared.util.StringUtil;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.sencha.gxt.data.client.loader.RpcProxy;
import com.sencha.gxt.data.shared.loader.FilterConfig;
import com.sencha.gxt.data.shared.loader.FilterPagingLoadConfig;
import com.sencha.gxt.data.shared.loader.PagingLoadResult;

import java.util.ArrayList;
import java.util.List;

public class BatchInstanceRpcProxy extends RpcProxy<FilterPagingLoadConfig, PagingLoadResult<BatchInstanceDTO>> {

	private BatchInstanceManagementServiceAsync rpcService = null;

	private List<DataFilter> dataFilterList = null;

	private String cookieName = "BatchInstanceFilter_";

	public BatchInstanceRpcProxy() {
		dataFilterList = new ArrayList<DataFilter>(1);
		dataFilterList.add(new DataFilter("status", "-1"));
		dataFilterList.add(new DataFilter("name", ""));
		dataFilterList.add(new DataFilter("identifier", ""));
	}

	@Override
	public void load(final FilterPagingLoadConfig loadConfig, final AsyncCallback<PagingLoadResult<BatchInstanceDTO>> callback) {
		// Until setRpcService is called, load returns without ever calling the callback.
		if (null != rpcService) {
			/** Store filters' name and values in cookie. */
			getFilters(loadConfig);
			// getFilters has already trimmed matching filter values inside loadConfig, so the
			// request carries the trimmed text.
			rpcService.getBatchInstanceDTOs(dataFilterList, loadConfig, true, SearchCriteria.getInstance().getSearchText(), callback);
		}
	}

	private void getFilters(FilterPagingLoadConfig loadConfig) {
		if (null != loadConfig) {
			// With no filter list, the existing filter cookies are left unchanged. With an empty
			// list, each cookie is set to "".
			if (null != loadConfig.getFilters()) {
				String batchIdentifierTextSearch = getBatchTextSearch("batchIdentifier",
						loadConfig.getFilters());
				// The cookie name is, for example, "BatchInstanceFilter_BID".
				CookieUtil.storeLifetimeCookie(cookieName + "BID", batchIdentifierTextSearch);

				String batchNameTextSearch = getBatchTextSearch("batchName",
						loadConfig.getFilters());
				CookieUtil.storeLifetimeCookie(cookieName + "BatchName", batchNameTextSearch);

				String batchClassNameTextSearch = getBatchTextSearch("batchClassName",
						loadConfig.getFilters());
				CookieUtil.storeLifetimeCookie(cookieName + "BatchClassName", batchClassNameTextSearch);

				String status = getBatchTextSearch("status", loadConfig.getFilters());
				CookieUtil.storeLifetimeCookie(cookieName + "Status", status);

			}
			if (null != loadConfig.getSortInfo() && !CollectionUtil.isEmpty(loadConfig.getSortInfo())) {
				// Only the first sort entry is stored, for example "batchName-ASC" in the cookie
				// "BatchInstanceFilter_Sorting".
				String sortedColumn = loadConfig.getSortInfo().get(0).getSortField();
				String sortType = loadConfig.getSortInfo().get(0).getSortDir().toString();

				// Concatenates sorting column and type with a '-'. Sorting column is for the column to be sorted and
				// sorting type be ASC or DESC.
				String sortCookieValue = StringUtil.concatenate(new String[] {sortedColumn, "-", sortType});

				// Concatenates cookie header name with 'Sorting' to make unique cookie name. Cookie header name is the
				// cookie name which is set to a particular grid.
				String sortCookieName = StringUtil.concatenate(new String[] {cookieName, "Sorting"});
				CookieUtil.storeLifetimeCookie(sortCookieName, sortCookieValue);
			}
		}
	}

	private String getBatchTextSearch(String columnType, List<FilterConfig> list) {
		String batchSearchText = "";
		if (null != list && !list.isEmpty()) {
			for (FilterConfig filter : list) {
				if (columnType.equalsIgnoreCase(filter.getField())) {
					String originalValue = filter.getValue();
					// This changes the FilterConfig held by loadConfig, not a copy. A matching
					// filter must have a non-null value.
					filter.setValue(filter.getValue().trim());
					String newValue = filter.getValue();
					// The column config is updated only when trimming changed the text, for
					// example " 12 " becoming "12".
					if (!originalValue.equals(newValue)) {
						/**
						 * Set the trimmed filter values to the corresponding filter.
						 */
						setFilterText(columnType, newValue);
					}
					// If several filters match the field, the last one wins. With no match the
					// result is "", and that empty value is still stored in the cookie.
					batchSearchText = newValue;
				}
			}
		}
		return batchSearchText;
	}

	/**
	 * @param rpcService
	 *            the rpcService to set
	 */
	public void setRpcService(BatchInstanceManagementServiceAsync rpcService) {
		this.rpcService = rpcService;
	}

	/**
	 * Set filter text for the passed filter type.
	 * 
	 * @param filterType
	 *            the filterType whose filter text is to be set
	 * @param filterText
	 *            the filterText to be set
	 */
	private void setFilterText(String filterType, String filterText) {
		ColumnConfigService<?> columnConfigService = GridAttributeFactory.getCurrentColumnConfigService();
		if (null != columnConfigService) {
			// The current service must be a BatchInstanceColumnConfigService, or this cast throws
			// ClassCastException.
			BatchInstanceColumnConfigService batchInstanceColumnConfigService = (BatchInstanceColumnConfigService) columnConfigService;
			if (null != batchInstanceColumnConfigService && !StringUtil.isNullOrEmpty(filterType) && null != filterText) {
				batchInstanceColumnConfigService.setFilterText(filterType, filterText);
			}
		}
	}
}
