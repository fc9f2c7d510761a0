/*
 * Builds the column layout, row key and text filters for a grid of batch instances. The
 * constructor creates eleven column configs once, in a fixed display order with four custom
 * columns hidden, and getColumnConfig returns that same list on each call. getFilters creates new
 * string filters for batch identifier, batch name and batch class name and keeps them in fields.
 * setFilterText then writes text into one of those filters and switches it on or off, so
 * getFilters must run before setFilterText or the filter fields are still null. No per-column
 * editors are supplied.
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

public class BatchListValidationColumnConfigService implements ColumnConfigService<BatchInstanceDTO> {

	/** The column config list. */
	private List<ColumnConfig<BatchInstanceDTO, ?>> columnConfigList;
	
	/**
	 * Set only by getFilters, so they are null until it runs, and each later call replaces them
	 * with new instances that setFilterText then acts on.
	 */
	private StringFilter<BatchInstanceDTO> identifierFilter;
	private StringFilter<BatchInstanceDTO> batchNameFilter;
	private StringFilter<BatchInstanceDTO> batchClassNameFilter;
	
	/**
	 * Headers come from LocaleDictionary keys; only priority, identifier, name and status get
	 * explicit widths, and the other columns keep the grid's default width.
	 */
	public BatchListValidationColumnConfigService() {
		columnConfigList = new ArrayList<ColumnConfig<BatchInstanceDTO, ?>>();
		ColumnConfig<BatchInstanceDTO, Integer> priority = new ColumnConfig<BatchInstanceDTO, Integer>(BatchInstanceProperties
				.getProperties().priority());
			priority.setHeader(LocaleDictionary.getConstantValue("label_table_column_priority"));
			priority.setWidth(55);
			
		ColumnConfig<BatchInstanceDTO, String> batchInstanceIdentifier = new ColumnConfig<BatchInstanceDTO, String>(BatchInstanceProperties
				.getProperties().batchIdentifier());
			batchInstanceIdentifier.setHeader(LocaleDictionary.getConstantValue("label_table_column_batchId"));
			batchInstanceIdentifier.setWidth(55);
			
		ColumnConfig<BatchInstanceDTO, String> batchClassName = new ColumnConfig<BatchInstanceDTO, String>(BatchInstanceProperties
				.getProperties().batchClassName());
			batchClassName.setHeader(LocaleDictionary.getConstantValue("label_table_column_batchClassName"));
			
		ColumnConfig<BatchInstanceDTO, String> batchInstanceName = new ColumnConfig<BatchInstanceDTO, String>(BatchInstanceProperties
				.getProperties().batchName());
			batchInstanceName.setHeader(LocaleDictionary.getConstantValue("label_table_column_batchName"));
			batchInstanceName.setWidth(160);
			
		ColumnConfig<BatchInstanceDTO, String> importedOn = new ColumnConfig<BatchInstanceDTO, String>(
				BatchInstanceProperties.getProperties().importedOn());
			importedOn.setHeader(LocaleDictionary.getConstantValue("label_table_column_batchImportedOn"));
			
		ColumnConfig<BatchInstanceDTO, String> uploadedOn = new ColumnConfig<BatchInstanceDTO, String>(
				BatchInstanceProperties.getProperties().uploadedOn());
			uploadedOn.setHeader(LocaleDictionary.getConstantValue("label_table_column_batchUpdatedOn"));
			
		ColumnConfig<BatchInstanceDTO, String> status = new ColumnConfig<BatchInstanceDTO, String>(
				BatchInstanceProperties.getProperties().status());
			status.setHeader(LocaleDictionary.getConstantValue("label_table_column_batchStatus"));
			status.setWidth(100);
		
		ColumnConfig<BatchInstanceDTO, String> customColumn1 = new ColumnConfig<BatchInstanceDTO, String>(
				BatchInstanceProperties.getProperties().customColumn1());
			// The custom column headers are looked up with the keys Custom1 to Custom4 exactly as
			// written.
			customColumn1.setHeader(LocaleDictionary.getConstantValue("Custom1"));
			
		ColumnConfig<BatchInstanceDTO, String> customColumn2 = new ColumnConfig<BatchInstanceDTO, String>(
				BatchInstanceProperties.getProperties().customColumn2());
			customColumn2.setHeader(LocaleDictionary.getConstantValue("Custom2"));
			
		ColumnConfig<BatchInstanceDTO, String> customColumn3 = new ColumnConfig<BatchInstanceDTO, String>(
				BatchInstanceProperties.getProperties().customColumn3());
			customColumn3.setHeader(LocaleDictionary.getConstantValue("Custom3"));
			
		ColumnConfig<BatchInstanceDTO, String> customColumn4 = new ColumnConfig<BatchInstanceDTO, String>(
				BatchInstanceProperties.getProperties().customColumn4());
			customColumn4.setHeader(LocaleDictionary.getConstantValue("Custom4"));
			
		// The custom columns stay in the list but start hidden.
		customColumn1.setHidden(true);
		customColumn2.setHidden(true);
		customColumn3.setHidden(true);
		customColumn4.setHidden(true);
			
		// The order of these adds is the display order, which differs from the order of creation:
		// priority comes fourth, and uploadedOn is placed before importedOn.
		columnConfigList.add(batchInstanceIdentifier);
		columnConfigList.add(batchClassName);
		columnConfigList.add(batchInstanceName);
		columnConfigList.add(priority);
		columnConfigList.add(uploadedOn);
		columnConfigList.add(importedOn);
		columnConfigList.add(status);
		columnConfigList.add(customColumn1);
		columnConfigList.add(customColumn2);
		columnConfigList.add(customColumn3);
		columnConfigList.add(customColumn4);
	}
	
	
	
	/**
	 * Hands back the list built in the constructor rather than a copy, so any change a caller
	 * makes to it shows up in later calls.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <V> List<ColumnConfig<BatchInstanceDTO, ?>> getColumnConfig() {

		return columnConfigList;
	}

	@Override
	public ModelKeyProvider<BatchInstanceDTO> getKeyProvider() {
		// Rows are keyed by the batch instance id property.
		return BatchInstanceProperties.getProperties().id();
	}

	@Override
	public List<Filter<BatchInstanceDTO, ?>> getFilters() {
		// Each call builds new filters and overwrites the three fields, so only the filters from
		// the latest call respond to setFilterText.
		List<Filter<BatchInstanceDTO, ?>> filtersList = new ArrayList<Filter<BatchInstanceDTO, ?>>();
		
		identifierFilter = new StringFilter<BatchInstanceDTO>(
				BatchInstanceProperties.getProperties().batchIdentifier());
		
		batchNameFilter = new StringFilter<BatchInstanceDTO>(
				BatchInstanceProperties.getProperties().batchName());
		
		batchClassNameFilter = new StringFilter<BatchInstanceDTO>(
				BatchInstanceProperties.getProperties().batchClassName());
		
		filtersList.add(identifierFilter);
		filtersList.add(batchNameFilter);
		filtersList.add(batchClassNameFilter);
		return filtersList;
	}

	@Override
	public <X extends Comparable> Map<ColumnConfig<BatchInstanceDTO, X>, IsField<X>> getEditorsMap() {
		// No column editors are provided; callers get null, not an empty map.
		return null;
	}
	
	/**
	 * Does nothing when filterType is null or empty, or when filterText is null; a filterType
	 * other than batchIdentifier, batchClassName or batchName is also ignored. For example,
	 * ("batchName", "inv") stores inv and activates the name filter, while ("batchName", "")
	 * stores the empty text and deactivates it.
	 */
	public void setFilterText(String filterType, String filterText) {
		if(!StringUtil.isNullOrEmpty(filterType) && null != filterText) {
			if(filterType.equals("batchIdentifier")) {
				// The text is stored before the active flag changes, so the filter already holds
				// the new value when it is switched on; both arguments to setActive get the same
				// flag.
				identifierFilter.setTextFieldValue(filterText);
				if(filterText.isEmpty()) {
					identifierFilter.setActive(false, false);
				} else {
					identifierFilter.setActive(true, true);
				}
			} else if(filterType.equals("batchClassName")) {
					batchClassNameFilter.setTextFieldValue(filterText);
					if(filterText.isEmpty()) {
						batchClassNameFilter.setActive(false, false);
					} else {
						batchClassNameFilter.setActive(true, true);
					}
			} else if(filterType.equals("batchName")) {
					batchNameFilter.setTextFieldValue(filterText);
					if(filterText.isEmpty()) {
						batchNameFilter.setActive(false, false);
					} else {
						batchNameFilter.setActive(true, true);
					}
			}
		}
	}
}
