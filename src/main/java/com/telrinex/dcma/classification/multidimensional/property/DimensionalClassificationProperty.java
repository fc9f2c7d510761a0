/*
 * Enumerates two plugin settings, each constant bound to a fixed property key string.
 */
package com.telrinex.dcma.classification.multidimensional.property;

import com.telrinex.dcma.core.common.PluginProperty;

public enum DimensionalClassificationProperty implements PluginProperty {
	
	SWITCH("multidimensional_classification.switch"), MAX_ALTERNATE_VALUE_COUNT("multidimensional_classification.max_alternate_values");
	
	private String key;
	
	DimensionalClassificationProperty(final String key) {
		this.key = key;
	}
	
	/**
	 * Returns the key given at construction; nothing in the enum reassigns it afterwards.
	 */
	public String getPropertyKey() {
		return this.key;
	}
	
}
