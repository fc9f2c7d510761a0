package com.telrinex.gxt.rv.client.widget.pogrid;

import com.telrinex.gxt.rv.client.view.navigator.LIMNavigator;
import com.telrinex.lineitem.dto.podetails.PORowDTO;
import com.sencha.gxt.core.client.IdentityValueProvider;
import com.sencha.gxt.data.shared.ListStore;
import com.sencha.gxt.data.shared.ModelKeyProvider;
import com.sencha.gxt.widget.core.client.grid.CheckBoxSelectionModel;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.ColumnModel;
import com.sencha.gxt.widget.core.client.grid.Grid;
import com.sencha.gxt.widget.core.client.grid.filters.GridFilters;
import com.sencha.gxt.widget.core.client.grid.filters.StringFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * The PO grid of line-item matching: the lines of the purchase order, checked to be copied into the invoice; the
 * filterable columns can be filtered.
 */
public class PODetailsGrid extends Grid<PORowDTO> {

	private final GridFilters<PORowDTO> filters = new GridFilters<PORowDTO>();

	/**
	 * @param columnsToDisplay {@link List} the PO columns shown
	 * @param filterableColumns {@link List} those of them that can be filtered
	 * @param selectionModel {@link CheckBoxSelectionModel} the check boxes of the rows
	 */
	public PODetailsGrid(final List<String> columnsToDisplay, final List<String> filterableColumns,
			final CheckBoxSelectionModel<PORowDTO> selectionModel) {
		super(new ListStore<PORowDTO>(new ModelKeyProvider<PORowDTO>() {

			@Override
			public String getKey(final PORowDTO poRow) {
				return String.valueOf(poRow.getPoLine());
			}
		}), createColumnModel(columnsToDisplay, selectionModel));
		setSelectionModel(selectionModel);
		getView().setForceFit(true);
		filters.setLocal(true);
		filters.initPlugin(this);
		for (final ColumnConfig<PORowDTO, ?> column : getColumnModel().getColumns()) {
			if (column.getValueProvider() instanceof POColumnValueProvider && null != filterableColumns
					&& filterableColumns.contains(column.getPath())) {
				filters.addFilter(new StringFilter<PORowDTO>((POColumnValueProvider) column.getValueProvider()));
			}
		}
		recreateStore();
	}

	private static ColumnModel<PORowDTO> createColumnModel(final List<String> columnsToDisplay,
			final CheckBoxSelectionModel<PORowDTO> selectionModel) {
		final List<ColumnConfig<PORowDTO, ?>> columns = new ArrayList<ColumnConfig<PORowDTO, ?>>();
		columns.add(selectionModel.getColumn());
		for (final String name : columnsToDisplay) {
			columns.add(new ColumnConfig<PORowDTO, String>(new POColumnValueProvider(name), 100, name));
		}
		return new ColumnModel<PORowDTO>(columns);
	}

	/**
	 * @return {@link CheckBoxSelectionModel} check boxes for the PO rows
	 */
	public static CheckBoxSelectionModel<PORowDTO> createSelectionModel() {
		return new CheckBoxSelectionModel<PORowDTO>(new IdentityValueProvider<PORowDTO>());
	}

	/**
	 * @return {@link List} the checked PO lines
	 */
	public List<PORowDTO> getSelectedModels() {
		return getSelectionModel().getSelectedItems();
	}

	/**
	 * @return {@link List} all PO lines shown
	 */
	public List<PORowDTO> getAllModels() {
		return getStore().getAll();
	}

	/**
	 * Switches the filters off.
	 */
	public void deactivateFilters() {
		filters.clearFilters();
	}

	/**
	 * Shows the PO lines now open again.
	 */
	public void recreateStore() {
		getStore().clear();
		if (null != LIMNavigator.getPoDetailsDTO()) {
			getStore().addAll(LIMNavigator.getPoDetailsDTO().getPoRows());
		}
	}
}
