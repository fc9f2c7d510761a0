/*
 * Wraps one extracted DataTable in a grid paired with a radio button, so the user can pick one
 * table among several. Focusing the grid, clicking a grid header or clicking the radio button all
 * lead to selectRadioButton. That method checks the button, has the presenter mark tables valid
 * for this grid, validates the grid and fires a SelectDataTableToggleEvent on the review-validate
 * event bus. The other public methods pass sizing, header population, validation and column
 * population on to the grid.
 */
package com.telrinex.gxt.rv.client.view;

import com.telrinex.dcma.batch.schema.DataTable;
import com.telrinex.gxt.core.client.DomainView;
import com.telrinex.gxt.rv.client.controller.ReviewValidateController;
import com.telrinex.gxt.rv.client.event.SelectDataTableToggleEvent;
import com.telrinex.gxt.rv.client.presenter.batch.AutoDataTablePresenter;
import com.telrinex.gxt.rv.client.widget.AutoDataTableGrid;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.RadioButton;
import com.google.gwt.user.client.ui.Widget;
import com.sencha.gxt.widget.core.client.container.HorizontalLayoutContainer;
import com.sencha.gxt.widget.core.client.event.FocusEvent;
import com.sencha.gxt.widget.core.client.event.HeaderClickEvent;

public class AutoDataTableView extends DomainView<DataTable, AutoDataTablePresenter> {

	interface Binder extends UiBinder<Widget, AutoDataTableView> {
	}

	private static final Binder binder = GWT.create(Binder.class);

	@UiField(provided = true)
	protected AutoDataTableGrid dataTableGrid;

	@UiField
	protected RadioButton selectDataTable;

	@UiField
	protected HorizontalLayoutContainer hPanel;

	/**
	 * Only a non-null table gets a grid and a bound UI; with null, dataTableGrid and every UiField
	 * stay null.
	 */
	public AutoDataTableView(final DataTable bindedObject) {
		super(bindedObject);
		if (bindedObject != null) {
			// The grid must exist before createAndBindUi because it is a provided UiField, so the
			// binder places this instance instead of creating its own.
			dataTableGrid = new AutoDataTableGrid(bindedObject);
			initWidget(binder.createAndBindUi(this));
			selectDataTable.addStyleName("autoDataTableRadioButton");
			addStyleName("autoDataTableView");
			hPanel.addStyleName("autoDataTableContainer");
			dataTableGrid.setBindedRadioButton(selectDataTable);
			addRadioBoxSelectionEvent();
		}
	}

	private void addRadioBoxSelectionEvent() {
		dataTableGrid.addFocusHandler(new FocusEvent.FocusHandler() {

			@Override
			public void onFocus(final FocusEvent event) {
				selectRadioButton();
			}
		});

		dataTableGrid.addHeaderClickHandler(new HeaderClickEvent.HeaderClickHandler() {

			@Override
			public void onHeaderClick(final HeaderClickEvent event) {
				selectRadioButton();
			}
		});
	}

	public void selectRadioButton() {
		// Passing true as the second argument fires value-change events, so listeners on the
		// button react as they would to a user click.
		selectDataTable.setValue(true, true);	
		// The presenter is told about this grid before the grid's own validation runs; the event
		// then carries the grid's bound table so listeners learn which table is now selected.
		presenter.markValidAllDataTables(dataTableGrid);
		dataTableGrid.isValid();	
		ReviewValidateController.ReviewValidateEventBus.fireEvent(new SelectDataTableToggleEvent(dataTableGrid.getBindedTable()));
	}

	/**
	 * Does nothing, so the focus() call made after a programmatic selection has no effect.
	 */
	@Override
	public void focus() {
	}

	public void setGridHeight(final int height) {
		dataTableGrid.setHeight(height);
	}

	public void setGridWidth(final int width) {
		dataTableGrid.setWidth(width);
	}

	@UiHandler("selectDataTable")
	public void enableSelectAutoExtractedButton(final ClickEvent clickEvent) {
		selectRadioButton();
	}

	public void populateGridColumnHeader() {
		dataTableGrid.populateHeaderColumnList();
	}

	public boolean isValidDataTable() {
		return dataTableGrid.validateColumns();
	}

	public void populateDataTableWithAllColumns(final DataTable cloneDataTable) {
		dataTableGrid.populateAllColumns(cloneDataTable);
	}
}
