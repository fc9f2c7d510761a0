package com.telrinex.gxt.core.client.ui.service.columnConfig.impl;

import com.telrinex.gxt.core.client.ui.widget.StringFilter;
import com.telrinex.gxt.core.shared.dto.BatchInstanceDTO;
import com.telrinex.gxt.core.shared.dto.propertyAccessors.BatchInstanceProperties;
import com.sencha.gxt.widget.core.client.grid.filters.Filter;

import java.util.List;

/**
 * Columns of the batch instance grid: those of the batch lists, with a filter on the status as well.
 */
public class BatchInstanceColumnConfigService extends BatchListValidationColumnConfigService {

	/**
	 * Filter on the status; null until {@link #getFilters()} runs.
	 */
	private StringFilter<BatchInstanceDTO> statusFilter;

	@Override
	public List<Filter<BatchInstanceDTO, ?>> getFilters() {
		final List<Filter<BatchInstanceDTO, ?>> filtersList = super.getFilters();
		statusFilter = new StringFilter<BatchInstanceDTO>(BatchInstanceProperties.getProperties().status());
		filtersList.add(statusFilter);
		return filtersList;
	}

	@Override
	public void setFilterText(final String filterType, final String filterText) {
		if ("status".equals(filterType) && null != filterText) {
			statusFilter.setTextFieldValue(filterText);
			statusFilter.setActive(!filterText.isEmpty(), !filterText.isEmpty());
		} else {
			super.setFilterText(filterType, filterText);
		}
	}
}
