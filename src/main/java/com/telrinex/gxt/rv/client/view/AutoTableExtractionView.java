/*
 * Lists one AutoDataTableView per extracted DataTable in a ListPanel, under a menu bar with a
 * select-table item and a back-to-table-view item. initialize must run first, since it binds the
 * UI and creates the menu items that clear and enableDisableSelectAutoExtractedDataTableButton
 * use. Each add builds a child view, sizes it from layout data when given, and registers it with
 * the presenter. Selecting finds the first checked child, validates it, clones its table, fills
 * the clone with all columns and fires a DataTableSelectionEvent. Going back resets presenter
 * state, hides the panel and empties the list.
 */
package com.telrinex.gxt.rv.client.view;

import com.telrinex.dcma.batch.schema.DataTable;
import com.telrinex.gxt.core.client.LayoutData;
import com.telrinex.gxt.core.client.ui.widget.CustomMenuBar;
import com.telrinex.gxt.core.client.ui.widget.CustomMenuItem;
import com.telrinex.gxt.core.client.ui.widget.Message;
import com.telrinex.gxt.core.client.view.ListPanel;
import com.telrinex.gxt.core.shared.util.BatchSchemaUtil;
import com.telrinex.gxt.core.shared.util.CollectionUtil;
import com.telrinex.gxt.core.shared.util.StringUtil;
import com.telrinex.gxt.rv.client.constant.locale.LocaleConstant;
import com.telrinex.gxt.rv.client.controller.ReviewValidateController;
import com.telrinex.gxt.rv.client.event.DataTableSelectionEvent;
import com.telrinex.gxt.rv.client.presenter.AutoTableExtractionPresenter;
import com.telrinex.gxt.rv.client.widget.AutoDataTableGrid;
import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.dom.client.Style;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;

import java.util.List;

/**
 * The View for Automated Table Extraction.
 */
public class AutoTableExtractionView extends ReviewValidateBaseView<AutoTableExtractionPresenter> {

	interface Binder extends UiBinder<Widget, AutoTableExtractionView> {
	}

	private static final Binder binder = GWT.create(Binder.class);

	@UiField
	protected ListPanel<DataTable, AutoDataTableView> dataTableListPanel;

	@UiField
	protected CustomMenuBar autoTableExtractionMenuBar;

	protected CustomMenuItem selectTable;

	protected CustomMenuItem backToTableView;

	@UiField
	protected Label tableNameLabel;

	@Override
	public void initialize() {
		initWidget(binder.createAndBindUi(this));
		dataTableListPanel.addStyleName("autoExtractedTableList");
		autoTableExtractionMenuBar.addStyleName("autoExtractedMenuPanel");
		addStyleName("autoTableExtractionView");
		initializeMenuItems();
	}

	private void initializeMenuItems() {
		// Select starts disabled; only enableDisableSelectAutoExtractedDataTableButton turns it
		// on, and clear turns it off again.
		selectTable = new CustomMenuItem(LocaleConstant.SELECT_KEY_MENU_ITEM_TEXT, getSelectTableScheduledCommand());
		selectTable.setEnabled(false);
		backToTableView = new CustomMenuItem(LocaleConstant.BACK_TO_TABLE_VIEW_KEY_MENU_ITEM_TEXT,
				getBackToTableViewScheduledCommand());
		autoTableExtractionMenuBar.addItem(selectTable);
		autoTableExtractionMenuBar.addItem(backToTableView);
	}

	public void clear() {
		dataTableListPanel.clear();
		selectTable.setEnabled(false);
	}

	public void add(final DataTable dataTableToAdd, final LayoutData gridLayoutData) {
		AutoDataTableView viewToAdd = new AutoDataTableView(dataTableToAdd);
		// Without layout data the child keeps its default size.
		if (null != gridLayoutData) {
			// Height goes to two places: the view gets a string joined from the layout height and
			// the pixel unit, while the grid gets the raw integer; width goes only to the grid.
			viewToAdd.setHeight(StringUtil.concatenate(gridLayoutData.getHeight(), Style.Unit.PX));
			viewToAdd.setGridHeight(gridLayoutData.getHeight());
			viewToAdd.setGridWidth(gridLayoutData.getWidth());
		}
		dataTableListPanel.add(viewToAdd);
		// Each new child is passed to the presenter through setDataTablePresenter once it is
		// already in the list.
		presenter.setDataTablePresenter(viewToAdd);
	}

