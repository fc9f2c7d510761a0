package com.telrinex.gxt.core.client.ui.service.columnConfig;

import com.sencha.gxt.data.shared.ModelKeyProvider;
import com.sencha.gxt.widget.core.client.form.IsField;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.filters.Filter;

import java.util.List;
import java.util.Map;

/**
 * Columns, row key, header filters and cell editors of a grid over the model T.
 * 
 * @param <T> the grid's model
 */
public interface ColumnConfigService<T> {

	/**
	 * @param <V> the value type of the columns
	 * @return {@link List} the columns, in the grid's order
	 */
	<V> List<ColumnConfig<T, ?>> getColumnConfig();

	/**
	 * @return {@link ModelKeyProvider} the key of a row
	 */
	ModelKeyProvider<T> getKeyProvider();

	/**
	 * @return {@link List} the header filters, or null
	 */
	List<Filter<T, ?>> getFilters();

	/**
	 * @param <X> the value type of the edited columns
	 * @return {@link Map} the editor of each editable column, or null
	 */
	@SuppressWarnings("rawtypes")
	<X extends Comparable> Map<ColumnConfig<T, X>, IsField<X>> getEditorsMap();
}
