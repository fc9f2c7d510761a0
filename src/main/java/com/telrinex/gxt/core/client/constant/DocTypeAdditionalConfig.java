/*
 * Lists four extra document-type options. Each pairs an English display name with a snake_case key
 * string. Both are set in the constructor, never reassigned afterwards, and returned unchanged by
 * the two getters.
 */
package com.telrinex.gxt.core.client.constant;

public enum DocTypeAdditionalConfig {
	
	LINE_ITEM_MATCHED("Line Item Matching","column_config_lim_view"),
	CHANGEABLE_DOCUMENT("Can be Changed","column_config_changeable"),
	CONVERTABLE_DOCUMENT("Can be Assigned","column_config_convertable"),
	HIDDEN_DOCUMENT("Hidden","column_config_hidden");
	private String configName;
	private String configLocaleName;
	
	private DocTypeAdditionalConfig(String configName,String configLocaleName){
		this.configName = configName;
		this.configLocaleName = configLocaleName;
	}
	
	public String getConfigName() {
		return this.configName;
	}
	
	public String getConfigLocaleName() {
		return this.configLocaleName;
	}
}
