/*
 * Builds the grid setup for a list of assigned batch instances: the columns, the row key and the
 * text filters, all bound to BatchInstanceDTO properties. The constructor creates twelve columns
 * once and keeps them in a list that getColumnConfig returns. getFilters creates three string
 * filters and also stores them in fields, so that setFilterText can later write text into those
 * same filters. Because of this, getFilters must run before setFilterText. getEditorsMap supplies
 * no editors.
 */
package com.telrinex.gxt.core.client.ui.service.columnConfig.impl;

import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.core.client.ui.service.columnConfig.ColumnConfigService;
import com.telrinex.gxt.core.client.ui.widget.StringFilter;
import com.telrinex.gxt.core.shared.dto.BatchInstanceDTO;
import com.telrinex.gxt.core.shared.dto.propertyAccessors.BatchInstanceProperties;
import com.telrinex.gxt.core.shared.util.StringUtil;
import com.sencha.gxt.data.shared.ModelKeyProvider;
import com.sencha.gxt.widget.core.client.form.IsField;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.filters.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BatchListAssignedColumnConfigService implements ColumnConfigService<BatchInstanceDTO> {

	/**
	 * Filled once in the constructor. getColumnConfig returns this same list, so every caller
	 * shares it and sees any change made to it.
	 */
	private List<ColumnConfig<BatchInstanceDTO, ?>> columnConfigList = new ArrayList<ColumnConfig<BatchInstanceDTO, ?>>();
	/**
	 * These three filter fields stay null until getFilters runs. Each later call to getFilters
	 * replaces them with new instances, and setFilterText only reaches the most recent ones.
	 */
	private StringFilter<BatchInstanceDTO> identifierFilter;
	private StringFilter<BatchInstanceDTO> batchNameFilter;
	private StringFilter<BatchInstanceDTO> batchClassNameFilter;
	
	/**
	 * Default constructor
	 */
	public BatchListAssignedColumnConfigService() {
		// The order in which the columns are created here is not their list order. The add calls
		// at the end of the constructor set each column's position.
		final ColumnConfig<BatchInstanceDTO, Integer> priority = new ColumnConfig<BatchInstanceDTO, Integer>(BatchInstanceProperties
				.getProperties().priority());
		priority.setHeader(LocaleDictionary.getConstantValue("label_table_column_priority"));
		// Only some columns set a width. The others keep whatever default width ColumnConfig gives
		// them.
		priority.setWidth(55);
		final ColumnConfig<BatchInstanceDTO, String> batchInstanceIdentifier = new ColumnConfig<BatchInstanceDTO, String>(
				BatchInstanceProperties.getProperties().batchIdentifier());
		batchInstanceIdentifier.setHeader(LocaleDictionary.getConstantValue("label_table_column_batchId"));
		batchInstanceIdentifier.setWidth(55);
		final ColumnConfig<BatchInstanceDTO, String> batchClassName = new ColumnConfig<BatchInstanceDTO, String>(
				BatchInstanceProperties.getProperties().batchClassName());
		batchClassName.setHeader(LocaleDictionary.getConstantValue("label_table_column_batchClassName"));
		final ColumnConfig<BatchInstanceDTO, String> batchInstanceName = new ColumnConfig<BatchInstanceDTO, String>(
				BatchInstanceProperties.getProperties().batchName());
		batchInstanceName.setHeader(LocaleDictionary.getConstantValue("label_table_column_batchName"));
		batchInstanceName.setWidth(160);
		final ColumnConfig<BatchInstanceDTO, String> importedOn = new ColumnConfig<BatchInstanceDTO, String>(BatchInstanceProperties
				.getProperties().importedOn());
		importedOn.setHeader(LocaleDictionary.getConstantValue("label_table_column_batchImportedOn"));
		final ColumnConfig<BatchInstanceDTO, String> uploadedOn = new ColumnConfig<BatchInstanceDTO, String>(BatchInstanceProperties
				.getProperties().uploadedOn());
		uploadedOn.setHeader(LocaleDictionary.getConstantValue("label_table_column_batchUpdatedOn"));
		final ColumnConfig<BatchInstanceDTO, String> status = new ColumnConfig<BatchInstanceDTO, String>(BatchInstanceProperties
				.getProperties().status());
		status.setHeader(LocaleDictionary.getConstantValue("label_table_column_batchStatus"));
		status.setWidth(100);
		final ColumnConfig<BatchInstanceDTO, String> note = new ColumnConfig<BatchInstanceDTO, String>(BatchInstanceProperties
				.getProperties().note());
		note.setHeader(LocaleDictionary.getConstantValue("label_table_column_batchNote"));
		note.setWidth(100);
		final ColumnConfig<BatchInstanceDTO, String> customColumn1 = new ColumnConfig<BatchInstanceDTO, String>(
				BatchInstanceProperties.getProperties().customColumn1());
		// The four custom column headers are looked up with the plain keys "Custom1" to "Custom4"
		// in the same dictionary as the other labels.
		customColumn1.setHeader(LocaleDictionary.getConstantValue("Custom1"));
		final ColumnConfig<BatchInstanceDTO, String> customColumn2 = new ColumnConfig<BatchInstanceDTO, String>(
				BatchInstanceProperties.getProperties().customColumn2());
		customColumn2.setHeader(LocaleDictionary.getConstantValue("Custom2"));
		final ColumnConfig<BatchInstanceDTO, String> customColumn3 = new ColumnConfig<BatchInstanceDTO, String>(
				BatchInstanceProperties.getProperties().customColumn3());
		customColumn3.setHeader(LocaleDictionary.getConstantValue("Custom3"));
		final ColumnConfig<BatchInstanceDTO, String> customColumn4 = new ColumnConfig<BatchInstanceDTO, String>(
				BatchInstanceProperties.getProperties().customColumn4());
		customColumn4.setHeader(LocaleDictionary.getConstantValue("Custom4"));
		// The custom columns start hidden but are still added to the list, so the grid keeps them
		// and can show them later.
		customColumn1.setHidden(true);
		customColumn2.setHidden(true);
		customColumn3.setHidden(true);
		customColumn4.setHidden(true);
		 // List order is identifier, batch class name, batch name, priority, uploaded, imported,
		 // status, note, then the four hidden custom columns, twelve in all.
		 columnConfigList.add(batchInstanceIdentifier);
		columnConfigList.add(batchClassName);
		columnConfigList.add(batchInstanceName);
		columnConfigList.add(priority);
		columnConfigList.add(uploadedOn);
		columnConfigList.add(importedOn);
		columnConfigList.add(status);
		columnConfigList.add(note);
		columnConfigList.add(customColumn1);
		columnConfigList.add(customColumn2);
		columnConfigList.add(customColumn3);
		columnConfigList.add(customColumn4);
	}

	/* (non-Javadoc)
	 * @see com.telrinex.gxt.core.client.ui.service.columnConfig.ColumnConfigService#getColumnConfig()
	 */
	@Override
	public <V> List<ColumnConfig<BatchInstanceDTO, ?>> getColumnConfig() {
		// Returns the field itself, not a copy, so every call yields the same twelve columns built
		// in the constructor.
		return columnConfigList;
	}

	/* (non-Javadoc)
	 * @see com.telrinex.gxt.core.client.ui.service.columnConfig.ColumnConfigService#getKeyProvider()
	 */
	@Override
	public ModelKeyProvider<BatchInstanceDTO> getKeyProvider() {
		// Rows are keyed by the DTO's id property rather than by any of the displayed columns.
		return BatchInstanceProperties.getProperties().id();
	}

	/* (non-Javadoc)
	 * @see com.telrinex.gxt.core.client.ui.service.columnConfig.ColumnConfigService#getFilters()
	 */
	@Override
	public List<Filter<BatchInstanceDTO, ?>> getFilters() {
		// Each call builds a new list and new filters, so filters returned by an earlier call are
		// no longer the ones setFilterText updates.
		final List<Filter<BatchInstanceDTO, ?>> filtersList = new ArrayList<Filter<BatchInstanceDTO, ?>>();
	    // The filters are kept in fields as well as returned, because setFilterText needs direct
	    // references to them.
	    identifierFilter = new StringFilter<BatchInstanceDTO>(BatchInstanceProperties
				.getProperties().batchIdentifier());
	    batchNameFilter = new StringFilter<BatchInstanceDTO>(BatchInstanceProperties
				.getProperties().batchName());
	    batchClassNameFilter = new StringFilter<BatchInstanceDTO>(BatchInstanceProperties
				.getProperties().batchClassName());
		// Filter order is identifier, batch name, batch class name. This differs from the column
		// order.
		filtersList.add(identifierFilter);
		filtersList.add(batchNameFilter);
		filtersList.add(batchClassNameFilter);
		return filtersList;
	}

	/* (non-Javadoc)
	 * @see com.telrinex.gxt.core.client.ui.service.columnConfig.ColumnConfigService#getEditorsMap()
	 */
	@Override
	public <X extends Comparable> Map<ColumnConfig<BatchInstanceDTO, X>, IsField<X>> getEditorsMap() {
		// Returns null rather than an empty map, so no column gets an editor and a caller has to
		// handle null.
		return null;
	}
	
	/**
	 * Routes text to one of the three filters, chosen by an exact, case-sensitive match of
	 * filterType against "batchIdentifier", "batchClassName" or "batchName". A null or empty type,
	 * null text or any other type does nothing. The chosen filter field must already be set by
	 * getFilters. For example, ("batchName", "inv") puts "inv" into batchNameFilter and activates
	 * it, and a later ("batchName", "") clears the box and deactivates it.
	 */
	public void setFilterText(String filterType, String filterText) {
		if (!StringUtil.isNullOrEmpty(filterType) && null != filterText) {
			if (filterType.equals("batchIdentifier")) {
				identifierFilter.setTextFieldValue(filterText);
				// Empty text still gets written into the box first, so the box is cleared before
				// the filter is turned off.
				if (filterText.isEmpty()) {
					identifierFilter.setActive(false, false);
				} else {
					identifierFilter.setActive(true, true);
				}
			} else if (filterType.equals("batchClassName")) {
				// Same handling as the identifier branch, applied to the batch class name filter.
				batchClassNameFilter.setTextFieldValue(filterText);
				if (filterText.isEmpty()) {
					batchClassNameFilter.setActive(false, false);
				} else {
					batchClassNameFilter.setActive(true, true);
				}
			} else if (filterType.equals("batchName")) {
				// Same handling again, for the batch name filter.
				batchNameFilter.setTextFieldValue(filterText);
				if (filterText.isEmpty()) {
					batchNameFilter.setActive(false, false);
				} else {
					batchNameFilter.setActive(true, true);
				}
			}
		}
	}
}
