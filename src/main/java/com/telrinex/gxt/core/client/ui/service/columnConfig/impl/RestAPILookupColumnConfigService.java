/*
 * Builds the column layout and cell editors for a grid of RestAPILookupGroupDTO rows. The columns
 * are a selection checkbox, group name, connection URL or JAR, field mapping, weight and an
 * enabled checkbox. The constructor fills a column list and a column-to-field map once, and the
 * getters return those same objects on every call, so a change made by one caller is seen by later
 * callers. Row keys come from the property accessor's identifier, and no filters are supplied.
 */
package com.telrinex.gxt.core.client.ui.service.columnConfig.impl;

import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.core.client.ui.service.columnConfig.ColumnConfigService;
import com.telrinex.gxt.core.client.ui.widget.IntegerField;
import com.telrinex.gxt.core.shared.dto.RestAPILookupGroupDTO;
import com.telrinex.gxt.core.shared.dto.propertyAccessors.RestAPILookupProperties;
import com.sencha.gxt.cell.core.client.form.CheckBoxCell;
import com.sencha.gxt.data.shared.ModelKeyProvider;
import com.sencha.gxt.widget.core.client.form.IsField;
import com.sencha.gxt.widget.core.client.form.TextField;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.filters.Filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is responsible to provide column Configuration to the Rest API Lookup Grid.
 * 
 */
public class RestAPILookupColumnConfigService implements ColumnConfigService<RestAPILookupGroupDTO> {

	/**
	 * Property accessor that gives each column its value provider and supplies the row key
	 * provider.
	 */
	private RestAPILookupProperties properties = RestAPILookupProperties.properties;

	/**
	 * Filled in the constructor, and the add order there fixes the column order.
	 */
	private List<ColumnConfig<RestAPILookupGroupDTO, ?>> columnConfigList = new ArrayList<ColumnConfig<RestAPILookupGroupDTO, ?>>();

	/**
	 * Raw ColumnConfig keys let columns of different value types share one map; only
	 * groupNameColumn and weight get an entry.
	 */
	private Map<ColumnConfig, IsField> editorsMap = new HashMap<ColumnConfig, IsField>();

	public RestAPILookupColumnConfigService() {
		// Checkbox column bound to the selected flag, fixed at 35 pixels; it cannot be resized,
		// sorted or hidden.
		ColumnConfig<RestAPILookupGroupDTO, Boolean> modelSelector = new ColumnConfig<RestAPILookupGroupDTO, Boolean>(
				properties.selected());
		CheckBoxCell modelSelectionCell = new CheckBoxCell();
		modelSelector.setCell(modelSelectionCell);
		modelSelector.setHeader(LocaleDictionary.getConstantValue("label_table_column_select"));
		modelSelector.setWidth(35);
		modelSelector.setFixed(true);
		modelSelector.setResizable(false);
		modelSelector.setSortable(false);
		modelSelector.setHideable(false);

		ColumnConfig<RestAPILookupGroupDTO, String> groupNameColumn = new ColumnConfig<RestAPILookupGroupDTO, String>(
				properties.groupName());
		groupNameColumn.setHeader(LocaleDictionary.getConstantValue("label_column_rest_api_group_name"));
		groupNameColumn.setHideable(false);

		ColumnConfig<RestAPILookupGroupDTO, String> connectionURLorJARColumn = new ColumnConfig<RestAPILookupGroupDTO, String>(
				properties.connectionURLorJAR());
		connectionURLorJARColumn.setHeader(LocaleDictionary.getConstantValue("label_column_rest_api_conn_url_jar_name"));
		connectionURLorJARColumn.setHideable(false);

		ColumnConfig<RestAPILookupGroupDTO, String> fieldMappingSemiColon = new ColumnConfig<RestAPILookupGroupDTO, String>(
				properties.fieldMappingSemiColon());
		fieldMappingSemiColon.setHeader(LocaleDictionary.getConstantValue("label_column_rest_api_field_mapping"));
		fieldMappingSemiColon.setHideable(false);

		// Integer-typed column, paired below with an IntegerField so its editor matches the value
		// type.
		ColumnConfig<RestAPILookupGroupDTO, Integer> weight = new ColumnConfig<RestAPILookupGroupDTO, Integer>(properties.weight());
		weight.setHeader(LocaleDictionary.getConstantValue("label_column_rest_api_weight"));
		weight.setHideable(false);

		// Second checkbox column, for the enabled flag, with the same locked settings as the
		// selector but 135 pixels wide.
		ColumnConfig<RestAPILookupGroupDTO, Boolean> isEnabledSelector = new ColumnConfig<RestAPILookupGroupDTO, Boolean>(
				properties.enabled());
		CheckBoxCell isEnabledSelect = new CheckBoxCell();
		isEnabledSelector.setCell(isEnabledSelect);
		isEnabledSelector.setHeader(LocaleDictionary.getConstantValue("kvpp_label_rules_is_enabled"));
		isEnabledSelector.setWidth(135);
		isEnabledSelector.setFixed(true);
		isEnabledSelector.setResizable(false);
		isEnabledSelector.setSortable(false);
		isEnabledSelector.setHideable(false);

		// Column order is selector, group name, connection, mapping, weight and then enabled.
		columnConfigList.add(modelSelector);
		columnConfigList.add(groupNameColumn);
		columnConfigList.add(connectionURLorJARColumn);
		columnConfigList.add(fieldMappingSemiColon);
		columnConfigList.add(weight);
		columnConfigList.add(isEnabledSelector);

		// Each editor field is given a fixed element id.
		TextField textField = new TextField();
		textField.setId("groupName-rest-api-lookup");
		IntegerField integerField = new IntegerField();
		integerField.setId("weight-rest-api-lookup");
		editorsMap.put(groupNameColumn, textField);
		editorsMap.put(weight, integerField);
	}

	/**
	 * Returns the constructor's list itself, not a copy; the type parameter V is not used.
	 */
	@Override
	public <V> List<ColumnConfig<RestAPILookupGroupDTO, ?>> getColumnConfig() {
		return columnConfigList;
	}

	/**
	 * Returns the same map instance on every call, holding entries for group name and weight only.
	 */
	@Override
	public Map<ColumnConfig, IsField> getEditorsMap() {
		return editorsMap;
	}

	/**
	 * The grid store uses this key provider to tell rows apart.
	 */
	@Override
	public ModelKeyProvider<RestAPILookupGroupDTO> getKeyProvider() {
		return properties.identifier();
	}

	/**
	 * Supplies no filters; the result is null rather than an empty list.
	 */
	@Override
	public List<Filter<RestAPILookupGroupDTO, ?>> getFilters() {
		return null;
	}
}
