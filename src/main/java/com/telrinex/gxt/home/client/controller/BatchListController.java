package com.telrinex.gxt.home.client.controller;

import com.telrinex.gxt.core.client.Controller;
import com.telrinex.gxt.core.client.constant.PropertyAccessModel;
import com.telrinex.gxt.core.client.ui.factory.GridAttributeFactory;
import com.telrinex.gxt.core.client.ui.service.columnConfig.impl.BatchListAssignedColumnConfigService;
import com.telrinex.gxt.core.client.ui.service.columnConfig.impl.BatchListValidationColumnConfigService;
import com.telrinex.gxt.core.client.ui.widget.PagingFilterGrid;
import com.telrinex.gxt.core.client.ui.widget.util.CookieUtil;
import com.telrinex.gxt.core.shared.dto.BatchInstanceDTO;
import com.telrinex.gxt.core.shared.dto.DataFilter;
import com.telrinex.gxt.core.shared.util.StringUtil;
import com.telrinex.gxt.home.client.BatchListServiceAsync;
import com.telrinex.gxt.home.client.event.BatchListOpenedEvent;
import com.telrinex.gxt.home.client.proxy.AssignedToMeRpcProxy;
import com.telrinex.gxt.home.client.proxy.BatchListRpcProxy;
import com.telrinex.gxt.home.client.view.BatchListMenuView;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.user.client.ui.Widget;
import com.google.web.bindery.event.shared.binder.EventBinder;
import com.google.web.bindery.event.shared.binder.EventHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Controller of the batch list: the review/validation grid and the assigned-to-me grid, the tab that shows one of
 * them, and whether the screen is still loading its first list (an empty first list opens the next tab).
 */
public class BatchListController extends Controller {

	interface CustomEventBinder extends EventBinder<BatchListController> {
	}

	private static final CustomEventBinder EVENT_BINDER = GWT.create(CustomEventBinder.class);

	/**
	 * Rows a page.
	 */
	private static final int PAGE_SIZE = 15;

	/**
	 * Status filter of the assigned-to-me list.
	 */
	private static final String ASSIGNED = "19";

	/**
	 * Columns whose filter text is kept in cookies.
	 */
	private static final String[] FILTERED_COLUMNS = {"batchIdentifier", "batchName", "batchClassName"};

	/**
	 * Whether the screen still loads its first list.
	 */
	private boolean onScreenLoad = true;

	private final BatchListRpcProxy batchListRpcProxy = new BatchListRpcProxy();

	private final AssignedToMeRpcProxy assignedToMeRpcProxy = new AssignedToMeRpcProxy();

	private PagingFilterGrid<BatchInstanceDTO> batchListGrid;

	private PagingFilterGrid<BatchInstanceDTO> assignedGrid;

	private BatchListMenuView batchListMenuView;

	/**
	 * @param eventBus {@link EventBus} event bus of the screen
	 * @param rpcService {@link BatchListServiceAsync} RPC service of the screen
	 */
	public BatchListController(final EventBus eventBus, final BatchListServiceAsync rpcService) {
		super(eventBus, rpcService);
	}

	@Override
	public BatchListServiceAsync getRpcService() {
		return (BatchListServiceAsync) rpcService;
	}

	@Override
	public void injectEvents(final EventBus eventBus) {
		EVENT_BINDER.bindEventHandlers(this, eventBus);
	}

	/**
	 * Makes both grids, with the filters kept in the cookies, and loads the review list.
	 */
	@Override
	public Widget createView() {
		batchListRpcProxy.setRpcService(getRpcService());
		batchListRpcProxy.setBatchListController(this);
		assignedToMeRpcProxy.setRpcService(getRpcService());
		assignedToMeRpcProxy.setBatchListController(this);
		final BatchListValidationColumnConfigService batchListColumns = (BatchListValidationColumnConfigService) GridAttributeFactory
				.getColConfigService(PropertyAccessModel.BATCH_LIST);
		batchListGrid = new PagingFilterGrid<BatchInstanceDTO>(batchListRpcProxy, batchListColumns, PAGE_SIZE);
		final BatchListAssignedColumnConfigService assignedColumns = (BatchListAssignedColumnConfigService) GridAttributeFactory
				.getColConfigService(PropertyAccessModel.BATCH_LIST_ASSIGNED);
		assignedGrid = new PagingFilterGrid<BatchInstanceDTO>(assignedToMeRpcProxy, assignedColumns, PAGE_SIZE);
		for (final String column : FILTERED_COLUMNS) {
			final String reviewText = CookieUtil.getCookie(StringUtil.concatenate("BatchListFilter_Review_", column));
			if (!StringUtil.isNullOrEmpty(reviewText)) {
				batchListColumns.setFilterText(column, reviewText);
			}
			final String assignedText = CookieUtil.getCookie(StringUtil.concatenate("BatchListFilter_AssignedToMe_", column));
			if (!StringUtil.isNullOrEmpty(assignedText)) {
				assignedColumns.setFilterText(column, assignedText);
			}
		}
		batchListMenuView = new BatchListMenuView(batchListGrid, assignedGrid);
		batchListMenuView.setPresenter(this);
		batchListGrid.load();
		return batchListMenuView;
	}

	/**
	 * Shows the list of the event's status and loads it.
	 * 
	 * @param event {@link BatchListOpenedEvent} the list to open
	 */
	@EventHandler
	public void onBatchListOpened(final BatchListOpenedEvent event) {
		batchListMenuView.showList(event.getStatus());
		if (ASSIGNED.equals(event.getStatus())) {
			assignedGrid.load();
		} else {
			final List<DataFilter> dataFilters = new ArrayList<DataFilter>();
			dataFilters.add(new DataFilter("status", event.getStatus()));
			dataFilters.add(new DataFilter("name", ""));
			dataFilters.add(new DataFilter("identifier", ""));
			batchListRpcProxy.setDataFilterList(dataFilters);
			batchListGrid.load();
		}
	}

	/**
	 * @return boolean whether the screen still loads its first list
	 */
	public boolean isOnScreenLoad() {
		return onScreenLoad;
	}

	/**
	 * @param onScreenLoad boolean whether the screen still loads its first list
	 */
	public void setOnScreenLoad(final boolean onScreenLoad) {
		this.onScreenLoad = onScreenLoad;
	}

	/**
	 * @return {@link BatchListMenuView} the tabs and grids
	 */
	public BatchListMenuView getBatchListMenuView() {
		return batchListMenuView;
	}
}
