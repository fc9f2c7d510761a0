/*
 * Supplies the single plugin property key under which the on/off switch for filling default index
 * field values is read.
 */
package com.telrinex.dcma.defaultIndexFieldValue;

import com.telrinex.dcma.core.common.PluginProperty;

public enum DefaultIndexFieldValueProperties implements PluginProperty {

	DEFAULT_INDEX_FIELD_SWITCH("defaultIndexFieldValue.switch");

	String key;

	DefaultIndexFieldValueProperties(final String key) {
		this.key = key;
	}

	@Override
	public String getPropertyKey() {
		return key;
	}

}
