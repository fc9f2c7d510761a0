package com.telrinex.gxt.home.client.view;

import com.telrinex.gxt.core.client.View;
import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.core.client.ui.widget.PagingFilterGrid;
import com.telrinex.gxt.core.shared.dto.BatchInstanceDTO;
import com.telrinex.gxt.home.client.controller.BatchListController;
import com.telrinex.gxt.home.client.event.BatchListOpenedEvent;
import com.sencha.gxt.widget.core.client.button.ToggleButton;
import com.sencha.gxt.widget.core.client.container.CardLayoutContainer;
import com.sencha.gxt.widget.core.client.container.VerticalLayoutContainer;
import com.sencha.gxt.widget.core.client.container.VerticalLayoutContainer.VerticalLayoutData;
import com.sencha.gxt.widget.core.client.event.SelectEvent;
import com.sencha.gxt.widget.core.client.toolbar.ToolBar;
import com.sencha.gxt.core.client.util.ToggleGroup;

/**
 * The batch list's tabs (review, validation, assigned to me) above the grid of the open one.
 */
public class BatchListMenuView extends View<BatchListController> {

	private final ToggleButton reviewTab = new ToggleButton(LocaleDictionary.getConstantValue("review_tab"));

	private final ToggleButton validationTab = new ToggleButton(LocaleDictionary.getConstantValue("validation_tab"));

	private final ToggleButton assignedTab = new ToggleButton(LocaleDictionary.getConstantValue("assigned_to_me_tab"));

	private final CardLayoutContainer grids = new CardLayoutContainer();

	private final PagingFilterGrid<BatchInstanceDTO> batchListGrid;

	private final PagingFilterGrid<BatchInstanceDTO> assignedGrid;

	/**
	 * @param batchListGrid {@link PagingFilterGrid} grid of the review and validation lists
	 * @param assignedGrid {@link PagingFilterGrid} grid of the assigned-to-me list
	 */
	public BatchListMenuView(final PagingFilterGrid<BatchInstanceDTO> batchListGrid, final PagingFilterGrid<BatchInstanceDTO> assignedGrid) {
		this.batchListGrid = batchListGrid;
		this.assignedGrid = assignedGrid;
		final ToggleGroup tabs = new ToggleGroup();
		final ToolBar toolBar = new ToolBar();
		addTab(tabs, toolBar, reviewTab, "9");
		addTab(tabs, toolBar, validationTab, "10");
		addTab(tabs, toolBar, assignedTab, "19");
		reviewTab.setValue(true);
		grids.add(batchListGrid);
		grids.add(assignedGrid);
		final VerticalLayoutContainer container = new VerticalLayoutContainer();
		container.add(toolBar, new VerticalLayoutData(1, -1));
		container.add(grids, new VerticalLayoutData(1, 1));
		initWidget(container);
	}

	private void addTab(final ToggleGroup tabs, final ToolBar toolBar, final ToggleButton tab, final String status) {
		tab.setAllowDepress(false);
		tabs.add(tab);
		toolBar.add(tab);
		tab.addSelectHandler(new SelectEvent.SelectHandler() {

			@Override
			public void onSelect(final SelectEvent event) {
				presenter.getEventBus().fireEvent(new BatchListOpenedEvent(status));
			}
		});
	}

	/**
	 * @param active boolean whether the validation tab is the open one (else the review tab)
	 */
	public void setValidationtabActive(final boolean active) {
		validationTab.setValue(active);
		reviewTab.setValue(!active);
	}

	/**
	 * Shows the tab and grid of a list.
	 * 
	 * @param status {@link String} status filter of the list
	 */
	public void showList(final String status) {
		final boolean assigned = "19".equals(status);
		assignedTab.setValue(assigned);
		setValidationtabActive("10".equals(status));
		reviewTab.setValue("9".equals(status));
		grids.setActiveWidget(assigned ? assignedGrid : batchListGrid);
	}
}
