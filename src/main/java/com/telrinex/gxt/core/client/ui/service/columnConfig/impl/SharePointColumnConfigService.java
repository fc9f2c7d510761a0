/*
 * Builds the grid columns for SPDocumentTypeMappingDTO rows: a selection checkbox, document name,
 * connection name, relative folder path, document library and an enabled checkbox. The four text
 * columns read their values through singleton value providers nested in SPConnectionProperties.
 * The two checkbox columns and the row key use the property accessor. No editor is registered, so
 * getEditorsMap returns an empty map, and getFilters returns null.
 */
package com.telrinex.gxt.core.client.ui.service.columnConfig.impl;

import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.core.client.ui.service.columnConfig.ColumnConfigService;
import com.telrinex.gxt.core.shared.dto.SPDocumentTypeMappingDTO;
import com.telrinex.gxt.core.shared.dto.propertyAccessors.SPConnectionProperties;
import com.sencha.gxt.cell.core.client.form.CheckBoxCell;
import com.sencha.gxt.data.shared.ModelKeyProvider;
import com.sencha.gxt.widget.core.client.form.IsField;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.filters.Filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SharePointColumnConfigService implements ColumnConfigService<SPDocumentTypeMappingDTO> {

	/**
	 * Used for the selected and enabled flags and the row identifier; the text columns do not use
	 * it.
	 */
	SPConnectionProperties properties = SPConnectionProperties.properties;

	private List<ColumnConfig<SPDocumentTypeMappingDTO, ?>> columnConfigList = new ArrayList<ColumnConfig<SPDocumentTypeMappingDTO, ?>>();

	/**
	 * Stays empty, because the constructor adds no entries.
	 */
	private Map<ColumnConfig, IsField> editorsMap = new HashMap<ColumnConfig, IsField>();

	/**
	 * Returns the list built by the constructor, which holds six columns by the time any method
	 * can be called.
	 */
	@Override
	public <V> List<ColumnConfig<SPDocumentTypeMappingDTO, ?>> getColumnConfig() {
		return columnConfigList;
	}

	public SharePointColumnConfigService() {
		// Narrow 30-pixel fixed checkbox column bound to the selected flag; it cannot be sorted or
		// hidden.
		ColumnConfig<SPDocumentTypeMappingDTO, Boolean> modelSelector = new ColumnConfig<SPDocumentTypeMappingDTO, Boolean>(
				properties.selected());
		CheckBoxCell modelSelectionCell = new CheckBoxCell();
		modelSelector.setCell(modelSelectionCell);
		modelSelector.setHeader(LocaleDictionary.getConstantValue("fm_select_column_header"));
		modelSelector.setWidth(30);
		modelSelector.setFixed(true);
		modelSelector.setSortable(false);
		modelSelector.setHideable(false);

		// The text columns use nested singleton providers rather than accessor methods; only
		// hiding is turned off, so they keep GXT's default of being sortable.
		ColumnConfig<SPDocumentTypeMappingDTO, String> docName = new ColumnConfig<SPDocumentTypeMappingDTO, String>(
				SPConnectionProperties.DocNameProvider.INSTANCE);
		docName.setHideable(false);
		docName.setHeader(LocaleDictionary.getConstantValue("sp_document_name_header"));

		ColumnConfig<SPDocumentTypeMappingDTO, String> connectionName = new ColumnConfig<SPDocumentTypeMappingDTO, String>(
				SPConnectionProperties.ConnectionNameProvider.INSTANCE);
		connectionName.setHideable(false);
		connectionName.setHeader(LocaleDictionary.getConstantValue("sp_connection_name_header"));

		ColumnConfig<SPDocumentTypeMappingDTO, String> relativeFolderPath = new ColumnConfig<SPDocumentTypeMappingDTO, String>(
				SPConnectionProperties.RelativePathProvider.INSTANCE);
		relativeFolderPath.setHideable(false);
		relativeFolderPath.setHeader(LocaleDictionary.getConstantValue("sp_relative_folder_path_header"));

		// The variable docLib, with the document library header, takes its value from
		// WebNameProvider.
		ColumnConfig<SPDocumentTypeMappingDTO, String> docLib = new ColumnConfig<SPDocumentTypeMappingDTO, String>(
				SPConnectionProperties.WebNameProvider.INSTANCE);
		docLib.setHideable(false);
		docLib.setHeader(LocaleDictionary.getConstantValue("sp_doc_lib_header"));

		ColumnConfig<SPDocumentTypeMappingDTO, Boolean> isEnabled = new ColumnConfig<SPDocumentTypeMappingDTO, Boolean>(
				properties.enabled());

		// The enabled checkbox is 40 pixels wide but, unlike the selector, is not set as fixed.
		CheckBoxCell columnCell = new CheckBoxCell();
		isEnabled.setHeader(LocaleDictionary.getConstantValue("label_table_column_enable"));
		isEnabled.setCell(columnCell);
		isEnabled.setSortable(false);
		isEnabled.setHideable(false);
		isEnabled.setWidth(40);

		// Add order fixes the column order, with the selector first and enabled last.
		columnConfigList.add(modelSelector);
		columnConfigList.add(docName);
		columnConfigList.add(connectionName);
		columnConfigList.add(relativeFolderPath);
		columnConfigList.add(docLib);
		columnConfigList.add(isEnabled);
	}

	/**
	 * Returns the same empty map instance on every call.
	 */
	@Override
	public Map<ColumnConfig, IsField> getEditorsMap() {
		return editorsMap;
	}

	/**
	 * Row keys come from the accessor's identifier.
	 */
	@Override
	public ModelKeyProvider<SPDocumentTypeMappingDTO> getKeyProvider() {
		return properties.identifier();
	}

	/**
	 * No filters; returns null rather than an empty list.
	 */
	@Override
	public List<Filter<SPDocumentTypeMappingDTO, ?>> getFilters() {
		return null;
	}
}
