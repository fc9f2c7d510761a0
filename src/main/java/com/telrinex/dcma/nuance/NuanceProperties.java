package com.telrinex.dcma.nuance;

import com.telrinex.dcma.core.common.PluginProperty;

/**
 * Settings of the plug-in NUANCE_HOCR.
 */
public enum NuanceProperties implements PluginProperty {

	/**
	 * Setting nuance.switch.
	 */
	NUANCE_SWITCH("nuance.switch"),

	/**
	 * Setting nuance.color_switch.
	 */
	NUANCE_COLOR_SWITCH("nuance.color_switch"),

	/**
	 * Setting nuance.auto_rotate_switch.
	 */
	NUANCE_AUTO_ROTATE_SWITCH("nuance.auto_rotate_switch"),

	/**
	 * Setting nuance.line_removal_switch.
	 */
	NUANCE_LINE_REMOVAL_SWITCH("nuance.line_removal_switch"),

	/**
	 * Setting nuance.font_switch.
	 */
	NUANCE_FONT_SWITCH("nuance.font_switch");

	private final String key;

	NuanceProperties(final String key) {
		this.key = key;
	}

	@Override
	public String getPropertyKey() {
		return key;
	}
}
