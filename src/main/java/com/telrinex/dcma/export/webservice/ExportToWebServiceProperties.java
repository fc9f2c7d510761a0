/*
 * Names the plugin property that holds the export-to-web-service switch, mapping the constant to
 * its configuration key.
 */
package com.telrinex.dcma.export.webservice;

import com.telrinex.dcma.core.common.PluginProperty;

public enum ExportToWebServiceProperties implements PluginProperty {

	EXPORT_TO_WEB_SERVICE_SWITCH("exportwebservice.switch");

	String key;

	private ExportToWebServiceProperties(String key) {
		this.key = key;
	}

	@Override
	public String getPropertyKey() {
		return key;
	}

}
