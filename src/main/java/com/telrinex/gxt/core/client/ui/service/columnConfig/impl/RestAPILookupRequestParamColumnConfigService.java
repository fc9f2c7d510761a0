/*
 * Sets up a three-column grid layout for RestAPILookupRequestParamDTO rows: parameter key,
 * parameter value, and a narrow button column. None of the three columns can be sorted or hidden.
 * Only the key column gets an editor, a plain TextField. The getters return the list and map built
 * by the constructor, row keys come from the shared property accessor, and no filters are
 * supplied.
 */
package com.telrinex.gxt.core.client.ui.service.columnConfig.impl;

import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.core.client.ui.service.columnConfig.ColumnConfigService;
import com.telrinex.gxt.core.shared.dto.RestAPILookupRequestParamDTO;
import com.telrinex.gxt.core.shared.dto.propertyAccessors.RestAPIRequestParamProperties;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.ModelKeyProvider;
import com.sencha.gxt.widget.core.client.form.IsField;
import com.sencha.gxt.widget.core.client.form.TextField;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.filters.Filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RestAPILookupRequestParamColumnConfigService implements ColumnConfigService<RestAPILookupRequestParamDTO> {

	/**
	 * Static, so every instance of this service shares one accessor.
	 */
	private static final RestAPIRequestParamProperties properties = RestAPIRequestParamProperties.INSTANCE;

	private List<ColumnConfig<RestAPILookupRequestParamDTO, ?>> columnConfigList = new ArrayList<ColumnConfig<RestAPILookupRequestParamDTO, ?>>();

	private Map<ColumnConfig, IsField> editorsMap = new HashMap<ColumnConfig, IsField>();

	public RestAPILookupRequestParamColumnConfigService() {

		ColumnConfig<RestAPILookupRequestParamDTO, String> paramKey = new ColumnConfig<RestAPILookupRequestParamDTO, String>(
				properties.paramKey());
		paramKey.setHeader(LocaleDictionary.getConstantValue("label_column_rest_api_param_name"));
		paramKey.setHideable(false);
		paramKey.setSortable(false);
		// The value column reads its cells through a singleton custom value provider instead of an
		// accessor method, even though its variable is named fieldType.
		ValueProvider<RestAPILookupRequestParamDTO, String> fieldNameValueProvider = RestAPIRequestParamProperties.RequestParamPropertiesValueProvider.RequestParamFieldNameValueProvider
				.getInstance();
		ColumnConfig<RestAPILookupRequestParamDTO, String> fieldType = new ColumnConfig<RestAPILookupRequestParamDTO, String>(
				fieldNameValueProvider);
		fieldType.setHeader(LocaleDictionary.getConstantValue("label_column_rest_api_param_value"));
		fieldType.setHideable(false);
		fieldType.setSortable(false);

		// Column bound to buttonVal, with a blank header and a 30-pixel width.
		ColumnConfig<RestAPILookupRequestParamDTO, String> button = new ColumnConfig<RestAPILookupRequestParamDTO, String>(
				properties.buttonVal());
		button.setHeader("");
		button.setWidth(30);
		button.setHideable(false);
		button.setSortable(false);

		// Add order gives the column order: key, value, then button.
		columnConfigList.add(paramKey);
		columnConfigList.add(fieldType);
		columnConfigList.add(button);

		// paramKey is the only column with an editor entry; the value and button columns have
		// none.
		editorsMap.put(paramKey, new TextField());
	}

	/**
	 * Returns the constructor's list itself on every call.
	 */
	@Override
	public <V> List<ColumnConfig<RestAPILookupRequestParamDTO, ?>> getColumnConfig() {
		return columnConfigList;
	}

	@Override
	public Map<ColumnConfig, IsField> getEditorsMap() {
		return editorsMap;
	}

	@Override
	public ModelKeyProvider<RestAPILookupRequestParamDTO> getKeyProvider() {
		return properties.identifier();
	}

	/**
	 * No filters; null is returned, not an empty list.
	 */
	@Override
	public List<Filter<RestAPILookupRequestParamDTO, ?>> getFilters() {
		return null;
	}
}
