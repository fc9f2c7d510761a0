/*
 * Lays out nine grid columns for TableColumnInfoDTO rows: a selection checkbox, column name,
 * description, validation pattern, alternate values, OCR confidence threshold, data type, default
 * value and additional properties. Most columns read their values through the property accessor;
 * additional properties uses a singleton custom value provider and is a fixed, unsortable
 * 150-pixel column. Text columns get TextField editors and the threshold gets a FloatField, while
 * validation pattern, data type and additional properties have no entry in the editor map. All
 * three fields are final and filled once by the constructor, and the getters return them directly.
 */
package com.telrinex.gxt.core.client.ui.service.columnConfig.impl;

import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.core.client.ui.service.columnConfig.ColumnConfigService;
import com.telrinex.gxt.core.client.ui.widget.FloatField;
import com.telrinex.gxt.core.shared.dto.TableColumnInfoDTO;
import com.telrinex.gxt.core.shared.dto.propertyAccessors.TableColumnInfoProperties;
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
 * This class is responsible to provide column Configuration to the Table Column Info Grid.
 * 
 */
public class TableColumnInfoColumnConfigService implements ColumnConfigService<TableColumnInfoDTO> {

	/**
	 * Supplies value providers for eight of the nine columns, plus the row identifier.
	 */
	private final TableColumnInfoProperties properties = TableColumnInfoProperties.properties;

	/**
	 * The reference is final, but the list itself can still change; its add order is the column
	 * order.
	 */
	private final List<ColumnConfig<TableColumnInfoDTO, ?>> columnConfigList = new ArrayList<ColumnConfig<TableColumnInfoDTO, ?>>();

	/**
	 * Final reference to a mutable map from column to editor field.
	 */
	private final Map<ColumnConfig, IsField> editorsMap = new HashMap<ColumnConfig, IsField>();

	public TableColumnInfoColumnConfigService() {
		// Selector column fixed at 45 pixels; it cannot be resized, sorted or hidden.
		ColumnConfig<TableColumnInfoDTO, Boolean> modelSelector = new ColumnConfig<TableColumnInfoDTO, Boolean>(properties.selected());
		CheckBoxCell selectionCell = new CheckBoxCell();
		modelSelector.setCell(selectionCell);
		modelSelector.setHeader(LocaleDictionary.getConstantValue("label_table_column_select"));
		modelSelector.setWidth(45);
		modelSelector.setFixed(true);
		modelSelector.setResizable(false);
		modelSelector.setSortable(false);
		modelSelector.setHideable(false);

		// Column name is the only data column locked against hiding; the others keep GXT defaults
		// unless set below.
		ColumnConfig<TableColumnInfoDTO, String> columnNameColumn = new ColumnConfig<TableColumnInfoDTO, String>(
				properties.columnName());
		columnNameColumn.setHeader(LocaleDictionary.getConstantValue("label_column_column_name"));
		columnNameColumn.setHideable(false);

		ColumnConfig<TableColumnInfoDTO, String> columnDescColumn = new ColumnConfig<TableColumnInfoDTO, String>(
				properties.columnDescription());
		columnDescColumn.setHeader(LocaleDictionary.getConstantValue("label_column_description"));

		// Validation pattern has a header but no editor entry.
		ColumnConfig<TableColumnInfoDTO, String> valPatternColumn = new ColumnConfig<TableColumnInfoDTO, String>(
				properties.validationPattern());
		valPatternColumn.setHeader(LocaleDictionary.getConstantValue("label_column_validation_pattern"));

		ColumnConfig<TableColumnInfoDTO, String> altValuesColumn = new ColumnConfig<TableColumnInfoDTO, String>(
				properties.alternateValues());
		altValuesColumn.setHeader(LocaleDictionary.getConstantValue("label_column_alternate_values"));

		// Float-typed column, paired below with a FloatField so its editor matches the value type.
		ColumnConfig<TableColumnInfoDTO, Float> ocrConfidenceThresholdValueColumn = new ColumnConfig<TableColumnInfoDTO, Float>(
				properties.ocrConfidenceThreshold());
		ocrConfidenceThresholdValueColumn.setHeader(LocaleDictionary.getConstantValue("table_column_ocr_threshold"));

		// Data type has no editor entry.
		ColumnConfig<TableColumnInfoDTO, String> dataTypeColumn = new ColumnConfig<TableColumnInfoDTO, String>(properties.dataType());
		dataTypeColumn.setHeader(LocaleDictionary.getConstantValue("column_data_type_header"));

		ColumnConfig<TableColumnInfoDTO, String> defaultValueColumn = new ColumnConfig<TableColumnInfoDTO, String>(
				properties.defaultValue());
		defaultValueColumn.setHeader(LocaleDictionary.getConstantValue("column_default_value"));

		// The additional-properties column gets its cell value from this singleton provider
		// instead of an accessor method.
		TableColumnInfoProperties.TableColumnInfoMappingValueProvider.TableColumnInfoValueProvider additionPropProvider = TableColumnInfoProperties.TableColumnInfoMappingValueProvider.TableColumnInfoValueProvider
				.getInstance();
		ColumnConfig<TableColumnInfoDTO, String> additionalProp = new ColumnConfig<TableColumnInfoDTO, String>(additionPropProvider);
		additionalProp.setHeader(LocaleDictionary.getConstantValue("column_config_additional_properties"));
		additionalProp.setSortable(false);
		// Fixed at 150 pixels and not sortable.
		additionalProp.setFixed(true);
		additionalProp.setWidth(150);

		// Order is the display order: selector first, additional properties last.
		columnConfigList.add(modelSelector);
		columnConfigList.add(columnNameColumn);
		columnConfigList.add(columnDescColumn);
		columnConfigList.add(valPatternColumn);
		columnConfigList.add(altValuesColumn);
		columnConfigList.add(ocrConfidenceThresholdValueColumn);
		columnConfigList.add(dataTypeColumn);
		columnConfigList.add(defaultValueColumn);
		columnConfigList.add(additionalProp);

		// Each editor entry gets its own new field instance.
		editorsMap.put(columnNameColumn, new TextField());
		editorsMap.put(columnDescColumn, new TextField());
		editorsMap.put(altValuesColumn, new TextField());
		editorsMap.put(ocrConfidenceThresholdValueColumn, new FloatField());
		editorsMap.put(altValuesColumn, new TextField());
		editorsMap.put(defaultValueColumn, new TextField());

	}

	/**
	 * Returns the final list itself, holding nine columns once construction is done.
	 */
	@Override
	public <V> List<ColumnConfig<TableColumnInfoDTO, ?>> getColumnConfig() {
		return columnConfigList;
	}

	/**
	 * Returns the same map instance on every call.
	 */
	@Override
	public Map<ColumnConfig, IsField> getEditorsMap() {
		return editorsMap;
	}

	/**
	 * Rows are keyed by the accessor's identifier.
	 */
	@Override
	public ModelKeyProvider<TableColumnInfoDTO> getKeyProvider() {
		return properties.identifier();
	}

	/**
	 * No filters; returns null rather than an empty list.
	 */
	@Override
	public List<Filter<TableColumnInfoDTO, ?>> getFilters() {
		return null;
	}

}
