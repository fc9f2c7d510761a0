package com.telrinex.gxt.core.client.ui.widget;

import com.telrinex.gxt.core.client.ui.service.columnConfig.ColumnConfigService;
import com.sencha.gxt.data.client.loader.RpcProxy;
import com.sencha.gxt.data.shared.ListStore;
import com.sencha.gxt.data.shared.loader.FilterPagingLoadConfig;
import com.sencha.gxt.data.shared.loader.FilterPagingLoadConfigBean;
import com.sencha.gxt.data.shared.loader.LoadResultListStoreBinding;
import com.sencha.gxt.data.shared.loader.PagingLoadResult;
import com.sencha.gxt.data.shared.loader.PagingLoader;
import com.sencha.gxt.widget.core.client.container.VerticalLayoutContainer;
import com.sencha.gxt.widget.core.client.container.VerticalLayoutContainer.VerticalLayoutData;
import com.sencha.gxt.widget.core.client.grid.ColumnModel;
import com.sencha.gxt.widget.core.client.grid.Grid;
import com.sencha.gxt.widget.core.client.grid.filters.Filter;
import com.sencha.gxt.widget.core.client.grid.filters.GridFilters;
import com.sencha.gxt.widget.core.client.toolbar.PagingToolBar;

/**
 * A grid whose rows the server pages, sorts and filters: the columns and header filters of a column-config service,
 * the rows from an RPC proxy, a paging tool bar below.
 * 
 * @param <T> the grid's model
 */
public class PagingFilterGrid<T> extends VerticalLayoutContainer {

	/**
	 * Loader of the pages.
	 */
	private final PagingLoader<FilterPagingLoadConfig, PagingLoadResult<T>> loader;

	/**
	 * Rows a page.
	 */
	private final int pageSize;

	/**
	 * @param proxy {@link RpcProxy} loads a page from the server
	 * @param columnConfigService {@link ColumnConfigService} columns, row key and header filters
	 * @param pageSize int rows a page
	 */
	public PagingFilterGrid(final RpcProxy<FilterPagingLoadConfig, PagingLoadResult<T>> proxy,
			final ColumnConfigService<T> columnConfigService, final int pageSize) {
		this.pageSize = pageSize;
		final ListStore<T> store = new ListStore<T>(columnConfigService.getKeyProvider());
		loader = new PagingLoader<FilterPagingLoadConfig, PagingLoadResult<T>>(proxy);
		loader.useLoadConfig(new FilterPagingLoadConfigBean());
		loader.setRemoteSort(true);
		loader.addLoadHandler(new LoadResultListStoreBinding<FilterPagingLoadConfig, T, PagingLoadResult<T>>(store));
		final Grid<T> grid = new Grid<T>(store, new ColumnModel<T>(columnConfigService.<Object> getColumnConfig()));
		grid.setLoader(loader);
		grid.getView().setForceFit(true);
		grid.setLoadMask(true);
		final GridFilters<T> filters = new GridFilters<T>(loader);
		filters.initPlugin(grid);
		for (final Filter<T, ?> filter : columnConfigService.getFilters()) {
			filters.addFilter(filter);
		}
		final PagingToolBar pagingToolBar = new PagingToolBar(pageSize);
		pagingToolBar.bind(loader);
		add(grid, new VerticalLayoutData(1, 1));
		add(pagingToolBar, new VerticalLayoutData(1, -1));
	}

	/**
	 * Loads the first page.
	 */
	public void load() {
		loader.load(0, pageSize);
	}
}
