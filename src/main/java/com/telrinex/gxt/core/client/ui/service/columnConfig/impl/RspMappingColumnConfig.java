/*
 * Defines the grid columns and editors for RSPPageConfigDTO rows: a selection checkbox, a page
 * number range and a file name. The file name is edited with a combo box of four fixed .rsp names,
 * which addItemToRspComboBox fills during construction, and the page range uses a TextField. The
 * getters return the list and map built here, row keys come from the property accessor, and no
 * filters are given.
 */
package com.telrinex.gxt.core.client.ui.service.columnConfig.impl;

import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.core.client.ui.service.columnConfig.ColumnConfigService;
import com.telrinex.gxt.core.shared.dto.RSPPageConfigDTO;
import com.telrinex.gxt.core.shared.dto.propertyAccessors.RspMappingProperties;
import com.sencha.gxt.cell.core.client.form.CheckBoxCell;
import com.sencha.gxt.cell.core.client.form.ComboBoxCell;
import com.sencha.gxt.data.shared.LabelProvider;
import com.sencha.gxt.data.shared.ModelKeyProvider;
import com.sencha.gxt.widget.core.client.form.IsField;
import com.sencha.gxt.widget.core.client.form.SimpleComboBox;
import com.sencha.gxt.widget.core.client.form.TextField;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.filters.Filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RspMappingColumnConfig implements ColumnConfigService<RSPPageConfigDTO> {

	RspMappingProperties properties = RspMappingProperties.properties;

	private List<ColumnConfig<RSPPageConfigDTO, ?>> columnConfigList = new ArrayList<ColumnConfig<RSPPageConfigDTO, ?>>();

	private Map<ColumnConfig, IsField> editorsMap = new HashMap<ColumnConfig, IsField>();

	public RspMappingColumnConfig() {
		// Fixed 45-pixel checkbox column for the selected flag; it cannot be sorted or hidden.
		ColumnConfig<RSPPageConfigDTO, Boolean> modelSelector = new ColumnConfig<RSPPageConfigDTO, Boolean>(properties.selected());
		CheckBoxCell modelSelectionCell = new CheckBoxCell();
		modelSelector.setCell(modelSelectionCell);
		modelSelector.setHeader(LocaleDictionary.getConstantValue("fm_select_column_header"));
		modelSelector.setWidth(45);
		modelSelector.setFixed(true);
		modelSelector.setSortable(false);
		modelSelector.setHideable(false);

		ColumnConfig<RSPPageConfigDTO, String> pageNoRange = new ColumnConfig<RSPPageConfigDTO, String>(properties.pageNoRange());
		pageNoRange.setHideable(false);
		pageNoRange.setHeader(LocaleDictionary.getConstantValue("page_number_range"));

		ColumnConfig<RSPPageConfigDTO, String> fileName = new ColumnConfig<RSPPageConfigDTO, String>(properties.fileName());
		fileName.setHideable(false);
		fileName.setHeader(LocaleDictionary.getConstantValue("file_name"));

		// Shows each combo entry as its own string; for example, "FPR_Pdf.rsp" is listed as
		// FPR_Pdf.rsp.
		LabelProvider<String> comboLabelProvider = new LabelProvider<String>() {

			@Override
			public String getLabel(String item) {
				return item;
			}
		};

		final SimpleComboBox<String> rspPageComboBox = new SimpleComboBox<String>(comboLabelProvider);
		// With ALL, clicking the trigger lists every item regardless of any text already typed,
		// not only the matches.
		rspPageComboBox.setTriggerAction(ComboBoxCell.TriggerAction.ALL);

		// The method returns the same box that was passed in, so the call's result is not needed
		// here.
		addItemToRspComboBox(rspPageComboBox);

		// Column order is selector, page range, then file name.
		columnConfigList.add(modelSelector);
		columnConfigList.add(pageNoRange);
		columnConfigList.add(fileName);

		editorsMap.put(pageNoRange, new TextField());
		// The prefilled combo box becomes the file name editor, so that column offers the four
		// .rsp names.
		editorsMap.put(fileName, rspPageComboBox);

	}

	/**
	 * Adds the four names in the order they appear in the list, then returns the same box.
	 */
	private SimpleComboBox<String> addItemToRspComboBox(SimpleComboBox<String> rspPageComboBox) {
		rspPageComboBox.add("FPR.rsp");
		rspPageComboBox.add("FPR_Barcode.rsp");
		rspPageComboBox.add("FPR_MultiLanguage.rsp");
		rspPageComboBox.add("FPR_Pdf.rsp");
		return rspPageComboBox;

	}

	@Override
	public <V> List<ColumnConfig<RSPPageConfigDTO, ?>> getColumnConfig() {
		return columnConfigList;
	}

	@Override
	public Map<ColumnConfig, IsField> getEditorsMap() {
		return editorsMap;
	}

	@Override
	public ModelKeyProvider<RSPPageConfigDTO> getKeyProvider() {
		return properties.identifier();
	}

	/**
	 * No filters; null is returned rather than an empty list.
	 */
	@Override
	public List<Filter<RSPPageConfigDTO, ?>> getFilters() {
		return null;
	}

}
