/*
 * Names the property key for each table extraction plugin setting and returns it through the
 * PluginProperty contract.
 */
package com.telrinex.dcma.tableextraction.util;

import com.telrinex.dcma.core.common.PluginProperty;

public enum TableExtractionProperties implements PluginProperty {

	/**
	 * Switch for machine learning plugin
	 * */
	ML_TABLE_EXTRACTION_SWITCH("table.machine_learning_switch");

	String key;

	private TableExtractionProperties(final String key) {
		this.key = key;
	}

	@Override
	public String getPropertyKey() {
		return key;
	}
}
