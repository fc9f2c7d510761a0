package com.telrinex.gxt.batchinstance.client;

import com.telrinex.gxt.batchinstance.client.proxy.BatchInstanceRpcProxy;
import com.telrinex.gxt.batchinstance.client.view.BatchInstanceView;
import com.telrinex.gxt.core.client.Controller;
import com.telrinex.gxt.core.client.constant.PropertyAccessModel;
import com.telrinex.gxt.core.client.ui.factory.GridAttributeFactory;
import com.telrinex.gxt.core.client.ui.service.columnConfig.impl.BatchInstanceColumnConfigService;
import com.telrinex.gxt.core.client.ui.widget.PagingFilterGrid;
import com.telrinex.gxt.core.client.ui.widget.util.CookieUtil;
import com.telrinex.gxt.core.shared.dto.BatchInstanceDTO;
import com.telrinex.gxt.core.shared.util.StringUtil;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.user.client.ui.Widget;

/**
 * Controller of the batch instance management screen: the grid of all batch instances, with the filters kept in
 * the cookies, and the search box.
 */
public class BatchInstanceController extends Controller {

	/**
	 * Rows a page.
	 */
	private static final int PAGE_SIZE = 15;

	/**
	 * Cookie name (after "BatchInstanceFilter_") of each filtered column.
	 */
	private static final String[][] FILTER_COOKIES = { {"BID", "batchIdentifier"}, {"BatchName", "batchName"},
			{"BatchClassName", "batchClassName"}, {"Status", "status"}};

	private PagingFilterGrid<BatchInstanceDTO> grid;

	/**
	 * @param eventBus {@link EventBus} event bus of the screen
	 * @param rpcService {@link BatchInstanceManagementServiceAsync} RPC service of the screen
	 */
	public BatchInstanceController(final EventBus eventBus, final BatchInstanceManagementServiceAsync rpcService) {
		super(eventBus, rpcService);
	}

	@Override
	public BatchInstanceManagementServiceAsync getRpcService() {
		return (BatchInstanceManagementServiceAsync) rpcService;
	}

	@Override
	public void injectEvents(final EventBus eventBus) {
	}

	@Override
	public Widget createView() {
		final BatchInstanceRpcProxy proxy = new BatchInstanceRpcProxy();
		proxy.setRpcService(getRpcService());
		final BatchInstanceColumnConfigService columns = (BatchInstanceColumnConfigService) GridAttributeFactory
				.getColConfigService(PropertyAccessModel.BATCH_INSTANCE);
		grid = new PagingFilterGrid<BatchInstanceDTO>(proxy, columns, PAGE_SIZE);
		for (final String[] filterCookie : FILTER_COOKIES) {
			final String text = CookieUtil.getCookie(StringUtil.concatenate("BatchInstanceFilter_", filterCookie[0]));
			if (!StringUtil.isNullOrEmpty(text)) {
				columns.setFilterText(filterCookie[1], text);
			}
		}
		final BatchInstanceView view = new BatchInstanceView(grid);
		view.setPresenter(this);
		grid.load();
		return view;
	}

	/**
	 * Lists the batch instances whose identifier or name contains the text.
	 * 
	 * @param searchText {@link String} the search box's text
	 */
	public void search(final String searchText) {
		SearchCriteria.getInstance().setSearchText(null == searchText ? "" : searchText.trim());
		grid.load();
	}
}