	private Scheduler.ScheduledCommand getBackToTableViewScheduledCommand() {
		return new Scheduler.ScheduledCommand() {

			@Override
			public void execute() {
				// Presenter state is reset and the image view updated before the panel is hidden
				// and the list emptied, and emptying also disables select again.
				presenter.resetLocalVariables();
				presenter.updateImageView();
				presenter.getAutoTablePanelView().hide();
				clear();
			}
		};
	}

	private Scheduler.ScheduledCommand getSelectTableScheduledCommand() {
		return new Scheduler.ScheduledCommand() {

			@Override
			public void execute() {
				DataTable dataTable = null;
				AutoDataTableView selectedView = null;
				// Only the first checked child counts; with none checked, selectedView stays null
				// and the else branch shows the message.
				for (AutoDataTableView autoDataTableView : dataTableListPanel.getDomainViewList()) {
					if (autoDataTableView.selectDataTable.isChecked()) {
						dataTable = autoDataTableView.getBindedObject();
						selectedView = autoDataTableView;
						break;
					}
				}
				if (null != selectedView && selectedView.isValidDataTable()) {
					// The event carries the clone after populateDataTableWithAllColumns has filled
					// it from the chosen grid, not the table bound to that grid.
					DataTable cloneDataTable = BatchSchemaUtil.cloneDataTable(dataTable);
					selectedView.populateDataTableWithAllColumns(cloneDataTable);
					ReviewValidateController.ReviewValidateEventBus.fireEvent(new DataTableSelectionEvent(cloneDataTable));
				} else {
					// Reached both when no radio button is checked and when the checked table
					// fails column validation.
					Message.display("Message", "Please validate the table first");
				}
			}
		};
	}

	public void enableDisableSelectAutoExtractedDataTableButton(final boolean enableDisable) {
		selectTable.setEnabled(enableDisable);
	}

	/**
	 * Every child's bound table gets the same name and its column headers are rebuilt; an empty
	 * list is skipped.
	 */
	public void bindChilds(final String dataTableName) {
		List<AutoDataTableView> domainViewList = dataTableListPanel.getDomainViewList();
		if (!CollectionUtil.isEmpty(domainViewList)) {
			for (AutoDataTableView autoDataTableView : domainViewList) {
				autoDataTableView.dataTableGrid.getBindedTable().setName(dataTableName);
				autoDataTableView.populateGridColumnHeader();
			}
		}
	}

	public void setTableName(final String tableName) {
		tableNameLabel.setText(tableName);
	}

	public void forceChildLayouts() {
		// Layout is forced by the timer 10 ms later, not during this call.
		Timer timer = new Timer() {

			@Override
			public void run() {
				dataTableListPanel.forceLayout();
			}
		};
		timer.schedule(10);
	}

	/**
	 * This method removes the Errors icons from the non selected grids.
	 * 
	 * @param selectedDataTableGrid {@link AutoDataTableGrid} Selected Data Table Grid.
	 */
	public void validateDataTableGrid(final AutoDataTableGrid selectedDataTableGrid) {
		// Each grid whose radio button is unchecked loses its header error marks, while the
		// checked grid keeps its own.
		for (AutoDataTableView autoDataTableView : dataTableListPanel.getDomainViewList()) {
			if (!autoDataTableView.selectDataTable.getValue()) {
				autoDataTableView.dataTableGrid.removeHeadersError();
			}
		}
	}

	/**
	 * Does nothing when the list holds no view for the given table; otherwise it runs the same
	 * selection path as a user click.
	 */
	public void selectRadioButton(final DataTable selectedDataTable) {
		AutoDataTableView view = dataTableListPanel.getView(selectedDataTable);
		if (view != null) {
			view.selectRadioButton();
			view.focus();
		}
	}
}
